/*
 * Edits a place's name and its list of identifiers, then returns the result to the caller. A new
 * place starts with an empty list. An edited place is loaded asynchronously from PlacesDb and
 * arrives in onResult. The identifiers list is the shared state: showIdentifiers draws it, the row
 * callbacks and onAddressSelected add to it or remove from it, and save wraps it into the returned
 * Place. Across a restart, the list and the loaded place survive through the instance bundle. The
 * load runs again only if the place had not arrived yet.
 */
package com.bradero.ui.places;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.bradero.database.PlacesDb;
import com.bradero.database.ResultCallback;
import com.bradero.main.App;
import com.bradero.main.LayoutRes;
import com.bradero.main.LogType;
import com.bradero.main.StringResources;
import com.bradero.main.ViewIds;
import com.bradero.model.Address;
import com.bradero.model.PlaceType;
import com.bradero.model.places.PlaceIdentifier;
import com.bradero.model.places.PlaceIdentifierType;
import com.bradero.services.location.Place;
import com.bradero.services.location.PlaceGroup;
import com.bradero.ui.AddressCallback;

import java.util.ArrayList;

/**
 * Adds a place ("request_code" 10) or edits the saved place "place_id" (20): its name and its
 * identifiers (addresses, Wi-Fi networks, Bluetooth devices). The result, RESULT_OK with the place
 * in "insertedPlace", is stored by ManagePlacesActivity.
 */
public class AddEditPlaceActivity extends SherlockFragmentActivity implements AddressCallback, PlaceIdentifierListener, ResultCallback {

	/**
	 * Read from the "request_code" extra. Every value other than 20 is handled as adding,
	 * including the default.
	 */
	private static final int REQUEST_ADD = 10;
	private static final int REQUEST_EDIT = 20;

	private EditText nameEdit;

	private LinearLayout identifiersView;

	/**
	 * Replaced wholesale on restore and on load. Each row on screen shows one element of it.
	 */
	private ArrayList<PlaceIdentifier> identifiers = new ArrayList<PlaceIdentifier>();

	/**
	 * The place being edited; null when adding, or while it loads.
	 */
	private Place editedPlace;

	private int requestCode;

	/**
	 * -1 when the extra is missing. It is used only for loading and for the log message.
	 */
	private long placeId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.activity_add_edit_place);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		requestCode = getIntent().getIntExtra("request_code", REQUEST_ADD);
		placeId = getIntent().getLongExtra("place_id", -1);

		nameEdit = (EditText) findViewById(ViewIds.editTextInput);
		identifiersView = (LinearLayout) findViewById(ViewIds.place_identifiers);

		findViewById(ViewIds.save_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});

		findViewById(ViewIds.cancel_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(Activity.RESULT_CANCELED);
				finish();
			}
		});

		if (requestCode == REQUEST_EDIT) {
			setTitle(getString(StringResources.title_activity_edit_place));
		} else {
			setTitle(getString(StringResources.title_activity_add_edit_place));
		}

		// The saved list and place are shown first. If the edit load had not finished before the
		// restart, editedPlace is still null, so the load starts again.
		if (savedInstanceState != null) {
			// The name is restored by the EditText itself
			identifiers = savedInstanceState.getParcelableArrayList("identifiers");
			editedPlace = savedInstanceState.getParcelable("editedPlace");
			showIdentifiers();
			if (requestCode == REQUEST_EDIT && editedPlace == null) {
				new PlacesDb().loadPlaceAsync(placeId, this);
			}
		} else if (requestCode == REQUEST_EDIT) {
			new PlacesDb().loadPlaceAsync(placeId, this);
		} else {
			showIdentifiers();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelableArrayList("identifiers", identifiers);
		outState.putParcelable("editedPlace", editedPlace);
	}

	/**
	 * The place to edit, loaded by PlacesDb.loadPlaceAsync.
	 */
	@Override
	public void onResult(Object result) {
		// A null result means no place has this id, so the activity cancels instead of showing an
		// empty form.
		if (result == null) {
			App.log("AddEditPlaceActivity - Place " + placeId + " not found.", LogType.LOG_TYPE_E);
			setResult(Activity.RESULT_CANCELED);
			finish();
			return;
		}

		editedPlace = (Place) result;
		nameEdit.setText(editedPlace.getName());
		// Wrapping the result in a new ArrayList means adding or removing rows does not change the
		// list object held by editedPlace.
		identifiers = new ArrayList<PlaceIdentifier>(editedPlace.getIdentifiers());
		showIdentifiers();
	}

	/**
	 * One row for each identifier, then the row that adds one.
	 */
	private void showIdentifiers() {
		// The whole list is redrawn, and the add row always ends up last.
		identifiersView.removeAllViews();

		for (PlaceIdentifier identifier : identifiers) {
			PlaceIdentifierView row = PlaceIdentifierView.create(identifier.getType(), this);
			row.setListener(this);
			identifiersView.addView(row.createView(getLayoutInflater(), identifier));
		}

		PlaceIdentifierView addRow = PlaceIdentifierView.create(PlaceIdentifierType.ADD_BUTTON, this);
		addRow.setListener(this);
		identifiersView.addView(addRow.createView(getLayoutInflater(), null));
	}

	@Override
	public void onIdentifierSelected(PlaceIdentifier identifier) {
		// The check relies on PlaceIdentifier.equals. An identifier that is already present is
		// ignored and nothing is redrawn.
		if (!identifiers.contains(identifier)) {
			identifiers.add(identifier);
			showIdentifiers();
		}
	}

	@Override
	public void onIdentifierRemoved(PlaceIdentifier identifier, View view) {
		// Only the removed row's view is taken out, with no full redraw, so the add row stays
		// last.
		identifiers.remove(identifier);
		identifiersView.removeView(view);
	}

	/**
	 * From the address dialog opened by the add row.
	 */
	@Override
	public void onAddressSelected(Address address) {
		// An address identifier uses the address display text as both its name and its
		// description.
		PlaceIdentifier identifier = new PlaceIdentifier(PlaceIdentifierType.ADDRESS);
		identifier.setAddress(address);
		identifier.setName(address.getDisplayText());
		identifier.setDescription(address.getDisplayText());
		onIdentifierSelected(identifier);
	}

	/**
	 * A place needs a name. An edited place keeps its type (home, work or user defined) and row id.
	 */
	private void save() {
		// The name is trimmed first, so "  " becomes "" and shows the error.
		String name = nameEdit.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			nameEdit.setError(getString(StringResources.label_place_hint));
			return;
		}

		// A save tapped before the place has loaded is silently ignored.
		if (requestCode == REQUEST_EDIT && editedPlace == null) {
			// Still loading
			return;
		}

		Place place;
		if (editedPlace != null) {
			// The edited place's placeType, type and saved address id carry over. Only the name
			// and the identifiers come from the form.
			place = new Place(name, editedPlace.getPlaceType(), editedPlace.getType(), identifiers);
			place.setSavedAddressId(editedPlace.getSavedAddressId());
		} else {
			place = new Place(name, PlaceType.PLACE_TYPE_USER_DEFINED, PlaceGroup.PLACE_USER_SAVED_ADDRESS, identifiers);
		}

		Intent data = new Intent();
		// The place carries the activity's own identifiers list.
		data.putExtra("insertedPlace", place);
		setResult(Activity.RESULT_OK, data);
		finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action bar's up button behaves like cancel.
		if (item.getItemId() == android.R.id.home) {
			setResult(Activity.RESULT_CANCELED);
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
