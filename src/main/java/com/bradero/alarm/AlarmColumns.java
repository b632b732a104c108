package com.bradero.alarm;

import android.net.Uri;

/**
 * Columns of the alarms table kept by AlarmProvider.
 */
public final class AlarmColumns {

	/**
	 * The authority is the one App gives AppConfig, whose UriMatcher maps "alarm" and "alarm/#".
	 */
	public static final Uri CONTENT_URI = Uri
			.parse("content://com.bradero.alarm/alarm");

	/**
	 * Alarm(Cursor) reads the columns by these positions.
	 */
	public static final String[] QUERY_COLUMNS = { "_id", "hour", "minutes",
			"daysofweek", "alarmtime", "enabled", "vibrate", "message", "alert" };

	private AlarmColumns() {
	}
}
