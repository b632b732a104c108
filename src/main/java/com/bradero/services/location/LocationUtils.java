package com.bradero.services.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Criteria;
import android.os.Bundle;

import com.commonsware.cwac.wakeful.WakefulService;
import com.bradero.database.PlacesDb;
import com.bradero.main.App;
import com.bradero.main.StringResources;
import com.bradero.model.GeoPoint;
import com.bradero.model.PlaceType;
import com.bradero.model.places.PlaceIdentifier;
import com.bradero.model.places.PlaceIdentifierType;
import com.bradero.services.PlaceMatchResult;
import com.bradero.services.PlaceTriggerChecker;

import java.util.ArrayList;
import java.util.List;

public class LocationUtils {

    /**
     * Scale used to turn very small or very large distances into timeouts
     */
    public static int distanceScale = 350;

    /**
     * SharedPreferences has no double type, so each coordinate is stored as its raw IEEE 754 bits.
     */
    public static void saveHomeLocation(SharedPreferences defaultPreferences, GeoPoint home) {
        SharedPreferences.Editor prefsEditor = defaultPreferences.edit();
        prefsEditor.putLong("home_loc_lat", Double.doubleToLongBits(home.latitude));
        prefsEditor.putLong("home_loc_lon", Double.doubleToLongBits(home.longitude));
        prefsEditor.apply();
    }

    public static boolean hasSavedPlaces() {
        PlacesDb db = new PlacesDb();
        Place home = db.getWorkPlace(App.getRuleManager().getReadableDatabase());

        return home.getIdentifiers().size() > 0;
    }

    public static boolean hasPublicPlaces() {
        PlacesDb db = new PlacesDb();
        Place home = db.getHomePlace(App.getRuleManager().getReadableDatabase());

        return home.getIdentifiers().size() > 0;
    }

    public static boolean canTriggerPlace(Context context) {
        PlacesDb db = new PlacesDb();
        Place place = db.getHomePlace(App.getRuleManager().getReadableDatabase());

        PlaceTriggerChecker checker = new PlaceTriggerChecker(context);
        PlaceMatchResult placeMatchResult = checker.matchPlace(place, false);
        // Only CAN_TRIGGER counts; any other match result gives false.
        return placeMatchResult == PlaceMatchResult.CAN_TRIGGER;
    }

    /**
     * Gets the saved home latitude and longitude
     *
     * @param settings The preferences containing the settings
     * @return Home Geopoint
     */
    public static GeoPoint getHomeLocation(SharedPreferences settings) {
        GeoPoint location = new GeoPoint(
                settings.getLong("home_loc_lat", 0),
                settings.getLong("home_loc_lon", 0));
        return location;
    }

    /**
     * Gets the saved work latitude and longitude
     *
     * @param settings The preferences containing the settings
     * @return Work Geopoint
     */
    public static GeoPoint getWorkLocation(SharedPreferences settings) {
        GeoPoint location = new GeoPoint(
                settings.getLong("work_loc_lat", 0),
                settings.getLong("work_loc_lon", 0));
        return location;
    }

    /**
     * Requests a single location with Good Accuracy.
     *
     * @param broadcastReceiver The broadcast receiver to handle the location updated.
     */
    public static void requestSingleLocation(BroadcastReceiver broadcastReceiver) {
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        requestSingleLocation(broadcastReceiver, criteria);
    }

    /**
     * Requests a single location with given criteria
     *
     * @param broadcastReceiver The broadcast receiver to handle the location updated.
     * @param criteria          The given criteria for the location request
     */
    public static void requestSingleLocation(BroadcastReceiver broadcastReceiver, Criteria criteria) {
        // Subscribe to receiving a single update.
        IntentFilter updateFilter = new IntentFilter("com.bradero.SINGLE_LOCATION_UPDATE_ACTION");
        // Registered before the service is started, so the receiver is already listening when the
        // result is broadcast.
        App.getContext().registerReceiver(broadcastReceiver, updateFilter);

        // Schedule a location update request.
        Intent invokeIntent = new Intent(App.getContext(), LastLocationFinderService.class);
        invokeIntent.setAction("com.bradero.SINGLE_LOCATION_UPDATE_ACTION");
        invokeIntent.putExtra("criteria", criteria);
        WakefulService.sendWakefulWork(App.getContext(), invokeIntent);
    }

