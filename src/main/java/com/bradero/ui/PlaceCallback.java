/*
 * Single-method listener handed the Place chosen in PickPlaceDialogFragment.
 */
package com.bradero.ui;

import com.bradero.services.location.Place;

public interface PlaceCallback {
	
	public void onPlaceSelected(Place place);
	
}
