/*
 * Holds fixed app lists and the four time-of-day slots. Each slot has a fixed window, which
 * getTimeOfDayIndex uses to map a clock time to an index from 0 to 3. Each slot also has a
 * user-chosen time, kept in preferences under PREF_TIME_HOUR_ and PREF_TIME_MINUTE_ keys with the
 * index appended. loadTime reads each slot when the class first loads. saveTime writes a slot back
 * and refreshes its cached field, so readers of morningTime and the others see the change without
 * a reload.
 */
package com.bradero.main;

import android.content.Context;

import com.bradero.utils.AndroidUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Constants
{
    //Supported languages, 2 letter code
    public static final List<String> supportedLanguages = Collections.unmodifiableList(Arrays.asList(
            "en", "pt", "fr", "hu", "de", "sv", "it", "es", "fi", "ro", "tr"));

    public static final String[] excludedPackages = new String[]
            {
                "com.google.android.dialer",
                "com.bradero.main",
                "com.bradero.talkerprokey",
                "android",
                "com.android.mms",
                "com.android.providers.downloads",
                "com.iobit.mobilecare",
                "com.weather.Weather",
                "com.android.systemui"
            };

    public static final String[] trackedPackages = new String[]
            {
                "com.google.android.calendar",
                "com.google.android.email",
                "com.facebook.katana",
                "com.devhd.feedly",
                "com.google.android.apps.plus",
                "com.google.android.talk",
                "com.google.android.keep",
                "com.linkedin.android",
                "com.google.android.apps.maps",
                "com.noom.walk",
                "com.runtastic.android.pedometer.lite",
                "com.ideashower.readitlater.pro",
                "com.pushbullet.android",
                "com.andrewshu.android.reddit",
                "com.skype.raider",
                "com.twitter.android",
                "com.whatsapp",
                "com.google.android.youtube",
                "com.wunderkinder.wunderlistandroid",
                "com.google.android.gm"
            };

    /**
     * Each window bound sits one minute outside its slot because getTimeOfDayIndex compares with
     * strict isAfter and isBefore. For example, morning means after 05:59 and before 12:00, so
     * 06:00 through 11:59 count as morning.
     */
    public static final org.joda.time.LocalTime morningStart    = new org.joda.time.LocalTime(6, 0).minusMinutes(1);
    public static final org.joda.time.LocalTime morningEnd      = new org.joda.time.LocalTime(11, 59).plusMinutes(1);
    public static final org.joda.time.LocalTime afternoonStart  = new org.joda.time.LocalTime(12, 0).minusMinutes(1);
    public static final org.joda.time.LocalTime afternoonEnd    = new org.joda.time.LocalTime(16, 59).plusMinutes(1);
    public static final org.joda.time.LocalTime eveningStart    = new org.joda.time.LocalTime(17, 0).minusMinutes(1);
    public static final org.joda.time.LocalTime eveningEnd      = new org.joda.time.LocalTime(19, 59).plusMinutes(1);
    public static final org.joda.time.LocalTime nightStart      = new org.joda.time.LocalTime(20, 0).minusMinutes(1);
    /**
     * The night window wraps past midnight. Its end, 05:59 plus one minute, is 06:00, which is
     * earlier in the day than its start of 19:59. That is why the night test joins its two checks
     * with OR.
     */
    public static final org.joda.time.LocalTime nightEnd        = new org.joda.time.LocalTime(5, 59).plusMinutes(1);

    /**
     * These are evaluated once, in declaration order, when the class loads. The indexes 0 to 3
     * here must match the ones saveTime and getTimeOfDayIndex use.
     */
    public static org.joda.time.LocalTime morningTime = loadTime(0, new org.joda.time.LocalTime(9, 0));
    public static org.joda.time.LocalTime afternoonTime = loadTime(1, new org.joda.time.LocalTime(13, 0));
    public static org.joda.time.LocalTime eveningTime = loadTime(2, new org.joda.time.LocalTime(17, 0));
    public static org.joda.time.LocalTime nightTime = loadTime(3, new org.joda.time.LocalTime(20, 0));

    /**
     * Rebuilds a slot time from its stored hour and minute, with each falling back to the matching
     * field of the default. A stored hour outside 0 to 23 or a minute outside 0 to 59 makes the
     * LocalTime constructor throw.
     */
    public static org.joda.time.LocalTime loadTime(int index, org.joda.time.LocalTime defaultTime)
    {
        int h = AndroidUtils.getIntPref("PREF_TIME_HOUR_" + index, defaultTime.getHourOfDay());
        int m = AndroidUtils.getIntPref("PREF_TIME_MINUTE_" + index, defaultTime.getMinuteOfHour());
        return new org.joda.time.LocalTime(h, m);
    }

    /**
     * Stores only the hour and minute, so seconds are lost on reload, while the cached field keeps
     * the exact object passed in.
     */
    public static void saveTime(int index, org.joda.time.LocalTime time)
    {
        int hour = time.getHourOfDay();
        int minute = time.getMinuteOfHour();
        // An index outside 0 to 3 still writes its preference keys but updates no cached field.
        AndroidUtils.setIntPref("PREF_TIME_HOUR_" + index, hour);
        AndroidUtils.setIntPref("PREF_TIME_MINUTE_" + index, minute);

        //this will avoid recreating the time each time other parts of the code use it
        if (index == 0) {
            morningTime = time;
        }
        else if (index == 1) {
            afternoonTime = time;
        }
        else if (index == 2) {
            eveningTime = time;
        }
        else if (index == 3) {
            nightTime = time;
        }
    }

    /**
     * Tests the windows in order: morning, afternoon, evening, night. For example, 14:30 is after
     * 11:59 and before 17:00, so it gives 1. 22:00 passes night's isAfter(19:59) and 03:00 passes
     * its isBefore(06:00), so both give 3. Together the windows cover every minute of the day; -1
     * is returned, with a logged error, only if no test passes.
     */
    public static int getTimeOfDayIndex(org.joda.time.LocalTime time)
    {
        int index = -1;

        if (time.isAfter(Constants.morningStart) && time.isBefore(Constants.morningEnd)) {
            index = 0;
        }
        else if (time.isAfter(Constants.afternoonStart) && time.isBefore(Constants.afternoonEnd)) {
            index = 1;
        }
        else if (time.isAfter(Constants.eveningStart) && time.isBefore(Constants.eveningEnd)) {
            index = 2;
        }
        else if (time.isAfter(Constants.nightStart) || time.isBefore(Constants.nightEnd)) {
            index = 3;
        }
        else {
            //this should not happen
            App.log("Constants - Could not check local time: " + time.toString(), LogType.LOG_TYPE_WTF);
        }

        return index;
    }

    /**
     * Maps 0 to 3 to the localized morning, afternoon, evening or night string. Any other index
     * logs an error and returns the empty string.
     */
    public static String getTimeOfDayName(int index, Context context)
    {
        String timeName = "";

        if (index == 0) {
            timeName = context.getString(StringResources.morning);
        }
        else if (index == 1) {
            timeName = context.getString(StringResources.afternoon);
        }
        else if (index == 2) {
            timeName = context.getString(StringResources.evening);
        }
        else if (index == 3) {
            timeName = context.getString(StringResources.night);
        }
        else {
            //this should not happen
            App.log("Constants - Could not get local time string for position: " + index, LogType.LOG_TYPE_WTF);
        }

        return timeName;
    }

    /**
    * Get the app's current version code
    */
    public static int getVersionCode(Context context)
    {
        // A null context fails at once with IllegalArgumentException instead of a
        // NullPointerException deep inside the lookup.
        if (context == null) {
            throw new IllegalArgumentException("context cannot be null");
        }
        // The result stays 1 if the lookup throws UnsupportedOperationException. Any other
        // failure, such as the package not being found, is rethrown wrapped in a RuntimeException.
        int versionCode = 1;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0)
                    .versionCode;
        }
        catch (UnsupportedOperationException ex) {
            //keep the default version code
        }
        catch (Exception ex) {
            throw new RuntimeException(ex);
        }
        return versionCode;
    }
}
