/*
 * Shows one checkable row per option of a multiple-choice wizard page and writes the checked set
 * back into that page's data bundle. onAttach keeps the host activity as PageFragmentCallbacks,
 * and onCreate uses it with the "key" argument to fetch the page and copy its option labels into
 * choices. onCreateView builds one CheckedTextView per label in the same order, so choices and
 * choiceViews share indices. Each click toggles its row and rewrites the whole selection, and a
 * posted Runnable restores a selection saved earlier under "_".
 */
package com.bradero.ui.editrules;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import co.dalbeto.libwizardpager.wizard.model.Choice;
import co.dalbeto.libwizardpager.wizard.model.MultipleFixedChoicePage;
import co.dalbeto.libwizardpager.wizard.model.Page;
import co.dalbeto.libwizardpager.wizard.ui.PageFragmentCallbacks;

import com.bradero.main.LayoutRes;
import com.bradero.main.ViewIds;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class MultipleChoiceEditFragment extends Fragment {

    /**
     * Set in onAttach and cleared in onDetach; onCreate depends on it because onAttach runs first
     * in the fragment lifecycle.
     */
    private PageFragmentCallbacks callbacks;
    List<String> choices;
    /**
     * Parallel to choices: choiceViews[i] shows choices.get(i). Stays null until onCreateView
     * runs.
     */
    CheckedTextView[] choiceViews;
    Page page;
    private String pageKey;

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

    /**
     * Rebuilds both lists from scratch on every call, so the stored order follows the option order
     * and not the click order. For example, with options A, B, C, clicking C then A stores [A, C].
     * Both keys are overwritten each time, so unchecking everything stores two empty lists.
     */
    private void saveSelection() {
        ArrayList<String> tags = new ArrayList<String>();
        ArrayList<Choice> choicesResult = new ArrayList<Choice>();
        for (int i = 0; i < choices.size(); i++) {
            if (choiceViews[i].isChecked()) {
                String choice = choices.get(i);
                tags.add(choice);
                // The Choice for the same label is added in step with tags, so both lists keep the
                // same length and order.
                Choice choice1 = page.e(choice);
                choicesResult.add(choice1);
            }
        }
        page.getData().putParcelableArrayList("choice", choicesResult);
        page.getData().putStringArrayList("_", tags);
    }

    /**
     * The key goes into the arguments bundle so that it survives re-creation; onCreate reads it
     * back.
     */
    public static MultipleChoiceEditFragment newInstance(String key) {
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        MultipleChoiceEditFragment fragment = new MultipleChoiceEditFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        pageKey = getArguments().getString("key");
        page = callbacks.a_(pageKey);
        // Throws ClassCastException if the page found for the key is any other type.
        MultipleFixedChoicePage multipleChoicePage = (MultipleFixedChoicePage) page;
        choices = new ArrayList<String>();
        for (int index = 0; index < multipleChoicePage.b(); index++) {
            choices.add(multipleChoicePage.a(index));
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup container, Bundle bundle) {
        View view = layoutinflater.inflate(LayoutRes.fragment_custom_edit, container, false);
        ((TextView) view.findViewById(ViewIds.title_edit)).setText(page.getTitle());

        final ViewGroup viewGroup = (ViewGroup) view.findViewById(ViewIds.custom_fragment);
        // Sized from choices so that each view index matches its label index.
        choiceViews = new CheckedTextView[choices.size()];
        for (int i = 0; i < choices.size(); i++) {
            // Final copy of i so that each listener toggles its own row.
            final int tag = i;
            choiceViews[i] = (CheckedTextView) layoutinflater.inflate(LayoutRes.custom_item_checkbox, viewGroup, false);
            choiceViews[i].setText(choices.get(i));
            // Every row starts unchecked; the posted restore below checks the saved ones.
            choiceViews[i].setChecked(false);

            choiceViews[i].setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Toggles before saving so that the stored selection includes this click.
                    choiceViews[tag].toggle();
                    saveSelection();
                }
            });
            viewGroup.addView(choiceViews[i]);
        }
        // Restore the saved selection once the views are laid out
        (new Handler()).post(new Runnable() {
            @Override
            public void run() {
                ArrayList<String> savedSet = page.getData().getStringArrayList("_");
                // With no saved list, or an empty one, the rows stay unchecked as set above.
                if (savedSet != null && savedSet.size() != 0) {
                    // Matching is by label text. For example, saved [B] with options A, B, C
                    // checks only index 1, and two rows with the same label would both be checked.
                    HashSet<String> savedHashSet = new HashSet<String>(savedSet);
                    for (int i = 0; i < choices.size(); i++)
                        if (savedHashSet.contains(choices.get(i)))
                            choiceViews[i].setChecked(true);
                        else
                            choiceViews[i].setChecked(false);

                }
            }
        });
        return view;
    }
}
