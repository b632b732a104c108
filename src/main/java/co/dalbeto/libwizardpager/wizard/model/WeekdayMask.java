package co.dalbeto.libwizardpager.wizard.model;

import android.content.Context;

import co.dalbeto.libwizardpager.StringRes;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * Days of the week as a bitmask: bit 0 is Monday ... bit 6 is Sunday, 127 is every day.
 */
public class WeekdayMask {

    /**
     * The Calendar day of each bit.
     */
    private static final int[] DAYS = {Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY,
            Calendar.THURSDAY, Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY};

    private int days;

    public WeekdayMask(int days) {
        this.days = days;
    }

    /**
     * @return the bitmask
     */
    public int a() {
        return days;
    }

    /**
     * @return whether the day (0 = Monday ... 6 = Sunday) is set
     */
    public boolean isSet(int day) {
        return (days & (1 << day)) != 0;
    }

    public void set(int day, boolean set) {
        if (set) {
            days |= 1 << day;
        } else {
            days &= ~(1 << day);
        }
    }

    /**
     * @return the short name of the day (0 = Monday ... 6 = Sunday)
     */
    public static String shortName(int day) {
        return new DateFormatSymbols().getShortWeekdays()[DAYS[day]];
    }

    /**
     * @return the days as text: "never", "every day" or the list of short day names
     */
    public String describe(Context context) {
        if (days == 0) {
            return context.getString(StringRes.basic_words_never);
        }
        if (days == 127) {
            return context.getString(StringRes.basic_words_every_day);
        }
        StringBuilder text = new StringBuilder();
        for (int day = 0; day < 7; day++) {
            if (isSet(day)) {
                if (text.length() > 0) {
                    text.append(context.getString(StringRes.day_concat));
                }
                text.append(shortName(day));
            }
        }
        return text.toString();
    }
}
