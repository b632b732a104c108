/*
 * Common base for wizard steps: it holds the step's key, title, icon and the Page whose data
 * subclasses read in isValid, plus completed, flagged and enabled flags that start as false, false
 * and true. Subclasses supply createFragment and isValid, and may override findChoice and
 * setValue, which here return null and do nothing.
 */
package com.bradero.wizards.steps;

import co.dalbeto.libwizardpager.wizard.model.Choice;
import co.dalbeto.libwizardpager.wizard.model.Page;

import com.bradero.ui.fragments.AbstractWizardItemFragment;

public abstract class BaseWizardItem {

    private boolean completed = false;
    private boolean flagged = false;
    private boolean enabled = true;
    private final String title;
    private final int icon;
    protected final String key;
    protected Page page;

    public BaseWizardItem(Page page, String key, String title, int icon) {
        this.key = key;
        this.page = page;
        this.title = title;
        this.icon = icon;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public boolean getCompleted() {
        return completed;
    }

    public String getKey() {
        return key;
    }

    /**
     * The title handed to fragments is the page's key, not the title field, so page has to be
     * non-null before this is called.
     */
    public String getPageTitle() {
        return page.getKey();
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    /**
     * Rebinds the item to another page, changing where subclasses look up their stored values.
     */
    public void setPage(Page page) {
        this.page = page;
    }

    public abstract AbstractWizardItemFragment createFragment();

    public Choice findChoice(String needle) {
        //By default, there is no selectable choices, so return null.
        return null;
    }

    public abstract boolean isValid();

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public boolean getFlagged() {
        return flagged;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setValue(String value) {
        //Some wizard items can have default values...
    }

}
