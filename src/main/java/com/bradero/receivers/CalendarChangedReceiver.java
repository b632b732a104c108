/*
 * Reacts to calendar provider changes and to the answers given in the notification about creating
 * alarms from calendar events. A PROVIDER_CHANGED broadcast, throttled to one per second through
 * the static lastChangeTime, starts CheckForNewCalendarEventsService and, when some rule has a
 * calendar-event trigger, RescheduleCalendarTriggersService. Other broadcasts are handled in
 * handleAction on a TaskRunner thread, kept alive by goAsync and a wake lock.
 */
package com.bradero.receivers;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.PowerManager;
import android.preference.PreferenceManager;

import com.commonsware.cwac.wakeful.WakefulService;
import com.bradero.alarm.PrefsHelper;
import com.bradero.alarm.TaskRunner;
import com.bradero.alarm.WakeLockManager;
import com.bradero.main.App;
import com.bradero.main.DrawableIds;
import com.bradero.main.LogType;
import com.bradero.main.NotificationHelper;
import com.bradero.main.StringResources;
import com.bradero.model.triggers.TriggerType;
import com.bradero.services.CheckForNewCalendarEventsService;
import com.bradero.services.RescheduleCalendarTriggersService;
import com.bradero.utils.AndroidUtils;

import java.util.HashSet;
import java.util.Set;

import org.joda.time.DateTime;

public class CalendarChangedReceiver extends BroadcastReceiver {

    /**
     * Being static, the throttle is shared by all receiver instances in the process. It is null
     * until the first change is handled.
     */
    static DateTime lastChangeTime;

    @TargetApi(14)
    @Override
    public void onReceive(final Context context, final Intent intent) {
        App.log("CalendarChangedReceiver - onReceive()", LogType.LOG_TYPE_V);

        // Throttle example: a change at 10:00:00.000 is handled; one at 10:00:00.600 fails because
        // 00.000 plus 1000 ms is not yet before now; one at 10:00:01.200 passes. A throttled
        // PROVIDER_CHANGED falls to the else branch, where handleAction matches none of its
        // actions.
        if ("android.intent.action.PROVIDER_CHANGED".equals(intent.getAction())
                && (lastChangeTime == null || lastChangeTime.plusMillis(1000).isBeforeNow())) {
            App.log("CalendarChangedReceiver - Starting CheckForNewCalendarEventsService", LogType.LOG_TYPE_V);

            // Set before starting services, so a change arriving during startup is throttled.
            lastChangeTime = DateTime.now();

            context.startService(new Intent(context, CheckForNewCalendarEventsService.class));

            // Reschedule rules triggered by calendar events
            if ( App.getRuleManager().hasRuleWithTrigger(
                    TriggerType.CALENDAR_EVENT) ) {
                WakefulService.sendWakefulWork(context,
                        new Intent(context, RescheduleCalendarTriggersService.class));
            }

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

            // goAsync keeps the broadcast pending after onReceive returns. finish is called in
            // finally, so it runs even if handleAction throws.
            final BroadcastReceiver.PendingResult pendingResult = goAsync();
            final PowerManager.WakeLock wakeLock = WakeLockManager.createWakeLock(context);
            wakeLock.acquire();

            TaskRunner.execute(new Runnable() {
                @Override
                public void run() {
                  try {
                      handleAction(context, intent);
                  } finally {
                      pendingResult.finish();
                      // Always release the wake lock.
                      wakeLock.release();
                  }
                }
            });
        }

    }


    protected void handleAction(Context context, Intent intent) {
        if ("dismiss_set_alarm_notification".equals(intent.getAction())) {
            CheckForNewCalendarEventsService.cancelNotification(context);

            // The default -1, and any id of 0 or less, is not recorded.
            long eventId = intent.getLongExtra("extra_appointment_id", -1);
            if (eventId > 0) {
                Set<String> eventIds =
                        PrefsHelper.getStringSet(
                                App.getPrefs(),
                                "key_list_notified_event_ids",
                                new HashSet<String>());

                // The set ignores duplicates, so dismissing the same event twice stores its id
                // once.
                eventIds.add(Long.toString(eventId));

                SharedPreferences.Editor editor = App.getPrefs().edit();
                PrefsHelper.putStringSet(editor,
                        "key_list_notified_event_ids", eventIds);
                // A synchronous commit is acceptable here because this code runs on the TaskRunner
                // thread, not the main thread.
                editor.commit();
            }

            // When no prompt is due, the count of times in the counter key's name is increased
            // instead.
            if (App.checkCalendarAlarmPrompt()) {

                // Ask whether to stop creating alarms from calendar events
                Intent yesIntent = new Intent(context, CalendarChangedReceiver.class);
                yesIntent.setAction("stop_monitoring_calendar_events");
                // Both PendingIntents use request code 0, but their actions differ, so they remain
                // separate and neither overwrites the other.
                PendingIntent yesPendingIntent =
                        PendingIntent.getBroadcast(context, 0,
                                yesIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                Intent noIntent = new Intent(context, CalendarChangedReceiver.class);
                noIntent.setAction("continue_monitoring_calendar_events");
                PendingIntent noPendingIntent =
                        PendingIntent.getBroadcast(context, 0, noIntent,
                                PendingIntent.FLAG_UPDATE_CURRENT);

                // The notification id -11 is the one that the yes and no branches cancel.
                NotificationHelper.showConfirmNotification(context,
                        -11,
                        context.getString(StringResources.stop_create_alarm_from_calendar_title),
                        context.getString(StringResources.stop_create_alarm_from_calendar_description),
                        DrawableIds.stat_notify_alarm,
                        yesPendingIntent,
                        noPendingIntent);
            } else {

                AndroidUtils.setIntPref("n_times_alarm_from_calendar_answer_no",
                        AndroidUtils.getIntPref("n_times_alarm_from_calendar_answer_no", 0) + 1);

            }


        } else if ("stop_monitoring_calendar_events".equals(intent.getAction())) {
            // User chose to stop: turn off the preference and the calendar check service

            NotificationHelper.cancelNotificationById(-11, context); // Hide the question

            // Either answer stops further prompts.
            AndroidUtils.setBooleanPref("ask_to_stop_alarm_from_calendar", false);

            // Turns off the default-preferences setting that enables alarms from calendar events.
            PreferenceManager.getDefaultSharedPreferences(
                    App.getContext()).edit().putBoolean("create_alarm_from_calendar",
                    false).commit();

            setMonitoringEnabled(context, false);
        } else if ("continue_monitoring_calendar_events".equals(intent.getAction())) {
            // User chose to continue: stop asking
            NotificationHelper.cancelNotificationById(-11, context); // Hide the question

            AndroidUtils.setBooleanPref("ask_to_stop_alarm_from_calendar", false);
        }
    }



    /**
     * Enabling restores the manifest-declared state (DEFAULT) rather than forcing ENABLED.
     * DONT_KILL_APP keeps the running process alive after the change.
     */
    public static void setMonitoringEnabled(Context context, boolean enabled) {
        PackageManager pm = context.getPackageManager();
        ComponentName cRec = new ComponentName(context, CheckForNewCalendarEventsService.class);

        if (enabled) {
            pm.setComponentEnabledSetting(cRec,
                    PackageManager.COMPONENT_ENABLED_STATE_DEFAULT,
                    PackageManager.DONT_KILL_APP);
        } else {
            pm.setComponentEnabledSetting(cRec,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);

        }
    }
}
