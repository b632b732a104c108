package com.bradero.ui.triggers;

import android.content.Context;

import com.bradero.model.triggers.DaysOfWeek;
import com.bradero.model.triggers.IntervalType;

import org.joda.time.DateTime;

/**
 * A trigger that runs at a date: TriggerTime and TriggerCalendarEvent. The scheduler, the rule
 * list and the widgets read it through Rule.getTimeTrigger().
 */
public interface TriggerBundleStore {

    public IntervalType getIntervalType();

    public Boolean isRepeating();

    /**
     * Whether there is a date to run at. A calendar trigger looks for its next matching event
     * here, so call it before getDateToRun.
     */
    public Boolean hasNextRun(Context context);

    /**
     * The date the trigger is scheduled to run at, as stored and kept current by the scheduler.
     */
    public DateTime getDateToRun();

    public DaysOfWeek getWeekdays();

    /**
     * Moves the stored date to the first run after the given date and returns it.
     */
    public DateTime updateTimeToRunFrom(DateTime from);

    /**
     * The next run computed from now, without storing it.
     */
    public DateTime getNextRun();

    /**
     * One-line summary: the repetition of a time trigger, the event title of a calendar trigger.
     */
    public String getShortDescription();
}