    public static void requestSingleLocationFromBundle(Bundle extras, BroadcastReceiver broadcastReceiver) {
        Criteria criteria;

        // When extras are present, the criteria come only from the "criteria" parcelable. Without
        // extras, a medium accuracy request is made.
        if (extras != null) {
            criteria = extras.getParcelable("criteria");
        } else {
            criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_MEDIUM);
        }

        requestSingleLocation(broadcastReceiver, criteria);
    }

    /**
     * Returns the distance in kilometers between two points
     *
     * @param lat1 Latitude of point A
     * @param lon1 Longitude of point A
     * @param lat2 Latitude of point B
     * @param lon2 Longitude of point B
     * @return Distance in kilometers
     */
    public static int distanceKm(double lat1, double lon1, double lat2, double lon2) {
        // Haversine formula on a sphere of radius 6371 km. The result is rounded to whole
        // kilometers, so points less than 0.5 km apart give 0.
        int Radius = 6371; // Earth radius in km
        double dLat = Math.toRadians(lat1 - lat2);
        double dLon = Math.toRadians(lon1 - lon2);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        double d = Radius * c;
        return (int) Math.round(d);
    }

    /**
     * Returns the distance in meters between two points
     *
     * @param lat1 Latitude of point A
     * @param lon1 Longitude of point A
     * @param lat2 Latitude of point B
     * @param lon2 Longitude of point B
     * @return Distance in meters
     */
    public static int distanceMeters(double lat1, double lon1, double lat2, double lon2) {
        // Same haversine as distanceKm, scaled to meters before rounding. The largest possible
        // value, half the circumference, is about 20,015,000 m and fits in an int.
        int Radius = 6371; // Earth radius in km
        double dLat = Math.toRadians(lat1 - lat2);
        double dLon = Math.toRadians(lon1 - lon2);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        double d = Radius * c * 1000.0;
        return (int) Math.round(d);
    }

    /**
     * The coordinates 0,0 mark "no location" in these helpers; unavailableAddress, unknownAddress
     * and LocationFinder all use this point.
     */
    public static GeoPoint emptyLocation() {
        return new GeoPoint(0.0, 0.0);
    }

    public static Address unavailableAddress() {
        GeoPoint emptyLocation = LocationUtils.emptyLocation();
        Address address = new Address(App.getPreferredLocale());
        address.setAddressLine(0, App.getContext().getString(StringResources.location_not_available));
        address.setLatitude(emptyLocation.latitude);
        address.setLongitude(emptyLocation.longitude);
        return address;
    }

    /**
     * Holds exactly one ADDRESS identifier, pointing at the 0,0 unknown address and labelled with
     * the same not-available string.
     */
    public static Place unavailablePlace() {
        List<PlaceIdentifier> identifiers = new ArrayList<>();
        PlaceIdentifier identifier = new PlaceIdentifier(PlaceIdentifierType.ADDRESS);
        identifier.setAddress(LocationUtils.unknownAddress());
        identifiers.add(identifier);
        return new Place(App.getContext().getString(StringResources.location_not_available),
                PlaceType.PLACE_TYPE_NULL, PlaceGroup.PLACE_USER_SAVED_ADDRESS, identifiers);
    }

    public static com.bradero.model.Address unknownAddress() {
        return new com.bradero.model.Address(App.getContext()
                .getString(StringResources.location_not_available), emptyLocation());
    }

    /**
     * distance is in kilometers. Below 0.2 km and above 1000 km, the timeout grows linearly with
     * distanceScale. For example, 0.1 km gives 0.1 × 1000 × 350 = 35,000 ms. In between, a
     * quadratic in ln(distance) yields minutes, which are then turned into milliseconds.
     */
    public static long getTimeoutMillis(double distance) {
        // < 0.2 km
        if (distance < 0.20) {
            return Math.round(distance * 1000.0 * distanceScale);
        }
        // > 1000 km
        else if (distance > 1000) {
            return Math.round(distance * 1000.0 * distanceScale);
        }
        // 0.2 km <= distance <= 1000 km
        else {
            // At 1 km, ln is 0, so the result is 5.7306 min = 343,836 ms. At 10 km, ln ≈ 2.3026,
            // which gives about 22.83 min, or roughly 1,369,655 ms.
            return Math.round(((1.4615 * Math.pow(Math.log(distance), 2) + 4.0599 * Math.log(distance) + 5.7306) * 60 * 1000.0));
        }
    }
}
