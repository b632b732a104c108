/*
 * Holds 27 public int constants that name arrays by id. Their values are all distinct and fill
 * 2131623936 to 2131623962 with no gaps, but they are declared out of value order. Each is a
 * compile-time constant that javac copies into any class reading it, so those classes must be
 * recompiled after a value changes.
 */
package com.bradero.main;

/**
 * Auto generated array name holder class
 */
public final class ArrayIds {

	public static final int dismiss_descriptions = 2131623945;
	public static final int dismiss_direction_descriptions = 2131623946;
	public static final int snooze_dismiss_descriptions = 2131623942;
	public static final int snooze_dismiss_direction_descriptions = 2131623943;
	public static final int snooze_dismiss_drawables = 2131623941;
	/**
	 * Each name ending in _entries has a _values partner with the same stem, for example
	 * auto_silence_values at 2131623956. Nothing here ties the two ids together.
	 */
	public static final int auto_silence_entries = 2131623951;
	public static final int decrease_snooze_entries = 2131623953;
	public static final int contributors = 2131623962;
	public static final int gentle_volume_entries = 2131623952;
	public static final int auto_silence_values = 2131623956;
	public static final int decrease_snooze_values = 2131623958;
	public static final int gentle_volume_values = 2131623959;
	public static final int volume_button_setting_values = 2131623957;
	public static final int pref_weather_units_entries = 2131623960;
	public static final int pref_language_values = 2131623947;
	public static final int rssfeed_predefined = 2131623948;
	public static final int reminder_predefined = 2131623949;
	public static final int pref_language_entries = 2131623955;
	public static final int time_values_plural = 2131623940;
	public static final int time_values_singular = 2131623938;
	public static final int time_values_plural_short = 2131623939;
	public static final int time_recurrence = 2131623937;
	/**
	 * time_recurrence_short holds the lowest value, 2131623936; contributors holds the highest,
	 * 2131623962.
	 */
	public static final int time_recurrence_short = 2131623936;
	public static final int alarm_set = 2131623954;
	public static final int pref_weather_units_values = 2131623961;
	public static final int dismiss_drawables = 2131623944;
	public static final int volume_button_setting_entries = 2131623950;
}
