/*
 * Checks whether the current time of day falls between a start and an end time. The times are held
 * as LocalTime, so only hour through millisecond matter. They are saved to parcels and to
 * param_int_1 and param_int_2 as epoch millis on today's date, and turned back into times of day
 * when read. process calls back at once because nothing has to be fetched, and the defaults span
 * the whole day.
 */
package com.bradero.model.conditions;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;

import co.dalbeto.libwizardpager.wizard.model.ModelCallbacks;
import co.dalbeto.libwizardpager.wizard.model.Page;

import com.bradero.main.App;
import com.bradero.model.ActionCallback;
import com.bradero.model.Condition;
import com.bradero.model.ConditionType;
import com.bradero.utils.AndroidUtils;

import org.joda.time.DateTime;
import org.joda.time.LocalTime;

public class ConditionTimeInterval extends Condition {

	/**
	 * Computed once when the class loads, from the date of that moment; only their time-of-day
	 * fields are used below.
	 */
	public static final DateTime START_OF_DAY = DateTime.now().withTimeAtStartOfDay();
	public static final DateTime END_OF_DAY = DateTime.now().withTime(23, 59, 59, 999);
	/**
	 * Seconds precision, so DEFAULT_START is usually 00:00:00 and DEFAULT_END is 23:59:59 with
	 * zero millis.
	 */
	public static final LocalTime DEFAULT_START = new LocalTime(START_OF_DAY.getHourOfDay(),
			START_OF_DAY.getMinuteOfHour(), START_OF_DAY.getSecondOfMinute());
	public static final LocalTime DEFAULT_END = new LocalTime(END_OF_DAY.getHourOfDay(),
			END_OF_DAY.getMinuteOfHour(), END_OF_DAY.getSecondOfMinute());

	private LocalTime startTime = new LocalTime(DEFAULT_START);
	private LocalTime endTime = new LocalTime(DEFAULT_END);

	public ConditionTimeInterval() {
		super(ConditionType.TIME_INTERVAL);
	}	

	@Override
	public Page[] createWizardPages(ModelCallbacks model) {
		return null;
	}

	@Override
	public void setWizardPages(Page[] allPages) {

	}

	public void setInterval(DateTime start, DateTime end) {
		// Only the time of day is kept; the dates of start and end are dropped.
		startTime = new LocalTime(start.getHourOfDay(), start.getMinuteOfHour(), start.getSecondOfMinute(),
				start.getMillisOfSecond());
		endTime = new LocalTime(end.getHourOfDay(), end.getMinuteOfHour(), end.getSecondOfMinute(),
				end.getMillisOfSecond());
	}

	public DateTime getStartTime() {
		return this.startTime.toDateTimeToday();
	}

	public DateTime getEndTime() {
		return this.endTime.toDateTimeToday();
	}

	@Override
	protected void readFromParcel(Parcel in) {
		this.startTime = new LocalTime(new DateTime(in.readLong()));
		this.endTime = new LocalTime(new DateTime(in.readLong()));
	}

	@Override
	public void writeExtrasToParcel(Parcel dest, int flags) {
		// Today's date is written but readFromParcel keeps only the time of day; the order of the
		// two longs must match the reads.
		dest.writeLong(this.startTime.toDateTimeToday().getMillis());
		dest.writeLong(this.endTime.toDateTimeToday().getMillis());
	}

	@Override
	public String getSummary() {
		return null;
	}

	@Override
	public String toString() {
		// The whole-day default gives an empty string; otherwise the result is the type label plus
		// both times in the device's time format.
		if (startTime.equals(DEFAULT_START) && endTime.equals(DEFAULT_END))
			return "";
		else
			return this.getType().getLabel()
					+ ": "
					+ AndroidUtils.getTimeFormat(App.getContext()).format(
							this.startTime.toDateTimeToday().toDate())
					+ " - "
					+ AndroidUtils.getTimeFormat(App.getContext()).format(
							this.endTime.toDateTimeToday().toDate());
	}

	@Override
	public void fillContentValues(ContentValues values) {
		values.put("param_int_1", Long.valueOf(this.startTime.toDateTimeToday().getMillis()));
		values.put("param_int_2", Long.valueOf(this.endTime.toDateTimeToday().getMillis()));
	}

	@Override
	public void loadFromCursor(Cursor cursor, SQLiteDatabase db) {
		// Columns 11 and 12 are param_int_1 and param_int_2 from fillContentValues.
		this.startTime = new LocalTime(new DateTime(cursor.getLong(11)));
		this.endTime = new LocalTime(new DateTime(cursor.getLong(12)));
	}

	@Override
	public void process(ActionCallback callback) {
		callback.execute();
	}

	@Override
	public boolean isMet() {
		// Both bounds are strict: with 08:00 to 12:00 the condition is met at 09:30, but not at
		// exactly 08:00 or 12:00.
		boolean startCheck = startTime.toDateTimeToday().isBeforeNow();
		boolean endCheck = endTime.toDateTimeToday().isAfterNow();

		return startCheck && endCheck;
	}
}
