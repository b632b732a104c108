/*
 * Collects hashtags (a '#' followed by word characters) from calendar instances starting in the
 * next seven days and returns them as a two-column cursor of _id and hashtag for a filtering list
 * adapter. buildHashtagCursor picks either the unfiltered query from ActionCalendarEntries or the
 * LIKE-filtered queryCalendarInstances, gathers matches into a set and then builds one row per
 * distinct tag. getAllHashtags and the FilterQueryProvider both go through it. buildAppointment
 * separately maps a calendar row to an Appointment, using column positions that differ between
 * instance and event cursors.
 */
package com.bradero.services;

import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.widget.FilterQueryProvider;

import com.bradero.main.App;
import com.bradero.main.StringResources;
import com.bradero.model.actions.ActionCalendarEntries;
import com.bradero.model.actions.Appointment;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

public class HashtagSearch {

	public static final Pattern HASHTAG_PATTERN = Pattern.compile("#\\w+");

	public HashtagSearch(Context context) {
		// Nothing to do yet...
	}

	public static boolean containsHashtag(String text) {
		Matcher matcherTitle = HASHTAG_PATTERN.matcher(text);
		return matcherTitle.find();
	}

	/**
	 * Any exception while querying or reading is printed and swallowed, so the caller gets
	 * whatever rows were added before the failure, possibly none.
	 */
	public Cursor buildHashtagCursor(String filter) {
		MatrixCursor cursor = new MatrixCursor(new String[]{ "_id", "hashtag" });

		try {
			Cursor calendarCursor;
			// A null or empty filter uses the unfiltered seven-day query.
			if (TextUtils.isEmpty(filter))
				calendarCursor = ActionCalendarEntries.queryInstances(DateTime.now(), 7);
			else
				calendarCursor = this.queryCalendarInstances(DateTime.now(), 
						7, filter);

			// Insert hashtags into hashset to remove duplicates and then populate cursor 
			Set<String> hashtags = new HashSet<String>();

			try {
				while (calendarCursor.moveToNext()) {
					// Get hashtags from Calendar item title
					String title = calendarCursor.getString(0);
					// Column 0 is read as the title and column 4 as the description, and a null
					// value becomes an empty string because Pattern.matcher rejects null.
					Matcher matcherTitle = HASHTAG_PATTERN.matcher(title == null ? "" : title);
					while (matcherTitle.find())
						hashtags.add(matcherTitle.group(0));

					// Get hashtags from Calendar item description
					String description = calendarCursor.getString(4);
					Matcher itemText = HASHTAG_PATTERN.matcher(description == null ? "" : description);
					while (itemText.find())
						hashtags.add(itemText.group(0));
				}
			} finally {
				calendarCursor.close();
			}

			for (String hashtag : hashtags) {
				MatrixCursor.RowBuilder row = cursor.newRow();
				// The row id is the tag's String hashCode, so the same tag gets the same id on
				// every query.
				row.add(hashtag.hashCode());
				row.add(hashtag);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return cursor;
	}

	public Cursor getAllHashtags() {
		return this.buildHashtagCursor(null);
	}

	public FilterQueryProvider getFilterQueryProvider() {
		return new FilterQueryProvider() {
			@Override
			public Cursor runQuery(CharSequence filter) {
				return buildHashtagCursor(filter == null ? null : filter.toString());
			}
		};
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public Cursor queryCalendarInstances(DateTime fromDate, int duration, String filter) {
		// The end bound is midnight at the start of fromDate's day plus duration days in the
		// default time zone. For example, from 15:00 on day D with duration 7, the window ends at
		// 00:00 on D+7.
		final LocalDate toDate =  new LocalDate(fromDate.getMillis()); 
		final Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();
		ContentUris.appendId(builder, fromDate.getMillis());
		ContentUris.appendId(builder, toDate.toDateTimeAtStartOfDay().plusDays(duration).getMillis());
		final Uri queryUri = builder.build();
		final String[] projection = ActionCalendarEntries.INSTANCE_COLUMNS;
		// Both placeholders get the same %filter% pattern, so a match in either the title or the
		// description keeps the instance.
		final String[] selectionArgs =  
				{ "%" + filter + "%", "%" + filter + "%" };
		// The URI range also returns instances that overlap the window, and these BEGIN bounds
		// keep only those that start inside it.
		String selection = CalendarContract.Instances.BEGIN + " >= " + fromDate.getMillis()
				+ " and " + CalendarContract.Instances.BEGIN + " < " 
				+ toDate.toDateTimeAtStartOfDay().plusDays(duration).getMillis()
				+ " and (("+CalendarContract.Events.TITLE + " LIKE ? ) or ("
				+ CalendarContract.Events.DESCRIPTION	+ " LIKE ? ))";
		final String sortOrder = CalendarContract.Instances.BEGIN + " ASC";

		return App.getContext().getContentResolver().query(queryUri, projection, selection, selectionArgs, sortOrder);
	}

	/**
	 * Create an Appointment object from the cursor.
	 * @param cursor - a calendar cursor positioned on the row to read.
	 * @param isInstance - whether the cursor holds instance rows rather than event rows.
	 * @return A well defined Appointment object
	 */
	public static Appointment buildAppointment(Cursor cursor, boolean isInstance) 
	{
		// Instance cursors hold id, begin and end at columns 9, 7 and 8, and event cursors hold
		// them at 5, 1 and 2.
		long id = cursor.getLong(isInstance ? 9 : 5);
		DateTime begin = new DateTime(cursor.getLong(isInstance ? 7 : 1));
		// When the end column is null, end stays at epoch 0.
		DateTime end = new DateTime(0l);
		if (!cursor.isNull(isInstance ? 8 : 2))
			end = new DateTime(cursor.getLong(isInstance ? 8 : 2));
		String title = cursor.getString(0);
		if (TextUtils.isEmpty(title))
			title = App.getContext().getString(StringResources.calendar_no_title);
		String rrule = ""; 
		// The rrule in column 6 is read only when the column count equals
		// RECURRENCE_COLUMNS.length. Otherwise it stays empty.
		if (cursor.getColumnCount() == ActionCalendarEntries.RECURRENCE_COLUMNS.length)
			rrule = cursor.getString(6);

		Appointment eventInfo = new Appointment(id, begin, end, title, 
				rrule, cursor.getString(3));		
		return eventInfo;
	}
}
