/*
 * Preference dialog that lets the user pick a snooze length of 1 to 30 minutes with a number
 * picker, stored as a string. The starting value comes from the persisted string or, on first use,
 * from the XML default, and is given to the picker when the dialog view binds. The title label
 * follows each picker change. OK persists the value, refreshes the summary and then notifies the
 * change listener.
 */
package com.bradero.ui.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.bradero.main.LayoutRes;
import com.bradero.main.StringRes;
import com.bradero.main.StringResources;
import com.bradero.main.ViewIds;
import com.bradero.utils.CompatHelper;

import net.simonvt.numberpicker.NumberPicker;

public class SnoozeLengthDialog extends  DialogPreference {

    private NumberPicker numberPicker;
    private TextView titleView;
    private final Context context;

    /**
     * Minutes kept between dialogs. Set from storage or the XML default, and updated only when the
     * dialog closes with OK.
     */
    private int snoozeMinutes;

    public SnoozeLengthDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setDialogLayoutResource(LayoutRes.dialog_snooze_length_picker);
        setTitle(StringResources.snooze_duration_title);
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);
        builder.setTitle(getContext().getString(StringResources.snooze_duration_title)).setCancelable(true);
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        titleView = (TextView) view.findViewById(ViewIds.title);
        numberPicker = (NumberPicker) view.findViewById(ViewIds.minutes_picker);
        numberPicker.setMinValue(1);
        numberPicker.setMaxValue(30);
        numberPicker.setValue(snoozeMinutes);
        updateLabel();
        numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldValue, int newValue) {
                updateLabel();
            }
        });
    }

    /**
     * getPersistedString falls back to "10" if no string is stored, giving snoozeMinutes 10.
     * Integer.parseInt throws NumberFormatException on text that is not a whole number.
     */
    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValueObj){
        if(restorePersistedValue) {
            // Restore existing state
            String value = getPersistedString("10");
            if(value!=null)
                snoozeMinutes = Integer.parseInt(value);
        } else {
            // Set default state from the XML attribute
            String value = (String) defaultValueObj;
            if (value != null) {
                snoozeMinutes = Integer.parseInt(value);
            }
            // The XML default is persisted right away, so later launches take the restore branch.
            persistString(value);
        }
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index){
        return a.getString(index);
    }

    /**
     * The quantity string is chosen by the picker's current value. String.format is given no
     * arguments, so the label text cannot hold placeholders that need a value.
     */
    final void updateLabel() {
        final String text = context.getResources().getQuantityText(
                StringRes.snooze_picker_label,
                numberPicker.getValue()).toString();
        titleView.setText(String.format(text));
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        if (positiveResult) {
            // Clearing focus applies a value typed into the picker's field before getValue reads
            // it.
            numberPicker.clearFocus();
            snoozeMinutes=numberPicker.getValue();
            persistString(Integer.toString(snoozeMinutes));
            updateSummary();
            // Called after persisting, so the listener's return value cannot stop the new value
            // being stored. The listener receives an Integer.
            callChangeListener(numberPicker.getValue());
        }
    }

    /**
     * On HONEYCOMB_MR1 and later, the quantity text is formatted with the minute count. On earlier
     * versions it is used unformatted.
     */
    public void updateSummary() {
        if(CompatHelper.HAS_HONEYCOMB_MR1) {
            String summary = context.getResources().getQuantityText(StringRes.snooze_duration, snoozeMinutes).toString();
            setSummary(String.format(summary, snoozeMinutes));
        }else{
            setSummary(context.getResources().getQuantityText(StringRes.snooze_duration, snoozeMinutes).toString());
        }
    }

    public int getSnoozeMinutes() {
        return snoozeMinutes;
    }
}
