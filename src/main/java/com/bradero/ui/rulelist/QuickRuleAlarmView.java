/*
 * Specializes the quick rule row for alarm rules. It reuses the base layout and replaces the
 * countdown with the trigger description and a repeat icon. It then appends weather and calendar
 * sub-rows when the rule has those actions.
 */
package com.bradero.ui.rulelist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.bradero.main.DrawableIds;
import com.bradero.model.ActionType;
import com.bradero.model.Rule;
import com.bradero.utils.CompatHelper;

public class QuickRuleAlarmView extends QuickRuleView {

    public QuickRuleAlarmView(Context context, Rule rule) {
        super(context, rule);
    }

    @Override
    protected View inflateQuickRule(LayoutInflater inflater, View view) {
        View layout = super.inflateQuickRule(inflater, view);
        actionText.setText(rule.getDescription());
        return layout;
    }

    @Override
    public View createView(LayoutInflater inflater, View view) {
        // The base call runs the overridden inflateQuickRule and fills subItems, and the sub-rows
        // below are added to subItems.
        View layout = super.createView(inflater, view);

        // This overwrites any time-until text that the base createView set.
        triggerText.setText(rule.getTriggerDescription());
        CompatHelper.setCompoundDrawables(triggerText, DrawableIds.ic_action_playback_repeat, 0, 0, 0);

        if (rule.hasAction(ActionType.WEATHER_FORECAST)) {
            WeatherRuleListSubItem weatherSubItem = new WeatherRuleListSubItem(context, rule);
            // The location must have been set on this item beforehand, because it is passed on to
            // the weather sub-row here.
            weatherSubItem.setLocation(location);
            View subLayout = weatherSubItem.createView(inflater, null);
            subItems.addView(subLayout);
        }


        if (rule.hasAction(ActionType.CALENDAR_ENTRIES)) {
            CalendarEntriesView calendarEntriesView = new CalendarEntriesView(context, rule);
            View subLayout = calendarEntriesView.createView(inflater, view);
            subItems.addView(subLayout);
        }

        return layout;
    }

    @Override
    public View createAltView(LayoutInflater inflater, View view) {
        // The alternate view gets none of the alarm extras.
        return super.createAltView(inflater, view);
    }
}
