/*
 * Recognises message notifications by their ticker and reads the sender from the first text and
 * the message from the third. Every result, whichever branch built it, carries a condition that no
 * SMS_RECEIVED trigger fired recently.
 */
package com.bradero.notification.builder;

import com.bradero.main.App;
import com.bradero.main.StringResources;
import com.bradero.model.TtsTextToSpeak;
import com.bradero.model.conditions.ConditionNoRecentTriggerOfType;
import com.bradero.model.triggers.TriggerType;
import com.bradero.notification.result.ActionResult;
import com.bradero.notification.result.NotificationInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HangoutsNotificationBuilder extends NotificationBuilder {

	public HangoutsNotificationBuilder(String appName, String tickerText, List<String> texts,
			NotificationBuildListener listener) {
		super(appName, tickerText, texts, listener);
	}

	@Override
	public NotificationInfo build() {
		String text = "";
		int speakIndex = 0;

		List<TtsTextToSpeak> textsToSpeak = new ArrayList<TtsTextToSpeak>();

		// String.matches needs the whole ticker to match, so it must start with "Message from ";
		// any other ticker gets the default text and speak index 0.
		if(tickerText.matches("Message from (.*)")) {
			// User message notification
			String contactName = textAt(0);

			// All-digit senders, after removing control characters, whitespace and plus signs, are
			// replaced by the unknown-sender string.
			if(contactName.replaceAll("\\p{C}", "").replaceAll("\\s+", "")
					.replaceAll("\\+", "").matches("[0-9]+")) {
				contactName = App.getContext().getString(StringResources.sms_unknown_sender);
			}

			// textAt turns a missing index into an empty string, so with only two texts the
			// message is empty and the text ends in ": ".
			String messageValue = textAt(2);
			text = App.getContext().getString(StringResources.notification_whatsapp_from_contact, contactName) + ": " + messageValue;
			speakIndex = 1;
			
			Locale locale = detector.detect(messageValue);
			textsToSpeak.add(new TtsTextToSpeak(App.getContext().getString(StringResources.notification_whatsapp_from_contact, contactName), App.getPreferredLocale(), locale));
			textsToSpeak.add(new TtsTextToSpeak(messageValue, locale));
		}else {
			// Anything else
			text = buildDefaultText();
		}
		
		// No recent trigger condition of SMS_RECEIVED
		ConditionNoRecentTriggerOfType condition = new ConditionNoRecentTriggerOfType();
		// The condition is attached below in both branches, not only for single messages.
		condition.setTriggerType(TriggerType.SMS_RECEIVED);

		ActionResult result = new ActionResult(text);
		result.setSpeakIndex(speakIndex, new ArrayList<Integer>());
		result.setTextsToSpeak(textsToSpeak);
		result.setCondition(condition);

		return result;
	}

}
