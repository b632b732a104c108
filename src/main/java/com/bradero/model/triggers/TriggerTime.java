/*
 * Models a time trigger: a date to run plus an optional repetition made of an IntervalType, an
 * interval count, weekday flags and a timeElapsed flag that measures the next run from the current
 * moment instead of from dateToRun. computeNextRun does the scheduling: it drops the seconds from
 * dateToRun and advances it past a given moment by the repetition rules, and updateTimeToRun and
 * updateTimeToRunFrom store the result back into dateToRun. The same fields travel through a
 * Parcel, database columns, wizard Page bundles with prefixed or unprefixed keys, and
 * SharedPreferences. Both restore paths set every field first and only then call updateTimeToRun,
 * because the computation reads all of them.
 */
package com.bradero.model.triggers;

import android.app.AlarmManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Parcel;
import android.text.TextUtils;

import co.dalbeto.libwizardpager.wizard.model.ModelCallbacks;
import co.dalbeto.libwizardpager.wizard.model.Page;
import co.dalbeto.libwizardpager.wizard.model.TimePage;

import com.bradero.main.App;
import com.bradero.main.Constants;
import com.bradero.main.LogType;
import com.bradero.main.StringResources;
import com.bradero.ui.triggers.TriggerBundleStore;
import com.bradero.ui.triggers.TriggerFragment;
import com.bradero.ui.triggers.TriggerTimeWithButtonsFragment;

import java.util.Calendar;
import java.util.Locale;

import org.joda.time.Years;
import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Hours;
import org.joda.time.LocalTime;
import org.joda.time.Minutes;
import org.joda.time.Months;

public class TriggerTime extends Trigger implements TriggerBundleStore
{
    private IntervalType repetition = IntervalType.NO_REPETITION;
    /**
     * Written as alarm_type by fillContentValues but neither parceled nor read back by
     * readFromCursor; every constructor leaves it at RTC_WAKEUP.
     */
    @Deprecated private int alarmType = AlarmManager.RTC_WAKEUP;
    private Boolean repeating = false;
    /**
     * When true, the minute, hour, day, month and year rules count from now instead of from
     * dateToRun, and getShortDescription uses the "in" wording.
     */
    private Boolean timeElapsed = false;
    /**
     * Replaced only by readFromParcel; setWeekdays calls copyFrom on this object instead of
     * assigning the argument.
     */
    private DaysOfWeek weekdays = new DaysOfWeek(0);
    private int interval = 60;
    /**
     * Holds the moment of construction until a constructor, setter or restore replaces it.
     */
    private DateTime dateToRun = DateTime.now();

    public TriggerTime()
    {
        super(TriggerType.TIME);
    }

    public TriggerTime(String label)
    {
        super(TriggerType.TIME, label);
    }

    /**
     * Any repetition other than NO_REPETITION marks the trigger as repeating; a null dateToRun
     * throws NullPointerException after repetition and interval have already been set.
     */
    public TriggerTime(DateTime dateToRun, int interval, IntervalType repetition)
    {
        super(TriggerType.TIME);
        setRepetition(repetition, interval);
        Boolean repeat = repetition == IntervalType.NO_REPETITION ? false : true;
        setRepeating(repeat);

        if (dateToRun == null)
            throw new NullPointerException("dateToRun not set. If no date was specified by the client, set it to the current time");

        this.dateToRun = dateToRun;
        alarmType = AlarmManager.RTC_WAKEUP;
    }

    @Override
    public IntervalType getIntervalType()
    {
        return this.repetition;
    }

    public void setRepeating(Boolean repeating)
    {
        this.repeating = repeating;
    }

    public void setDateToRun(DateTime time)
    {
        this.dateToRun = time;
    }

    @Override
    public Boolean isRepeating()
    {
        return repeating;
    }

    @Override
    public Boolean hasNextRun(Context context)
    {
        // Always true: computeNextRun moves even a passed one-time date to one minute after now.
        return true;
    }

    public int getAlarmType()
    {
        return alarmType;
    }

    public int getInterval()
    {
        return interval;
    }

    @Override
    public DateTime getDateToRun()
    {
        return dateToRun;
    }

    @Override
    public String toString()
    {
        // Goes through getDescription, so it needs App's context resources.
        return getDescription();
    }

