/*
 * Runs a two-step spoken dialog about a ringing alarm. The first call speaks a localized prompt
 * through a hidden, suspended rule that has this task set and moves to the next step. The
 * following call reads the user's answer, broadcasts a dismiss or snooze intent carrying the
 * stored alarm, and announces the outcome through a hidden speak-only rule. Step, label and alarm
 * are written to the Parcel, so a restored task continues at the same step.
 */
package com.bradero.model.tasks;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.bradero.langdetect.util.LanguageUtils;
import com.bradero.main.App;
import com.bradero.main.LogType;
import com.bradero.model.Rule;
import com.bradero.model.RuleFactory;
import com.bradero.model.TtsTextToSpeak;
import com.bradero.model.actions.ActionAlarm;
import com.bradero.model.actions.ActionCustomMessage;
import com.bradero.model.alert.AlertType;
import com.bradero.receivers.BootReceiver;

import java.util.EnumSet;

public class TaskDismissAlarm extends Task {
	/**
	 * Both word lists call localize while the class initializes, so App's context and locale must
	 * already be available when this class is first used.
	 */
	public static final String[] declineWords = {localize("no"), "nope", "snooze"};
	public static final String[] confirmWords = {localize("yes"), "yes", "stop", "cancel", "abort", "silence", "shut up"};
	private static final int STEP_CHECK_DISMISS = 0;
	private static final int STEP_SEND_DISMISS_REQUEST = 1;
	private int step = 0;
	private String label;
	private ActionAlarm alarm;

	private static String localize(String text) {
		return LanguageUtils.getStringLocale(App.getContext(), text, App.getSupportedLocale().getLanguage());
	}

	/**
	 * Speaks msg through a hidden rule that does not have this task set on it.
	 */
	private static void announce(ActionCustomMessage msg) {
		Rule r = RuleFactory.createRuleForAction(msg, EnumSet.of(AlertType.ALERT_OPTION_SPEAK));
		r.setHidden(true);
		BootReceiver.runRule(App.getContext(), r);
	}

	public TaskDismissAlarm() {
		super(TaskType.TASK_DISMISS_ALARM);
	}

	@Override
	public void setArguments(String[] arguments) {
	}

	@Override
	public void execute(Boolean confirmed, String said, TaskCallback tc) {
		// Once finished, execute does nothing, not even the callback.
		if (!finished) {
			callback = tc;

			switch (step) {
				case STEP_CHECK_DISMISS:
					App.log("TaskDismissAlarm - STEP_CHECK_DISMISS", LogType.LOG_TYPE_D);
					// The step advances before the prompt rule runs, so the next call handles the
					// answer.
					step = STEP_SEND_DISMISS_REQUEST;
					ActionCustomMessage outMsg = new ActionCustomMessage();
					outMsg.addTextToSpeak(new TtsTextToSpeak(
							LanguageUtils.getStringLocale(App.getContext(), "dismiss_alarm",
									App.getSupportedLocale().getLanguage()), App.getSupportedLocale()));

					Rule r = RuleFactory.createRuleForAction(outMsg, EnumSet.of(AlertType.ALERT_OPTION_SPEAK));
					r.setHidden(true);
					r.setSuspended(true);
					r.setTask(this);
					r.setTaskFinished(true);
					BootReceiver.runRule(App.getContext(), r);
					break;
				case STEP_SEND_DISMISS_REQUEST:
					App.log("TaskDismissAlarm - STEP_SEND_DISMISS_REQUEST", LogType.LOG_TYPE_D);
					final Intent snoozeAlarm = new Intent("com.bradero.alarm.ALARM_SNOOZE");
					snoozeAlarm.putExtra("intent.extra.alarm", alarm);
					final Intent dismissAlarm = new Intent("com.bradero.alarm.ALARM_DISMISS");
					dismissAlarm.putExtra("intent.extra.alarm", alarm);

					outMsg = new ActionCustomMessage();

					// A confirmation dismisses regardless of the words said. Otherwise the reply
					// is matched whole and case-insensitively in the preferred locale against
					// declineWords: for example "Snooze" becomes "snooze", matches, sends the
					// snooze broadcast and announces "Snoozing alarm."
					if (confirmed) {
						outMsg.setCustomText("Dismissing alarm.");
						App.getContext().sendBroadcast(dismissAlarm);
						announce(outMsg);
					} else {
						// Test if user gave declining answer.
						boolean foundTheirAnswer = false;
						for (String declineWord : declineWords)
							if (declineWord.toLowerCase(App.getPreferredLocale()).equals(said.toLowerCase(App.getPreferredLocale()))) {
								outMsg.setCustomText("Snoozing alarm.");
								App.getContext().sendBroadcast(snoozeAlarm);
								foundTheirAnswer = true;
							}

						// If the reply is neither a confirmation nor a decline, the task restarts
						// and prompts again. The nested call runs STEP_CHECK_DISMISS, which
						// ignores its arguments. The callback fires once, from the nested call.
						if (!foundTheirAnswer) {
							step = STEP_CHECK_DISMISS;
							execute(true, "", tc);
							return;
						} else {
							announce(outMsg);
						}
					}
					break;
			}

			// Reached once per call that does not restart the prompt, using the callback stored at
			// the top of this call.
			if (callback != null) callback.onStepComplete();
		}
	}

	/**
	 * Sets the step that this task is currently at.
	 *
	 * @param step - current step
	 */
	public void setStep(int step) {
		this.step = step;
	}

	/**
	 * Expects at least one element, the first being an ActionAlarm; any further elements are
	 * ignored.
	 */
	public void setAlarm(Parcelable[] alarm) {
		this.alarm = (ActionAlarm) alarm[0];
	}

	@Override
	protected void writeSubclassToParcel(Parcel dest, int flags) {
		// Order must match readSubclassFromParcel: step, label, alarm.
		dest.writeInt(step);
		dest.writeString(label);
		dest.writeParcelable(alarm, flags);
	}

	@Override
	protected void readSubclassFromParcel(Parcel source) {
		step = source.readInt();
		label = source.readString();
		alarm = source.readParcelable(ActionAlarm.class.getClassLoader());
	}
}
