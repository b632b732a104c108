/*
 * Keeps a set of weekdays as a 7-bit mask, with bit 0 for Monday through bit 6 for Sunday, and
 * turns it into text, a boolean array or a day offset. The static tables translate between
 * java.util.Calendar day constants and bit positions, so setDay takes Calendar values while
 * updateDay, isDaySet and toBooleanArray work on bit indexes. describe counts the set bits first,
 * because that count picks short or full names and decides where separators go.
 */
package com.bradero.model.triggers;

import android.content.Context;

import com.bradero.main.StringResources;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Days of week code as a single int.
 * <p/>
 * 0x00: no day
 * 0x01: Monday
 * 0x02: Tuesday
 * 0x04: Wednesday
 * 0x08: Thursday
 * 0x10: Friday
 * 0x20: Saturday
 * 0x40: Sunday
 */
public final class DaysOfWeek {

    /**
     * Entry i is the Calendar constant for bit i. describe uses it to index the DateFormatSymbols
     * weekday arrays, which are indexed by Calendar constants.
     */
    private static int[] DAY_VALUES = {Calendar.MONDAY, Calendar.TUESDAY,
            Calendar.WEDNESDAY, Calendar.THURSDAY, Calendar.FRIDAY,
            Calendar.SATURDAY, Calendar.SUNDAY
    };
    /**
     * This is the reverse of DAY_VALUES, from Calendar constant to bit index, so Calendar.SUNDAY
     * maps to 6.
     */
    public static HashMap<Integer, Integer> indexByDay = new HashMap<Integer, Integer>();
    int mDays;

    static { // Static block to construct the lookup table
        for (int i = 0; i < DAY_VALUES.length; i++)
            indexByDay.put(DAY_VALUES[i], i);
    }

    public DaysOfWeek(int days) {
        mDays = days;
    }

    final String describe(Context context, boolean showNever, boolean showDateFormat) {
        StringBuilder strbList = new StringBuilder();
        String strDays = "";

        // An empty mask reads as "never" only when the caller asks for it, otherwise as an empty
        // string.
        if (mDays == 0)
            return showNever ? context.getText(StringResources.basic_words_never).toString() : "";

        // 127 is 0x7F, all seven bits set, so it gets the single "every day" text instead of a
        // list.
        if (mDays == 127)
            return context.getText(StringResources.basic_words_every_day).toString();

        int days = mDays;

        int daysCount = 0;

        // Counts the set bits, so mask 0x05 (Monday and Wednesday) gives 2.
        while (days > 0) {
            if ((days & 1) == 1)
                daysCount++;

            days = days >> 1;
        }

        DateFormatSymbols mDateFormatSymbols = new DateFormatSymbols();
        // Short names are used only when more than one day is listed and showDateFormat is false,
        // so a lone day always shows its full name.
        String[] dayList = (!showDateFormat && daysCount > 1) ? mDateFormatSymbols.getShortWeekdays() : mDateFormatSymbols.getWeekdays();

        for (int i = 0; i < 7; i++) {
            if ((mDays & (1 << i)) != 0) {
                strbList.append(dayList[DAY_VALUES[i]]);
                daysCount--;

                // The remaining count drops per appended day, so the separator goes between names
                // but not after the last one: Monday and Wednesday give "Mon", separator, "Wed".
                if (daysCount > 0)
                    strbList.append(context.getText(StringResources.day_concat));
            }
        }

        strDays = strbList.toString();

        return strDays;
    }

    /**
     * day is a bit index from 0 to 6, not a Calendar constant.
     */
    private boolean isDaySet(int day) {
        return ((mDays & (1 << day)) > 0);
    }

    public void setDay(int day, boolean set) {
        // A value missing from indexByDay yields null, and unboxing it into updateDay's int throws
        // NullPointerException.
        updateDay(indexByDay.get(day), set);
    }

    public void updateDay(int dayIndex, boolean on) {
        if (on)
            mDays |= 1 << dayIndex;
        else
            mDays &= ~(1 << dayIndex);
    }

    public void copyFrom(DaysOfWeek dow) {
        mDays = dow.mDays;
    }

    public int getDays() {
        return mDays;
    }

    public boolean[] toBooleanArray() {
        boolean[] ret = new boolean[7];

        for (int i = 0; i < 7; i++)
            ret[i] = isDaySet(i);

        return ret;
    }

    public int nextDayOffset(Calendar calendar) {
        int ret;

        if (mDays == 0)
            return -1;

        // DAY_OF_WEEK runs from SUNDAY=1 to SATURDAY=7, and adding 5 modulo 7 maps Monday (2) to 0
        // and Sunday (1) to 6, matching the bit layout.
        int today = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;

        // Today is checked first, so 0 means today is set. With today Friday (bit 4) and only
        // Monday set, bits 4, 5, 6 and 0 are tried and the result is 3.
        for (ret = 0; ret < 7; ret++) {
            int day = (today + ret) % 7;

            if (isDaySet(day))
                break;
        }

        return ret;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("DaysOfWeek");
        sb.append("{mDays=").append(mDays);
        sb.append('}');
        return sb.toString();
    }
}
