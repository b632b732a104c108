/*
 * Schedules a trigger a set number of minutes before the next calendar instance whose title
 * matches eventTitle. findMatchingAppointment asks HashtagSearch for instances starting from now
 * and keeps the first one whose start minus minutesInterval is still ahead, caching it in
 * appointment. getNextRun, getDateToRun and updateTimeToRunFrom read that cache and search only
 * when it is empty, while hasNextRun searches again on every call. eventTitle and minutesInterval
 * persist through the Parcel, database columns and wizard Page keys built by buildPreferenceKey;
 * the appointment itself travels only in the Parcel.
 */
package com.bradero.model.triggers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.text.TextUtils;

import co.dalbeto.libwizardpager.wizard.model.ModelCallbacks;
import co.dalbeto.libwizardpager.wizard.model.Page;

import com.bradero.main.App;
import com.bradero.model.actions.Appointment;
import com.bradero.services.HashtagSearch;
import com.bradero.ui.triggers.TriggerBundleStore;
import com.bradero.ui.triggers.TriggerCalendarEventFragment;
import com.bradero.ui.triggers.TriggerFragment;

import org.joda.time.DateTime;

public class TriggerCalendarEvent extends Trigger implements TriggerBundleStore {

    private String eventTitle;
    private Appointment appointment;
    /**
     * Default lead time; readFromCursor falls back to the same App.getLongDelay() value when
     * column 11 is null.
     */
    private int minutesInterval = App.getLongDelay();
    private EventTiming timing = EventTiming.BEFORE_START;

    public TriggerCalendarEvent() {
        super(TriggerType.CALENDAR_EVENT);
    }

    @Override
    public Page[] createWizardPages(ModelCallbacks page) {
        return null;
    }

    /* PARCELABLE STUFF */

    @Override
    protected void readFromParcel(Parcel in) {
        // Read order must mirror writeFieldsToParcel: appointment, title, then interval.
        appointment = in.readParcelable(Appointment.class.getClassLoader());
        eventTitle = in.readString();
        minutesInterval = in.readInt();
    }

    /**
     * timing is not written, so an instance read back from a Parcel keeps its BEFORE_START
     * default.
     */
    @Override
    public void writeFieldsToParcel(Parcel dest, int flags) {
        dest.writeParcelable(appointment, flags);
        dest.writeString(eventTitle);
        dest.writeInt(minutesInterval);
    }

    @Override
    public String getDescription() {
        // With no title loaded, Java string concatenation yields the label followed by ": null".
        return getLabel() + ": " + eventTitle;
    }

    @Override
    public String getShortDescription() {
        return eventTitle;
    }

    @Override
    public void fillContentValues(ContentValues values) {
        // hasNextRun runs a calendar search and caches the match, so getDateToRun reuses it; with
        // no future match, date_to_run is left out of values entirely.
        if(hasNextRun(App.getContext()))
            values.put("date_to_run", getDateToRun().getMillis());

        // readFromCursor reads these two values back from columns 16 and 11.
        values.put("param_str_1", eventTitle);
        values.put("param_int_1", minutesInterval);
    }

    @Override
    public void readFromCursor(Cursor cursor) {
        // The cached appointment is not restored here; the next getNextRun call searches the
        // calendar again.
        eventTitle = cursor.getString(16);

        if(cursor.isNull(11))
            minutesInterval = App.getLongDelay();
        else
            minutesInterval = cursor.getInt(11);
    }

    @Override
    public void saveState(String prefix, Page bundle, Trigger condition) {
        // The "_" key holds the title and the interval is stored as a decimal string, which
        // restoreState parses back; condition must be a TriggerCalendarEvent or the cast throws
        // ClassCastException.
        bundle.getData().putString(TriggerCalendarEvent.buildPreferenceKey(prefix, "_"), ((TriggerCalendarEvent) condition).getEventTitle());
        bundle.getData().putString(TriggerCalendarEvent.buildPreferenceKey(prefix, "minutes_interval"), Integer.toString(((TriggerCalendarEvent) condition).getMinutesInterval()));
    }

