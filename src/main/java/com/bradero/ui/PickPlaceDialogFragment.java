/*
 * Shows a dialog with a place autocomplete field limited to the chosen place groups, and hands the
 * selected Place to the target fragment. newInstance packs the current place and the groups into
 * the arguments, onCreate unpacks them, and onCreateDialog builds the field, hint and message from
 * them. The positive button reports and closes only when the field holds a selected place;
 * otherwise an alert is shown and the dialog stays open.
 */
package com.bradero.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.bradero.main.App;
import com.bradero.main.AlertHelper;
import com.bradero.main.LayoutRes;
import com.bradero.main.StringResources;
import com.bradero.main.ViewIds;
import com.bradero.services.location.Place;
import com.bradero.services.location.PlaceGroup;
import com.bradero.ui.widgets.PlacesAutoCompleteEditText;
import com.bradero.utils.AndroidUtils;
import com.bradero.utils.CompatHelper;
import com.bradero.utils.SpeechTextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PickPlaceDialogFragment extends DialogFragment {

	private Place currentPlace;
	private PlaceGroup[] placeGroups;

	/**
	 * callback must be a Fragment that implements PlaceCallback. It is kept as the target fragment
	 * rather than a field, and the positive button reads it back through getTargetFragment.
	 */
	public static PickPlaceDialogFragment newInstance(Place currentPlace, PlaceCallback callback, PlaceGroup[] placeGroups) {
		PickPlaceDialogFragment f = new PickPlaceDialogFragment();

		Bundle args = new Bundle();
		args.putParcelable("curr_place", currentPlace);
		// Groups are stored as id strings and turned back into PlaceGroup values when the
		// arguments are read in onCreate(Bundle).
		args.putStringArray("place_groups", PlaceGroup.toIdStrings(placeGroups));

		f.setArguments(args);
		f.setTargetFragment((Fragment) callback, 0);

		return f;
	}
	
	/**
	 * Offers every PlaceGroup value, so the filter, hint and message cover all groups.
	 */
	public static PickPlaceDialogFragment newInstance(Place currentPlace, PlaceCallback callback) {
		return newInstance(currentPlace, callback, PlaceGroup.values());
	}

	// Reads the current place and the allowed place groups from the arguments
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.currentPlace = this.getArguments().getParcelable("curr_place");
		this.placeGroups = PlaceGroup.fromIdStrings(this.getArguments().getStringArray("place_groups"));
	}

	// Keeps the dialog at the top of the screen
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The dialog already exists when onCreateView runs. Before Ice Cream Sandwich the gravity
		// is also written straight into the window attributes.
		this.getDialog().getWindow().setGravity(Gravity.TOP);
		if (!CompatHelper.HAS_ICE_CREAM_SANDWICH)
			this.getDialog().getWindow().getAttributes().gravity = Gravity.TOP;

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	// Builds the dialog around the place autocomplete field
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View view = inflater.inflate(LayoutRes.dialog_pick_place, null);

		final PlacesAutoCompleteEditText editText = (PlacesAutoCompleteEditText) view.findViewById(ViewIds.places_autocomplete);
		editText.setFilteredPlaceGroups(placeGroups);
		editText.setHint(this.hintText(placeGroups));
		// Without a current place the field starts empty and shows only the hint.
		if (this.currentPlace != null)
			editText.setSelectedPlace(this.currentPlace);

		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
		alertBuilder.setView(view);

		// The positive button gets a null listener here and its real one in onShow, because
		// builder listeners close the dialog on any click. The negative button closes the dialog
		// after hiding the keyboard.
		alertBuilder.setMessage(this.dialogMessage(placeGroups))
			.setPositiveButton(getActivity().getString(StringResources.button_set), null)
			.setNegativeButton(getActivity().getString(StringResources.button_cancel), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					AndroidUtils.hideKeyboard(getActivity(), editText.getWindowToken());
				}
					
			});
		
		final AlertDialog dialog = alertBuilder.create();
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {

			@Override
			public void onShow(final DialogInterface dialogInterface) {
				// getButton returns the button only once the dialog has been shown, which is why
				// the click handler is attached here.
				Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
				button.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						// When isPlaceSelected is false, nothing is reported and the dialog stays
						// open behind the invalid-location alert.
						if (editText.isPlaceSelected()) {
							PlaceCallback callback = (PlaceCallback)getTargetFragment();
							callback.onPlaceSelected(editText.getSelectedPlace());
							dialog.dismiss();
						} else {
							AlertHelper.showAlert(App.getContext().getString(StringResources.alert_invalid_location), getActivity());
						}
					}
					
				});
			}
			
		});
		
		return dialog;
	}

	/**
	 * The hint depends on which of the two typed groups are present: both, only
	 * PLACE_ADDRESS_TYPE, or only PLACE_PUBLIC_ADDRESS. With neither (for example only
	 * PLACE_USER_SAVED_ADDRESS) the hint is an empty string.
	 */
	private String hintText(PlaceGroup[] placeGroups) {
		String hintText = "";
		if (Arrays.asList(placeGroups).contains(PlaceGroup.PLACE_ADDRESS_TYPE) &&
			Arrays.asList(placeGroups).contains(PlaceGroup.PLACE_PUBLIC_ADDRESS)) {
			hintText = getString(StringResources.pick_place_edittext_hint_both);
		} else if (Arrays.asList(placeGroups).contains(PlaceGroup.PLACE_ADDRESS_TYPE)) {
			hintText = getString(StringResources.pick_place_edittext_hint_place_type);
		} else if (Arrays.asList(placeGroups).contains(PlaceGroup.PLACE_PUBLIC_ADDRESS)) {
			hintText = getString(StringResources.pick_place_edittext_hint_address);
		}

		return hintText;
	}

	/**
	 * With PLACE_ADDRESS_TYPE and PLACE_USER_SAVED_ADDRESS, the message is the enter text, then
	 * the place-type text, then the "or" text and the select-place text. With only
	 * PLACE_USER_SAVED_ADDRESS it is the capitalized select-place text alone. With none of the
	 * three groups it stays empty.
	 */
	private String dialogMessage(PlaceGroup[] groups) {
		String message = "";
		List<String> items = new ArrayList<String>();
		if (Arrays.asList(groups).contains(PlaceGroup.PLACE_ADDRESS_TYPE))
			items.add(getString(StringResources.pick_place_dialog_place_type));
		if (Arrays.asList(groups).contains(PlaceGroup.PLACE_PUBLIC_ADDRESS))
			items.add(getString(StringResources.pick_place_dialog_address));
		
		String enterMessage = SpeechTextUtils.join(items, " " + getString(StringResources.or) + " ");
		if (!TextUtils.isEmpty(enterMessage)) {
			message = getString(StringResources.pick_place_dialog_enter) + " " + enterMessage;
		}
		
		if (Arrays.asList(groups).contains(PlaceGroup.PLACE_USER_SAVED_ADDRESS)) {
			if (!TextUtils.isEmpty(enterMessage)) {
				message += " " + getString(StringResources.or) + " " + getString(StringResources.pick_place_dialog_select_place);
			} else {
				message = SpeechTextUtils.capitalize(getString(StringResources.pick_place_dialog_select_place));
			}
		}
		
		return message;
	}

}
