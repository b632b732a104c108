/*
 * Binds each row of the places cursor to a place row showing the title and per-type identifier
 * summaries. Each row has an edit action and, except for home and work places, a remove action. It
 * reads fixed column positions: 0 is the id, 1 the title, 2 and 3 the address count and text, 4
 * and 5 the Wi-Fi ones, 6 and 7 the Bluetooth ones, and 8 the place type id.
 */
package com.bradero.ui.places;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradero.main.LayoutRes;
import com.bradero.main.StringResources;
import com.bradero.main.ViewIds;
import com.bradero.model.PlaceType;

class PlaceListAdapter extends SimpleCursorAdapter {

	final ManagePlacesActivity activity;

	public PlaceListAdapter(ManagePlacesActivity activity, Context context, int layout, Cursor c, String[] from, int[] to) {
		super(context, layout, c, from, to);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates list_item_place rather than the layout passed to the constructor. Recycled rows
		// are reused, so every visibility below is set on every branch.
		if (convertView == null) {
			convertView = (LinearLayout) activity.getLayoutInflater().inflate(LayoutRes.list_item_place, null);
		}

		final Cursor c = getCursor();
		c.moveToPosition(position);

		// The id is captured for the click listeners. Editing uses request code 20, so the result
		// arrives in ManagePlacesActivity.onActivityResult.
		final long id = c.getLong(0);

		convertView.findViewById(ViewIds.subitem).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent(activity, AddEditPlaceActivity.class);
				data.putExtra("place_id", id);
				data.putExtra("request_code", 20);
				activity.startActivityForResult(data, 20);
			}
		});

		TextView removeButton = (TextView) convertView.findViewById(ViewIds.remove_place);
		//if place is home or work, do not show remove button
		PlaceType type = PlaceType.fromId(c.getInt(8));
		if (type == PlaceType.PLACE_TYPE_HOME_ADDRESS || type == PlaceType.PLACE_TYPE_WORK_ADDRESS) {
			removeButton.setVisibility(View.GONE);
		}else {
			removeButton.setVisibility(View.VISIBLE);
			removeButton.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {
					// The activity is passed as the listener, so its onFinished reloads the list
					// or shows the cannot-delete alert.
					activity.placeStore.deletePlace(id, activity);
				}
			});
		}

		TextView title = (TextView) convertView.findViewById(ViewIds.text_title);
		title.setText(c.getString(1));

		// The sum chooses between the "click to add" prompt and the per-type summaries. For
		// example, counts 1, 2 and 0 show the address text, then "2 Wi-Fi " followed by the
		// identifiers string, and hide the Bluetooth line.
		int totalIdentifiers = c.getInt(2) + c.getInt(4) + c.getInt(6);

		TextView addressSubtitle = (TextView) convertView.findViewById(ViewIds.text_subtitle_address);
		TextView wifiSubtitle = (TextView) convertView.findViewById(ViewIds.text_subtitle_wifi);
		TextView bluetoothSubtitle = (TextView) convertView.findViewById(ViewIds.text_subtitle_bluetooth);

		if (totalIdentifiers == 0) {
			addressSubtitle.setVisibility(View.VISIBLE);
			wifiSubtitle.setVisibility(View.GONE);
			bluetoothSubtitle.setVisibility(View.GONE);
			addressSubtitle.setText(activity.getString(StringResources.place_identifier_click_to_add));
		}else {
			//address
			bindSubtitle(addressSubtitle, c.getInt(2), c.getString(3), "address");

			//wifi
			bindSubtitle(wifiSubtitle, c.getInt(4), c.getString(5), "Wi-Fi");			

			//bluetooth			
			bindSubtitle(bluetoothSubtitle, c.getInt(6), c.getString(7), "bluetooth");		
		}

		return convertView;
	}

	/**
	 * Sets the view visible before hiding it for a zero count, so a recycled row that was hidden
	 * reappears. One item shows its text; more show the count and type name.
	 */
	private void bindSubtitle(TextView subtitle, int itemCount, String text, String itemName) {
		subtitle.setVisibility(View.VISIBLE);
		if (itemCount == 0) {
			subtitle.setVisibility(View.GONE);
		}else if (itemCount == 1) {
			subtitle.setText(text);
		}else {
			subtitle.setText(itemCount + " " + itemName + " " + activity.getString(StringResources.identifiers));
		}
	}
}
