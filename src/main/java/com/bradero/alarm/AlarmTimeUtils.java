/*
 * Formats alarm times for display and shows the toast for the next alarm. The time-until and
 * time-since strings measure from the start of the current minute, so the clock's seconds never
 * shift the result. The day and time labels use locale-aware formats. The static lastToast lets
 * each new toast cancel the one shown before it, so only one is visible at a time.
 */
package com.bradero.alarm;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.widget.Toast;

import com.bradero.main.App;
import com.bradero.main.ArrayIds;
import com.bradero.main.StringResources;
import com.bradero.model.conditions.ConditionTimeInterval;
import com.bradero.utils.AndroidUtils;
import com.bradero.utils.CompatHelper;
import com.bradero.utils.SpeechTextUtils;
import com.bradero.utils.WeekUtils;

import java.text.SimpleDateFormat;

import org.joda.time.DateTime;

public class AlarmTimeUtils {
	/**
	 * Holds the toast most recently passed to replaceToast and is shared by every caller in the
	 * process.
	 */
	private static Toast lastToast = null;

	public static void replaceToast(Toast toast) {
		if (AlarmTimeUtils.lastToast != null) {
			AlarmTimeUtils.lastToast.cancel();
		}
		AlarmTimeUtils.lastToast = toast;
	}

	/**
	 * displays a toast indicating when the next alarm will go off
	 * 
	 * @param c used to read the settings for the toast
	 * @param time the time the alarm was set to
	 */
	public static void showAlarmToast(Context c, long time) {

		String label = formatTimeUntil(c,
				time);

		Toast toast = Toast.makeText(c,
				label,
				Toast.LENGTH_LONG);
		replaceToast(toast);
		toast.show();
	}

	public static String formatTimeUntil(Context c, long time) {
		// Example: at 10:15:40 with an alarm at 12:45:00, delta is counted from 10:15:00, giving
		// hours 2 and minutes 30.
		long delta = time
				- new DateTime(System.currentTimeMillis())
						.secondOfMinute().withMinimumValue().getMillis();

		long hours = delta / (1000 * 60 * 60);
		long minutes = delta / (1000 * 60) % 60;

		long days = hours / 24;
		hours = hours % 24;

		String label;

		// From 24 hours on, the text switches from a relative count to an absolute date and time.
		if (days >= 1) {
			DateTime dateTime = new DateTime(time);
			label = c.getString(StringResources.alarm_set_date,
					getDateFormat(c).format(dateTime.toDate()),
					getTimeFormat(c).format(dateTime.toDate()));
		}
		else {

			String daysString = "";
			String hourString = "";
			String minuteString = "";

			if (days == 0) {
				daysString = "";
			}
			else if (days == 1) {
				daysString = c.getString(StringResources.day);
			}
			else {
				daysString = c.getString(StringResources.days,
						Long.toString(days));
			}

			if (minutes == 0) {
				minuteString = "";
			}
			else if (minutes == 1) {
				minuteString = c.getString(StringResources.minute);
			}
			else {
				minuteString = c.getString(StringResources.minutes,
						Long.toString(minutes));
			}

			if (hours == 0) {
				hourString = "";
			}
			else if (hours == 1) {
				hourString = c.getString(StringResources.hour);
			}
			else {
				hourString = c.getString(StringResources.hours,
						Long.toString(hours));
			}

			/* Pick the format matching the non-empty parts */
			int index = (days > 0 ? 1 : 0) | (hours > 0 ? 2 : 0)
					| (minutes > 0 ? 4 : 0);
			String[] formats = c.getResources().getStringArray(
					ArrayIds.alarm_set);
			label = String.format(formats[index], daysString, hourString,
					minuteString);
		}
		return label;
	}

	public static String formatAlarmDateTime(Context context,
			DateTime dateTime, boolean mostRelevant) {
		String day = formatAlarmDay(context, dateTime);

		// Builds text such as the day word followed by the localized "at" and the time in the
		// device's time format.
		String dayString = day + " " +
				App.getContext().getString(
						StringResources.at)
				+ " "
				+ AndroidUtils.getTimeFormat(context)
						.format(dateTime.toDate());

		// Only the most relevant entry is capitalized, for example when it starts a sentence.
		return mostRelevant ? SpeechTextUtils
				.capitalize(dayString)
				: dayString;
	}

