/*
 * Caches Google Places search results in SQLite, grouped under the user location they were fetched
 * for. savePlaces reuses a stored location that lies within PlaceUpdateService.maxAccuracy of the
 * new point and was saved in the last thirty days; if there is none, it inserts a new one, then
 * stores each place under it. findPlacesByType resolves a point the same way and reads back the
 * places whose types match. Locations older than thirty days fall outside that window, and
 * clearOldLocations removes them on a background task.
 */
package com.bradero.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import com.bradero.main.App;
import com.bradero.main.LogType;
import com.bradero.model.GeoPoint;
import com.bradero.services.location.LocationUtils;
import com.bradero.services.location.PlaceUpdateService;
import com.bradero.utils.SpeechTextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.joda.time.DateTime;
import org.gmarz.googleplaces.models.Place;

public class GooglePlacesDb {

    public static String googlePlaceTableSql() {
        return "CREATE TABLE google_place (id_place INTEGER PRIMARY KEY AUTOINCREMENT, id_user_location INTEGER, reference STRING, name STRING, address STRING, lat REAL, lon REAL, rating REAL NULL, types STRING NULL,distance_to_user_location REAL NULL,  FOREIGN KEY (id_user_location) REFERENCES user_location (id_user_location)); CREATE INDEX [google_place_types_index] ON google_place( types ASC ); ";
    }
    public static String userLocationTableSql() {
        return "CREATE TABLE user_location (id_user_location INTEGER PRIMARY KEY AUTOINCREMENT, lat REAL, lon REAL, timestamp INTEGER);";
    }



    public Place getPlace(long idPlace){
        Place place = null;

        DatabaseRuleManager ruleManager = App.getRuleManager();
        SQLiteDatabase db = ruleManager.getReadableDatabase();

        String query = "select id_place, id_user_location, reference, name, address, lat, lon, rating, types, distance_to_user_location from google_place where id_place = "+idPlace;

        Cursor cursor= db.rawQuery(query, null);

        if (cursor.moveToNext()){
            // Column positions follow the select list. A NULL rating comes back as -1 and NULL
            // types as an empty array, mirroring how savePlaces skips ratings below zero and joins
            // types with ';'.
            place = new Place(cursor.getString(2),cursor.getString(3),cursor.getString(4),cursor.getDouble(5),cursor.getDouble(6),cursor.isNull(7) ? -1 : cursor.getDouble(7),cursor.isNull(8)? new String[0] : cursor.getString(8).split(";"));
        }
        cursor.close();

        if(place == null){
            App.log("GooglePlacesDb - Google Place with id " + idPlace + " not found.", LogType.LOG_TYPE_WTF);
        }

        return place;


    }

    public List<Place> findPlacesByType(String type,GeoPoint location) {


        // A -1 here means no recent nearby location exists; it matches no row, since autoincrement
        // ids start at 1, so the list comes back empty.
        long idPlace = findLocationId(location);

        DatabaseRuleManager ruleManager = App.getRuleManager();
        SQLiteDatabase db = ruleManager.getReadableDatabase();

        String query = "select id_place from google_place where id_user_location = "+idPlace+" and types BETWEEN ? AND ? ";



        // The range from type to type plus '{' acts as a prefix match on the stored string, since
        // '{' sorts after the letters. For example, "cafe" matches "cafe;food" because ';' sorts
        // before '{'. Matching is against the start of the stored string.
        Cursor cursor= db.rawQuery(query, new String[]{type,type+"{"});


        List<Place> places = new ArrayList<Place>();

        while (cursor.moveToNext()){
            // Each id is reloaded in full through getPlace, one query per row.
            places.add(getPlace(cursor.getLong(0)));
        }
        cursor.close();

        return places;

    }


