/*
 * Renders a saved address identifier as a white row with a location icon, titled with the
 * address's display text. It builds on the base row from PlaceIdentifierView, which supplies the
 * remove button. The identifier must carry a non-null address, or createView throws when it reads
 * the display text.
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

public class AddressPlaceIdentifierView extends PlaceIdentifierView {

	@Override
	public View createView(LayoutInflater inflater, PlaceIdentifier identifier) {
		View baseView = super.createView(inflater, identifier);
		baseView.findViewById(ViewIds.list_item).setBackgroundColor(App.getContext().getResources().getColor(ColorIds.white));

		ImageView icon = (ImageView) baseView.findViewById(ViewIds.icon);
		icon.setImageDrawable(App.getContext().getResources().getDrawable(DrawableIds.ic_action_location_medium_blue));

		TextView title = (TextView) baseView.findViewById(ViewIds.text_title);
		title.setText(identifier.getAddress().getDisplayText());		
		return baseView;
	}
	
}
