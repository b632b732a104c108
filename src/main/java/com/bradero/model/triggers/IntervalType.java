/*
 * Lists the repetition intervals, each with a fixed numeric id, and builds three localized labels
 * for each from string resources through the App context: a display name, a singular form and an
 * "every …" recurrence label. Labels are fetched again on each call, so they follow the locale
 * current at that moment. fromId resolves ids through the byId map, and fromLabel compares the
 * given text with freshly built recurrence labels. Loading the enum already reads labels, so the
 * App context must exist before first use.
 */
package com.bradero.model.triggers;

import com.bradero.main.App;
import com.bradero.main.StringResources;

import java.util.HashMap;
import java.util.Map;

/**
 * Interval types.
 * 
 */
public enum IntervalType {
	/**
	 * These ids (0 to 6) are what getId returns and fromId accepts.
	 */
	NO_REPETITION(0), EVERY_MINUTE(1), EVERY_HOUR(2), EVERY_DAY(3), EVERY_WEEK(
			4), EVERY_MONTH(5), EVERY_YEAR(6);

	/**
	 * Filled once at class initialization with the recurrence labels of the locale active then.
	 */
	private final static Map<String, IntervalType> byLabel = new HashMap<String, IntervalType>();

	static {
		for (IntervalType type : values())
			byLabel.put(type.getRecurrenceLabel(), type);
	}

	// Returns the value as localizable String
	private String formatLabel(int labelType) {
		// Slot 0 is the display name, also used for counts other than one, slot 1 the singular and
		// slot 2 the recurrence label. NO_REPETITION puts the same string in all three.
		String[] labels = new String[3];

		if (this == NO_REPETITION) {
			labels[0] = App.getContext().getString(
					StringResources.time_no_recurrence);
			labels[1] = App.getContext().getString(
					StringResources.time_no_recurrence);
			labels[2] = App.getContext().getString(
					StringResources.time_no_recurrence);
		} else if (this == EVERY_MINUTE) {
			labels[0] = App.getContext()
					.getString(StringResources.time_minute);
			labels[1] = App.getContext().getString(
					StringResources.time_minute_singular);
			labels[2] = App.getContext().getString(
					StringResources.time_every_minute);
		} else if (this == EVERY_HOUR) {
			labels[0] = App.getContext().getString(StringResources.time_hour);
			labels[1] = App.getContext().getString(
					StringResources.time_hour_singular);
			labels[2] = App.getContext().getString(
					StringResources.time_every_hour);
		} else if (this == EVERY_DAY) {
			labels[0] = App.getContext().getString(StringResources.time_day);
			labels[1] = App.getContext().getString(
					StringResources.time_day_singular);
			labels[2] = App.getContext().getString(
					StringResources.time_every_day);
		} else if (this == EVERY_WEEK) {
			labels[0] = App.getContext().getString(StringResources.time_week);
			labels[1] = App.getContext().getString(
					StringResources.time_week_singular);
			labels[2] = App.getContext().getString(
					StringResources.time_every_week);
		} else if (this == EVERY_MONTH) {
			labels[0] = App.getContext().getString(StringResources.time_month);
			labels[1] = App.getContext().getString(
					StringResources.time_month_singular);
			labels[2] = App.getContext().getString(
					StringResources.time_every_month);
		} else if (this == EVERY_YEAR) {
			labels[0] = App.getContext().getString(StringResources.time_year);
			labels[1] = App.getContext().getString(
					StringResources.time_year_singular);
			labels[2] = App.getContext().getString(
					StringResources.time_every_year);
		}

		// The only callers pass 0, 1 or 2; any other index would throw
		// ArrayIndexOutOfBoundsException.
		return labels[labelType];
	}

	private int repeatId;

	IntervalType(int repeat) {
		this.repeatId = repeat;
	}

	public int getId() {
		return this.repeatId;
	}

	public String getDisplayName() {
		return formatLabel(0);
	}

	@Override
	public String toString() {
		return getDisplayName();
	}

	public String getLabelForCount(int count) {
		// Only a count of exactly 1 gets the singular, so 0, 2 or negative counts all get the
		// display name.
		return (count == 1) ? formatLabel(1) : getDisplayName();
	}

	public String getRecurrenceLabel() {
		return formatLabel(2);
	}

	/**
	 * A label from a different locale, or null, matches nothing and ends in the RuntimeException
	 * below.
	 */
	public static IntervalType fromLabel(String label) {
		for (IntervalType type : values())
			if (type.getRecurrenceLabel().equals(label))
				return type;

		throw new RuntimeException("Unknown String for IntervalType found: "
				+ label);
	}

	/**
	 * Static blocks run in textual order, but this map and byLabel both need only values(), so
	 * their order does not matter.
	 */
	private static final Map<Integer, IntervalType> byId = new HashMap<Integer, IntervalType>();

	static {
		for (IntervalType type : values())
			byId.put(type.getId(), type);
	}

	/**
	 * An id outside 0 to 6, such as 7, throws an unchecked RuntimeException instead of returning
	 * null.
	 */
	public static IntervalType fromId(int id) {
		IntervalType type = byId.get(id);

		if (null == type)
			throw new RuntimeException("Unknown id for IntervalType found: "
					+ id);

		return type;
	}

}
