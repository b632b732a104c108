/*
 * Wizard step for entering a time interval; it only names its fragment class and always reports
 * itself valid, so it never blocks the wizard.
 */
package com.bradero.wizards.steps;

import co.dalbeto.libwizardpager.wizard.model.Page;

import com.bradero.ui.fragments.AbstractWizardItemFragment;
import com.bradero.ui.fragments.TimeIntervalWizardItemFragment;

public class TimeIntervalWizardItem extends BaseWizardItem {

    public TimeIntervalWizardItem(Page page, String key, String title, int icon) {
        super(page, key, title, icon);
    }

    @Override
    public AbstractWizardItemFragment createFragment() {
        return AbstractWizardItemFragment.create(getPageTitle(), getKey(),
                TimeIntervalWizardItemFragment.class);
    }

    @Override
    public boolean isValid() {
        return true;
    }
}
