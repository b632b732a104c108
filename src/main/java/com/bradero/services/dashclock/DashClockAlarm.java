package com.bradero.services.dashclock;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import com.google.android.apps.dashclock.api.DashClockExtension;
import com.google.android.apps.dashclock.api.ExtensionData;
import com.bradero.alarm.AlarmTimeUtils;
import com.bradero.main.App;
import com.bradero.main.DrawableIds;
import com.bradero.main.LogType;
import com.bradero.main.StringResources;
import com.bradero.model.ActionType;
import com.bradero.model.Rule;
import com.bradero.model.actions.ActionAlarm;
import com.bradero.utils.AndroidUtils;

import org.joda.time.DateTime;

import java.util.List;

/**
 * Shows the first alarm rule in DashClock. It refreshes on DashClock's own update calls and also
 * on the "update_dashclock_alarm" broadcast.
 */
public class DashClockAlarm extends DashClockExtension {

	DashClockAlarmReceiver receiver;

	@Override
	protected void onInitialize(boolean isReconnect) {
		super.onInitialize(isReconnect);

		//Unregister existing receiver if necessary
		if (receiver!=null) {
			// onInitialize runs again on reconnect. Dropping the earlier receiver first keeps a
			// single registration. A failed unregister is only printed, so re-registration still
			// happens.
			try {
				unregisterReceiver(receiver);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		IntentFilter filter = new IntentFilter("update_dashclock_alarm");
		receiver = new DashClockAlarmReceiver(this);
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onUpdateData(int reason) {
		App.log("DashClockAlarm - onUpdateData()", LogType.LOG_TYPE_D);
		publishUpdate(buildData());
	}

	//Lets the receiver publish fresh data, as publishUpdate is protected in the extension class
	final void publishAlarmData() {
		publishUpdate(buildData());
	}

	/**
	 * Returns null when no alarm rule exists. With several rules, only the first in getRulesWithAction
	 * order is shown.
	 */
	final ExtensionData buildData() {
		ExtensionData extensionData = null;
		List<Rule> alarms = App.getRuleManager().getRulesWithAction(ActionType.ALARM);
		if (alarms.size() > 0) {
			Rule rule = alarms.get(0);
			App.log("DashClockAlarm - Processing rule id " + rule.getId(), LogType.LOG_TYPE_D);
			DateTime alarmTime;
			String value, status;
			//If alarm can trigger, get time and status
			if (rule.getTimeTrigger().hasNextRun(DashClockAlarm.this)) {
				// The time is read only when the trigger can fire, so a rule that cannot trigger
				// never has its date formatted.
				alarmTime = rule.getTimeTrigger().getDateToRun();
				value = AndroidUtils.getTimeFormat(DashClockAlarm.this).format(alarmTime.toDate());
				status = AlarmTimeUtils.formatAlarmDateTime(DashClockAlarm.this, alarmTime, true);
			} else {
				//Otherwise show placeholder values
				value = "-";
				status = DashClockAlarm.this.getString(StringResources.action_calendar_no_events);
			}
			//Get alarm name
			ActionAlarm alarmAction = (ActionAlarm) rule.getActionOfType(ActionType.ALARM);
			//Intent that opens the app
			PackageManager pm = getPackageManager();
			Intent openRuleIntent = pm.getLaunchIntentForPackage(App.getConfig().getPackageName());
			//Build extension data
			extensionData =  new ExtensionData().visible(true)
				.icon(DrawableIds.ic_alarm_dashclock)
				.status(value)
				.expandedTitle(status)
				.expandedBody(alarmAction.getLabel())
				.clickIntent(openRuleIntent);
		}
		return extensionData;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Guarded because onDestroy can run when onInitialize never registered a receiver.
		if (receiver!=null) {
			try {
				unregisterReceiver(receiver);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

}
