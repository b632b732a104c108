/*
 * A wizard step for picking one place from those offered by a PickPlaceWizardItem. A
 * PickPlaceTextView is set up with the child fragment manager, the place saved under the item key
 * plus "_", the candidate list and this fragment as its callback. onPlaceSelected writes the
 * chosen place back under the same key and updates the view.
 */
package com.bradero.ui.fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradero.main.LayoutRes;
import com.bradero.main.ViewIds;
import com.bradero.model.PlaceType;
import com.bradero.services.location.Place;
import com.bradero.ui.PlaceCallback;
import com.bradero.ui.widgets.PickPlaceTextView;
import com.bradero.wizards.steps.PickPlaceWizardItem;

public class PickPlaceWizardItemFragment extends AbstractWizardItemFragment implements PlaceCallback {

	private PickPlaceWizardItem placePage;
	private PickPlaceTextView placeView;

	public PickPlaceWizardItemFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The item must be a PickPlaceWizardItem, or this cast fails when the fragment is created.
		placePage = (PickPlaceWizardItem) item;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	@Override
	public View onCreateView(LayoutInflater inflater,

	ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(LayoutRes.fragment_wizard_template_item, container, false);

		TextView titleView = (TextView) rootView.findViewById(ViewIds.title);
		titleView.setText(item.getTitle());
		
		if (Build.VERSION.SDK_INT >= 17)
			titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(item.getIcon(), 0, 0, 0);
		else
			titleView
					.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), 0, 0, 0);

		if (TextUtils.isEmpty(item.getTitle()))
			titleView.setVisibility(View.GONE);

		ViewGroup fragmentContainer = (ViewGroup) rootView.findViewById(ViewIds.custom_fragment);

		placeView = (PickPlaceTextView) inflater.inflate(LayoutRes.custom_item_pick_place_button, fragmentContainer, false);
		// The saved place is null on first display, before any place has been picked.
		placeView.setup(getChildFragmentManager(), (Place) page.getData().getParcelable(item.getKey() + "_"), placePage.getPlaces(), this);

		fragmentContainer.addView(placeView);

		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onPlaceSelected(Place place) {
		// Null places and PLACE_TYPE_NULL places are ignored, which keeps the previous selection
		// in the data and the view.
		if (place != null && place.getPlaceType() != PlaceType.PLACE_TYPE_NULL) {
			page.getData().putParcelable(item.getKey() + "_", place);
			placeView.setSelectedPlace(place);
		}
	}

}