    /* PARCELABLE STUFF */

    @Override
    protected void readFromParcel(Parcel in)
    {
        // Field order must match writeFieldsToParcel exactly. Booleans travel as one byte each, where
        // nonzero means true.
        this.repetition = IntervalType.fromId(in.readInt());
        this.interval = in.readInt();
        this.dateToRun = new DateTime(in.readLong());
        this.repeating = in.readByte() != 0;
        this.timeElapsed = in.readByte() != 0;
        this.weekdays = new DaysOfWeek(in.readInt());
    }

    @Override
    public void writeFieldsToParcel(Parcel dest, int flags)
    {
        dest.writeInt(this.repetition.getId());
        dest.writeInt(this.interval);
        dest.writeLong(this.dateToRun.getMillis());
        dest.writeByte((byte) (repeating ? 1 : 0));
        dest.writeByte((byte) (timeElapsed ? 1 : 0));
        dest.writeInt(weekdays.mDays);
    }

    @Override
    public String getDescription()
    {
        // Only EVERY_WEEK appends the weekday description; every other repetition returns the
        // short form.
        return repetition == IntervalType.EVERY_WEEK ? new StringBuilder().append(getShortDescription()).append(": ").append(weekdays.describe(App.getContext(), false, false)).toString() : getShortDescription();
    }

    @Override
    public String getShortDescription()
    {
        StringBuilder result = new StringBuilder();
        String s = "";

        // Repeating takes precedence over timeElapsed, so "every" wins over "in"; with neither
        // set, the one-time label is returned at once without any interval.
        if (isRepeating())
            s = App.getContext().getResources().getString(StringResources.basic_words_every);
        else if (timeElapsed)
            s = App.getContext().getResources().getString(StringResources.basic_words_in);
        else
            return App.getContext().getString(StringResources.time_one_time_only);

        // Example: repeating EVERY_HOUR with interval 2 gives the "every" word, "2" and the label
        // for 2, while EVERY_DAY gives the "every" word and the label only.
        if(repetition == IntervalType.EVERY_MINUTE || repetition == IntervalType.EVERY_HOUR)
            result.append(s).append(" ").append(Integer.toString(interval)).append(" ").append(repetition.getLabelForCount(interval));
        else
            result.append(s).append(" ").append(repetition.getLabelForCount(interval));

        return result.toString();
    }

    public void setRepetition(IntervalType repetition, int interval)
    {
        this.repetition = repetition;
        this.interval = interval;
    }

    @Override
    public void fillContentValues(ContentValues values)
    {
        // alarm_type is written here but is not among the values readFromCursor loads.
        values.put("date_to_run", getDateToRun().getMillis());
        values.put("interval", getInterval());
        values.put("interval_type", getIntervalType().getId());
        values.put("alarm_type", getAlarmType());
        values.put("is_repeating", isRepeating() ? 1 : 0);
        values.put("weekdays", getWeekdays().getDays());
        values.put("param_int_1", timeElapsed ? 1 : 0);
    }

    public void setWeekdays(DaysOfWeek d)
    {
        weekdays.copyFrom(d);
    }

    @Override
    public DaysOfWeek getWeekdays()
    {
        return weekdays;
    }

    @Override
    public DateTime updateTimeToRunFrom(DateTime to)
    {
        // Unlike updateTimeToRun, the reference moment is the caller's rather than the current
        // time; both overwrite dateToRun and log it.
        dateToRun = computeNextRun(to);
        App.log("Time to Run set to: " + dateToRun.toString(), LogType.LOG_TYPE_V);
        return dateToRun;
    }

    public DateTime updateTimeToRun()
    {
        dateToRun = getNextRun();
        App.log("Time to Run set to: " + dateToRun.toString(), LogType.LOG_TYPE_V);
        return dateToRun;
    }

    @Override
    public DateTime getNextRun()
    {
        return computeNextRun(DateTime.now());
    }

