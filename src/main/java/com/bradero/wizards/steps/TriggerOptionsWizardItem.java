/*
 * Wizard step for configuring a trigger: its choices come from a Cursor handed in through
 * setCursor, and isValid checks different page data entries depending on whether the trigger
 * repeats and on the chosen trigger type. getChoice and getCount need a cursor to have been set
 * first. Option strings and a list of Trigger objects are held alongside and returned as the same
 * array and list.
 */
package com.bradero.wizards.steps;

import android.database.Cursor;
import android.text.TextUtils;

import co.dalbeto.libwizardpager.wizard.model.Choice;
import co.dalbeto.libwizardpager.wizard.model.Page;
import co.dalbeto.libwizardpager.wizard.model.CursorListener;

import com.bradero.model.triggers.Trigger;
import com.bradero.model.triggers.TriggerCalendarEvent;
import com.bradero.model.triggers.TriggerType;
import com.bradero.ui.fragments.AbstractWizardItemFragment;
import com.bradero.ui.fragments.TriggerOptionsWizardItemFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Trigger step. Its values are read from page.getData() under key plus a suffix, and its choices are
 * built from a cursor.
 */
public class TriggerOptionsWizardItem extends BaseWizardItem {

    /**
     * Starts as an empty array rather than null, so callers can iterate getOptions before
     * setOptions without a null check.
     */
    private String[] options = new String[0];
    private List<Trigger> triggers = new ArrayList<Trigger>();
    private CursorListener changeListener;
    private Cursor cursor;

    public TriggerOptionsWizardItem(Page page, String key) {
        super(page, key, null, 0);
    }

    @Override
    public AbstractWizardItemFragment createFragment() {
        return AbstractWizardItemFragment.create(getPageTitle(), getKey(),
                TriggerOptionsWizardItemFragment.class);
    }

    public Choice getChoice(int index) {
        cursor.moveToPosition(index);
        // Columns 0 and 1 fill the Choice as in the spinner step; the int in column 2 is then
        // passed to choice.a.
        Choice choice = new Choice(cursor.getInt(0), cursor.getString(1));
        choice.a(cursor.getInt(2));
        return choice;
    }

    public int getCount() {
        return cursor.getCount();
    }

    public void setCursor(Cursor cursor) {
        this.cursor = cursor;
        // The listener call comes after the field is updated, so code it triggers already sees the
        // new cursor through getCursor.
        if (changeListener != null) changeListener.c_();
    }

    public Cursor getCursor() {
        return cursor;
    }

    public String[] getOptions() {
        return options;
    }

    public void setOptions(String[] options) {
        this.options = options;
    }

    public void addTrigger(Trigger trigger) {
        // Triggers accumulate in insertion order; getTriggers returns this same list, so changes
        // made through it affect this item.
        triggers.add(trigger);
    }

    public List<Trigger> getTriggers() {
        return triggers;
    }

    @Override
    public boolean isValid() {

        boolean isValid = true;

        // In repeating mode only a non-empty repeat count under key plus numRepeat is required;
        // the choice and type checks below are skipped.
        if (page.getData().getBoolean(key + "isRepeating")) {

            isValid = !TextUtils.isEmpty(
                    page.getData().getString(key + "numRepeat"));

        } else {

            Choice choice = (Choice) page.getData().getParcelable(key + "choice");
            // Without a stored choice the step fails at once, even though isValid starts as true.
            if (choice == null) return false;
            // choice.b() is passed to TriggerType.fromId; a type that is neither LOCATION nor
            // CALENDAR_EVENT leaves isValid true.
            TriggerType triggerType = TriggerType.fromId(choice.b());

            if (triggerType == TriggerType.LOCATION) {

                // A location trigger needs a place parcelable stored under key plus place_key.
                if (page.getData().getParcelable(key + "place_key") == null) isValid = false;

            } else if (triggerType == TriggerType.CALENDAR_EVENT &&
                    (TextUtils.isEmpty(page.getData().
                            getString(TriggerCalendarEvent.buildPreferenceKey(key, "_"))) ||
                            TextUtils.isEmpty(page.getData().
                                    getString(TriggerCalendarEvent.buildPreferenceKey(key,
                                            "minutes_interval"))))) {

                // Reached for a calendar-event trigger when either of its two values is empty or
                // missing; their keys are built by TriggerCalendarEvent.buildPreferenceKey from
                // key with an underscore and with minutes_interval.
                isValid = false;
            }
        }
        return isValid;
    }
}
