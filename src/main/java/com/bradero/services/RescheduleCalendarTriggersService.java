/*
 * Queries the calendar provider for upcoming events marked dirty or deleted. If any come back, it
 * reschedules every rule with a calendar-event trigger through BootReceiver. The query is
 * asynchronous, so the wake lock is held until its listener calls finishService.
 */
package com.bradero.services;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.provider.CalendarContract;

import com.commonsware.cwac.wakeful.WakefulService;
import com.bradero.main.App;
import com.bradero.main.LogType;
import com.bradero.model.Action;
import com.bradero.model.ActionListener;
import com.bradero.model.actions.ActionCalendarEntries;
import com.bradero.model.triggers.TriggerType;
import com.bradero.receivers.BootReceiver;

import java.util.Calendar;

import org.joda.time.DateTime;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class RescheduleCalendarTriggersService extends WakefulService {

    /**
     * The cutoff time is read once, when the service instance is constructed, so only events
     * starting after that moment match.
     */
    final String calendarFilter = " (" + CalendarContract.Events.DIRTY + "=1 OR " + CalendarContract.Events.DELETED + "=1) "
        + " AND " + CalendarContract.Events.DTSTART + " > " + Calendar.getInstance().getTimeInMillis();

    @Override
    protected void doWakefulWork(Intent intent) {
        App.log("RescheduleCalendarTriggersService - starting service()", LogType.LOG_TYPE_I);

        ActionCalendarEntries calendarEntries = new ActionCalendarEntries();
        // For example, a long delay of 10 gives a date 15 minutes from now.
        calendarEntries.setDate(DateTime.now().plusMinutes(App.getLongDelay() + 5));
        calendarEntries.setSelection(calendarFilter);
        calendarEntries.setProjection(ActionCalendarEntries.RECURRENCE_COLUMNS);
        calendarEntries.execute(new ActionListener() {
            @Override
            public void onActionFinished(Action action) {
                if (action != null && ((ActionCalendarEntries) action).getAppointments() != null && ((ActionCalendarEntries) action).getAppointments().size() > 0) {
                    BootReceiver.scheduleRulesForTrigger(RescheduleCalendarTriggersService.this, TriggerType.CALENDAR_EVENT);
                }

                // Runs on both branches, so the lock is released and the service stops whether or
                // not anything was rescheduled.
                finishService();
            }
        });
    }

    /**
     * Must run only after the asynchronous query has finished, because it releases the wake lock
     * that kept the device awake for it.
     */
    final void finishService() {
        App.log("RescheduleCalendarTriggersService - finishing service()", LogType.LOG_TYPE_I);
        releaseLock();
        stopSelf();
    }
}