    public DateTime computeNextRun(DateTime now)
    {
        // Works on a copy of dateToRun with seconds set to zero, so dateToRun changes only through
        // the update methods.
        DateTime result = new DateTime(dateToRun).secondOfMinute().withMinimumValue();

        // Adjusts only when result.isBefore(now) holds, except EVERY_WEEK, which is always recomputed
        // from the weekday flags.
        if (result.isBefore(now) || repetition == IntervalType.EVERY_WEEK)
        {
            // An interval of 0 is passed to dividedBy() as 1. The other steps still use the raw interval.
            int count = getInterval() == 0 ? 1 : getInterval();

            switch (repetition)
            {
                case NO_REPETITION:
                    // A one-time trigger whose date passes the check becomes now.plusMinutes(1) instead of
                    // being dropped.
                    if (result.isBefore(now))
                        result = now.plusMinutes(1);

                    break;

                case EVERY_MINUTE:
                    // Example: interval 5 with timeElapsed gives now plus 5 minutes, whatever
                    // dateToRun was.
                    if(timeElapsed)
                        result = now.plusMinutes(getInterval());

                    else {
                        // Moves result by a whole number of intervals derived from its gap to now,
                        // then by one more interval if result.isBefore(now) still holds. The hour, day,
                        // month and year cases repeat this pattern with their own units.
                        result = result.plus(Minutes.minutesBetween(result, now).dividedBy(count).multipliedBy(getInterval()));
                        // Example with interval 15: dateToRun 10:00 and now 10:37 give 37 whole
                        // minutes, 37 / 15 = 2, so the line above yields 10:30; that is still
                        // before now, so the result is 10:45.
                        result = result.isBefore(now) ? result.plusMinutes(getInterval()) : result;
                    }

                    break;

                case EVERY_HOUR:
                    if(timeElapsed)
                        result = now.plusHours(getInterval());

                    else {
                        // Example: interval 3, result 08:00, now 13:20 give 5 whole hours, 5 / 3 =
                        // 1, so 11:00, which is still before now and becomes 14:00.
                        result = result.plus(Hours.hoursBetween(result, now).dividedBy(count).multipliedBy(getInterval()));
                        result = result.isBefore(now) ? result.plusHours(getInterval()) : result;
                    }

                    break;

                case EVERY_DAY:
                    if(timeElapsed)
                        result = now.plusDays(getInterval());

                    else {
                        // daysBetween counts whole days, so the time of day of dateToRun is kept
                        // while the date moves forward.
                        result = result.plus(Days.daysBetween(result, now).dividedBy(count).multipliedBy(getInterval()));
                        result = result.isBefore(now) ? result.plusDays(getInterval()) : result;
                    }

                    break;

                case EVERY_WEEK:
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(System.currentTimeMillis());

                    int inc = 0;

                    // When result.isBefore(now) holds, result.plusDays(1) is applied before looking for the next
                    // flagged weekday.
                    if(result.isBefore(now))
                        result = result.plusDays(1);

                    // Example with interval 2: a result on a Friday whose next flagged day is a
                    // Monday gets an offset of 3; Joda's getWeekOfWeekyear starts ISO weeks on
                    // Monday, so the week changes and the result becomes that Monday plus one more
                    // week. With interval 1, plusWeeks(0) adds nothing.
                    inc = weekdays.nextDayOffset(result.toCalendar(Locale.getDefault()));

                    // When applying the offset changes getWeekOfWeekyear(), a further interval - 1 is applied
                    // through plusWeeks(). Otherwise only the offset is applied.
                    if(result.plusDays(inc).getWeekOfWeekyear() != result.getWeekOfWeekyear())
                        result = result.plusDays(inc).plusWeeks(interval - 1);

                    else
                        result = result.plusDays(inc);

                    break;

                case EVERY_MONTH:
                    if(timeElapsed)
                        result = now.plusMonths(getInterval());

                    else {
                        // plusMonths clamps to the last valid day, so a run on the 31st lands on a
                        // shorter month's final day.
                        result = result.plus(Months.monthsBetween(result, now).dividedBy(count).multipliedBy(getInterval()));
                        result = result.isBefore(now) ? result.plusMonths(getInterval()) : result;
                    }

                    break;

                case EVERY_YEAR:
                    if(timeElapsed)
                        result = now.plusYears(getInterval());

                    else {
                        result = result.plus(Years.yearsBetween(result, now).dividedBy(count).multipliedBy(getInterval()));
                        result = result.isBefore(now) ? result.plusYears(getInterval()) : result;
                    }

                    break;

                // Any other IntervalType leaves result as dateToRun with seconds zeroed.
                default:
                    break;
            }
        }

        return result;
    }

