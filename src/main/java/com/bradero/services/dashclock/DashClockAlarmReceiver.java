/*
 * Forwards every broadcast it gets to the owning DashClockAlarm, which rebuilds the alarm data and
 * publishes it.
 */
package com.bradero.services.dashclock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DashClockAlarmReceiver extends BroadcastReceiver {

	final DashClockAlarm alarm;

	DashClockAlarmReceiver(DashClockAlarm alarm) {
		this.alarm = alarm;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		alarm.publishAlarmData();
	}
}
