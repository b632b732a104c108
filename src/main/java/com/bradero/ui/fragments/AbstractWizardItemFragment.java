/*
 * Base fragment for a single item of a wizard page. create instantiates a subclass reflectively
 * with "key" and "item_key" arguments, and onAttach keeps the host as PageFragmentCallbacks.
 * onCreate then resolves the page with callbacks.a_(key) and the item with page.c(itemKey), cast
 * to BaseWizardItem, which subclasses cast further in their own onCreate after calling super.
 */
package com.bradero.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import co.dalbeto.libwizardpager.wizard.model.Page;
import co.dalbeto.libwizardpager.wizard.ui.PageFragmentCallbacks;

import com.bradero.main.App;
import com.bradero.main.LogType;
import com.bradero.wizards.steps.BaseWizardItem;

public abstract class AbstractWizardItemFragment extends Fragment {

    protected PageFragmentCallbacks callbacks;
    protected String key, itemKey;
    protected BaseWizardItem item;
    protected Page page;


    /**
     * Unlike AbstractActionFragment.create there is no fallback: on failure the error is logged
     * and null is returned, so callers must handle null.
     */
    public static AbstractWizardItemFragment create(String pageKey, String itemKey,
                                                    Class<? extends AbstractWizardItemFragment> clazz){
        AbstractWizardItemFragment fragment = null;
        try {
            fragment = clazz.newInstance();
            Bundle bundle = new Bundle();
            bundle.putString("key", pageKey);
            bundle.putString("item_key", itemKey);
            fragment.setArguments(bundle);
        } catch (Exception e) {
            App.log("AbstractActionFragment - Error: Could not instantiate " + clazz.getName()+
                    ". Using GenericMessage.", LogType.LOG_TYPE_E);
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        key = bundle.getString("key");
        itemKey = bundle.getString("item_key");

        // Requires callbacks, which onAttach sets before onCreate runs.
        page = callbacks.a_(key);
        // Throws ClassCastException if the item for itemKey is not a BaseWizardItem.
        item = (BaseWizardItem) page.c(itemKey);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!(activity instanceof PageFragmentCallbacks)) {
            throw new ClassCastException("Activity must implement PageFragmentCallbacks");
        }
        callbacks = (PageFragmentCallbacks) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callbacks = null;
    }
}
