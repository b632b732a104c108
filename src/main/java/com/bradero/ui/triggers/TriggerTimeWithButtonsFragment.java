package com.bradero.ui.triggers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bradero.main.LayoutRes;
import com.bradero.main.ViewIds;
import com.bradero.wizards.steps.TriggerOptionsWizardItem;

/**
 * Fragment of TriggerTime: preset buttons and pickers for the date and time, and the repetition.
 * The edits reach the page through the step's TriggerListener, under the item key plus "date",
 * "isRepeating", "typeRepeat", "numRepeat", "daysOfWeek" and "key_day_time_value/position".
 */
public class TriggerTimeWithButtonsFragment extends TriggerFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutRes.custom_view_trigger_time_with_buttons, container, false);
        TimeTriggerView timeTriggerView = (TimeTriggerView) rootView.findViewById(ViewIds.time_trigger_view1);

        // The fields start from the values TriggerTime.saveState wrote under the item key, and the
        // recurrence labels are the step's options.
        Bundle data = page.getData();
        timeTriggerView.setRepeat(((TriggerOptionsWizardItem) page.c(itemKey)).getOptions(),
                data.getString(itemKey + "typeRepeat"), data.getString(itemKey + "numRepeat"),
                data.getInt(itemKey + "daysOfWeek"));
        timeTriggerView.setTriggerListener(triggerListener);
        // Also reports that the stored time does not replace a part of the day's time.
        timeTriggerView.a(data.getLong(itemKey + "date"), false);

        return rootView;
    }
}
