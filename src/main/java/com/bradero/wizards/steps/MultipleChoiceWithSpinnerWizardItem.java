/*
 * Multiple-choice wizard step that keeps the parent's choice list, lookup and validation, and
 * differs only in the fragment class it creates, one built around a spinner.
 */
package com.bradero.wizards.steps;

import co.dalbeto.libwizardpager.wizard.model.Page;

import com.bradero.ui.fragments.AbstractWizardItemFragment;
import com.bradero.ui.fragments.MultipleChoiceWithSpinnerWizardItemFragment;

public class MultipleChoiceWithSpinnerWizardItem extends MultipleChoiceWizardItem {

    public MultipleChoiceWithSpinnerWizardItem(Page page, String key, String title, int icon) {
        super(page, key, title, icon);
    }

    @Override
    public AbstractWizardItemFragment createFragment() {
        // The same page key and item key are passed as in the parent; only the fragment class is
        // swapped.
        return AbstractWizardItemFragment.create(getPageTitle(), getKey(),
                MultipleChoiceWithSpinnerWizardItemFragment.class);
    }
}
