/*
 * Wizard step backed by an auto-complete text field: it builds its fragment, exposes IME options
 * and a hint for it, and judges validity from the string stored in the page data under the key
 * plus an underscore. A value set before any fragment is attached is held and handed over when
 * setFragment is called, so setValue and setFragment may come in either order.
 */
package com.bradero.wizards.steps;

import android.text.TextUtils;

import co.dalbeto.libwizardpager.wizard.model.Page;

import com.bradero.ui.fragments.AbstractWizardItemFragment;
import com.bradero.ui.fragments.AutoCompleteEditTextWizardItemFragment;

public class AutoCompleteTextWizardItem extends BaseWizardItem {

    protected int imeOptions;
    protected String hint;
    private boolean pending = false;
    private String pendingValue;
    private AutoCompleteEditTextWizardItemFragment fragment;

    public AutoCompleteTextWizardItem(Page page, String key, String title, int icon,
                                      int imeOptions, String hint) {
        super(page, key, title, icon);
        this.imeOptions = imeOptions;
        this.hint = hint;
    }

    @Override
    public AbstractWizardItemFragment createFragment() {
        return AbstractWizardItemFragment.create(getPageTitle(), getKey(),
                AutoCompleteEditTextWizardItemFragment.class);
    }

    @Override
    public boolean isValid() {
        // The check only applies once the step is marked completed; before that any state passes,
        // and afterwards the stored string must be neither null nor empty.
        return !getCompleted() || !TextUtils.isEmpty(page.getData().getString(key + "_"));
    }

    public int getImeOptions() {
        return imeOptions;
    }

    public CharSequence getHint() {
        return hint;
    }

    @Override
    public void setValue(String value) {
        // The flag is raised first and cleared at once only if a fragment is already attached;
        // otherwise setFragment delivers pendingValue later.
        pending = true;
        this.pendingValue = value;

        if (fragment != null) {
            pending = false;
            fragment.setPendingText(value);
        }
    }

    public void setFragment(AutoCompleteEditTextWizardItemFragment fragment) {
        this.fragment = fragment;
        // A value set earlier is delivered once; a second setFragment call with no new setValue in
        // between passes nothing.
        if (pending) {
            pending = false;
            this.fragment.setPendingText(pendingValue);
        }
    }
}
