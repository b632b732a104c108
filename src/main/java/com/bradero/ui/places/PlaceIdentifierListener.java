/*
 * Callback through which identifier rows report a newly chosen identifier, or a remove click
 * together with the row's view.
 */
package com.bradero.ui.places;

import android.view.View;

import com.bradero.model.places.PlaceIdentifier;

public interface PlaceIdentifierListener {

	public void onIdentifierSelected(PlaceIdentifier identifier);
	
	public void onIdentifierRemoved(PlaceIdentifier identifier, View view);
}
