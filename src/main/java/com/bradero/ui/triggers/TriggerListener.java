package com.bradero.ui.triggers;

import android.text.Editable;
import android.widget.TextView;

import co.dalbeto.libwizardpager.wizard.model.WeekdayMask;

/**
 * Receives the edits made in a trigger's views (TimeTriggerView, LocationTriggerView). The wizard
 * step that hosts the trigger stores them in its page.
 */
public interface TriggerListener {

    /**
     * @param typeRepeat the chosen recurrence label, stored as is
     */
    public void onRepeatChanged(Boolean repeat, String typeRepeat);

    public void onNumRepeatChanged(Editable text);

    public void onDaysOfWeekChanged(WeekdayMask days);

    /**
     * @param buttonPressed 0 to 3 for the morning, afternoon, evening and night times, 4 for the
     *                      time picker
     * @param textView the field that shows the time
     */
    public void onTimeFieldChanged(int buttonPressed, TextView textView);

    /**
     * @param buttonPressed 0 for today, 1 for tomorrow, 2 for a week from today, 3 for the date
     *                      picker
     * @param textView the field that shows the date
     */
    public void onDateFieldChanged(int buttonPressed, TextView textView);

    public void onRequestPlace();

    /**
     * @param started whether the time shown becomes the new time of its part of the day
     * @param position that part of the day (Constants.getTimeOfDayIndex)
     */
    public void onDayTimeChanged(Boolean started, int position, long dayTime);
}
