/*
 * A calendar appointment that can be put in a parcel. Both constructors store the raw fields and
 * call parseRrule, so repeating, repetition, interval and weekDays always come from rrule and are
 * never parceled. getTimeText shows either an all-day label or the start and end times, plus a
 * zone name when the zones differ. getDisplayText puts that text in front of the title.
 */
package com.bradero.model.actions;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.bradero.main.App;
import com.bradero.main.LogType;
import com.bradero.main.StringResources;
import com.bradero.model.triggers.DaysOfWeek;
import com.bradero.model.triggers.IntervalType;
import com.bradero.utils.AndroidUtils;

import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalTime;

public final class Appointment implements Parcelable {
    public final long startMillis;
    public final String title;
    public final DateTime start;
    public final DateTime end;
    public final String rrule;
    public final String timeZoneId;

    /**
     * Defaults for an appointment with an empty or null rrule; parseRrule overwrites them.
     */
    public boolean repeating = false;
    public IntervalType repetition = IntervalType.NO_REPETITION;
    public int interval = 0;
    /**
     * Starts with no days. BYDAY entries switch days on, numbered from Sunday as 1 to Saturday as
     * 7.
     */
    public DaysOfWeek weekDays = new DaysOfWeek(0);

    public Appointment(long startMillis, DateTime start, DateTime end, String title, String rrule, String timeZoneId) {
        this.startMillis = startMillis;
        this.start = start;
        this.end = end;
        this.title = title;
        this.rrule = rrule;
        this.parseRrule(rrule);

        this.timeZoneId = timeZoneId;
    }

    /**
     * Must read in the order writeToParcel writes. new DateTime(millis) takes Joda's default zone,
     * so after a parcel round trip start and end carry the device zone, not their earlier zone.
     */
    public Appointment(Parcel in) {
        startMillis = in.readLong();
        start = new DateTime(in.readLong());
        end = new DateTime(in.readLong());
        title = in.readString();
        rrule = in.readString();
        this.parseRrule(rrule);

        timeZoneId = in.readString();
    }

    // Reads a recurrence rule such as "FREQ=WEEKLY;INTERVAL=2;BYDAY=MO,WE" into the repetition fields.
    public void parseRrule(String rrule) {
        // TextUtils.isEmpty is true for null and "", so both mean an appointment that does not
        // repeat.
        if(TextUtils.isEmpty(rrule)) {
            this.repeating = false;
            this.repetition = IntervalType.NO_REPETITION;
            return;
        }

        try {
            // Set before parsing, so an rrule with an unknown FREQ still counts as repeating while
            // repetition keeps its prior value.
            this.repeating = true;
            final String[] values = rrule.split(";");

            for(String value : values) {
                final String[] pairs = value.split("=");
                if("FREQ".equals(pairs[0])) {
                    if("DAILY".equals(pairs[1])) {
                        this.repetition = IntervalType.EVERY_DAY;
                    } else if("WEEKLY".equals(pairs[1])) {
                        this.repetition = IntervalType.EVERY_WEEK;
                    } else if("MONTHLY".equals(pairs[1])) {
                        this.repetition = IntervalType.EVERY_MONTH;
                    } else if("YEARLY".equals(pairs[1])) {
                        this.repetition = IntervalType.EVERY_YEAR;
                    }
                } else if("INTERVAL".equals(pairs[0])) {
                    // Integer.valueOf throws on a non-number. The catch below logs it, and fields
                    // set before it stay as they are.
                    this.interval = Integer.valueOf(pairs[1]);
                } else if("BYDAY".equals(pairs[0])) {
                    // "MO,WE" switches on days 2 and 4, and unknown codes are ignored. Days are
                    // only ever switched on, never off, so another call to parseRrule adds to the
                    // days already set.
                    final String[] days = pairs[1].split(",");
                    for(String day : days) {
                        if("SU".equals(day)) {
                            weekDays.setDay(1, true);
                        } else if("MO".equals(day)){
                            weekDays.setDay(2, true);
                        } else if("TU".equals(day)) {
                            weekDays.setDay(3, true);
                        } else if("WE".equals(day)) {
                            weekDays.setDay(4, true);
                        } else if("TH".equals(day)) {
                            weekDays.setDay(5, true);
                        } else if("FR".equals(day)) {
                            weekDays.setDay(6, true);
                        } else if("SA".equals(day)) {
                            weekDays.setDay(7, true);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A part without "=" makes pairs[1] throw. Parsing stops there, and a log entry is the
            // only trace.
            App.log("Appointment - Error parsing rrule: " + e.getMessage(), LogType.LOG_TYPE_E);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(startMillis);
        parcel.writeLong(start.getMillis());
        parcel.writeLong(end.getMillis());
        parcel.writeString(title);
        parcel.writeString(rrule);

        parcel.writeString(timeZoneId);
    }

    /**
     * A raw Creator: the two helper methods give typed results, and the overridden methods call
     * them.
     */
    public static final Creator<Appointment> CREATOR = new Creator() {
        public Appointment readAppointment(Parcel in) {
            return new Appointment(in);
        }

        public Appointment[] newAppointmentArray(int numObjects) {
            return new Appointment[numObjects];
        }

        @Override
        public Object createFromParcel(Parcel source) {
            return this.readAppointment(source);
        }

        @Override
        public Object[] newArray(int size) {
            return this.newAppointmentArray(size);
        }
    };

    public String getDisplayText() {
        // The time text, a colon and a space, then the title.
        return getTimeText() + ": " + title;
    }

    public String getTimeText() {
        String timeText;

        // An all-day event needs zone id "UTC" with both start and end at UTC midnight; any other
        // case shows clock times.
        if("UTC".equals(timeZoneId) && start.withZone(DateTimeZone.UTC).toLocalTime().isEqual(LocalTime.MIDNIGHT) && end.withZone(DateTimeZone.UTC).toLocalTime().isEqual(LocalTime.MIDNIGHT)) {
            timeText = App.getContext().getString(StringResources.all_day);
        } else {
            timeText = AndroidUtils.getTimeFormat(App.getContext()).format(start.toDate());

            if (end != null)
                timeText += " - " + AndroidUtils.getTimeFormat(App.getContext()).format(end.toDate());

            try {
                final DateTimeZone timeZone = DateTimeZone.forID(timeZoneId);
                // Adds the short zone name only when the appointment zone's offset at the start
                // differs from the start's own zone offset. A start held in a +01:00 zone for a
                // "UTC" appointment gets " (UTC)". An unknown zone id makes forID throw, and the
                // empty catch leaves the text without a suffix.
                if (start.getZone().getOffset(start.getMillis()) != timeZone.getOffset(start.getMillis())) {
                    final String timeZoneName = timeZone.getShortName(start.getMillis(), Locale.getDefault());
                    timeText += " (" + timeZoneName + ")";
                }
            } catch (Exception e) {
            }
        }

        return timeText;
    }
}