    /**
     * Example: prefix "p1" and key "minutes_interval" give
     * "TriggerCalendarEventp1minutes_interval".
     */
    public static final String buildPreferenceKey(String prefix, String key) {
        return "TriggerCalendarEvent" + prefix + key;
    }

    @Override
    public void clearState(String prefix, Page bundle) {
        // Clearing rewrites the keys with this instance's current values instead of removing them.
        saveState(prefix, bundle, this);
    }

    public String getEventTitle() {
        return eventTitle;
    }

    public int getMinutesInterval() {
        return minutesInterval;
    }

    @Override
    public void restoreState(String prefix, Page bundle) {
        this.eventTitle = bundle.getData().getString(TriggerCalendarEvent.buildPreferenceKey(prefix, "_"));

        String minutesString = bundle.getData().getString(TriggerCalendarEvent.buildPreferenceKey(prefix, "minutes_interval"));
        // A missing or empty value keeps the current interval; a non-numeric one throws
        // NumberFormatException from Integer.parseInt.
        if (!TextUtils.isEmpty(minutesString))
            this.minutesInterval = Integer.parseInt(minutesString);
    }

    @Override
    public void onWizardEvent(co.dalbeto.libwizardpager.wizard.model.AbstractWizardModel model) {

    }

    @Override
    public TriggerFragment createFragment(String key, String label) {
        return TriggerFragment.newInstance(label, key, TriggerCalendarEventFragment.class);
    }

    @Override
    public Boolean isRepeating() {
        return true;
    }

    @Override
    public Boolean hasNextRun(Context context) {
        // Not a pure check: a successful search replaces the cached appointment.
        return findMatchingAppointment(context);
    }

    @Override
    public DateTime getNextRun() {
        // A cached appointment is used as is, even if its lead time has since passed; only an
        // empty cache causes a search.
        boolean found = appointment != null;
        if(!found)
            found = findMatchingAppointment(App.getContext());

        // Example: a start of 10:00 with a 30-minute interval gives 09:30; null when nothing
        // matches.
        return found ? appointment.start.minusMinutes(minutesInterval) : null;
    }

    private boolean findMatchingAppointment(Context context) {
        boolean found = false;

        DateTime start = DateTime.now();

        HashtagSearch hs = new HashtagSearch(context);
        // Searches instances from now over a window of App.getShortDelay(), narrowed by the event
        // title.
        Cursor cursor = hs.queryCalendarInstances(start, App.getShortDelay(), this.eventTitle);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Appointment candidate = HashtagSearch.buildAppointment(cursor, true);

                // Candidates are taken in cursor order and the first that passes wins.
                if (isMatchingAppointment(candidate)) {
                    found = true;
                    this.appointment = candidate;
                    break;
                }
            }

            // Reached after the loop, including after the break.
            cursor.close();
        }

        // On no match, appointment keeps whatever value it held before.
        return found;
    }

    private boolean isMatchingAppointment(Appointment candidate) {
        // Example: start 10:00 and interval 30 give 09:30, which matches only while now is earlier
        // than 09:30.
        DateTime ahead = candidate.start.minusMinutes(minutesInterval);

        return ahead.isAfterNow();
    }

    @Override
    public DateTime updateTimeToRunFrom(DateTime toDate) {
        // toDate is ignored; the result depends only on the cached or searched appointment.
        return getNextRun();
    }

    @Override
    public DateTime getDateToRun() {
        return getNextRun();
    }

    @Override
    public IntervalType getIntervalType() {
        // Both schedule values are constants, independent of the appointment.
        return IntervalType.EVERY_DAY;
    }

    @Override
    public DaysOfWeek getWeekdays() {
        return new DaysOfWeek(112);
    }
}
