/*
 * Wizard step for picking several choices: it holds an ordered choice list, finds a choice by
 * matching its a() string against a regular expression, and validates against the list of
 * selections stored in the page data under the key plus an underscore. A subclass reuses all of
 * this and only changes the fragment.
 */
package com.bradero.wizards.steps;

import co.dalbeto.libwizardpager.wizard.model.Choice;
import co.dalbeto.libwizardpager.wizard.model.Page;

import com.bradero.ui.fragments.AbstractWizardItemFragment;
import com.bradero.ui.fragments.MultipleChoiceWizardItemFragment;

import java.util.ArrayList;
import java.util.Arrays;

public class MultipleChoiceWizardItem extends BaseWizardItem {

    protected ArrayList<Choice> choices = new ArrayList<Choice>();

    public MultipleChoiceWizardItem(Page page, String key, String title, int icon) {
        super(page, key, title, icon);
    }

    @Override
    public AbstractWizardItemFragment createFragment() {
        return AbstractWizardItemFragment.create(getPageTitle(), getKey(),
                MultipleChoiceWizardItemFragment.class);
    }

    public int getChoiceCount() {
        return this.choices.size();
    }

    public Choice getChoice(int index) {
        return this.choices.get(index);
    }

    public void addChoices(Choice... choices) {
        this.choices.addAll(Arrays.asList(choices));
    }

    @Override
    public Choice findChoice(String needle) {

        Choice foundChoice = null;

        for (Choice choice : choices) {
            // First match in insertion order wins; null comes back when nothing matches or the
            // list is empty.
            if (choice.a().matches(needle)) {
                foundChoice = choice;
                break;
            }
        }

        return foundChoice;

    }

    @Override
    public boolean isValid() {
        // Before completion the step always passes; once completed at least one selection is
        // needed. Example: after completion, a missing list gives false and a list of size zero
        // also gives false, while a list of one entry gives true.
        return !getCompleted() ||
                (page.getData().getStringArrayList(key + "_") != null
                        && !page.getData().getStringArrayList(key + "_").isEmpty());
    }
}
