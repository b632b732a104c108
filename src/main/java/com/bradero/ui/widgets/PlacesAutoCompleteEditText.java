/*
 * Compound view holding a text field and a list of saved places. Typing filters the list through a
 * LocationSearch query. Tapping a row either selects that place or, for the row with id -10,
 * clears the field and opens the screen for managing places. A selection fills the field, builds a
 * Place, records its coordinates, sets placeSelected and calls the LocationSelectedListener. The
 * filterEnabled flag lets code set the field's text without re-running the filter or clearing the
 * selection, and the list reloads from the default cursor when the window regains focus after
 * losing it.
 */
package com.bradero.ui.widgets;

import static android.os.Build.VERSION_CODES.HONEYCOMB;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.support.v4.widget.SimpleCursorAdapter;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bradero.main.App;
import com.bradero.main.ColorIds;
import com.bradero.main.LayoutRes;
import com.bradero.main.LogType;
import com.bradero.main.StringResources;
import com.bradero.main.ViewIds;
import com.bradero.model.GeoPoint;
import com.bradero.model.PlaceType;
import com.bradero.model.places.AddressPlaceIdentifiers;
import com.bradero.services.location.LocationSearch;
import com.bradero.services.location.Place;
import com.bradero.services.location.PlaceGroup;
import com.bradero.utils.AndroidUtils;
import com.bradero.utils.ServiceScheduler;

public class PlacesAutoCompleteEditText extends LinearLayout{

    EditText editText;
    /**
     * True only after a list pick or setSelectedPlace. Any typed change while filtering is enabled
     * sets it back to false and clears place.
     */
    Boolean placeSelected=false;

    Place place;
    /**
     * Set only by a list pick. setSelectedPlace leaves them unchanged, so they hold the values of
     * the last picked row, if any.
     */
    Double latitude;
    Double longitude;
    private LocationSearch placeSearch;
    SimpleCursorAdapter adapter;
    private ListView listView;
    LocationSelectedListener locationListener;

    /**
     * True while the window has lost focus. onWindowFocusChanged uses it to reload the list only
     * on a regain, not on the first focus.
     */
    private boolean windowWasFocused = false;
    /**
     * Cleared just before code calls setText. The next onTextChanged then skips filtering once and
     * turns the flag back on.
     */
    protected boolean filterEnabled = true;

