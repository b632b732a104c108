/*
 * Lets an alarm option read its alarm, snooze, dismiss, or disable the host's actions.
 */
package com.bradero.ui.alarm;

import com.bradero.model.actions.ActionAlarm;

public interface AlarmOptionHost {
	public ActionAlarm getAlarm();

	public void snooze();

	public void dismiss(boolean relaunchHome, boolean resetTriggeredTime);

	public void setActionsEnabled(boolean enabled);
}
