package com.bradero.services;

import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.bradero.main.App;
import com.bradero.main.LogType;
import com.bradero.main.StringResources;
import com.bradero.model.Action;
import com.bradero.model.ActionType;
import com.bradero.model.Condition;
import com.bradero.model.ConditionType;
import com.bradero.model.Rule;
import com.bradero.model.RuleFactory;
import com.bradero.model.TtsTextToSpeak;
import com.bradero.model.actions.ActionSmsContent;
import com.bradero.model.alert.AlertType;
import com.bradero.model.conditions.ConditionFromContacts;
import com.bradero.model.tasks.Task;
import com.bradero.receivers.BootReceiver;
import com.bradero.utils.SpeechTextUtils;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns parallel sender and body arrays into one spoken SMS action per run of consecutive messages
 * from the same sender.
 */
class SmsBuilder {
	final SmsService service;
	private String[] senders;
	private String[] bodies;
	private ArrayList<Action> actions;
	private ArrayList<Condition> conditions;
	private Task task;
	private Boolean repeating;
	private EnumSet<AlertType> alertOptions;
	
	public SmsBuilder(SmsService service, 
			String[] from, String[] body,
			  ArrayList actions, ArrayList conditions, 
			  EnumSet alertOptions, Task task, Boolean repeating) {
		this.service = service;
		this.senders = from;
		this.bodies = body;
		this.actions = actions;
		this.conditions = conditions;
		this.task = task;
		this.repeating = repeating;
		this.alertOptions = alertOptions;
	}
	
	public void buildSmsActions() {
		List<Action> smsActions = new ArrayList<Action>();
		// senders and bodies must be the same length. Example: senders [A, A, B, A] gives three
		// actions: A with two bodies joined, then B, then A.
		for (int i = 0; i < senders.length; i++) {
			String senderNumber = senders[i];
			
			String senderName = getContactName(senderNumber);
			// The task arguments are overwritten on each pass, so the last sender's number wins.
			if (this.task != null) {
				String[] arguments = {senderNumber};
				this.task.setArguments(arguments);
			}
			
			String senderSpeak = App.getContext().getString(StringResources.sms_message_from,
					senderName);
			String senderSpeakShort = senderSpeak;
			Boolean isKnownContact = false;
			
			// A contact is known when its name differs from the unknown-caller text. The short
			// phrase keeps only the first word of the name.
			if (!App.getContext().getString(StringResources.sms_unknown_caller).equals(senderName)){
				// Replaces the sender's name with only the firstName
				String[] splittedName = senderName.split(" ", 2);
				String firstName = splittedName[0];
				
				senderSpeakShort = App.getContext().getString(StringResources.sms_message_from,
						firstName);
				isKnownContact = true;
			}
			
			
			// Concatenate all of the messages sent by the same number
			String message = "";
			// Advances i past every consecutive message from this sender, joining bodies with no
			// separator.
			for (; i < senders.length && senderNumber.equals(senders[i]); i++) {
				message += bodies[i];
			}
			// Step back so the outer loop continues at the next sender
			i--;
			
			ActionSmsContent smsContent = new ActionSmsContent();
			smsContent.setSender((String) senderSpeak);
			smsContent.setSenderNumber((String) message);
			smsContent.setContent((String) senderNumber);
			smsContent.setSilent(true);

			// Expand recognized abbreviations
			String expandedMessage = expandAbbreviations(message);

			// Language is detected on the raw message, not on the expanded text. Without a detector
			// (too little memory to load the profiles) the preferred language is used.
			Locale language = (service.detector != null) ? service.detector.detect(message) : App.getPreferredLocale();
			
			smsContent.addTextToSpeak(new TtsTextToSpeak(senderSpeakShort, 
					Locale.US, language));
			smsContent.addTextToSpeak(new TtsTextToSpeak(expandedMessage, 
					language));
			
			// Only issues smsActions to senders that are actually in contacts
			ConditionFromContacts conditionFromContacts = 
					(ConditionFromContacts) RuleFactory.findCondition(ConditionType.FROM_CONTACTS, conditions);
			// When the FROM_CONTACTS condition requires contacts, messages from unknown senders
			// are dropped and only logged.
			if (conditionFromContacts!=null && 
				conditionFromContacts.isFromContacts() && 
				!isKnownContact) {
				App.log("SmsService - SMS sender is not from contacts. Ignoring.",
						LogType.LOG_TYPE_W);
			}
			else smsActions.add(smsContent);
		}
		
		// Finds the original SmsContent, to be replaced by the concatenated smsContent
		ActionSmsContent originalSmsIntent = (ActionSmsContent) RuleFactory.findAction(ActionType.SMS_RECEIVED, actions);
		// Removes the originalSms
		actions.remove(originalSmsIntent);
		// Adds the list of concatenate sms text	
		actions.addAll(smsActions);
		scheduleActions(actions);
	}
	
	/**
	 * Each recognised word is replaced wherever it occurs as a whole word in the text.
	 */
	private String expandAbbreviations(String text) {
		String finalText = new String(text);
		for (String part: 
			SpeechTextUtils.splitWords(text)) {
			String value = SpeechTextUtils.abbreviations.get(part);
			finalText = (!TextUtils.isEmpty(value) ? 
					finalText.replaceAll("\\b" + Pattern.quote(part) + "\\b", Matcher.quoteReplacement(value)) :
						finalText);
		}
		return finalText;
	}
	
	private void scheduleActions(List<Action> actions) {		
		Rule newRule = RuleFactory.createRuleForActions(actions, this.alertOptions);
		
		if (this.task != null) {
			newRule.setTask(this.task);
			// The task-finished flag takes the repeating value.
			newRule.setTaskFinished(repeating);
		}
		
		BootReceiver.runRule(App.getContext(), newRule); 
	}
	
	/**
	 * Retrieves the contact name from its phone number.
	 * @param phoneNumber the sender's phone number
	 * @return The name of the caller as a String or "unknown contact" if no matching contact found. 
	 */
	private String getContactName(String phoneNumber) {
		App.log("Starting to fetch contact name from number.", LogType.LOG_TYPE_V);
 
		String projection[] = new String[] { ContactsContract.PhoneLookup.DISPLAY_NAME };
		Uri contactUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
						Uri.encode(phoneNumber));
		// Looks up the encoded number and uses the display name of the first match.
		Cursor c = App.getContext().getContentResolver().query(
				contactUri, projection, null, null, null);
		
		String contactName;
		// With no match, the unknown-caller text is returned. buildSmsActions compares against it
		// to detect unknown senders.
		if (c.moveToFirst()) {
			    contactName = c.getString(c.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
			    App.log("Contact name fetched: "+contactName, LogType.LOG_TYPE_V);
		}
		else {
		    App.log("Contact name not found.", LogType.LOG_TYPE_I);
		    contactName = App.getContext().getString(StringResources.sms_unknown_caller);
		}
		c.close();
		return contactName;
	}
}
