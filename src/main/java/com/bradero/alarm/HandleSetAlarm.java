/*
 * Handles AlarmClock.ACTION_SET_ALARM without showing any UI. It works out the next one-shot time
 * for the requested hour and minutes. It first looks for an existing one-shot alarm with the same
 * hour, minutes and message; if none is found, it inserts a new row and reads it back.
 * scheduleFromCursor turns the first row into an Alarm, enables it if asked, shows the time-until
 * toast and schedules it. The activity finishes in every case.
 */
package com.bradero.alarm;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.AlarmClock;

import java.util.Calendar;

public class HandleSetAlarm extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		boolean success = false;

		Intent intent = getIntent();
		if (intent != null
				&& AlarmClock.ACTION_SET_ALARM.equals(intent.getAction())) {
			Calendar now = Calendar.getInstance();
			now.setTimeInMillis(System
					.currentTimeMillis());

			// Missing extras fall back to the current hour and minute.
			int hour = intent.getIntExtra(AlarmClock.EXTRA_HOUR,
					now.get(Calendar.HOUR_OF_DAY));
			int minutes = intent.getIntExtra(AlarmClock.EXTRA_MINUTES,
					now.get(Calendar.MINUTE));
			String message = intent.getStringExtra(AlarmClock.EXTRA_MESSAGE);

			if (message == null) {
				message = "";
			}

			// An empty day mask (0) makes this a one-shot alarm, and calculateAlarm gives the next
			// occurrence of hour:minutes.
			DaysOfWeek days = new DaysOfWeek(0);
			long time = AlarmScheduler.calculateAlarm(hour, minutes, days)
					.getTimeInMillis();

			Cursor cursor = null;

			try {
				// hour and minutes are ints joined into the selection, while the free-text message
				// is passed as a bound argument.
				cursor = getContentResolver()
						.query(AlarmColumns.CONTENT_URI,
								AlarmColumns.QUERY_COLUMNS,
								"hour"
										+ "="
										+ hour
										+ " AND "
										+ "minutes"
										+ "="
										+ minutes
										+ " AND " + "daysofweek"
										+ "=0 AND message=?",
								new String[] { message }, null);

				// Returns false only when no matching row exists, which sends control to the
				// insert below.
				success = scheduleFromCursor(cursor, time, true, true);

			}
			finally {
				if (cursor != null) {
					cursor.close();
				}
			}

			if (!success) {
				ContentValues values = new ContentValues();
				values.put("hour", hour);
				values.put("minutes", minutes);
				values.put("message", message);
				values.put("enabled", 1);
				values.put("vibrate", 1);
				values.put("daysofweek", 0);
				values.put("alarmtime", time);

				ContentResolver resolver = getContentResolver();
				Uri uri = resolver
						.insert(AlarmColumns.CONTENT_URI, values);
				// The new row is read back so the Alarm carries its database id. Enable is false
				// because the row was inserted with enabled set to 1, but itemAlreadyExist is
				// true, so scheduleAlarm still runs.
				if (uri != null) {
					try {
						cursor = resolver.query(uri, AlarmColumns.QUERY_COLUMNS,
								null, null, null);
						scheduleFromCursor(cursor, time, false,
								true);
					}
					finally {
						if (cursor != null) {
							cursor.close();
						}
					}
				}
			}
			finish();

		}
		else {
			finish();
		}
	}

	private boolean scheduleFromCursor(Cursor cursor, long time,
			boolean enable, boolean itemAlreadyExist) {
		boolean success = true;

		// Only the first row is used when several alarms match.
		if (cursor != null && cursor.moveToFirst()) {
			Alarm alarm = new Alarm(cursor);

			if (enable) {
				AlarmScheduler.enableAlarm(this, alarm.id, true);
				alarm.enabled = true;
			}
			AlarmTimeUtils.showAlarmToast(this, time);
			if (itemAlreadyExist) {
				AlarmScheduler.scheduleAlarm(this, alarm);
			}
		}
		else {
			success = false;
		}

		return success;
	}
}
