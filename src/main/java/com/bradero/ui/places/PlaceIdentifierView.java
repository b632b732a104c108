/*
 * Base class for the rows of a place's identifier list. The create method picks a subclass by
 * identifier type and attaches the activity. The caller then sets the listener and calls
 * createView. That call inflates the shared row and wires its remove button to report the
 * identifier and row back to the listener.
 */
package com.bradero.ui.places;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradero.main.LayoutRes;
import com.bradero.main.ViewIds;
import com.bradero.model.places.PlaceIdentifier;
import com.bradero.model.places.PlaceIdentifierType;

public abstract class PlaceIdentifierView {

	protected FragmentActivity activity;
	
	protected View view;
	
	protected PlaceIdentifierListener listener;
	
	protected PlaceIdentifier identifier;
	
	/**
	 * Only the four listed types produce a view, and the activity is set here because the
	 * subclasses use it for resources and dialogs.
	 */
	public static PlaceIdentifierView create(PlaceIdentifierType type, FragmentActivity activity) {
		PlaceIdentifierView view = null;
		switch (type) {
		case ADDRESS:
			view = new AddressPlaceIdentifierView();
			break;
		case WIFI:
			view = new WifiPlaceIdentifierView();
			break;
		case BLUETOOTH:
			view = new BluetoothPlaceIdentifierView();
			break;
		case ADD_BUTTON:
			view = new AddPlaceIdentifierView();
			break;
		}
		view.activity = activity;
		return view;
	}
	
	public void setListener(PlaceIdentifierListener listener) {
		this.listener = listener;
	}
	
	protected View createView(LayoutInflater layoutInflater, PlaceIdentifier identifier) {
		this.identifier = identifier;
		view = (LinearLayout) layoutInflater.inflate(LayoutRes.list_item_place_identifier, null);
		TextView removeIdentifier = (TextView) view.findViewById(ViewIds.remove_identifier);
		// The listener must be set before the remove button is clicked. The click reads the
		// identifier and view fields at click time, not at wiring time.
		removeIdentifier.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onIdentifierRemoved(PlaceIdentifierView.this.identifier, view);				
			}
		});
		return view;
	}
	
}