    @Override
    public void readFromCursor(Cursor cursor)
    {
        // Columns follow what fillContentValues writes: 2 interval, 3 interval type, 4 date, 6
        // repeat flag, 7 weekdays, 11 timeElapsed.
        int interval = cursor.getInt(2);
        IntervalType type = IntervalType.fromId(cursor.getInt(3));
        DateTime dateToRun = null;

        // A null date column is only logged at WTF level; dateToRun is then set to null and the
        // other fields still load.
        if (cursor.getString(4) != null)
            dateToRun = new DateTime(cursor.getLong(4));

        else
            App.log("The date should not be null, something went wrong.", LogType.LOG_TYPE_WTF);

        setDateToRun(dateToRun);
        setRepetition(type, interval);
        // repeating comes from its own column and is not derived from type, unlike in the
        // three-argument constructor.
        setRepeating(cursor.getInt(6) > 0 ? true : false);
        setWeekdays(new DaysOfWeek(cursor.getInt(7)));
        timeElapsed = cursor.getInt(11) > 0 ? true : false;
    }

    public void setTimeElapsed(boolean timeElapsed)
    {
        this.timeElapsed = timeElapsed;
    }

    public boolean isTimeElapsed()
    {
        return timeElapsed;
    }

    @Override
    public void onWizardEvent(co.dalbeto.libwizardpager.wizard.model.AbstractWizardModel dailogOptions)
    {
    }

    public Page[] buildDialogPages(ModelCallbacks callbacks, String[] titles, String hints[])
    {
        // The hints argument is not forwarded: the page gets a null hint and no help text.
        return buildDialogPagesWithHint(callbacks, titles, null, "");
    }

    public Page[] buildDialogPagesWithHint(ModelCallbacks callbacks, String[] titles, String hint[], String helpText)
    {
        Page[] dialogPages = new Page[1];
        // Only titles[0] is used, so titles needs at least one element.
        TimePage dialog = new TimePage(callbacks, titles[0]);
        dialog.a(true);

        // Help text is applied only when non-empty.
        if(!TextUtils.isEmpty(helpText)) {
            dialog.b(helpText);
            dialog.b(true);
        }

        if(hint != null)
            dialog.a(hint);

        // Seeds the page data with this trigger's current values before the page is returned.
        saveToBundle(dialog);
        dialogPages[0] = dialog;

        return dialogPages;
    }

    @Deprecated
    public void saveToBundle(Page bundle)
    {
        // Unprefixed keys, read back by restoreFromBundle from the first page.
        bundle.getData().putLong("date", dateToRun.getMillis());
        bundle.getData().putBoolean("isRepeating", isRepeating());
        bundle.getData().putBoolean("timeElapsed", timeElapsed);
        bundle.getData().putInt("daysOfWeek", weekdays.mDays);

        // A trigger that is neither repeating nor elapsed stores the NO_REPETITION label and an
        // empty count; restoring turns the empty count into 0.
        if(timeElapsed || isRepeating()) {
            bundle.getData().putString("typeRepeat", repetition.getRecurrenceLabel());
            bundle.getData().putString("numRepeat", Integer.toString(interval));
        }
        else {
            bundle.getData().putString("typeRepeat", IntervalType.NO_REPETITION.getRecurrenceLabel());
            bundle.getData().putString("numRepeat", "");
        }
    }

    @Deprecated
    public void restoreFromBundle(Page[] pages)
    {
        // Only pages[0] is read; a missing long reads as 0 millis, which updateTimeToRun then
        // moves forward.
        DateTime date = new DateTime(pages[0].getData().getLong("date"));
        Boolean repeating = pages[0].getData().getBoolean("isRepeating");
        timeElapsed = pages[0].getData().getBoolean("timeElapsed");
        String strRepeat = pages[0].getData().getString("numRepeat");

        if (strRepeat == null || strRepeat.equals(""))
            strRepeat = "0";

        String strType = pages[0].getData().getString("typeRepeat");
        int weekdays = pages[0].getData().getInt("daysOfWeek");

        // fromLabel reverses getRecurrenceLabel; Integer.valueOf throws NumberFormatException on a
        // non-numeric count.
        setRepetition(IntervalType.fromLabel(strType), Integer.valueOf(strRepeat));
        setRepeating(repeating);
        setWeekdays(new DaysOfWeek(weekdays));
        setDateToRun(date);
        // Runs last because computeNextRun reads the repetition, interval, weekdays, timeElapsed
        // and date set above.
        updateTimeToRun();
    }