    public long findLocationId(GeoPoint location) {

        DatabaseRuleManager ruleManager = App.getRuleManager();

        SQLiteDatabase db = ruleManager.getReadableDatabase();

        // Only locations saved within the last thirty days count; getOutdatedLocationIds selects
        // the complementary range, timestamps at or before the same cutoff.
        long daysAgo = DateTime.now().minusDays(30).getMillis();

        String query = "select id_user_location, lat, lon from user_location where timestamp > "+ daysAgo;
        Cursor cursor = db.rawQuery(query, null);

        long result = -1;

        while (cursor.moveToNext()) {

            Double latitude = cursor.getDouble(1);
            Double longitude= cursor.getDouble(2);


            double dstBetweenLocations = LocationUtils.distanceMeters(location.latitude, location.longitude, latitude, longitude);

            // Every row closer than the accuracy bound overwrites result, so with several
            // candidates the id of the last one the cursor yields is returned. If none qualifies,
            // result stays -1.
            if(dstBetweenLocations < PlaceUpdateService.maxAccuracy){
                result = cursor.getInt(0);
            }

        }
        cursor.close();


        return result;
    }

    public List<Long> getOutdatedLocationIds(){

        DatabaseRuleManager ruleManager = App.getRuleManager();
        SQLiteDatabase db = ruleManager.getReadableDatabase();

        long daysAgo = DateTime.now().minusDays(30).getMillis();

        String query = "select id_user_location from user_location where timestamp <= "+ daysAgo;
        Cursor cursor = db.rawQuery(query, null);

        List<Long> result = new ArrayList<Long>();

        while (cursor.moveToNext()) {
            result.add(cursor.getLong(0));
        }
        cursor.close();
       return result;
    }

    public void clearOldLocations(){

        GooglePlacesClearTask cleanTask =  new GooglePlacesClearTask(this);
        // The task deletes on a background thread, so this method returns before any row is
        // removed.
        App.executeTask(cleanTask, new Void[] { null });

    }



    public void savePlaces(Pair<GeoPoint, List<Place>> locationPlaces) {

        // Values for a possible new user_location row; the timestamp is what the thirty-day window
        // is measured against.
        ContentValues values = new ContentValues();
        values.put("lat", locationPlaces.first.latitude);
        values.put("lon", locationPlaces.first.longitude);
        values.put("timestamp", DateTime.now().getMillis());

        DatabaseRuleManager ruleManager = App.getRuleManager();
        SQLiteDatabase db = ruleManager.getWritableDatabase();


        try {

            db.beginTransaction();

            long idUserLocation =  findLocationId(locationPlaces.first);

            // A negative id means no recent location lies within range, so a new one is inserted.
            // A reused location keeps its original timestamp.
            if(idUserLocation< 0){
                idUserLocation = db.insert("user_location", null, values);
            }

            GeoPoint userLocation = new GeoPoint(locationPlaces.first.latitude, locationPlaces.first.longitude);

            for (Place addPlace : locationPlaces.second) {

                GeoPoint placeLocation = new GeoPoint(addPlace.getLatitude(), addPlace.getLongitude());

                values = new ContentValues();
                values.put("id_user_location", idUserLocation);
                values.put("reference", addPlace.getReference());
                values.put("name", addPlace.getName());
                values.put("address", addPlace.getAddress());
                values.put("lat", addPlace.getLatitude());
                values.put("lon", addPlace.getLongitude());
                // Ratings below zero are left out so the column stays NULL, which getPlace reads
                // back as -1.
                if(addPlace.getRating() >= 0 ){
                    values.put("rating", addPlace.getRating());
                }
                values.put("distance_to_user_location", userLocation.distanceTo(placeLocation));

                // Types are joined with ';', the separator that getPlace splits on and that the
                // prefix match in findPlacesByType relies on.
                values.put("types", SpeechTextUtils.join(Arrays.asList(addPlace.getTypes()),";"));


                db.insert("google_place", null, values);

            }


            db.setTransactionSuccessful();
        }
        finally
        {
            db.endTransaction();
        }

    }

}
