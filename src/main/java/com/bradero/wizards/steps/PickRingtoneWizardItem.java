/*
 * Wizard step for picking a ringtone, valid only when the page data holds a non-empty string under
 * the key plus an underscore.
 */
package com.bradero.wizards.steps;

import android.text.TextUtils;

import co.dalbeto.libwizardpager.wizard.model.Page;

import com.bradero.ui.fragments.AbstractWizardItemFragment;
import com.bradero.ui.fragments.PickRingtoneWizardItemFragment;

public class PickRingtoneWizardItem extends BaseWizardItem {

    public PickRingtoneWizardItem(Page page, String key, String title, int icon) {
        super(page, key, title, icon);
    }

    @Override
    public AbstractWizardItemFragment createFragment() {
        return AbstractWizardItemFragment.create(getPageTitle(), getKey(),
                PickRingtoneWizardItemFragment.class);
    }

    @Override
    public boolean isValid() {
        // The completed flag is not consulted, so an untouched step already reports invalid;
        // TextUtils.isEmpty treats a missing null string as empty.
        return !TextUtils.isEmpty(page.getData()
                .getString(key + "_"));
    }
}
