/*
 * Shows a place label and a recurrence spinner for a location trigger. Clicks on the label are
 * forwarded to the listener, and the caller shows the chosen place afterwards through setPlace.
 * Spinner changes are reported with a repeat flag, which is false only for the no-repetition
 * label. Events that occur before a listener is set are dropped.
 */
package com.bradero.ui.triggers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.bradero.main.LayoutRes;
import com.bradero.main.StringResources;
import com.bradero.main.ViewIds;
import com.bradero.model.triggers.IntervalType;
import com.bradero.model.triggers.TriggerAtLocation;
import com.bradero.services.location.Place;

/**
 * Place and repetition of a location trigger. A click on the place asks the TriggerListener for
 * a new one, which comes back through setPlace.
 */
public class LocationTriggerView extends LinearLayout {

    /**
     * Stays null until setTriggerListener is called, and clicks made before then do nothing.
     */
    private TriggerListener triggerListener;

    private TextView placeText;
    private Spinner typeRepeatSpinner;
    /**
     * The spinner reports its first selection on layout; only later changes are edits.
     */
    private int repeatPosition = 0;

    public LocationTriggerView(Context context) {
        super(context);
        init();
    }

    public LocationTriggerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        // With attachToRoot set to true, the inflated views become children of this layout, so the
        // findViewById calls below search this view.
        LayoutInflater.from(getContext()).inflate(LayoutRes.custom_view_trigger_location, this, true);

        placeText = (TextView) findViewById(ViewIds.location_text_v14);
        // This placeholder stays until setPlace is called.
        placeText.setText(getContext().getString(StringResources.pick_place_dialog_select_place));
        placeText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (triggerListener != null)
                    triggerListener.onRequestPlace();
            }
        });

        typeRepeatSpinner = (Spinner) findViewById(ViewIds.spinnerTypeRepeat);
        // The adapter is built on TriggerAtLocation.recurrenceOptions, so a spinner position
        // indexes that array directly.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_spinner_item, TriggerAtLocation.recurrenceOptions);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeRepeatSpinner.setAdapter(adapter);
        typeRepeatSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // repeatPosition starts at 0, so the initial report of position 0 is skipped. For
                // example, picking position 2 is reported and stored, and a later return to 0 is
                // reported too.
                if (position == repeatPosition)
                    return;

                repeatPosition = position;
                String typeRepeat = TriggerAtLocation.recurrenceOptions[position];
                if (triggerListener != null)
                    triggerListener.onRepeatChanged(!typeRepeat.equals(IntervalType.NO_REPETITION.getRecurrenceLabel()), typeRepeat);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    public void setTriggerListener(TriggerListener triggerListener) {
        this.triggerListener = triggerListener;
    }

    /**
     * Only the name is displayed, and the view keeps no reference to the place.
     */
    public void setPlace(Place place) {
        placeText.setText(place.getName());
    }
}
