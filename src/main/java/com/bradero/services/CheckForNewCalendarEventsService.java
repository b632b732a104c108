/*
 * Looks for upcoming calendar events and offers to turn one into an alarm through a notification.
 * onHandleIntent loads changed, non-deleted future appointments through ActionCalendarEntries and
 * picks the first one that is neither monthly nor yearly, starts within a month and was not
 * offered before. showAppointmentNotification builds a notification whose tap or "yes" action
 * opens NewQuickAlarmWizard with a prepared trigger time and message, while "no" goes to
 * CalendarChangedReceiver. Offered start times are kept in a preference string set, and
 * cancelNotification removes the notification by its fixed id.
 */
package com.bradero.services;

import android.annotation.TargetApi;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationCompat;

import com.bradero.alarm.AlarmTimeUtils;
import com.bradero.alarm.PrefsHelper;
import com.bradero.main.App;
import com.bradero.main.DrawableIds;
import com.bradero.main.LogType;
import com.bradero.main.StringResources;
import com.bradero.model.actions.ActionCalendarEntries;
import com.bradero.model.actions.ActionCustomMessage;
import com.bradero.model.actions.Appointment;
import com.bradero.model.triggers.IntervalType;
import com.bradero.model.triggers.TriggerTime;
import com.bradero.receivers.CalendarChangedReceiver;
import com.bradero.wizards.NewQuickAlarmWizard;

import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.joda.time.DateTime;

@TargetApi(14)
public class CheckForNewCalendarEventsService extends IntentService {
	
	/**
	 * The cutoff time is captured when the service instance is created, not for each intent.
	 */
	final String selection = "dirty=1 AND deleted=0 AND dtstart > " + Calendar.getInstance().getTimeInMillis();

	
	public CheckForNewCalendarEventsService() {
		super("CheckForNewCalendarEventsService");
		
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		try
		{
			ActionCalendarEntries action = new ActionCalendarEntries();
	
			action.setDate(DateTime.now().plusMinutes(App.getLongDelay() + 5));
			action.setSelection(selection);
			action.setProjection(ActionCalendarEntries.RECURRENCE_COLUMNS);
			
			action.buildSpeech();
	
			if(action.getAppointments() != null && action.getAppointments().size() > 0)
			{	
				for(Appointment appointment : action.getAppointments())
				{
					App.log(appointment.title + ": rrule " + appointment.rrule, LogType.LOG_TYPE_V);
					// Only events starting less than a month from now qualify: for a start 20 days
					// ahead, the start minus one month already lies in the past.
					if(appointment.repetition != IntervalType.EVERY_MONTH && 
							appointment.repetition != IntervalType.EVERY_YEAR &&
							appointment.start.minusMonths(1).isBeforeNow())
					{
						// Two sets are checked: the start dates written below, and appointment
						// ids, which this class only reads.
						Set<String> notifiedEvents = PrefsHelper.getStringSet(App.getPrefs(), "key_list_notified_event_dates", new HashSet<String>());
						Set<String> notifiedEventsByIds = PrefsHelper.getStringSet(App.getPrefs(), "key_list_notified_event_ids", new HashSet<String>());
						if(!notifiedEvents.contains(Long.toString(appointment.start.getMillis())) && !notifiedEventsByIds.contains(Long.toString(appointment.startMillis)))
						{
							showAppointmentNotification(appointment, notifiedEvents);
							// At most one notification is shown per run.
							break;
						}
					}
				}	
			}
		}
		catch(Exception ex)
		{
			String message = "CheckForNewCalendarEventsService - Error checking for new events: " + ex.getMessage();
			App.log(message, LogType.LOG_TYPE_E);
			App.reportErrorWithCause(message, new HashMap<String, String>(), ex);
		}
	}

	@TargetApi(16)
	private void showAppointmentNotification(Appointment appointment, Set<String> notified) 
	{			
		// The alarm trigger is the event start moved back by the long delay, keeping the event's
		// interval, repetition and weekdays.
		TriggerTime triggerTime = new TriggerTime(appointment.start.minusMinutes(App.getLongDelay()), appointment.interval, appointment.repetition);
		triggerTime.setWeekdays(appointment.weekDays);
		
		ActionCustomMessage customMessage = new ActionCustomMessage();
		customMessage.setCustomText(appointment.getDisplayText());
		
		Intent intent = new Intent(this, CalendarChangedReceiver.class);
		// The "no" action carries the appointment id so the receiver can tell which event was
		// declined.
		intent.putExtra("extra_appointment_id", appointment.startMillis);
		intent.setAction("dismiss_set_alarm_notification");
			
		Intent wizardIntent = new Intent(this, NewQuickAlarmWizard.class);
		wizardIntent.setPackage(App.getConfig().getAppPackage());
		wizardIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);		
		wizardIntent.putExtra("extra_trigger_time", triggerTime);
		wizardIntent.putExtra("extra_custom_message", customMessage);
		
		// FLAG_CANCEL_CURRENT replaces any earlier wizard PendingIntent, so its extras belong to
		// the newest appointment.
		PendingIntent wizardPendingIntent = PendingIntent.getActivity(this, 0, wizardIntent, PendingIntent.FLAG_CANCEL_CURRENT);

		// Ongoing notification: "no" dismisses it, "yes" opens the quick alarm wizard
		NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext())		
	        .setContentTitle(getString(StringResources.notification_set_alarm, AlarmTimeUtils.formatAlarmDateTime(this, triggerTime.getDateToRun(), false)))
	        .setContentText(appointment.getDisplayText())
			.setSmallIcon(DrawableIds.stat_notify_alarm)
	        .setOngoing(false)
	        .setAutoCancel(true)	
	        .setPriority(0)	        
	        .setWhen(0L)
	        .setContentIntent(wizardPendingIntent)
	        .addAction(DrawableIds.ic_action_cancel_holo_dark, getResources().getString(StringResources.no), 
	        		PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT))
			.addAction(DrawableIds.ic_action_tick_holo_dark, getResources().getString(StringResources.yes), wizardPendingIntent);
				
		Notification notification = builder.build();
		
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// The fixed id -10 makes a new offer replace the previous one, and cancelNotification
		// relies on the same id.
		notificationManager.notify(-10, notification);
	
		// Forget stored event dates that are already in the past
		Iterator<String> itr = notified.iterator();
		// Only future starts are selected by the query, so past dates can be dropped. An entry
		// that is not a number throws here, and the exception reaches the catch in onHandleIntent.
		while(itr.hasNext())
		{
			DateTime dt = new DateTime(Long.valueOf(itr.next()));
			if(dt.isBeforeNow())
				itr.remove();
		}
		
		notified.add(Long.toString(appointment.start.getMillis()));
		
		SharedPreferences.Editor editor = App.getPrefs().edit();
		PrefsHelper.putStringSet(editor, "key_list_notified_event_dates", notified);
		// commit writes synchronously, so the set is stored before the service handles its next
		// intent.
		editor.commit();
	}

	public static void cancelNotification(Context context)
	{
		NotificationManager notManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
		notManager.cancel(-10);
	}
}
