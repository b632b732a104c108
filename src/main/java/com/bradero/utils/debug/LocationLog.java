/*
 * Keeps a log of location fixes as a string set in shared preferences under "list_locations" and
 * turns it back into readable rows. addLocation prunes old entries and appends; getLog reads the
 * same set, sorts it and formats each entry.
 */
package com.bradero.utils.debug;

import android.content.SharedPreferences;
import android.location.Location;
import android.util.Pair;

import com.bradero.alarm.PrefsHelper;
import com.bradero.main.App;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.joda.time.DateTime;

/**
 * Logs the location fixes and reads them back. For debugging only.
 */
public class LocationLog {

    /**
     * Logs a fix as "millis;latitude,longitude;provider accuracy" and drops the entries older than
     * the two days a sent log holds.
     */
    public static void addLocation(Location loc) {
        SharedPreferences prefs = App.getPrefs();
        Set<String> list = PrefsHelper.getStringSet(prefs,
                "list_locations", new HashSet<String>());
        Iterator<String> itr = list.iterator();
        while (itr.hasNext()) {
            // The first ';' field is the epoch millis written below; an entry stamped more than
            // two calendar days before now is dropped through the iterator while the set is being
            // walked.
            if (new DateTime(Long.parseLong(itr.next().split(";")[0])).isBefore(DateTime.now().minusDays(2)))
                itr.remove();
        }
        // Because the log is a set, an entry identical to a stored one is not added twice.
        list.add(System.currentTimeMillis() + ";" + loc.getLatitude() + "," + loc.getLongitude()
                + ";" + loc.getProvider() + " " + loc.getAccuracy());
        SharedPreferences.Editor editor = prefs.edit();
        PrefsHelper.putStringSet(editor, "list_locations", list);
        editor.apply();
    }

    public static Pair<StringBuilder, String[]> getLog() {
        // A cutoff of zero millis keeps every entry with a positive timestamp.
        return getLog(new org.joda.time.DateTime(0L));
    }

    public static Pair<StringBuilder, String[]> getLog(
            org.joda.time.DateTime onlyAfter) {

        StringBuilder log = new StringBuilder();

        SharedPreferences prefs = App.getPrefs();
        Set<String> list = PrefsHelper.getStringSet(prefs,
                "list_locations", new HashSet<String>());
        String[] values = list.toArray(new String[0]);
        // Sorting the strings orders entries by time while their millis have the same digit count,
        // since the timestamp leads each string.
        Arrays.sort(values);
        String[] parsedValues = new String[values.length];
        int ind = 0;

        for (String log1 : values) {

            String[] keyValue = log1.split(";");
            org.joda.time.DateTime dateTime = new org.joda.time.DateTime(
                    Long.parseLong(keyValue[0]));

            if (dateTime.isAfter(onlyAfter)) {

                // A stored "t;48.1,11.5;gps 12.0" becomes "day/month hour:minute | gps 12.0 |
                // 48.1,11.5"; minutes are not zero padded, so 9:05 shows as 9:5, and a two-field
                // entry gets an empty middle column.
                parsedValues[ind] = new StringBuilder()
                        .append(dateTime.getDayOfMonth()).append("/")
                        .append(dateTime.getMonthOfYear()).append(" ")
                        .append(dateTime.getHourOfDay()).append(":")
                        .append(dateTime.getMinuteOfHour()).append(" | ")
                        .append(keyValue.length == 2 ? "" : keyValue[2])
                        .append(" | ").append(keyValue[1]).toString();
                log.append(parsedValues[ind]);

                log.append("<br>");
                log.append(System.getProperty("line.separator"));
            }
            // ind advances for every entry, kept or not, so each row sits at the same index as its
            // source in values.
            ind++;
        }
        return new Pair<StringBuilder, String[]>(log, parsedValues);
    }
}
