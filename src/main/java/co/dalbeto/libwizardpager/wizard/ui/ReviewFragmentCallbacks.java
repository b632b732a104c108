package co.dalbeto.libwizardpager.wizard.ui;

import co.dalbeto.libwizardpager.wizard.model.AbstractWizardModel;

/**
 * Review-fragment callbacks, implemented by the activity that hosts the review page.
 */
public interface ReviewFragmentCallbacks {

    /**
     * @return the wizard model
     */
    AbstractWizardModel b();

    /**
     * Goes back to the page with the key, to edit it from the review.
     */
    void b(String pageKey);
}
