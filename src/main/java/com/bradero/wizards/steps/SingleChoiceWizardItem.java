/*
 * Wizard step for picking one choice from an ordered list; it uses the same list handling and
 * regex lookup as the multiple-choice step but validates a single string stored under the key plus
 * an underscore.
 */
package com.bradero.wizards.steps;

import android.text.TextUtils;

import co.dalbeto.libwizardpager.wizard.model.Choice;
import co.dalbeto.libwizardpager.wizard.model.Page;

import com.bradero.ui.fragments.AbstractWizardItemFragment;
import com.bradero.ui.fragments.SingleChoiceWizardItemFragment;

import java.util.ArrayList;
import java.util.Arrays;

public class SingleChoiceWizardItem extends BaseWizardItem {

    protected ArrayList<Choice> choices = new ArrayList<Choice>();

    public SingleChoiceWizardItem(Page page, String key, String title, int icon) {
        super(page, key, title, icon);
    }

    @Override
    public AbstractWizardItemFragment createFragment() {
        return AbstractWizardItemFragment.create(getPageTitle(), getKey(),
                SingleChoiceWizardItemFragment.class);
    }

    public int getChoiceCount() {
        return this.choices.size();
    }

    public Choice getChoice(int index) {
        return this.choices.get(index);
    }

    public void addChoices(Choice... choices) {
        // Appends in order and keeps duplicates; findChoice returns the earliest match.
        this.choices.addAll(Arrays.asList(choices));
    }

    @Override
    public Choice findChoice(String needle) {

        Choice foundChoice = null;

        for (Choice choice : choices) {
            // The needle is a regular expression that must match the whole a() string; the first
            // match in list order is returned.
            if (choice.a().matches(needle)) {
                foundChoice = choice;
                break;
            }
        }

        return foundChoice;

    }

    @Override
    public boolean isValid() {
        // Passes before completion; afterwards the stored string must be neither null nor empty.
        return !getCompleted() || !TextUtils.isEmpty(page.getData().getString(key + "_"));
    }
}
