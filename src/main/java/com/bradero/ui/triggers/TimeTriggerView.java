package com.bradero.ui.triggers;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import co.dalbeto.libwizardpager.wizard.model.WeekdayMask;

import com.bradero.main.Constants;
import com.bradero.main.LayoutRes;
import com.bradero.main.StringResources;
import com.bradero.main.ViewIds;
import com.bradero.model.triggers.IntervalType;
import com.bradero.utils.AndroidUtils;

import org.joda.time.LocalTime;

import java.util.Arrays;

/**
 * Date, time and repetition of a time trigger. Every edit goes to the TriggerListener; the
 * listener's owner shows a picked date and time again through a(long, boolean).
 */
public class TimeTriggerView extends LinearLayout {

    private TriggerListener triggerListener;

    private Button dateButton, timeButton;
    private CheckBox updateTimeBox;
    private Spinner typeRepeatSpinner;
    private EditText numRepeatText;
    private ViewGroup daysLayout;

    private String[] repeatOptions = new String[0];
    private int repeatPosition = -1;
    private WeekdayMask days = new WeekdayMask(0);
    private long time;
    /**
     * The part of the day of the time shown (Constants.getTimeOfDayIndex), -1 if none.
     */
    private int dayTimePosition = -1;

    public TimeTriggerView(Context context) {
        super(context);
        init();
    }

    public TimeTriggerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(LayoutRes.custom_view_trigger_time, this, true);

        dateButton = (Button) findViewById(ViewIds.button_pick_date);
        timeButton = (Button) findViewById(ViewIds.button_pick_time);
        updateTimeBox = (CheckBox) findViewById(ViewIds.update_time);
        typeRepeatSpinner = (Spinner) findViewById(ViewIds.spinnerTypeRepeat);
        numRepeatText = (EditText) findViewById(ViewIds.editTextNumRepeat);
        daysLayout = (ViewGroup) findViewById(ViewIds.repeat_days);

        // The preset buttons go in front of the picker button of their row. Their index is the
        // one the listener expects: today 0, tomorrow 1 (picker 3); morning 0 to night 3 (picker 4).
        addPresetButton(dateButton, 0, StringResources.today, false);
        addPresetButton(dateButton, 1, StringResources.tomorrow, false);
        addPresetButton(timeButton, 0, StringResources.morning, true);
        addPresetButton(timeButton, 1, StringResources.afternoon, true);
        addPresetButton(timeButton, 2, StringResources.evening, true);
        addPresetButton(timeButton, 3, StringResources.night, true);

        dateButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (triggerListener != null)
                    triggerListener.onDateFieldChanged(3, dateButton);
            }
        });

        timeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (triggerListener != null)
                    triggerListener.onTimeFieldChanged(4, timeButton);
            }
        });

        updateTimeBox.setText(getContext().getString(StringResources.update_time));
        updateTimeBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyDayTime();
            }
        });

        typeRepeatSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The spinner also reports the selection made by setRepeat, which is already
                // stored.
                if (position == repeatPosition)
                    return;

                repeatPosition = position;
                showRepeatFields();
                if (triggerListener != null)
                    triggerListener.onRepeatChanged(isRepeating(), repeatOptions[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        numRepeatText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable text) {
                if (triggerListener != null)
                    triggerListener.onNumRepeatChanged(text);
            }
        });

        // One box per day, Monday first, in the bit order of the days mask.
        for (int day = 0; day < 7; day++) {
            final int dayIndex = day;
            final CheckBox dayBox = new CheckBox(getContext());
            dayBox.setText(WeekdayMask.shortName(day));
            dayBox.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    days.set(dayIndex, dayBox.isChecked());
                    if (triggerListener != null)
                        triggerListener.onDaysOfWeekChanged(days);
                }
            });
            daysLayout.addView(dayBox);
        }
    }

    private void addPresetButton(final Button field, final int index, int label, final boolean isTime) {
        Button button = new Button(getContext());
        button.setText(getContext().getString(label));
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field shows the preset's name; the listener works out the date or time.
                field.setText(((Button) v).getText());
                if (isTime) {
                    dayTimePosition = index;
                    updateTimeBox.setChecked(false);
                    notifyDayTime();
                }

                if (triggerListener == null)
                    return;

                if (isTime)
                    triggerListener.onTimeFieldChanged(index, field);
                else
                    triggerListener.onDateFieldChanged(index, field);
            }
        });

        ViewGroup row = (ViewGroup) field.getParent();
        row.addView(button, index, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setTriggerListener(TriggerListener triggerListener) {
        this.triggerListener = triggerListener;
    }

    /**
     * Shows the date and time of millis. updateDayTime sets the box that makes this time the new
     * time of its part of the day, and is reported to the listener.
     */
    public void a(long millis, boolean updateDayTime) {
        time = millis;
        dateButton.setText(AndroidUtils.getDateFormat(getContext()).format(millis));
        timeButton.setText(AndroidUtils.getTimeFormat(getContext()).format(millis));

        dayTimePosition = Constants.getTimeOfDayIndex(new LocalTime(millis));
        updateTimeBox.setChecked(updateDayTime);
        notifyDayTime();
    }

    /**
     * Fills the repetition fields with the values stored for the trigger. Called before
     * setTriggerListener, so they are not reported back.
     *
     * @param options the recurrence labels to choose from
     */
    public void setRepeat(String[] options, String typeRepeat, String numRepeat, int daysOfWeek) {
        repeatOptions = options;
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_spinner_item, options);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeRepeatSpinner.setAdapter(adapter);

        // An unknown label leaves the first option shown.
        repeatPosition = Math.max(Arrays.asList(options).indexOf(typeRepeat), 0);
        typeRepeatSpinner.setSelection(repeatPosition);

        numRepeatText.setText(numRepeat);

        days = new WeekdayMask(daysOfWeek);
        for (int day = 0; day < 7; day++)
            ((CheckBox) daysLayout.getChildAt(day)).setChecked(days.isSet(day));

        showRepeatFields();
    }

    private boolean isRepeating() {
        return repeatOptions.length > 0
                && !repeatOptions[repeatPosition].equals(IntervalType.NO_REPETITION.getRecurrenceLabel());
    }

    /**
     * The count is shown for any repetition, the days only for the weekly one.
     */
    private void showRepeatFields() {
        numRepeatText.setVisibility(isRepeating() ? VISIBLE : GONE);
        daysLayout.setVisibility(isRepeating()
                && repeatOptions[repeatPosition].equals(IntervalType.EVERY_WEEK.getRecurrenceLabel()) ? VISIBLE : GONE);
    }

    private void notifyDayTime() {
        if (triggerListener != null)
            triggerListener.onDayTimeChanged(updateTimeBox.isChecked(), dayTimePosition, time);
    }
}
