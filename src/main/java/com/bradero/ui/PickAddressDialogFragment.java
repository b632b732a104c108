/*
 * Shows an address-entry dialog built around a location autocomplete field, prefilled with the
 * Address passed to newInstance, and hands the chosen Address back through AddressCallback.
 * newInstance stores the current address in the arguments, onCreate reads it back, and
 * onCreateDialog builds the AlertDialog and wires its buttons. The receiver is looked up only when
 * Set is pressed: the target fragment if it implements AddressCallback, otherwise the hosting
 * activity.
 */
package com.bradero.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.bradero.main.AlertHelper;
import com.bradero.main.App;
import com.bradero.main.LayoutRes;
import com.bradero.main.StringResources;
import com.bradero.main.ViewIds;
import com.bradero.model.Address;
import com.bradero.ui.widgets.LocationAutoCompleteEditText;
import com.bradero.utils.AndroidUtils;

public class PickAddressDialogFragment extends DialogFragment {

	/**
	 * Read from the arguments in onCreate; it may be null, in which case setAddress is never
	 * called on the field.
	 */
	private Address address;

	/**
	 * The address goes into the arguments bundle so it survives recreation of the fragment; cb is
	 * not kept in a field and is only registered as target fragment when it is a Fragment, so an
	 * activity callback is found later through getActivity.
	 */
	public static PickAddressDialogFragment newInstance(Address curr, AddressCallback cb) {
		PickAddressDialogFragment fragment = new PickAddressDialogFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable("curr_address", curr);
		fragment.setArguments(bundle);

		if (cb instanceof Fragment) {
			fragment.setTargetFragment((Fragment) cb, 0);
		}
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		address = getArguments().getParcelable("curr_address");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// getDialog is already non-null here because the DialogFragment creates its dialog before
		// asking for the view; the window is pinned to the top.
		getDialog().getWindow().setGravity(Gravity.TOP);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View view = inflater.inflate(LayoutRes.dialog_pick_address, null);
		final LocationAutoCompleteEditText text = (LocationAutoCompleteEditText) view.findViewById(ViewIds.address_autocomplete);
		text.initialize();
		if(address != null) {
			text.setAddress(address);
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setView(view);

		builder.setMessage(App.getContext().getString(StringResources.pick_address_dialog_title))
				.setPositiveButton(getActivity().getString(StringResources.button_set), null)
				.setNegativeButton(getActivity().getString(StringResources.button_cancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						AndroidUtils.hideKeyboard(getActivity(), text.getWindowToken());
					}
				});

		final AlertDialog dialog = builder.create();
		// The positive button is wired on show so the dialog stays open on an invalid location
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialogInterface) {
				Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
				b.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if(text.hasValidAddress()) {
							AddressCallback callback;
							if (getTargetFragment() instanceof AddressCallback) {
								callback = (AddressCallback) getTargetFragment();
							} else {
								// Falls back to the activity, which must then implement
								// AddressCallback or this cast throws.
								callback = (AddressCallback) getActivity();
							}
							callback.onAddressSelected(text.getSelectedAddress());
							dialog.dismiss();
						} else {
							AlertHelper.showAlert(
									App.getContext().getString(StringResources.alert_invalid_location),
									getActivity());
						}
					}
				});
			}
		});
		return dialog;
	}
}
