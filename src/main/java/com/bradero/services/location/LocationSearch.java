/*
 * Builds Android cursors of place suggestions for filtering widgets. searchPlaces geocodes free
 * text, first with the platform Geocoder and then with an HTTP JSON geocoding request, and adds a
 * fallback row when both find nothing. searchAll merges up to three matches drawn from place-type
 * labels, saved places and those geocoded rows, while an empty term yields the fixed list from
 * buildDefaultCursor. enabledTypes, changed by setEnabledTypes, decides which of the three sources
 * searchAll consults. The two FilterQueryProvider factories hand these searches to widgets, and
 * getLocationName reverse-geocodes a point to its locality.
 */
package com.bradero.services.location;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.FilterQueryProvider;

import com.bradero.database.PlacesDb;
import com.bradero.main.App;
import com.bradero.main.LogType;
import com.bradero.main.StringResources;
import com.bradero.model.GeoPoint;
import com.bradero.model.PlaceType;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationSearch {
    /**
     * Platform geocoder bound to the app's preferred locale, used for forward search in
     * searchPlaces and reverse lookup in getLocationName.
     */
    private final Geocoder geocoder;

    /**
     * Groups searchAll may draw from; starts with every PlaceGroup value.
     */
    private PlaceGroup[] enabledTypes = PlaceGroup.values();

    public LocationSearch(Context context) {
        geocoder = new Geocoder(context, App.getPreferredLocale());
    }

    /**
     * Returns rows with columns _id, address, lat, lon. Any exception outside the geocoding calls
     * is printed, and the rows built so far are still returned.
     */
    public Cursor searchPlaces(String searchTerm) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "address", "lat", "lon"});

        try {
            List<Address> addresses = new ArrayList<>();

            // An empty or null term skips both lookups and goes straight to the
            // unavailable-address row.
            if (!TextUtils.isEmpty(searchTerm)) {
                try {
                    // Asks for at most five matches; an IOException is printed and treated as no
                    // matches, so the HTTP fallback below can run.
                    addresses.addAll(geocoder.getFromLocationName(searchTerm, 5));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // The HTTP geocoder is only consulted when the platform geocoder returned nothing.
            if (addresses.size() == 0 && !TextUtils.isEmpty(searchTerm))
                addresses.addAll(geocodeAddresses(searchTerm, 5));
            // Keeps the cursor from being empty: a single unavailable-address row is added when
            // both lookups found nothing.
            if (addresses.size() == 0) {
                addresses.add(LocationUtils.unavailableAddress());
            }

            for (Address a : addresses) {
                MatrixCursor.RowBuilder row = cursor.newRow();
                // The row id is the Address hash code, so distinct addresses are not guaranteed
                // distinct ids.
                row.add(a.hashCode());
                row.add(this.formatAddress(a));
                row.add(a.getLatitude());
                row.add(a.getLongitude());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cursor;
    }

    /**
     * Merges suggestions into a seven-column cursor capped at three rows, shared across sources in
     * this order: place-type labels, saved places, then geocoded addresses. For example, one
     * matching label and one saved place leave one slot, so only the first geocoded row is
     * examined.
     */
    final Cursor searchAll(String searchTerm) {

        Cursor cursor;

        if (TextUtils.isEmpty(searchTerm)) {
            cursor = this.buildDefaultCursor();
        } else {
            MatrixCursor matrixCursor = new MatrixCursor(new String[]{"_id", "key", "address", "lat", "lon", "place_group_id", "icon_id"});
            cursor = matrixCursor;

            List<String> resultsDone = new ArrayList<>();

            List<PlaceGroup> types = Arrays.asList(enabledTypes);

            //add the place types whose label matches
            int itemsSearched = 3;
            // i counts rows added by the first two sources and is checked against the limit of
            // three; the geocoder loop below reads it but never increments it.
            int i = 0;

            if (types.contains(PlaceGroup.PLACE_ADDRESS_TYPE)) {
                for (PlaceType pt : PlaceType.values()) {
                    // Case-insensitive prefix match on the label, lowered with the preferred
                    // locale, so "re" matches any label starting with "Re". Null, home and work
                    // types are never offered here.
                    if (pt != PlaceType.PLACE_TYPE_NULL && pt != PlaceType.PLACE_TYPE_HOME_ADDRESS && pt != PlaceType.PLACE_TYPE_WORK_ADDRESS && pt.getLabel().toLowerCase(App.getPreferredLocale()).startsWith(searchTerm.toLowerCase(App.getPreferredLocale()))) {
                        addRow(matrixCursor, pt.getId(), pt.getKey(), pt.getLabel(), 0, 0, PlaceGroup.PLACE_ADDRESS_TYPE.getId());
                        // Labels are recorded so a geocoded result with the same text is not added
                        // again.
                        resultsDone.add(pt.getLabel());
                        i++;
                        if (i >= itemsSearched)
                            break;
                    }
                }
            }

            if (types.contains(PlaceGroup.PLACE_USER_SAVED_ADDRESS)) {
                PlacesDb dbAdapter = new PlacesDb();

                // The limit is checked before adding, so saved places only fill the slots the
                // place-type matches left.
                for (Place p : dbAdapter.searchPlaces(searchTerm)) {
                    if (i >= itemsSearched)
                        break;
                    i++;
                    resultsDone.add(p.getName());
                    addRow(matrixCursor, p.getSavedAddressId(), p.getPlaceType().getKey(), p.getName(), 0, 0, PlaceGroup.PLACE_USER_SAVED_ADDRESS.getId());
                }
            }
            if (i < itemsSearched && types.contains(PlaceGroup.PLACE_PUBLIC_ADDRESS)) {
                Cursor geocoderCursor = searchPlaces(searchTerm);
                // j walks cursor positions, not added rows, so a geocoded row skipped below still
                // uses up one of the remaining slots.
                for (int j = 0; j < itemsSearched - i; j++) {
                    if (geocoderCursor.getCount() > j) {
                        geocoderCursor.moveToPosition(j);

                        // && binds tighter than ||: while no earlier source added a row, every
                        // examined geocoded row is taken, including the unavailable-address row;
                        // otherwise rows equal to the location_not_available string or to text
                        // already in resultsDone are skipped.
                        if (i == 0 || !geocoderCursor.getString(1).equals(App.getContext().getString(StringResources.location_not_available)) && !resultsDone.contains(geocoderCursor.getString(1))) {
                            resultsDone.add(geocoderCursor.getString(1));
                            addRow(matrixCursor, geocoderCursor.getInt(0), PlaceType.PLACE_TYPE_STREET_ADDRESS.getKey(), geocoderCursor.getString(1), geocoderCursor.getDouble(2), geocoderCursor.getDouble(3), PlaceGroup.PLACE_PUBLIC_ADDRESS.getId());
                        }
                    }
                }
            }
        }

        return cursor;
    }

    /**
     * Suggestion list for an empty term: home, then work, then every other saved place with a real
     * type keyed as user-defined, then a final entry with id -10 labelled with the add_places
     * string. Every row carries zero coordinates and the saved-address group id.
     */
    public Cursor buildDefaultCursor() {
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "key", "address", "lat", "lon", "place_group_id", "icon_id"});

        PlacesDb dbAdapter = new PlacesDb();
        Place home = dbAdapter.getHomePlace(App.getRuleManager().getReadableDatabase());
        addRow(cursor, home.getSavedAddressId(), PlaceType.PLACE_TYPE_HOME_ADDRESS.getKey(), home.getName(), 0, 0, PlaceGroup.PLACE_USER_SAVED_ADDRESS.getId());

        Place work = dbAdapter.getWorkPlace(App.getRuleManager().getReadableDatabase());
        addRow(cursor, work.getSavedAddressId(), PlaceType.PLACE_TYPE_WORK_ADDRESS.getKey(), work.getName(), 0, 0, PlaceGroup.PLACE_USER_SAVED_ADDRESS.getId());

        for (Place p : dbAdapter.getAllPlaces()) {
            if (p.getPlaceType() != PlaceType.PLACE_TYPE_NULL && p.getPlaceType() != PlaceType.PLACE_TYPE_HOME_ADDRESS && p.getPlaceType() != PlaceType.PLACE_TYPE_WORK_ADDRESS) {
                addRow(cursor, p.getSavedAddressId(), PlaceType.PLACE_TYPE_USER_DEFINED.getKey(), p.getName(), 0, 0, PlaceGroup.PLACE_USER_SAVED_ADDRESS.getId());
            }
        }

        addRow(cursor, -10, PlaceType.PLACE_TYPE_USER_DEFINED.getKey(), App.getContext().getString(StringResources.add_places), 0, 0, PlaceGroup.PLACE_USER_SAVED_ADDRESS.getId());

        return cursor;
    }

    /**
     * Appends one row in the seven-column layout shared by searchAll and buildDefaultCursor;
     * icon_id is always written as 0.
     */
    private void addRow(MatrixCursor cursor, long id, String key, String address, double lat, double lon, int placeGroupId) {
        MatrixCursor.RowBuilder row = cursor.newRow();
        row.add(id);
        row.add(key);
        row.add(address);
        row.add(lat);
        row.add(lon);
        row.add(placeGroupId);
        row.add(0);
    }

    public FilterQueryProvider placeFilter() {
        return new FilterQueryProvider() {
            @Override
            public Cursor runQuery(CharSequence constraint) {
                // A null constraint becomes a null term, which TextUtils.isEmpty treats as empty.
                return searchPlaces(constraint != null ? constraint.toString() : null);
            }
        };
    }

    public FilterQueryProvider searchFilter() {
        return new FilterQueryProvider() {
            @Override
            public Cursor runQuery(CharSequence constraint) {
                // Same null handling as placeFilter but runs the merged search, so an empty
                // constraint shows the default list.
                return searchAll(constraint != null ? constraint.toString() : null);
            }
        };
    }

    public String formatAddress(Address a) {
        a.toString();
        StringBuilder address = new StringBuilder();

        for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) {
            if (!TextUtils.isEmpty(a.getAddressLine(i))) {
                address.append(a.getAddressLine(i));
                if (i != a.getMaxAddressLineIndex())
                    address.append(", ");
            }
        }

        return address.toString();
    }

    /**
     * Returns at most searchCount addresses, or an empty list when the request or parsing fails,
     * since both steps swallow their errors.
     */
    public static List<Address> geocodeAddresses(String searchTerm, int searchCount) {
        return parseAddresses(fetchGeocodeJson(searchTerm), searchCount);
    }

    private static JSONObject fetchGeocodeJson(String searchTerm) {
        // Newlines and whitespace runs collapse to single spaces before URI encoding, so "a\n  b"
        // is sent as "a%20b".
        String address = Uri.encode(searchTerm.replaceAll("\n", " ").replaceAll("\\s+", " "));

        // The base URL comes from the com.bradero.geocode.baseUrl system property, with a built-in
        // default when it is unset.
        HttpUriRequest request = new HttpGet(System.getProperty("com.bradero.geocode.baseUrl", "http://maps.google.com/maps/api/geocode/") + "json?address=" + address + "&ka&sensor=false");

        HttpClient client = new DefaultHttpClient();

        StringBuilder builder = new StringBuilder();

        try {
            HttpResponse response = client.execute(request);

            InputStream content = response.getEntity().getContent();
            Reader reader = new InputStreamReader(content, "UTF-8");

            try {
                int character = 0;
                // Reads one character at a time through a UTF-8 reader into the builder.
                while ((character = reader.read()) != -1) {
                    builder.append((char) character);
                }
            } finally {
                reader.close();
            }
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        } finally {
            // Shuts down the client's connection manager whether or not the request succeeded; a
            // network error leaves the builder empty.
            client.getConnectionManager().shutdown();
        }

        // An empty or malformed body fails to parse, and an empty JSONObject is returned instead.
        JSONObject json = new JSONObject();
        try {
            json = new JSONObject(builder.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    private static List<Address> parseAddresses(JSONObject json, int searchCount) {
        List<Address> addresses = new ArrayList<>();
        Double lat = 0.0, lng = 0.0;

        try {
            // Takes at most searchCount entries of the results array. A missing array throws
            // JSONException and gives an empty list; a failure on a later entry keeps the entries
            // already parsed.
            for (int i = 0; i < Math.min(searchCount, ((JSONArray) json.get("results")).length()); i++) {
                lat = ((JSONArray) json.get("results")).getJSONObject(i).getJSONObject("geometry").getJSONObject("location").getDouble("lat");
                lng = ((JSONArray) json.get("results")).getJSONObject(i).getJSONObject("geometry").getJSONObject("location").getDouble("lng");
                String formatedAddress = ((JSONArray) json.get("results")).getJSONObject(i).getString("formatted_address");
                Address answer = new Address(App.getPreferredLocale());
                answer.setLatitude(lat);
                answer.setLongitude(lng);
                answer.setAddressLine(0, formatedAddress);
                addresses.add(answer);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return addresses;
    }

    /**
     * Stores the given array reference itself as searchAll's group filter.
     */
    public void setEnabledTypes(PlaceGroup[] enabledTypes) {
        this.enabledTypes = enabledTypes;
    }

    /**
     * Reverse-geocodes a single result and returns its locality, which can be null; returns ""
     * when there is no result or the lookup throws IOException.
     */
    public String getLocationName(GeoPoint location) {
        App.log("GeocoderInfo - Trying to get location name for " + location.toString(), LogType.LOG_TYPE_V);

        try {
            List<Address> results = geocoder.getFromLocation(location.latitude, location.longitude, 1);

            for (Address a : results)
                return a.getLocality();
        } catch (IOException e) {
            App.log("GeocoderInfo - Error getting location: " + e.getMessage(), LogType.LOG_TYPE_E);
        }

        return "";
    }

}
