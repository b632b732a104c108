package com.bradero.alarm;

import java.util.Calendar;
import java.util.HashMap;

/**
 * Days of week code as a single int. 0x00: no day 0x01: Monday 0x02: Tuesday
 * 0x04: Wednesday 0x08: Thursday 0x10: Friday 0x20: Saturday 0x40: Sunday
 */
public final class DaysOfWeek {

	private static int[] DAYS_INDEX = { Calendar.MONDAY, Calendar.TUESDAY,
			Calendar.WEDNESDAY, Calendar.THURSDAY, Calendar.FRIDAY,
			Calendar.SATURDAY, Calendar.SUNDAY };

	private static HashMap<Integer, Integer> dayIndexMap = new HashMap<Integer, Integer>();

	static {
		for (int i = 0; i < DAYS_INDEX.length; i++) {
			dayIndexMap.put(DAYS_INDEX[i], i);
		}
	}

	private int mDays;

	DaysOfWeek(int days) {
		mDays = days;
	}

	private boolean isDaySet(int day) {
		return ((mDays & (1 << day)) > 0);
	}

	public int getDays() {
		return mDays;
	}

	public boolean hasDays() {
		return mDays != 0;
	}

	/**
	 * returns number of days from today until next alarm
	 * 
	 * @param c must be set to today
	 */
	public int daysUntilNext(Calendar c) {
		if (mDays == 0) {
			return -1;
		}
		else {
			// Maps Calendar's Sunday=1..Saturday=7 onto this class's Monday=0 bit order. For
			// example, Monday (2) gives 0 and Sunday (1) gives 6.
			int today = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
			int day;
			// Wednesday is index 2. With only Monday set (0x01), indexes 2,3,4,5,6,0 are checked,
			// so this returns 5.
			for (day = 0; day < 7; day++) {
				if (isDaySet((today + day) % 7)) {
					break;
				}
			}
			return day;
		}
	}

	@Override
	public String toString() {
		return "DaysOfWeek{" + "mDays=" + mDays + '}';
	}

}
