/*
 * Handles alarm broadcasts off the main thread. On API 11 and later, onReceive keeps the broadcast
 * alive with goAsync, holds a partial wake lock and runs handleAlarmIntent on TaskRunner. On older
 * platforms it forwards the intent to AlarmReceiverGingerbreadService, which reaches
 * handleAlarmIntent through ReceiveIntentTask. handleAlarmIntent acts only when the
 * "intent.extra.alarm" extra is an ActionAlarm. For "alarm_killed" it posts a notification that
 * the alarm was silenced; for "cancel_snooze" it cancels the snooze and broadcasts
 * ALARM_SNOOZE_CANCELLED; for ALARM_ALERT it does nothing.
 */
package com.bradero.alarm;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Parcelable;
import android.os.PowerManager;

import com.commonsware.cwac.wakeful.WakefulService;
import com.bradero.main.App;
import com.bradero.main.DrawableIds;
import com.bradero.main.LogType;
import com.bradero.main.RuleListFragmentActivity;
import com.bradero.main.StringResources;
import com.bradero.model.Rule;
import com.bradero.model.actions.ActionAlarm;

import org.joda.time.DateTime;

/**
 * Receives alarm broadcasts and handles killed alarms and snooze
 * cancellation off the main thread.
 */
public class AlarmReceiver extends BroadcastReceiver {
	@Override
	@TargetApi(11)
	public void onReceive(final Context context, final Intent intent) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// goAsync lets the receiver return while the work continues on another thread, and the
			// wake lock keeps the CPU awake until run finishes and releases it.
			final PendingResult result = goAsync();
			final PowerManager.WakeLock lock = WakeLockManager
					.createWakeLock(context);
			lock.acquire();
			TaskRunner.execute(new Runnable() {
				@Override
				public void
				run() {
					handleAlarmIntent(context, intent);
					result.finish();
					lock.release();
				}
			});
		}
		else {
			// Older platforms hand off to AlarmReceiverGingerbreadService. The action, the two
			// alarm extras and alarm_killed_timeout are copied.
			Intent gingerbreadIntent = new Intent(context,
					AlarmReceiverGingerbreadService.class);
			gingerbreadIntent.setAction(intent.getAction());
			gingerbreadIntent.putExtra("intent.extra.alarm",
					(Parcelable) intent.getParcelableExtra("intent.extra.alarm"));
			gingerbreadIntent.putExtra("intent.extra.alarm_raw",
					intent.getByteArrayExtra("intent.extra.alarm_raw"));
			gingerbreadIntent.putExtra("alarm_killed_timeout",
					intent.getIntExtra("alarm_killed_timeout", -1));
			// WakefulService holds its own wake lock until the service calls finishAndStop.
			WakefulService.sendWakefulWork(context, gingerbreadIntent);
		}
	}

	public void handleAlarmIntent(Context context, Intent intent) {
		// Intents whose alarm extra is missing or is not an ActionAlarm are ignored entirely, as
		// are actions other than the three checked below.
		if (intent != null &&
				intent.getParcelableExtra("intent.extra.alarm") instanceof ActionAlarm) {
			if ("alarm_killed"
					.equals(intent
							.getAction())) {
				showKillerNotification(
						context,
						(ActionAlarm) intent.getParcelableExtra(
								"intent.extra.alarm"),
						intent.getIntExtra(
								"alarm_killed_timeout",
								-1));
			}
			else if ("cancel_snooze"
					.equals(intent
							.getAction())) {
				ActionAlarm alarm = null;

				if (intent
						.hasExtra("intent.extra.alarm")) {
					alarm = intent
							.getParcelableExtra("intent.extra.alarm");
				}
				if (alarm != null) {
					AlarmScheduler.cancelSnooze(context,
							alarm.getId());
				}
				else {
					App.log(
							"Unable to parse Alarm from intent.",
							LogType.LOG_TYPE_WTF);
					AlarmScheduler.setSnooze(context,
							-1,
							-1);
				}
				// Sent after either branch, so listeners hear of the cancellation even when no
				// alarm could be read.
				context.sendBroadcast(
						new Intent(
								"com.bradero.alarm.ALARM_SNOOZE_CANCELLED"));
			}
			else if ("com.bradero.alarm.ALARM_ALERT"
					.equals(intent
							.getAction())) {
			}
		}
	}

	private NotificationManager
	getNotificationManager(Context context) {
		return (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private void showKillerNotification(Context context, ActionAlarm alarm,
			int timeout) {
		NotificationManager nm = getNotificationManager(context);
		if (alarm == null) {
			App.log(
					"Cannot update notification for killer callback",
					LogType.LOG_TYPE_V);
			return;
		}

		Intent viewAlarm = new Intent(context,
				RuleListFragmentActivity.class);
		viewAlarm.putExtra("intent.extra.alarm", alarm);
		// Using the alarm id as request code keeps one PendingIntent per alarm, so notifications
		// for different alarms open their own alarm.
		PendingIntent intent = PendingIntent.getActivity(context,
				alarm.getId().intValue(),
				viewAlarm, 0);

		String label = alarm.getLabel();
		// The alarm id doubles as the rule id for this lookup.
		Rule rule = App.getDatabase().getRule(alarm.getId().longValue());

		long trigger;
		// The notification time is the rule's next trigger when one exists. Otherwise it falls
		// back to DateTime.now().
		if (rule != null && rule.getTimeTrigger().hasNextRun(context)) {
			trigger = rule.getTimeTrigger().getDateToRun()
					.getMillis();
		}
		else {
			trigger = DateTime.now().getMillis();
		}

		Notification n = new Notification(DrawableIds.stat_notify_alarm,
				label, trigger);

		// timeout fills the silenced-message placeholder and is -1 when the broadcast carried no
		// "alarm_killed_timeout" extra.
		n.setLatestEventInfo(context,
				label,
				context.getString(StringResources.alarm_alert_alert_silenced,
						timeout),
				intent);
		// Auto-cancel removes the notification once the user taps it.
		n.flags |= Notification.FLAG_AUTO_CANCEL;

		// Reuses the alarm id as notification id, so a newer killer notification replaces the
		// previous one for the same alarm.
		nm.cancel(alarm.getId().intValue());
		nm.notify(alarm.getId().intValue(), n);
	}

}
