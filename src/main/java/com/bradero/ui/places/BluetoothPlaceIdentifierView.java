/*
 * Renders a saved Bluetooth identifier as a white row with a Bluetooth icon, built on the base row
 * that supplies the remove button. The title is the identifier's description, which
 * AddPlaceIdentifierView fills with the device name while the hardware address goes into the name.
 */
package com.bradero.ui.places;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradero.main.App;
import com.bradero.main.ColorIds;
import com.bradero.main.DrawableIds;
import com.bradero.main.ViewIds;
import com.bradero.model.places.PlaceIdentifier;

public class BluetoothPlaceIdentifierView extends PlaceIdentifierView {

	@Override
	public View createView(LayoutInflater inflater, PlaceIdentifier identifier) {
		View baseView = super.createView(inflater, identifier);
		baseView.findViewById(ViewIds.list_item).setBackgroundColor(App.getContext().getResources().getColor(ColorIds.white));
		
		ImageView icon = (ImageView) baseView.findViewById(ViewIds.icon);
		icon.setImageDrawable(App.getContext().getResources().getDrawable(DrawableIds.ic_action_bluetooth_medium_blue));

		TextView title = (TextView) baseView.findViewById(ViewIds.text_title);
		title.setText(identifier.getDescription());		
		return baseView;
	}
	
}
