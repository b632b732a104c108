package com.bradero.notification.builder;

import android.text.TextUtils;

import com.bradero.main.App;
import com.bradero.main.StringResources;
import com.bradero.model.TtsTextToSpeak;
import com.bradero.notification.result.MessageResult;
import com.bradero.notification.result.NotificationInfo;
import com.bradero.utils.DateValidator;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Calendar notifications: when the second text is a date, it is announced together with the first text.
 */
public class CalendarNotificationBuilder extends NotificationBuilder {

	public CalendarNotificationBuilder(String appName, String tickerText, List<String> texts,
			NotificationBuildListener listener) {
		super(appName, tickerText, texts, listener);
	}

	@Override
	public NotificationInfo build() {
		String text;

		List<TtsTextToSpeak> textsToSpeak = new ArrayList<TtsTextToSpeak>();

		DateValidator validator = new DateValidator();

		// Index 1 is treated as the date and index 0 as the event text. With fewer than two texts
		// the default text is used.
		String firstLine = texts.size() > 1 ? texts.get(1) : null;
		String secondLine = texts.isEmpty() ? null : texts.get(0);

		MessageResult result;

		if(texts.size() > 1 && validator.isDate(firstLine)) {
			// isEmpty() also covers null, so a null text becomes "" before concatenation and
			// language detection.
			if(TextUtils.isEmpty(secondLine)) {
				secondLine = "";
			}

			text = App.getContext().getString(StringResources.notification_calendar, firstLine) + " " + secondLine;
			Locale locale = detector.detect(secondLine);

			// The date phrase is spoken in the preferred locale and the event text in the locale
			// detected from it.
			textsToSpeak.add(new TtsTextToSpeak(App.getContext().getString(StringResources.notification_calendar, firstLine), App.getPreferredLocale(), locale));
			textsToSpeak.add(new TtsTextToSpeak(secondLine, locale));

			result = new MessageResult(text);
			result.setLabel(firstLine);
		}else {
			// In the non-date case textsToSpeak stays empty.
			text = buildDefaultText();
			result = new MessageResult(text);
		}

		result.setTextsToSpeak(textsToSpeak);
		return result;
	}
}
