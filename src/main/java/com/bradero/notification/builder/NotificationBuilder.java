package com.bradero.notification.builder;

import android.text.TextUtils;

import com.bradero.langdetect.Detector;
import com.bradero.main.App;
import com.bradero.main.LogType;
import com.bradero.main.StringResources;
import com.bradero.language.ConfigLoader;
import com.bradero.language.DetectorCallback;
import com.bradero.notification.result.NotificationInfo;

import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Base abstract class for NotificationMessageWorker builders. 
 *
 */
public abstract class NotificationBuilder implements DetectorCallback {
	/**
	 * Subclasses may only call build() after onDetectorLoaded has set detector, because they use
	 * it for language detection.
	 */
	protected final String appName, tickerText;
	protected final List<String> texts;

	private NotificationBuildListener listener;
	protected Detector detector;

	public NotificationBuilder(String appName, String tickerText, List<String> texts, NotificationBuildListener listener) {
		this.appName = appName;
		this.tickerText = tickerText;
		// Read-only view of the worker's list, so builders cannot change it.
		this.texts = Collections.unmodifiableList(texts);
		this.listener = listener;

		ConfigLoader loader = new ConfigLoader();
		// Loading starts from the constructor. The listener is reached only through
		// onDetectorLoaded.
		loader.load(this, true);
	}

	@Override
	public void onDetectorLoaded(Object detector) {
		this.detector = (Detector) detector;
		// detector is assigned first because the listener calls build() straight away.
		listener.onReadyToBuild(this);
	}

	public abstract NotificationInfo build();

	/**
	 * Prefers the ticker, then the texts (title and text first). If both are empty the result ends
	 * in ". " with nothing after it.
	 */
	protected String buildDefaultText() {
		String messageValue = "";

		if(!TextUtils.isEmpty(tickerText)) {
			messageValue = tickerText;
		}else if(texts.size() > 0) {
			messageValue = TextUtils.join(". ", texts);
		}

		return App.getContext().getString(StringResources.new_notification_message, appName) + ". " + ((TextUtils.isEmpty(messageValue)) ? "" : messageValue);
	}

	// +72 new messages to check.
	// Check 13 new messages to check.
	protected int parseNumber(String value) {
		// The first run of digits wins, e.g. "+72 new messages" -> 72. Returns 0 when there are no
		// digits. Integer.parseInt throws for a run beyond int range.
		Pattern p = Pattern.compile("[0-9]+");
		Matcher m = p.matcher(value);
		if(m.find() && TextUtils.isDigitsOnly(m.group(0))) {
			return Integer.parseInt(m.group(0));
		}else {
			return 0;
		}
	}

	// Safe mechanism to retrieve texts parsed from RemoteViews
	// without throwing any kind of exception
	protected String textAt(int i) {
		String data;
		try {
			data = texts.get(i);
		} catch(Exception e) {
			App.log("NotificationMessageBuilder - Could not get position from list: " + e.getMessage(), LogType.LOG_TYPE_E);
			data = "";
		}
		return data;
	}
}
