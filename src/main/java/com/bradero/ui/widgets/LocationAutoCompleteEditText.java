package com.bradero.ui.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.support.v4.widget.SimpleCursorAdapter;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;

import com.bradero.main.App;
import com.bradero.main.LogType;
import com.bradero.model.Address;
import com.bradero.model.GeoPoint;
import com.bradero.services.location.LocationSearch;
import com.bradero.services.location.LocationUtils;
import com.bradero.utils.AndroidUtils;

/**
 * Address field whose suggestions come from LocationSearch (geocoder, then the web geocoding
 * service). Picking a suggestion selects that address and its coordinates; typing afterwards
 * drops the selection. initialize() must be called before use.
 */
public class LocationAutoCompleteEditText extends AutoCompleteTextView {

    private Address selectedAddress;
    private SimpleCursorAdapter adapter;
    /**
     * False while the text is set from a selection, so that change does not drop it.
     */
    private boolean clearSelectionOnEdit = true;

    public LocationAutoCompleteEditText(Context context) {
        super(context);
    }

    public LocationAutoCompleteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LocationAutoCompleteEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sets up the suggestion list. Columns of the search cursor: _id, address, lat, lon.
     */
    public void initialize() {
        LocationSearch search = new LocationSearch(getContext());

        adapter = new SimpleCursorAdapter(getContext(), android.R.layout.simple_dropdown_item_1line,
                null, new String[]{"address"}, new int[]{android.R.id.text1}, 0);
        adapter.setCursorToStringConverter(new SimpleCursorAdapter.CursorToStringConverter() {
            @Override
            public CharSequence convertToString(Cursor cursor) {
                return cursor.getString(cursor.getColumnIndexOrThrow("address"));
            }
        });
        adapter.setFilterQueryProvider(search.placeFilter());
        setAdapter(adapter);
        setThreshold(3);

        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (clearSelectionOnEdit) {
                    selectedAddress = null;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Cursor cursor = adapter.getCursor();
                cursor.moveToPosition(position);
                GeoPoint location = new GeoPoint(cursor.getDouble(cursor.getColumnIndexOrThrow("lat")),
                        cursor.getDouble(cursor.getColumnIndexOrThrow("lon")));

                // The "location not available" row has no coordinates and selects nothing
                if (location.equals(LocationUtils.emptyLocation())) {
                    App.log("LocationAutoCompleteEditText - Location not available selected. Ignoring.", LogType.LOG_TYPE_W);
                    setText("");
                } else {
                    setAddress(new Address(cursor.getString(cursor.getColumnIndexOrThrow("address")), location));
                }
                AndroidUtils.hideKeyboard(getContext(), getWindowToken());
            }
        });
    }

    /**
     * Shows the address and selects it.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void setAddress(Address address) {
        clearSelectionOnEdit = false;
        // No new search for a text that is already a result
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            setText(address.getDisplayText(), false);
        } else {
            setText(address.getDisplayText());
        }
        setSelection(getText().length());
        dismissDropDown();
        clearSelectionOnEdit = true;
        selectedAddress = address;
    }

    /**
     * Null until a suggestion is picked or setAddress is called.
     */
    public Address getSelectedAddress() {
        return selectedAddress;
    }

    /**
     * Null when nothing is selected.
     */
    public GeoPoint getSelectedCoordinates() {
        return selectedAddress == null ? null : selectedAddress.getLocation();
    }

    /**
     * True when the selection has real coordinates.
     */
    public boolean isValidLocation() {
        GeoPoint location = getSelectedCoordinates();
        return location != null && !location.equals(LocationUtils.emptyLocation());
    }

    /**
     * True when an address with real coordinates is selected and it has a text.
     */
    public boolean hasValidAddress() {
        return isValidLocation() && selectedAddress.getDisplayText() != null
                && selectedAddress.getDisplayText().length() > 0;
    }
}
