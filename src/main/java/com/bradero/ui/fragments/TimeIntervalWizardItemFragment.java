/*
 * Lets a wizard step pick a start and an end time of day through two buttons, each of which opens
 * a time picker via CompatHelper. The clicked button sets pickTarget, and onDateSet, the
 * DateCallback entry point, uses it to route the picked Date to setInitialTime or setEndTime. Each
 * setter checks the new value against the other bound and shows an alert on a bad pick; otherwise
 * it stores the value as epoch millis in the page data under itemKey plus "initial_time" or
 * "end_time" and relabels both buttons. onCreateView must run first, because it loads both times
 * and creates the buttons the setters write to.
 */
package com.bradero.ui.fragments;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bradero.main.AlertHelper;
import com.bradero.main.App;
import com.bradero.main.LayoutRes;
import com.bradero.main.StringResources;
import com.bradero.main.ViewIds;
import com.bradero.ui.DateCallback;
import com.bradero.utils.AndroidUtils;
import com.bradero.utils.CompatHelper;

import java.util.Date;

import org.joda.time.DateTime;

public class TimeIntervalWizardItemFragment extends AbstractWizardItemFragment implements DateCallback {

    /* Views */
    private Button initialTimeButton;
    private Button endTimeButton;

    /**
     * Set by the last button clicked and read by onDateSet; a pick does not reset it, so only a
     * button click changes which bound the next pick goes to.
     */
    Phase pickTarget;
    /**
     * Both bounds are loaded in onCreateView and replaced only by accepted picks.
     */
    DateTime initialTime;
    DateTime endTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(
                LayoutRes.fragment_wizard_template_item, container, false);
        TextView title = ((TextView) rootView.findViewById(ViewIds.title));
        title.setText(item.getTitle());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            title.setCompoundDrawablesRelativeWithIntrinsicBounds(item.getIcon(), 0, 0, 0);
        else
            title.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), 0, 0, 0);


        ViewGroup viewGroup = (ViewGroup) rootView.findViewById(ViewIds.custom_fragment);
        View view = inflater.inflate(LayoutRes.custom_item_time_interval_edit_text, viewGroup, false);

        initialTimeButton = (Button) view.findViewById(ViewIds.button_pick_initial_time);
        initialTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target is recorded before the picker opens because onDateSet receives only
                // the Date; the picker starts from the current initialTime.
                pickTarget = Phase.INITIAL;
                CompatHelper compatHelper = new CompatHelper(getActivity());
                compatHelper.showTimePicker(initialTime, getFragmentManager(), TimeIntervalWizardItemFragment.this);
            }
        });

        endTimeButton = (Button) view.findViewById(ViewIds.button_pick_end_time);
        endTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the initial button, but the picker starts from endTime and the result is
                // routed to setEndTime.
                pickTarget = Phase.END;
                CompatHelper compatHelper = new CompatHelper(getActivity());
                compatHelper.showTimePicker(endTime, getFragmentManager(), TimeIntervalWizardItemFragment.this);
            }
        });


        viewGroup.addView(view);

        // Reads the saved millis back from the page data; the button labels below are built from
        // these two values.
        initialTime = new DateTime(page.getData().getLong(itemKey + "initial_time"));
        endTime = new DateTime(page.getData().getLong(itemKey + "end_time"));

        updateTimeLabels(initialTime.getMillis(), endTime.getMillis());

        return rootView;
    }


    /**
     * Rejects the pick with an alert and keeps the old value when dateTime.isAfter(endTime) holds, or
     * when getHourOfDay() is 23 and getMinuteOfHour() is 59. Only accepted picks are stored and shown.
     */
    public void setInitialTime(Date time) {
        DateTime dateTime = new DateTime(time);
        // Example: with endTime 18:00, a pick of 19:00 is after it and is rejected, while a pick
        // of exactly 18:00 is not after it and is accepted. The comparison uses the full instant,
        // not only the time of day.
        if (dateTime.isAfter(endTime) || (dateTime.getHourOfDay() == 23 && dateTime.getMinuteOfHour() == 59)) {
            AlertHelper.showAlert(getString(StringResources.alert_initial_time_after_end_time), getActivity());
            return;
        }

        initialTime = new DateTime(time);

        // The stored millis are the same instant as dateTime, so the saved value matches the label
        // shown.
        page.getData().putLong(itemKey + "initial_time", time.getTime());
        updateTimeLabels(dateTime.getMillis(), endTime.getMillis());
    }

    /**
     * Mirror of setInitialTime: the pick is rejected when dateTime.isBefore(initialTime) holds, or when
     * getHourOfDay() and getMinuteOfHour() are both 0.
     */
    public void setEndTime(Date time) {
        DateTime dateTime = new DateTime(time);
        // Example: with initialTime 09:00, a pick of 08:30 is before it and is rejected, and so is
        // 00:00; a pick equal to 09:00 passes.
        if (dateTime.isBefore(initialTime) || (dateTime.getHourOfDay() == 0 && dateTime.getMinuteOfHour() == 0)) {
            AlertHelper.showAlert(getString(StringResources.alert_end_time_before_initial_time), getActivity());
            return;
        }

        endTime = new DateTime(time);

        page.getData().putLong(itemKey + "end_time", time.getTime());
        updateTimeLabels(initialTime.getMillis(), dateTime.getMillis());
    }

    private void updateTimeLabels(long initialTimeMillis, long endTimeMillis) {
        // Both labels are rebuilt on each call from the millis passed in, not from the fields,
        // with the same time format for both.
        initialTimeButton.setText(AndroidUtils.getTimeFormat(App.getContext()).format(initialTimeMillis));
        endTimeButton.setText(AndroidUtils.getTimeFormat(App.getContext()).format(endTimeMillis));
    }

    @Override
    public void onDateSet(Date date) {
        // If no button has been clicked yet, pickTarget is still null and the picked date is
        // ignored.
        if (pickTarget == Phase.INITIAL) {
            setInitialTime(date);
        } else if (pickTarget == Phase.END) {
            setEndTime(date);
        }

    }

}
