/*
 * Runs a four-step spoken dialog for replying by SMS: ask whether to reply, ask for the message,
 * read back what was said, then send it to the number set through setArguments. Each prompt is a
 * hidden speaking rule with this task set on it, and the step field, advanced before the prompt
 * runs, decides what the next execute call does with the answer. Rejecting the read-back returns
 * to asking for the message. Unlike TaskDismissAlarm there is no finished check, so every call
 * runs the current step and fires the callback.
 */
package com.bradero.model.tasks;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Parcel;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.bradero.main.App;
import com.bradero.main.LogType;
import com.bradero.model.Rule;
import com.bradero.model.RuleFactory;
import com.bradero.model.actions.ActionCustomMessage;
import com.bradero.model.alert.AlertType;
import com.bradero.receivers.BootReceiver;
import com.bradero.utils.CompatHelper;

import java.util.EnumSet;

public class TaskSendSmsMessage extends Task {
	private static final int STEP_CHECK_SEND = 0;
	private static final int STEP_REQUEST_MESSAGE = 1;
	private static final int STEP_CONFIRM_MESSAGE = 2;
	private static final int STEP_SEND_SMS = 3;
	/**
	 * Holds one of the four STEP constants and is parcelled with the number and message, so a
	 * restored task resumes at the same step.
	 */
	private int step = 0;
	private String phoneNumber;
	private String message;

	public TaskSendSmsMessage() {
		super(TaskType.TASK_SEND_SMS);
	}

	@Override
	public void execute(Boolean confirmed, String said, TaskCallback tc) {
		callback = tc;

		switch (step) {
			case STEP_CHECK_SEND:
				App.log("TaskSendSms - STEP_CHECK_SEND", LogType.LOG_TYPE_D);
				step = STEP_REQUEST_MESSAGE;
				ActionCustomMessage outMsg = new ActionCustomMessage();
				outMsg.setCustomText("Reply back?");
				Rule r = RuleFactory.createRuleForAction(outMsg, EnumSet.of(AlertType.ALERT_OPTION_SPEAK));
				r.setHidden(true);
				r.setTask(this);
				r.setTaskFinished(true);
				BootReceiver.runRule(App.getContext(), r);
				break;
			case STEP_REQUEST_MESSAGE:
				App.log("TaskSendSms - STEP_REQUEST_MESSAGE", LogType.LOG_TYPE_D);
				// Without a confirmation nothing is spoken and the step stays
				// STEP_REQUEST_MESSAGE, so the next call is handled at this step again; the
				// callback still fires.
				if (confirmed) {
					step = STEP_CONFIRM_MESSAGE;
					outMsg = new ActionCustomMessage();
					outMsg.setCustomText("What is the message?");
					r = RuleFactory.createRuleForAction(outMsg, EnumSet.of(AlertType.ALERT_OPTION_SPEAK));
					r.setHidden(true);
					r.setTask(this);
					r.setTaskFinished(true);
					BootReceiver.runRule(App.getContext(), r);
				}
				break;
			case STEP_CONFIRM_MESSAGE:
				App.log("TaskSendSms - STEP_CONFIRM_MESSAGE", LogType.LOG_TYPE_D);
				step = STEP_SEND_SMS;
				// The reply is taken as the message exactly as given, with no check for empty
				// text.
				message = said;
				outMsg = new ActionCustomMessage();
				outMsg.setCustomText("Did you say? " + said);
				r = RuleFactory.createRuleForAction(outMsg, EnumSet.of(AlertType.ALERT_OPTION_SPEAK));
				r.setHidden(true);
				r.setTask(this);
				r.setTaskFinished(true);
				BootReceiver.runRule(App.getContext(), r);
				break;
			case STEP_SEND_SMS:
				App.log("TaskSendSms - STEP_SEND_SMS", LogType.LOG_TYPE_D);
				if (confirmed) {
					outMsg = new ActionCustomMessage();
					outMsg.setCustomText("Sending message.");

					r = RuleFactory.createRuleForAction(outMsg, EnumSet.of(AlertType.ALERT_OPTION_SPEAK));
					r.setHidden(true);
					// Unlike the earlier prompts, this announcement rule has its task cleared;
					// step is not reset and stays STEP_SEND_SMS afterwards.
					r.setTask((Task) null);
					r.setTaskFinished(false);
					BootReceiver.runRule(App.getContext(), r);

					// isEmpty is true for both null and "", so a task whose number was never set
					// logs a warning and sends nothing, though "Sending message." has already been
					// spoken.
					if (!TextUtils.isEmpty(phoneNumber)) {
						App.log("TaskSendSmsMessage - Sending SMS message.", LogType.LOG_TYPE_V);

						sendSms(phoneNumber, message, App.getContext());

						// The sent message is only written to the provider below API 19.
						if (CompatHelper.SDK_VERSION < 19) {
							App.log("TaskSendSms - Writing sent message to content provider.", LogType.LOG_TYPE_I);
							writeToSentProvider(phoneNumber, message, App.getContext());
						}
					} else {
						App.log("TaskSendSmsMessage - Could not send SMS message. Phone number not found. Ignoring.", LogType.LOG_TYPE_W);
					}
				} else {
					// A rejection returns to asking for the message. The nested call passes
					// confirmed as true at STEP_REQUEST_MESSAGE, so "What is the message?" is
					// spoken. The nested call fires the callback once for this call.
					step = STEP_REQUEST_MESSAGE;
					execute(true, "", tc);
					return;
				}
				break;
		}

		if (callback != null) callback.onStepComplete();

	}

