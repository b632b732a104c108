package com.bradero.utils;

import java.util.regex.Pattern;

/**
 * Tells whether a text holds a date or a time of day, such as the "10:00 - 11:00" or
 * "16/12/2014" line of a calendar notification.
 */
public class DateValidator {

    /**
     * A time like 9:30, 21.30 or 10h15.
     */
    private static final Pattern TIME_PATTERN = Pattern.compile("\\b([01]?\\d|2[0-3])[:.h][0-5]\\d\\b");

    /**
     * A numeric date like 16/12, 16.12.2014, 12-16-14 or 2014-12-16.
     */
    private static final Pattern DATE_PATTERN = Pattern.compile("\\b(\\d{1,2}[/.-]\\d{1,2}([/.-]\\d{2,4})?|\\d{4}-\\d{1,2}-\\d{1,2})\\b");

    public boolean isDate(String text) {
        if (text == null) {
            return false;
        }
        return TIME_PATTERN.matcher(text).find() || DATE_PATTERN.matcher(text).find();
    }
}
