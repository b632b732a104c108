package co.dalbeto.libwizardpager.wizard.ui;

import co.dalbeto.libwizardpager.wizard.model.Page;

/**
 * Page-fragment callbacks, implemented by the activity that hosts the page fragments.
 */
public interface PageFragmentCallbacks {

    /**
     * @return the page with the key
     */
    Page a_(String key);

    /**
     * Goes to the next page, as the next button would.
     */
    void j_();
}
