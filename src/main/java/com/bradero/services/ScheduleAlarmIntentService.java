/*
 * Runs under a wake lock in the background, reads an Alarm from the extra_alarm extra and passes
 * it to AlarmScheduler.scheduleAlarm; intents without an alarm are ignored.
 */
package com.bradero.services;

import android.content.Intent;
import android.os.Bundle;

import com.commonsware.cwac.wakeful.WakefulIntentService;
import com.bradero.alarm.Alarm;
import com.bradero.alarm.AlarmScheduler;
import com.bradero.main.App;
import com.bradero.main.LogType;

public class ScheduleAlarmIntentService extends WakefulIntentService {

    private static String SERVICE_NAME = "ScheduleAlarmIntentService";
    /**
     * Key under which senders must put the Alarm parcelable; it is public so callers can build the
     * intent with the same constant.
     */
    public static String EXTRA_ALARM = "extra_alarm";

    public ScheduleAlarmIntentService() {
        super(SERVICE_NAME);
    }

    @Override
    protected void doWakefulWork(Intent intent) {
        if (intent != null) {
            Bundle extras = intent.getExtras();

            Alarm alarm = extras.getParcelable(EXTRA_ALARM);

            if (alarm != null) {
                App.log("ScheduleAlarmIntentService - Scheduling alarm id " + alarm.id + " with the alarm scheduler for " + alarm.hour + ":" + alarm.minutes, LogType.LOG_TYPE_I);
                AlarmScheduler.scheduleAlarm(App.getContext(), alarm);
            }
        }
    }

}
