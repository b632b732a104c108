/*
 * Wizard step for choosing a place from PlaceGroup arrays supplied at construction and read back
 * through getPlaces; the step counts as valid only when a parcelable is stored under the key plus
 * an underscore.
 */
package com.bradero.wizards.steps;

import co.dalbeto.libwizardpager.wizard.model.Page;

import com.bradero.services.location.PlaceGroup;
import com.bradero.ui.fragments.AbstractWizardItemFragment;
import com.bradero.ui.fragments.PickPlaceWizardItemFragment;

public class PickPlaceWizardItem extends BaseWizardItem {

    private PlaceGroup places[];

    public PickPlaceWizardItem(Page page, String key, String title,
                               int icon, PlaceGroup[] places) {
        super(page, key, title, icon);
        this.places = places;
    }

    @Override
    public AbstractWizardItemFragment createFragment() {
        return AbstractWizardItemFragment.create(getPageTitle(), getKey(),
                PickPlaceWizardItemFragment.class);
    }

    @Override
    public boolean isValid() {
        // Unlike the text and choice steps, this check ignores the completed flag, so the step
        // stays invalid until a place is stored.
        return page.getData().getParcelable(key + "_") != null;
    }

    public PlaceGroup[] getPlaces() {
        return places;
    }
}
