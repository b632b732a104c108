/*
 * Sorts a notification by its ticker. A single-message ticker yields a "from contact: message"
 * text with two spoken parts, and its sender is replaced when it is all digits. Any other ticker
 * produces text only when one of the texts reads as a new-message count.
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

/**
 * Whatsapp notifications have three types: 
 * 1) User message notification. 
 * 2) Multiple messages notification.
 * 3) Anything else, for which no text is built. 
 * 
 */
public class WhatsAppNotificationBuilder extends NotificationBuilder {

	public WhatsAppNotificationBuilder(String appName, String tickerText, List<String> texts,
			NotificationBuildListener listener) {
		super(appName, tickerText, texts, listener);
	}

	@Override
	public NotificationInfo build() {
		String text;
		int speakIndex = 0;

		List<TtsTextToSpeak> textsToSpeak = new ArrayList<TtsTextToSpeak>();

		if(tickerText.matches("Message from (.*)")) {
			// User message notification
			String contactName; String messageValue;

			// When the first text is this literal app label, sender and message share the third
			// text and are split at its first colon, e.g. "Ann: hi" gives "Ann" and " hi" with the
			// leading space kept. Without a colon the whole text is the sender and the message is
			// empty.
			if(textAt(0).equals("WhatsApp")) {
				// Sender and message share the third text
				String[] data = textAt(2).split(":", 2);
				contactName = data[0];
				messageValue = data.length > 1 ? data[1] : "";
			}else {
				// Sender in the first text, message in the third
				contactName = textAt(0);
				messageValue = textAt(2);
			}

			if(contactName.replaceAll("\\p{C}", "").replaceAll("\\s+", "")
					.replaceAll("\\+", "").matches("[0-9]+")) {
				contactName = App.getContext().getString(StringResources.sms_unknown_sender);
			}

			text = App.getContext().getString(StringResources.notification_whatsapp_from_contact, contactName) + ": " + messageValue;
			speakIndex = 1;
			
			Locale locale = detector.detect(messageValue);
			textsToSpeak.add(new TtsTextToSpeak(App.getContext().getString(StringResources.notification_whatsapp_from_contact, contactName), App.getPreferredLocale(), locale));
			textsToSpeak.add(new TtsTextToSpeak(messageValue, locale));
		}else {
			// Multiple messages notification - "+xx new messages."
			String messages = "";
			List<Integer> indexList = new ArrayList<>();

			int j = 0;
			for(String value : texts) {
				// The first text that starts with a digit or plus and ends in "new messages" plus
				// any one character is parsed. For example, "+72 new messages." gives 72, which
				// becomes both the count in the text and the speak index.
				if(value.matches("[0-9+](.*)new messages.")) {
					int numberParsed = parseNumber(value);
					messages = App.getContext().getString(StringResources.notification_whatsapp_n_messages, numberParsed);
					speakIndex = numberParsed;
					break;
				}
				j++;
			}

			text = messages;
		}

		ActionResult result = new ActionResult(text);
		result.setSpeakIndex(speakIndex, new ArrayList<Integer>());
		result.setTextsToSpeak(textsToSpeak);

		return result;
	}

}