    @Override
    public void saveToPreferences(SharedPreferences.Editor preferences) {
        // Only the repetition settings go to preferences; dateToRun and timeElapsed are not saved.
        preferences.putBoolean("isRepeating", isRepeating());
        preferences.putInt("typeRepeat", getIntervalType().getId());
        preferences.putInt("numRepeat", getInterval());
        preferences.putInt("daysOfWeek", getWeekdays().mDays);
    }

    @Override
    public void saveState(String prefix, Page bundle, Trigger condition) {
        // Same layout as saveToBundle, but each key is prefixed and the values come from
        // condition, which must be a TriggerTime or the cast throws ClassCastException.
        bundle.getData().putLong(prefix + "date", ((TriggerTime) condition).getDateToRun().getMillis());
        bundle.getData().putBoolean(prefix + "isRepeating", ((TriggerTime) condition).isRepeating());
        bundle.getData().putBoolean(prefix + "timeElapsed", ((TriggerTime) condition).isTimeElapsed());
        bundle.getData().putInt(prefix + "daysOfWeek", ((TriggerTime) condition).getWeekdays().mDays);

        if(((TriggerTime) condition).isTimeElapsed() || ((TriggerTime) condition).isRepeating()) {
            bundle.getData().putString(prefix + "typeRepeat", ((TriggerTime) condition).getIntervalType().getRecurrenceLabel());
            bundle.getData().putString(prefix + "numRepeat", Integer.toString(((TriggerTime) condition).getInterval()));
        }

        else {
            bundle.getData().putString(prefix + "typeRepeat", IntervalType.NO_REPETITION.getRecurrenceLabel());
            bundle.getData().putString(prefix + "numRepeat", "");
        }
    }

    @Override
    public void restoreState(String prefix, Page bundle) {
        // Mirrors restoreFromBundle with prefixed keys; for example, prefix "t_" reads "t_date",
        // "t_numRepeat" and so on.
        DateTime date = new DateTime(bundle.getData().getLong(prefix + "date"));
        Boolean repeating = bundle.getData().getBoolean(prefix + "isRepeating");
        timeElapsed = bundle.getData().getBoolean(prefix + "timeElapsed");
        String strRepeat = bundle.getData().getString(prefix + "numRepeat");

        if (strRepeat == null || strRepeat.equals(""))
            strRepeat = "0";

        String strType = bundle.getData().getString(prefix + "typeRepeat");
        int weekdays = bundle.getData().getInt(prefix + "daysOfWeek");

        setRepetition(IntervalType.fromLabel(strType), Integer.valueOf(strRepeat));
        setRepeating(repeating);
        setWeekdays(new DaysOfWeek(weekdays));
        setDateToRun(date);

        // A negative position skips Constants.saveTime.
        int pos = bundle.getData().getInt(prefix + "key_day_time_position");
        // A missing position key reads as 0, which is not negative, so Constants.saveTime still
        // runs with position 0.
        if (pos >= 0) {
            long dateValue = bundle.getData().getLong(prefix + "key_day_time_value");
            // LocalTime keeps only the time of day of the stored millis, in the default time zone.
            LocalTime time = new LocalTime(new DateTime(dateValue));
            Constants.saveTime(pos, time);
        }

        // As in restoreFromBundle, this runs only after every field is set.
        updateTimeToRun();
    }

    @Override
    public void clearState(String prefix, Page bundle) {
        // Clearing rewrites the prefixed keys with this instance's current values rather than
        // removing them.
        saveState(prefix, bundle, this);
    }

    @Override
    public Page[] createWizardPages(ModelCallbacks callbacks)
    {
        String[] dialogTitles = new String[]{App.getContext().getResources().getString(StringResources.condition_time_title)};
        String[] dialogHints = null;

        return buildDialogPages(callbacks, dialogTitles, dialogHints);
    }

    @Override
    public TriggerFragment createFragment(String key, String label)
    {
        return TriggerFragment.newInstance(label, key, TriggerTimeWithButtonsFragment.class);
    }
}
