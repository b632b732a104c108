/*
 * Shows a wizard step as a title plus one checkable row per choice of a SingleChoiceWizardItem, so
 * the rows act like a radio group. onCreate copies the choice labels, and onCreateView builds a
 * CheckedTextView for each label. A click on a row checks that row, stores the picked Choice and
 * its label in the page data and calls page.notifyDataChanged(). A posted task then re-checks the
 * row whose label was saved under the item key plus "_", so a step that is shown again keeps its
 * pick.
 */
package com.bradero.ui.fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import co.dalbeto.libwizardpager.wizard.model.Choice;
import co.dalbeto.libwizardpager.wizard.ui.PageFragmentCallbacks;

import com.bradero.main.LayoutRes;
import com.bradero.main.ViewIds;
import com.bradero.wizards.steps.SingleChoiceWizardItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment for choosing one of a list of buttons.
 */
public class SingleChoiceWizardItemFragment extends AbstractWizardItemFragment {

    protected List<String> labels;
    protected TextView titleView;
    protected CheckedTextView[] choiceViews;
    protected CancelListener listener;
    protected SingleChoiceWizardItem choicePage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // item must be a SingleChoiceWizardItem or this cast throws ClassCastException; onCreate
        // runs before onCreateView, so labels is filled before any row is built.
        choicePage = (SingleChoiceWizardItem) item;
        labels = new ArrayList<String>();
        for (int i = 0; i < choicePage.getChoiceCount(); i++) {
            // labels holds a() of each choice in index order, so a row's index in choiceViews
            // matches its choice index.
            labels.add(choicePage.getChoice(i).a());
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(
                LayoutRes.fragment_wizard_template_item, container, false);
        titleView = ((TextView) rootView.findViewById(ViewIds.title));
        if (!TextUtils.isEmpty(item.getTitle())) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(item.getTitle());
            // getIcon() is passed as a drawable resource id. 0 would mean no drawable, so only
            // positive values set one.
            if (item.getIcon() > 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(item.getIcon(), 0, 0, 0);
                } else {
                    titleView.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), 0, 0, 0);
                }
            }
        } else {
            titleView.setVisibility(View.GONE);
        }

        // Choices...
        ViewGroup viewGroup = (ViewGroup) rootView.findViewById(ViewIds.custom_fragment);

        // There is one row per label; an empty choice list gives an empty array and no rows.
        choiceViews = new CheckedTextView[labels.size()];
        for (int i = 0; i < labels.size(); i++) {
            // Final copy of i, so each click listener knows which row it belongs to.
            final int index = i;
            choiceViews[i] = (CheckedTextView) inflater.inflate(LayoutRes.custom_item_radiobutton, viewGroup, false);
            choiceViews[i].setText(labels.get(i));
            choiceViews[i].setChecked(false);
            choiceViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks only the clicked row and clears every other one, so after a click
                    // exactly one row shows as picked.
                    for (int i = 0; i < choiceViews.length; i++) {
                        choiceViews[i].setChecked(i == index);
                    }
                    String label = labels.get(index);
                    // The Choice is looked up by its label text, not by index.
                    Choice choice = item.findChoice(label);
                    page.getData().putParcelable(item.getKey() + "choice" , choice);
                    // Only this label, stored under the key plus "_", is read back by the restore
                    // task below; the Choice stored under the key plus "choice" is not used there.
                    page.getData().putString(item.getKey() + "_", label);
                    page.notifyDataChanged();
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
            });
            viewGroup.addView(choiceViews[i]);
        }


        // Restore selection
        Handler handler = new Handler();
        // Posting to the main thread's queue makes this run after onCreateView has returned and
        // every row exists. For example, a saved label "B" with labels A, B, C checks only the
        // second row; a missing or empty label leaves all rows unchecked and skips the listener.
        handler.post(new Runnable() {
            @Override
            public void run() {
                String label = page.getData().getString(item.getKey() + "_");
                if (!TextUtils.isEmpty(label)) {
                    for (int i = 0; i < labels.size(); i++) {
                        if (label.equals(labels.get(i))) {
                            choiceViews[i].setChecked(true);
                        } else {
                            choiceViews[i].setChecked(false);
                        }
                    }
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
            }
        });

        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Fails at attach time instead of on the first callback.
        if (!(activity instanceof PageFragmentCallbacks)) {
            throw new ClassCastException("Activity must implement PageFragmentCallbacks");
        }

        callbacks = (PageFragmentCallbacks) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the activity reference so the detached fragment no longer holds it.
        callbacks = null;
    }
}
