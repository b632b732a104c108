package com.bradero.ui.triggers;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import co.dalbeto.libwizardpager.wizard.model.Page;
import co.dalbeto.libwizardpager.wizard.ui.PageFragmentCallbacks;

import com.bradero.main.App;
import com.bradero.main.LogType;

/**
 * Base for the fragments that edit a trigger inside the wizard's trigger step. Each one writes
 * its trigger's values into the page bundle under the item key plus the names that the trigger's
 * saveState and restoreState use, either itself or through the TriggerListener of the step.
 */
public class TriggerFragment extends Fragment {

    protected PageFragmentCallbacks callbacks;
    protected String key, itemKey;
    /**
     * Null when the trigger passed no page key (location, SMS, phone and notification triggers).
     */
    protected Page page;
    protected TriggerListener triggerListener;

    /**
     * Same argument order as AbstractWizardItemFragment.create: the page key, then the item key.
     * Both may be null.
     */
    public static TriggerFragment newInstance(String pageKey, String itemKey,
                                              Class<? extends TriggerFragment> clazz) {
        // A failed instantiation returns null.
        TriggerFragment fragment = null;
        try {
            fragment = clazz.newInstance();
            Bundle bundle = new Bundle();
            bundle.putString("key", pageKey);
            bundle.putString("item_key", itemKey);
            fragment.setArguments(bundle);
        } catch (Exception e) {
            App.log("TriggerFragment - Error: Could not instantiate " + clazz.getName(), LogType.LOG_TYPE_E);
        }
        return fragment;
    }

    public void setTriggerListener(TriggerListener triggerListener) {
        this.triggerListener = triggerListener;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof PageFragmentCallbacks) {
            callbacks = (PageFragmentCallbacks) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        key = bundle.getString("key");
        itemKey = bundle.getString("item_key");

        if (key != null && callbacks != null) {
            page = callbacks.a_(key);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callbacks = null;
    }
}
