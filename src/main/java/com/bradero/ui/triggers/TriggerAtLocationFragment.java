package com.bradero.ui.triggers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bradero.main.LayoutRes;

/**
 * Fragment of TriggerAtLocation: the place and the repetition. TriggerAtLocation passes no keys,
 * so the edits reach the page only through the step's TriggerListener ("place_key",
 * "isRepeating", "typeRepeat").
 */
public class TriggerAtLocationFragment extends TriggerFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LocationTriggerView locationTriggerView = (LocationTriggerView) inflater.inflate(
                LayoutRes.custom_item_trigger_location, container, false);
        locationTriggerView.setTriggerListener(triggerListener);

        return locationTriggerView;
    }
}