	public static String formatAlarmDay(Context context, DateTime dateTime) {
		String day;

		if (DateUtils.isToday(dateTime.getMillis())) {
			day = context.getString(StringResources.today);
		}
		else if (DateUtils.isToday(dateTime.minusDays(1)
				.getMillis())) {
			day = context.getString(StringResources.tomorrow);
		}
		else if (ConditionTimeInterval.DEFAULT_START
				.toDateTime(dateTime)
				.minusDays(6)
				.isBeforeNow()) {
			day = WeekUtils.getWeekdayName(dateTime);
		}
		else {
			day = CompatHelper.formatDate(context, dateTime);
		}

		return day;
	}

	/**
	 * describes how long ago the given time was
	 * 
	 * @param c used to read the strings
	 * @param time the past time
	 */
	public static String formatTimeSince(Context c, long time) {

		// The sign is reversed from formatTimeUntil, so a past time gives a positive delta, again
		// counted from the start of the current minute.
		long delta = new DateTime(System.currentTimeMillis())
				.secondOfMinute().withMinimumValue().getMillis() - time;

		long hours = delta / (1000 * 60 * 60);
		long minutes = delta / (1000 * 60) % 60;

		long days = hours / 24;
		hours = hours % 24;

		String label;

		if (days >= 1) {
			// days == 1 means 24 to 47 hours ago, not the previous calendar day; 30 hours ago
			// still reads as yesterday.
			if (days == 1) {
				label = c.getString(StringResources.event_time_yesterday);
			}
			else {
				DateTime dt = new DateTime(
						time);

				SimpleDateFormat dateFormat = getDateFormat(c);

				label = c.getString(StringResources.event_date_time,
						dateFormat.format(dt.toDate()));
			}
		}
		else {

			String hourString = "";
			String minuteString = "";

			if (minutes == 0) {
				// Less than one full minute ago reads as "just now"; exactly whole hours fall
				// through with an empty minute string.
				if (hours < 1) {
					return c.getString(StringResources.just_now);
				}
			}
			else if (minutes == 1) {
				minuteString = c.getString(StringResources.minute_ago);
			}
			else {
				minuteString = c.getString(StringResources.minutes_ago,
						Long.toString(minutes));
			}

			// Only one unit is shown: once an hour has passed the minutes are dropped, so 1 h 45
			// min ago gives just the one-hour text.
			if (hours < 1) {
				label = minuteString;
			}
			else if (hours == 1) {
				hourString = c.getString(StringResources.hour_ago);
				label = hourString;
			}
			else {
				hourString = c.getString(StringResources.hours_ago,
						Long.toString(hours));
				label = hourString;
			}
		}
		return label;
	}

	public static SimpleDateFormat getDateFormat(Context c) {
		String dateFormat = Settings.System.getString(c.getContentResolver(),
				Settings.System.DATE_FORMAT);

		SimpleDateFormat customDateFormat;

		// An empty system setting and an unparseable pattern both fall back to the locale's medium
		// date format.
		if (TextUtils.isEmpty(dateFormat)) {
			customDateFormat = (SimpleDateFormat) DateFormat
					.getMediumDateFormat(c.getApplicationContext());
		}
		else {
			try {
				customDateFormat = new SimpleDateFormat(dateFormat);
			}
			catch (Exception e) {
				customDateFormat = (SimpleDateFormat) DateFormat
						.getMediumDateFormat(c.getApplicationContext());
			}
		}

		return customDateFormat;
	}

	public static SimpleDateFormat getTimeFormat(Context c) {
		// DateFormat.getTimeFormat follows the device's 12/24-hour setting.
		SimpleDateFormat customDateFormat = (SimpleDateFormat) DateFormat
				.getTimeFormat(c.getApplicationContext());
		return customDateFormat;
	}
}
