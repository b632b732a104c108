/*
 * Announces a notification as "from contact: message" when exactly two texts are present. Any
 * other count falls back to the default app-and-ticker text, with nothing extra to speak and speak
 * index 0.
 */
package com.bradero.notification.builder;

import com.bradero.main.App;
import com.bradero.main.StringResources;
import com.bradero.model.TtsTextToSpeak;
import com.bradero.notification.result.ActionResult;
import com.bradero.notification.result.NotificationInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FacebookNotificationBuilder extends NotificationBuilder {

	public FacebookNotificationBuilder(String appName, String tickerText, List<String> texts, NotificationBuildListener listener) {
		super(appName, tickerText, texts, listener);
	}

	@Override
	public NotificationInfo build() {
		String text = "";
		int speakIndex = 0;

		List<TtsTextToSpeak> textsToSpeak = new ArrayList<TtsTextToSpeak>();

		if(texts.size() == 2) {
			// User message notification
			String contactName = textAt(0);

			// A sender made only of digits once control characters, whitespace and plus signs are
			// removed is replaced by the unknown-sender string, e.g. "+1 555 0100" becomes
			// "15550100". An empty name is kept, since [0-9]+ needs at least one digit.
			if(contactName.replaceAll("\\p{C}", "").replaceAll("\\s+", "")
					.replaceAll("\\+", "").matches("[0-9]+")) {
				contactName = App.getContext().getString(StringResources.sms_unknown_sender);
			}

			String messageValue = textAt(1);
			text = App.getContext().getString(StringResources.notification_facebook_from_contact, contactName) + ": " + messageValue;
			speakIndex = 1;

			// The message's detected locale is passed for both spoken parts, and the prefix is
			// also given the user's preferred locale.
			Locale locale = detector.detect(messageValue);
			textsToSpeak.add(new TtsTextToSpeak(App.getContext().getString(StringResources.notification_facebook_from_contact, contactName), App.getPreferredLocale(), locale));
			textsToSpeak.add(new TtsTextToSpeak(messageValue, locale));
		}else {
			// Anything else
			text = buildDefaultText();

		}

		ActionResult result = new ActionResult(text);
		result.setSpeakIndex(speakIndex, new ArrayList<Integer>());
		result.setTextsToSpeak(textsToSpeak);

		return result;
	}
}
