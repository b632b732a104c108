package com.bradero.alarm;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.EnumSet;

/**
 * One row of the alarms table (AlarmColumns). The vibrate column maps to RING_OPTION_VIBRATE.
 */
public final class Alarm implements Parcelable {

	/**
	 * -1 until the alarm is stored; AlarmScheduler.save sets it.
	 */
	public int id = -1;
	public boolean enabled;
	public int hour;
	public int minutes;
	DaysOfWeek daysOfWeek;
	/**
	 * Next time the alarm goes off, in milliseconds; 0 when not scheduled.
	 */
	long time;
	String label;
	/**
	 * null means the default alarm ringtone.
	 */
	Uri alert;
	public EnumSet<AlarmRingOption> ringOptions;

	/**
	 * Reads a row queried with AlarmColumns.QUERY_COLUMNS.
	 */
	public Alarm(Cursor c) {
		id = c.getInt(0);
		hour = c.getInt(1);
		minutes = c.getInt(2);
		daysOfWeek = new DaysOfWeek(c.getInt(3));
		time = c.getLong(4);
		enabled = c.getInt(5) == 1;
		ringOptions = c.getInt(6) == 1 ? EnumSet.of(AlarmRingOption.RING_OPTION_VIBRATE)
				: EnumSet.noneOf(AlarmRingOption.class);
		label = c.getString(7);
		String alertString = c.getString(8);
		alert = TextUtils.isEmpty(alertString) ? null : Uri.parse(alertString);
	}

	Alarm(Parcel p) {
		id = p.readInt();
		enabled = p.readInt() == 1;
		hour = p.readInt();
		minutes = p.readInt();
		daysOfWeek = new DaysOfWeek(p.readInt());
		time = p.readLong();
		label = p.readString();
		alert = p.readParcelable(null);
		ringOptions = AlarmRingOption.fromBitmask(p.readInt());
	}

	/**
	 * Values of every column but _id.
	 */
	ContentValues toContentValues() {
		ContentValues values = new ContentValues(8);
		values.put("hour", hour);
		values.put("minutes", minutes);
		values.put("daysofweek", daysOfWeek.getDays());
		values.put("alarmtime", time);
		values.put("enabled", enabled ? 1 : 0);
		values.put("vibrate", ringOptions.contains(AlarmRingOption.RING_OPTION_VIBRATE) ? 1 : 0);
		values.put("message", label == null ? "" : label);
		values.put("alert", alert == null ? "" : alert.toString());
		return values;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel p, int flags) {
		// Alarm(Parcel) reads in this same order.
		p.writeInt(id);
		p.writeInt(enabled ? 1 : 0);
		p.writeInt(hour);
		p.writeInt(minutes);
		p.writeInt(daysOfWeek.getDays());
		p.writeLong(time);
		p.writeString(label);
		p.writeParcelable(alert, flags);
		p.writeInt(AlarmRingOption.toBitmask(ringOptions));
	}

	public static final Parcelable.Creator<Alarm> CREATOR = new Parcelable.Creator<Alarm>() {
		public Alarm createFromParcel(Parcel p) {
			return new Alarm(p);
		}

		public Alarm[] newArray(int size) {
			return new Alarm[size];
		}
	};

	@Override
	public String toString() {
		return "Alarm{id=" + id + ", " + hour + ":" + minutes + ", enabled=" + enabled + ", " + daysOfWeek + "}";
	}
}