	/**
	 * Registers two receivers for the SMS_SENT and SMS_DELIVERED actions, then hands the text to
	 * the default SmsManager with pending intents that broadcast those actions, so the send and
	 * delivery results come back as toasts.
	 */
	public void sendSms(String phoneNumber, String message, Context context) {
		String sent = "SMS_SENT";
		String delivered = "SMS_DELIVERED";

		// Both pending intents use request code 0 and no flags; they differ only by their action,
		// which is what tells the two receivers apart.
		PendingIntent sentPI = PendingIntent.getBroadcast(context, 0, new Intent(sent), 0);
		PendingIntent deliveredPI = PendingIntent.getBroadcast(context, 0, new Intent(delivered), 0);

		class SmsSentReceiver extends BroadcastReceiver {
			private final Context context;

			SmsSentReceiver(Context context) {
				this.context = context;
			}

			@Override
			public void onReceive(Context context, Intent intent) {
				// Each receiver unregisters itself on its first broadcast, using the context it
				// was registered on, so one send shows at most one toast per receiver; result
				// codes not listed show none.
				this.context.unregisterReceiver(this);
				switch (getResultCode()) {
					case Activity.RESULT_OK:
						Toast.makeText(this.context, "SMS sent",
								Toast.LENGTH_SHORT).show();
						break;
					case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
						Toast.makeText(this.context, "Generic failure",
								Toast.LENGTH_SHORT).show();
						break;
					case SmsManager.RESULT_ERROR_NO_SERVICE:
						Toast.makeText(this.context, "No service",
								Toast.LENGTH_SHORT).show();
						break;
					case SmsManager.RESULT_ERROR_NULL_PDU:
						Toast.makeText(this.context, "Null PDU",
								Toast.LENGTH_SHORT).show();
						break;
					case SmsManager.RESULT_ERROR_RADIO_OFF:
						Toast.makeText(this.context, "Radio off",
								Toast.LENGTH_SHORT).show();
						break;
				}
			}
		}
		SmsSentReceiver receiver = new SmsSentReceiver(context);
		//---when the SMS has been sent---
		context.registerReceiver(receiver, new IntentFilter(sent));

		class SMSDeliveredReceiver extends BroadcastReceiver {
			private final Context context;

			SMSDeliveredReceiver(Context context) {
				this.context = context;
			}

			@Override
			public void onReceive(Context context, Intent intent) {
				this.context.unregisterReceiver(this);
				// Only RESULT_OK and RESULT_CANCELED produce a toast here.
				switch (getResultCode()) {
					case Activity.RESULT_OK:
						Toast.makeText(this.context, "SMS delivered",
								Toast.LENGTH_SHORT).show();
						break;
					case Activity.RESULT_CANCELED:
						Toast.makeText(this.context, "SMS not delivered",
								Toast.LENGTH_SHORT).show();
						break;
				}
			}
		}
		SMSDeliveredReceiver deliveredReceiver = new SMSDeliveredReceiver(context);
		//---when the SMS has been delivered---
		context.registerReceiver(deliveredReceiver, new IntentFilter(delivered));

		SmsManager smsManager = SmsManager.getDefault();
		try {
			smsManager.sendTextMessage(phoneNumber, null, message, sentPI, deliveredPI);
		} catch (Exception ex) {
			// If sending throws, both receivers are removed again, the failure is logged and shown
			// as a toast, and the exception goes no further.
			App.log("TaskSendSmsMessage - Could not send message to " + phoneNumber, LogType.LOG_TYPE_E);
			context.unregisterReceiver(receiver);
			context.unregisterReceiver(deliveredReceiver);
			Toast.makeText(context, "Could not send message to " + phoneNumber,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Writes the message that was sent to
	 * the sent message content provider for
	 * when the phone is below KitKat.
	 *
	 * @param number  - the number that the message was sent to.
	 * @param message - the message that was sent.
	 * @param context - the context.
	 * @return true if inserted, false otherwise.
	 */
	private boolean writeToSentProvider(String number, String message, Context context) {
		boolean done = false;

		try {
			// Inserts one row with address and body columns into the sent-messages provider; any
			// exception is logged and the method returns false.
			ContentValues values = new ContentValues();
			values.put("address", number);
			values.put("body", message);
			context.getContentResolver().insert(Uri.parse("content://sms/sent"), values);
			done = true;
		} catch (Exception e) {
			App.log("TaskSendSmsMessage - Could not write to content provider: " + e.getMessage(), LogType.LOG_TYPE_E);
		}

		return done;
	}

	@Override
	public void setArguments(String[] arguments) {
		// Only the first argument, the phone number, is used; the array must have at least one
		// element.
		phoneNumber = arguments[0];
	}

	@Override
	protected void writeSubclassToParcel(Parcel dest, int flags) {
		// Order must match readSubclassFromParcel: step, phone number, message.
		dest.writeInt(step);
		dest.writeString(phoneNumber);
		dest.writeString(message);
	}

	@Override
	protected void readSubclassFromParcel(Parcel source) {
		step = source.readInt();
		phoneNumber = source.readString();
		message = source.readString();
	}
}
