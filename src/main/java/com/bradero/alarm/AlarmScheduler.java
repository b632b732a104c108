package com.bradero.alarm;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.support.v4.app.NotificationCompat;
import android.text.format.DateFormat;

import com.bradero.main.App;
import com.bradero.main.DrawableIds;
import com.bradero.main.LogType;
import com.bradero.main.StringResources;
import com.bradero.model.Action;
import com.bradero.model.ActionType;
import com.bradero.model.MessageToTalk;
import com.bradero.model.Rule;
import com.bradero.model.actions.ActionAlarm;
import com.bradero.model.alert.AlertType;
import com.bradero.services.MessageToTalkService;
import com.bradero.utils.CompatHelper;

import java.util.Arrays;
import java.util.Calendar;
import java.util.EnumSet;

/**
 * Schedules alarms: the rows of the alarms table (AlarmColumns) and the snooze of a rule's
 * ringing alarm. One alarm can be snoozed at a time; its id and time are kept in the preferences.
 */
public class AlarmScheduler {

	/**
	 * Next time for hour:minutes, today or later, moved on to the next day of daysOfWeek when days
	 * are set.
	 */
	public static Calendar calculateAlarm(int hour, int minute,
			DaysOfWeek daysOfWeek) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());

		int nowHour = c.get(Calendar.HOUR_OF_DAY);
		int nowMinute = c.get(Calendar.MINUTE);

		// A time already passed today (or this very minute) goes to tomorrow.
		if (hour < nowHour || hour == nowHour && minute <= nowMinute) {
			c.add(Calendar.DAY_OF_YEAR, 1);
		}
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);

		int addDays = daysOfWeek.daysUntilNext(c);
		if (addDays > 0) {
			c.add(Calendar.DAY_OF_WEEK, addDays);
		}
		return c;
	}

	/**
	 * Sets the enabled column of a stored alarm. An enabled alarm gets its next time, a disabled
	 * one loses its pending alert.
	 */
	public static void enableAlarm(Context context, int id, boolean enabled) {
		ContentResolver resolver = context.getContentResolver();
		ContentValues values = new ContentValues(2);
		values.put("enabled", enabled ? 1 : 0);

		if (enabled) {
			Alarm alarm = loadById(resolver, id);
			if (alarm != null) {
				values.put("alarmtime", calculateAlarm(alarm.hour, alarm.minutes,
						alarm.daysOfWeek).getTimeInMillis());
			}
		}
		else {
			values.put("alarmtime", 0);
			cancelAlert(context, id);
		}

		resolver.update(ContentUris.withAppendedId(AlarmColumns.CONTENT_URI, id),
				values, null, null);
	}

	/**
	 * Sets the AlarmManager alert of a stored alarm: the ALARM_ALERT broadcast to AlarmReceiver,
	 * carrying the alarm as raw parcel bytes. A disabled alarm is cancelled instead.
	 */
	public static void scheduleAlarm(Context context, Alarm alarm) {
		if (!alarm.enabled) {
			cancelAlert(context, alarm.id);
			return;
		}

		Calendar next = calculateAlarm(alarm.hour, alarm.minutes, alarm.daysOfWeek);
		long time = next.getTimeInMillis();
		alarm.time = time;

		Parcel out = Parcel.obtain();
		alarm.writeToParcel(out, 0);
		out.setDataPosition(0);
		Intent intent = createAlertIntent(context);
		intent.putExtra("intent.extra.alarm_raw", out.marshall());
		out.recycle();

		PendingIntent sender = PendingIntent.getBroadcast(context, alarm.id,
				intent, PendingIntent.FLAG_CANCEL_CURRENT);
		setExact(time, sender);

		ContentValues values = new ContentValues(1);
		values.put("alarmtime", time);
		context.getContentResolver().update(
				ContentUris.withAppendedId(AlarmColumns.CONTENT_URI, alarm.id),
				values, null, null);

		App.log("AlarmScheduler - Alarm id " + alarm.id + " set for "
				+ formatTime(context, next),
				LogType.LOG_TYPE_I);
	}

	/**
	 * Stores the alarm: a new one (id below 1) is inserted and gets its id, a known one is
	 * updated.
	 */
	public static void save(Context context, Alarm alarm) {
		ContentResolver resolver = context.getContentResolver();
		ContentValues values = alarm.toContentValues();

		if (alarm.id > 0
				&& resolver.update(ContentUris.withAppendedId(AlarmColumns.CONTENT_URI, alarm.id),
						values, null, null) > 0) {
			return;
		}

		Uri uri = resolver.insert(AlarmColumns.CONTENT_URI, values);
		alarm.id = (int) ContentUris.parseId(uri);
	}

	/**
	 * The stored alarm with this id, or null.
	 */
	public static Alarm loadById(ContentResolver resolver, int id) {
		Alarm alarm = null;
		Cursor cursor = resolver.query(
				ContentUris.withAppendedId(AlarmColumns.CONTENT_URI, id),
				AlarmColumns.QUERY_COLUMNS, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				alarm = new Alarm(cursor);
			}
			cursor.close();
		}
		return alarm;
	}

	/**
	 * Cancels what is pending for a rule's alarm before the rule is scheduled again: its run and
	 * its snooze.
	 */
	public static void cancelAlarm(Context context, long ruleId) {
		App.cancelAlarm(ruleId);
		cancelSnooze(context, ruleId);
	}

	/**
	 * Called when the alarm goes off: a snooze of it has now ended. Its notification is replaced
	 * by the ringing alarm's.
	 */
	public static void dismissAlarm(Context context, long id) {
		if (getPrefs(context).getLong("snooze_id", -1) == id) {
			clearSnooze(context);
		}
	}

	/**
	 * Snoozes the rule alarm with this id: it rings again in the given minutes, and a notification
	 * until then lets the user cancel the snooze. An id of -1 clears the snooze instead.
	 */
	public static void setSnooze(Context context, int id, int minutes) {
		if (id == -1) {
			clearSnooze(context);
			return;
		}

		Rule rule = App.getRuleManager().getRule(id);
		if (rule == null || !rule.hasAction(ActionType.ALARM)) {
			App.log("AlarmScheduler - No alarm rule found to snooze for id " + id, LogType.LOG_TYPE_W);
			return;
		}
		ActionAlarm alarm = (ActionAlarm) rule.getActionOfType(ActionType.ALARM);
		// The alarm rings under its rule's id, as BootReceiver.scheduleRuleAt sets it.
		alarm.setId((long) id);
		// Its rule's other actions go with it, as at the first ring, to be spoken on dismiss.
		alarm.setActions(rule.getActions());

		// Only one alarm stays snoozed: a previous snooze of another alarm ends here.
		long previousId = getPrefs(context).getLong("snooze_id", -1);
		if (previousId != -1 && previousId != id) {
			cancelSnooze(context, previousId);
		}

		long time = System.currentTimeMillis() + minutes * 60 * 1000L;
		getPrefs(context).edit().putLong("snooze_id", id).putLong("snooze_time", time).commit();

		// The snoozed alarm rings again as the fallback alarm does: through MessageToTalkService.
		MessageToTalk talk = new MessageToTalk(Arrays.asList((Action) alarm),
				EnumSet.of(AlertType.ALERT_OPTION_RING));
		Intent ringIntent = createSnoozeIntent(context);
		ringIntent.putExtra("message_to_talk", talk);
		setExact(time, PendingIntent.getService(context, id, ringIntent, PendingIntent.FLAG_CANCEL_CURRENT));

		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		String label = alarm.getLabel();

		Intent cancelSnooze = new Intent(context, AlarmReceiver.class);
		cancelSnooze.setAction("cancel_snooze");
		cancelSnooze.putExtra("intent.extra.alarm", alarm);
		PendingIntent broadcast = PendingIntent.getBroadcast(context, id,
				cancelSnooze, PendingIntent.FLAG_CANCEL_CURRENT);

		Notification n = new NotificationCompat.Builder(context)
				.setSmallIcon(DrawableIds.stat_notify_alarm)
				.setContentTitle(label)
				.setContentText(context.getString(StringResources.alarm_alert_snooze_until, formatTime(context, c)))
				.setContentIntent(broadcast)
				.setAutoCancel(true)
				.setOngoing(true)
				.build();
		getNotificationManager(context).notify(id, n);

		App.log("AlarmScheduler - Alarm id " + id + " snoozed for " + minutes + " minutes", LogType.LOG_TYPE_I);
	}

	/**
	 * Ends the snooze of this alarm, if it is the snoozed one, and removes its notification.
	 */
	public static void cancelSnooze(Context context, Long id) {
		if (id == null) {
			return;
		}
		if (getPrefs(context).getLong("snooze_id", -1) == id) {
			clearSnooze(context);
		}
		else {
			getNotificationManager(context).cancel(id.intValue());
		}
	}

	public static String formatTime(Context context, Calendar c) {
		String format = DateFormat.is24HourFormat(context) ? "E k:mm" : "E h:mm aa";
		return (String) DateFormat.format(format, c);
	}

	/**
	 * Cancels the pending ring of the snoozed alarm, removes its notification and forgets it.
	 */
	private static void clearSnooze(Context context) {
		SharedPreferences prefs = getPrefs(context);
		long id = prefs.getLong("snooze_id", -1);
		if (id != -1) {
			PendingIntent pending = PendingIntent.getService(context, (int) id,
					createSnoozeIntent(context), PendingIntent.FLAG_NO_CREATE);
			if (pending != null) {
				App.getAlarmManager().cancel(pending);
				pending.cancel();
			}
			getNotificationManager(context).cancel((int) id);
		}
		prefs.edit().remove("snooze_id").remove("snooze_time").commit();
	}

	/**
	 * From KitKat on, set() may be deferred and batched, so setExact keeps the alarm on time.
	 */
	private static void setExact(long time, PendingIntent operation) {
		if (CompatHelper.HAS_KITKAT) {
			App.getAlarmManager().setExact(AlarmManager.RTC_WAKEUP, time, operation);
		}
		else {
			App.getAlarmManager().set(AlarmManager.RTC_WAKEUP, time, operation);
		}
	}

	private static void cancelAlert(Context context, int id) {
		PendingIntent pending = PendingIntent.getBroadcast(context, id,
				createAlertIntent(context), PendingIntent.FLAG_NO_CREATE);
		if (pending != null) {
			App.getAlarmManager().cancel(pending);
			pending.cancel();
		}
	}

	/**
	 * Extras do not count when PendingIntents are matched, so this also finds a pending one.
	 */
	private static Intent createAlertIntent(Context context) {
		Intent intent = new Intent(context, AlarmReceiver.class);
		intent.setAction("com.bradero.alarm.ALARM_ALERT");
		return intent;
	}

	private static Intent createSnoozeIntent(Context context) {
		Intent intent = new Intent(context, MessageToTalkService.class);
		intent.setAction("notify_alarm");
		return intent;
	}

	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences("AlarmScheduler", Context.MODE_PRIVATE);
	}

	private static NotificationManager getNotificationManager(Context context) {
		return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}
}