    public PlacesAutoCompleteEditText(Context context) {
        super(context);
        inflateLayout(context);
    }
    @TargetApi(HONEYCOMB)
    public PlacesAutoCompleteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    @TargetApi(HONEYCOMB)
    public PlacesAutoCompleteEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateLayout(context);
    }

    /**
     * The layout is inflated with this view as its root and attached, so its children become
     * children of this LinearLayout.
     */
    protected void inflateLayout(Context context){
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutRes.custom_item_places_autocomplete_edittext, this, true);
    }

    /**
     * Looks up the inflated field and list, then builds the search, adapter and listeners.
     * setHint, getAdapter and the other accessors rely on these fields having been set here first.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        editText = (EditText)findViewById(ViewIds.places_edittext);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: setSelectedPlace clears the flag, and its setText fires this once with
                // the flag false. The place is kept and the flag returns to true, so the user's
                // next keystroke filters again and clears the place.
                if (filterEnabled) {
                    placeSelected = false;
                    place = null;
                    adapter.getFilter().filter(s);
                } else {
                    filterEnabled = true;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after){}

            @Override
            public void afterTextChanged(Editable s) {}
        });
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    editText.requestFocus();
                }
            }
        });

        listView = (ListView) findViewById(ViewIds.places_listview);
        placeSearch = new LocationSearch(getContext());
        // Rows show the "address" column. The list starts on the default cursor, and each filter
        // pass swaps in the result of the filter query provider.
        adapter =new SimpleCursorAdapter(getContext(), LayoutRes.custom_item_listview_places_item,
                placeSearch.buildDefaultCursor(), new String[]{"address"}, new int[]{android.R.id.text1}){

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The cursor is positioned here so the id in column 0 belongs to this row. The row
                // with id -10 is drawn bold on dark grey, and every other row is reset to plain on
                // transparent, because recycled views may still carry the bold style.
                Cursor cursor = getCursor(); // get the adapter's cursor
                cursor.moveToPosition(position); // move the cursor to the current position
                View view =  super.getView(position, convertView, parent);
                TextView textView = (TextView)view.findViewById(android.R.id.text1);
                if(cursor.getInt(0)==-10) {
                    view.setBackgroundColor(getContext().getResources().getColor(ColorIds.darkish_grey));
                    textView.setTypeface(Typeface.DEFAULT_BOLD);
                }else{
                    view.setBackgroundColor(getContext().getResources().getColor(ColorIds.transparent));
                    textView.setTypeface(Typeface.DEFAULT);
                }
                return view;
            }
        };
        // Gives the filter the text form of a row, taken from its "address" column.
        adapter.setCursorToStringConverter(new SimpleCursorAdapter.CursorToStringConverter() {
            @Override
            public CharSequence convertToString(Cursor cursor) {
                return getAddress(cursor);
            }

            public String getAddress(Cursor cursor){
                return cursor.getString(cursor.getColumnIndexOrThrow("address"));
            }
        });
        adapter.setFilterQueryProvider(placeSearch.searchFilter());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Columns read here: 0 id, 1 place type key, 2 the shown text, 3 latitude, 4
                // longitude, 5 place group id.
                Cursor data = adapter.getCursor();
                data.moveToPosition(position);
                if(data.getLong(0)==-10){
                    // Clearing while filtering is enabled refilters on empty text and drops any
                    // earlier place before the manage screen opens.
                    editText.setText("");
                    placeSelected=false;
                    ServiceScheduler.openManagePlaces(getContext());
                }else {
                    // A row whose text equals the location-not-available string is logged and
                    // cleared instead of being selected.
                    if(!data.getString(2).equals(App.getContext().getString(StringResources.location_not_available))) {
                        GeoPoint coordinates = new GeoPoint(data.getDouble(3), data.getDouble(4));
                        // Turned off so the setText below neither refilters nor undoes the
                        // selection built after it.
                        filterEnabled = false;
                        editText.setText(data.getString(2));
                        place = new Place(data.getString(2), PlaceType.fromKey(data.getString(1)),
                                PlaceGroup.fromId(data.getInt(5)),
                                AddressPlaceIdentifiers.createForAddress(data.getString(2), coordinates));
                        place.setSavedAddressId(data.getLong(0));
                        latitude = data.getDouble(3);
                        longitude = data.getDouble(4);
                        placeSelected = true;
                        if (locationListener != null) {
                            locationListener.onLocationSelected();
                        }
                    }else{
                        App.log("PlacesAutoCompleteEditText - Location not available selected. Ignoring.",LogType.LOG_TYPE_W);
                        editText.setText("");
                    }
                    // Runs after a selection and after an ignored row, but not when the manage
                    // screen is opened.
                    AndroidUtils.hideKeyboard(getContext(), getWindowToken());
                }
            }
        });
    }

    public void setHint(String hint){
        editText.setHint(hint);
    }

    /**
     * Example: leaving for the manage-places screen sets windowWasFocused to true. On return, the
     * default cursor is rebuilt and swapped in, and the old cursor is closed. The swap also drops
     * any filtered results shown before.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus && windowWasFocused) {
            Cursor newCursor = placeSearch.buildDefaultCursor();
            Cursor oldC = adapter.swapCursor(newCursor);
            if (oldC != null) {
                oldC.close();
            }
            adapter.notifyDataSetChanged();
        }
        windowWasFocused = !hasFocus;
        super.onWindowFocusChanged(hasFocus);
    }

    public void setFilteredPlaceGroups(PlaceGroup[] groups){
        placeSearch.setEnabledTypes(groups);
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener){
        listView.setOnItemSelectedListener(listener);
    }

    public Adapter getAdapter(){
        return listView.getAdapter();
    }

    public void setOnLocationSelectedListener(LocationSelectedListener locationListener){
        this.locationListener=locationListener;
    }

    public Boolean isPlaceSelected(){
        return placeSelected;
    }

    public Place getSelectedPlace(){
        return place;
    }

    /**
     * Builds a new point from the stored latitude and longitude on each call.
     */
    public GeoPoint getSelectedCoordinates(){
        return new GeoPoint(latitude,longitude);
    }

    /**
     * Marks the given place as selected and shows its name without filtering. place must not be
     * null.
     */
    public void setSelectedPlace(Place place) {
        this.place=place;
        this.placeSelected=true;
        filterEnabled = false;
        editText.setText(place.getName());
    }
}
