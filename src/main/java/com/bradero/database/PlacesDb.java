/*
 * Stores the user's own places and the identifiers that recognise them (addresses, wifi,
 * bluetooth) in the place and place_identifier tables. Reads build a Place from its place row plus
 * all its identifier rows through readPlace. Writes go through savePlace and insertIdentifier,
 * which each open a transaction and so nest inside any transaction the caller already holds. The
 * async methods wrap the task classes so that inserts, updates, deletes, loads and the list cursor
 * run off the main thread. The id stored with setSavedAddressId ties a loaded Place back to its
 * row.
 */
package com.bradero.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.bradero.main.App;
import com.bradero.main.LogType;
import com.bradero.main.StringResources;
import com.bradero.model.Address;
import com.bradero.model.GeoPoint;
import com.bradero.model.PlaceType;
import com.bradero.model.places.PlaceIdentifier;
import com.bradero.model.places.PlaceIdentifierType;
import com.bradero.model.triggers.TriggerType;
import com.bradero.services.location.Place;
import com.bradero.services.location.PlaceGroup;

import java.util.ArrayList;
import java.util.List;

public class PlacesDb {

    public static String placeTableSql() {
        // place_group and place_type hold the ids of PlaceGroup and PlaceType. title_lowercase
        // duplicates title, lowercased in the preferred locale, for searchPlaces.
        return "CREATE TABLE place (id_place INTEGER PRIMARY KEY AUTOINCREMENT, place_type INTEGER, place_group INTEGER, title STRING, title_lowercase STRING, param_int_1 INTEGER NULL, param_int_2 INTEGER NULL, param_int_3 INTEGER NULL, param_int_4 INTEGER NULL, param_int_5 INTEGER NULL, param_str_1 TEXT NULL, param_str_2 TEXT NULL, param_str_3 TEXT NULL, param_str_4 TEXT NULL, param_str_5 TEXT NULL);";
    }

    /**
     * Creates the default home and work places, with no identifiers, on the given database rather
     * than the rule manager's.
     */
    public void insertDefaultPlaces(SQLiteDatabase mDb) {


        Place home = new Place(App.getContext().getString(StringResources.user_home_address_title), PlaceType.PLACE_TYPE_HOME_ADDRESS, PlaceGroup.PLACE_USER_SAVED_ADDRESS, new ArrayList<PlaceIdentifier>());
        savePlace(home, mDb);

        Place work = new Place(App.getContext().getString(StringResources.user_work_address_title), PlaceType.PLACE_TYPE_WORK_ADDRESS, PlaceGroup.PLACE_USER_SAVED_ADDRESS, new ArrayList<PlaceIdentifier>());
        savePlace(work, mDb);

    }

    public static String placeIdentifierTableSql() {

        // One row per identifier of a place. address_title, lat and lon are filled only for
        // address identifiers, and readPlace uses a non-NULL address_title to rebuild the Address.
        return "CREATE TABLE place_identifier (_id INTEGER PRIMARY KEY AUTOINCREMENT, id_place INTEGER, identifier_type INTEGER, identifier_key STRING, identifier_value STRING NULL, lat REAL NULL, lon REAL NULL, address_title STRING NULL,param_int_1 INTEGER NULL, param_int_2 INTEGER NULL, param_int_3 INTEGER NULL, param_int_4 INTEGER NULL, param_int_5 INTEGER NULL, param_str_1 TEXT NULL, param_str_2 TEXT NULL, param_str_3 TEXT NULL, param_str_4 TEXT NULL, param_str_5 TEXT NULL,  FOREIGN KEY (id_place) REFERENCES place (id_place));";

    }

    public List<Place> searchPlaces(String query) {


        if (!TextUtils.isEmpty(query)) {
            // Lowercasing matches the title_lowercase column, which savePlace and the update task
            // fill using the same locale.
            query = query.toLowerCase(App.getPreferredLocale());
        }

        String[] selectionArgs;


        selectionArgs = new String[] { query, query + new String(Character.toChars(Character.MAX_CODE_POINT)) };

        SQLiteDatabase db = App.getRuleManager().getReadableDatabase();

        Cursor cursor;

        if (!TextUtils.isEmpty(query)) {

            String sql  = "select id_place" + " from place";
            // This is a prefix match: "ho" matches titles from "ho" up to "ho" plus the highest code point.
            sql +=  " WHERE title_lowercase BETWEEN ? AND ? ";
            sql += " LIMIT 10";



            cursor = db.rawQuery(sql, selectionArgs);
        } else {
            // With no query, at most ten places are returned, in whatever order SQLite yields
            // them.
            cursor = db.rawQuery("select id_place" + " from place" + " LIMIT 10", null);
        }


        List<Place> places = new ArrayList<Place>();
        while ( cursor.moveToNext() ) {
            // Each match is loaded in full, with its identifiers, one readPlace per row.
            Place place = getPlace(cursor.getLong(0));
           places.add(place);
        }
        cursor.close();

        return places;


    }

    public Place getPlace(long idPlace){
        return readPlace(idPlace, App.getRuleManager().getReadableDatabase());
    }

    public Place readPlace(long idPlace, SQLiteDatabase db){
        Place place = null;

        // Column 1 is place_group and column 2 place_type; the constructor below takes them in the
        // opposite order.
        String query = "select id_place, place_group, place_type, title from place where id_place = "+idPlace;



        Cursor cursor= db.rawQuery( query, null );

        if (cursor.moveToNext()){

            String queryIdentifiers = "select identifier_type, identifier_key, identifier_value, address_title, lat, lon from place_identifier where id_place = "+idPlace;

            Cursor cursorIdentifiers= db.rawQuery( queryIdentifiers, null );


            List<PlaceIdentifier> identifiers = new ArrayList<PlaceIdentifier>();
            while (cursorIdentifiers.moveToNext()) {

                 // The identifier columns are, in order: the type id, the key stored as name, the
                 // value stored as description, then the optional address.
                 PlaceIdentifier identifier = new PlaceIdentifier(PlaceIdentifierType.fromId(cursorIdentifiers.getInt(0)));
                 identifier.setName(cursorIdentifiers.getString(1));
                 identifier.setDescription(cursorIdentifiers.getString(2));

                // A NULL address_title means the identifier has no address, so lat and lon are not
                // read.
                if(!cursorIdentifiers.isNull(3)){
                    identifier.setAddress(new Address(cursorIdentifiers.getString(3),new GeoPoint(cursorIdentifiers.getDouble(4),cursorIdentifiers.getDouble(5))));
                }

                identifiers.add(identifier);
            }

            cursorIdentifiers.close();

            place = new Place(cursor.getString(3), PlaceType.fromId(cursor.getInt(2)), PlaceGroup.fromId(cursor.getInt(1)), identifiers);
            // Keeping the row id lets a later update or delete target this row.
            place.setSavedAddressId(idPlace);

        }
        cursor.close();


        if(place == null){
            App.log("PlacesDb - Place with id " + idPlace + " not found.", LogType.LOG_TYPE_WTF);
        }

        return place;

    }

    public Place getHomePlace(SQLiteDatabase db) {


        Place home = null;

        // If several places carry the home type, the first row returned is used; if there are
        // none, the result is null and a log entry is written.
        String query = "select id_place from place where place_type = " + PlaceType.PLACE_TYPE_HOME_ADDRESS.getId();

        Cursor cursor = db.rawQuery( query, null );

        if (cursor.moveToNext()) {
            home = readPlace(cursor.getLong(0),db);
        }

        cursor.close();

        if(home == null){
            App.log("PlacesDb - Home place not found.", LogType.LOG_TYPE_WTF);
        }

        return home;
    }

    public Place getWorkPlace(SQLiteDatabase db) {
        Place work = null;

        // Same lookup as getHomePlace, for the work type.
        String query = "select id_place from place where place_type = " + PlaceType.PLACE_TYPE_WORK_ADDRESS.getId();

        Cursor cursor = db.rawQuery(query, null);

        if (cursor.moveToNext()) {
            work = readPlace(cursor.getLong(0),db);
        }

        cursor.close();

        if(work == null){
            App.log("PlacesDb - Work place not found.", LogType.LOG_TYPE_WTF);
        }


        return work;
    }

    public List<Place> getAllPlaces() {



        SQLiteDatabase db = App.getRuleManager().getReadableDatabase();

        // Sorted by title; each place is read in full with its identifiers.
        Cursor cursor = db.rawQuery("select id_place from place order by title", null);

        List<Place> places  = new ArrayList<>();

        while (cursor.moveToNext()){
            Place place = getPlace(cursor.getLong(0));
            places.add(place);
        }

        cursor.close();

        return places;
    }

    boolean isSavedAddressInUse(Long idSavedAddresses) {

        boolean res = false;


        SQLiteDatabase db = App.getRuleManager().getReadableDatabase();


        // EXISTS yields a single row holding 1 or 0. A place counts as in use when a location
        // trigger in the user-saved-address group names it in param_int_3. The join also requires
        // the place row to still exist.
        String sql  = "select exists( " +
                " select 1 " +
                " from rules_triggers as T " +
                " inner join place as P " +
                " on T.param_int_3 = P.id_place" +
                " where T.id_trigger = "+TriggerType.LOCATION.getTypeId()+
                " and T.param_int_3 IS NOT NULL " +
                " and T.param_int_2 = "+PlaceGroup.PLACE_USER_SAVED_ADDRESS.getId()+
                " and P.id_place = " + idSavedAddresses+")";

        Cursor cursor = db.rawQuery(sql, null);

        while (cursor.moveToNext()) {


            if(cursor.getInt(0) == 1){
                res = true;
            }

        }
        cursor.close();

        return res;
    }

    public void savePlace(Place place, SQLiteDatabase db) {


        ContentValues values = new ContentValues();
        // getType supplies the group id, matching readPlace, which rebuilds the group from
        // place_group.
        values.put("place_group",place.getType().getId());
        values.put("place_type", place.getPlaceType().getId());
        values.put("title", place.getName() );
        values.put("title_lowercase", place.getName().toLowerCase(App.getPreferredLocale()) );


        try {

            db.beginTransaction();

            long idPlace = db.insert("place", null, values);

            // insert returns -1 on failure; in that case only a log entry is written and no
            // identifiers are stored.
            if(idPlace < 0){
                App.log("PlacesDb - An error occurred inserting place.", LogType.LOG_TYPE_E);
            }else{
                for(PlaceIdentifier identifier:place.getIdentifiers()){

                    insertIdentifier(idPlace,identifier,db);
                }
            }



            // Marking success commits the insert when this is the outermost transaction; when it
            // is nested in a caller's transaction, the caller's end decides.
            db.setTransactionSuccessful();
        }
        finally
        {
            db.endTransaction();
        }


    }

    public void insertIdentifier(Long idPlace, PlaceIdentifier identifier, SQLiteDatabase db){


        // Having its own transaction lets this run alone or nest inside savePlace or the update
        // task; when nested, the outermost endTransaction commits.
        try {

            db.beginTransaction();


            ContentValues values = new ContentValues();
            values.put("id_place",idPlace);
            values.put("identifier_type",identifier.getType().getId());
            values.put("identifier_key",identifier.getName() );
            values.put("identifier_value",identifier.getDescription() );

            // Only address identifiers carry an Address; readPlace turns the title and coordinates
            // stored here back into one.
            if(identifier.isAddress()){
                values.put("address_title",identifier.getAddress().getDisplayText() );
                values.put("lat",identifier.getAddress().getLocation().latitude );
                values.put("lon",identifier.getAddress().getLocation().longitude );
            }

            db.insert("place_identifier", null, values);

            db.setTransactionSuccessful();

        }
        finally
        {
            db.endTransaction();
        }

    }

    /**
     * The result reaches the listener through PlaceDeleteTask: 0 when deleted, 10 when the place
     * is still in use.
     */
    public void deletePlace(long idSavedAddresses, RulesListener listener) {
        PlaceDeleteTask deleteTask = new PlaceDeleteTask(this, listener);

        App.executeTask(deleteTask, new Long[] { idSavedAddresses });
    }

    /**
     * The listener receives the open cursor from PlaceListTask.
     */
    public void listPlaces(RulesListener listener) {
        PlaceListTask listTask = new PlaceListTask(this,listener);
        App.executeTask(listTask, new Void[] { null });
    }

    public void savePlaceAsync(Place place, RefreshListener callback) {
        PlaceSaveTask saveTask = new PlaceSaveTask(this, callback);
        App.executeTask(saveTask, new Place[] { place });
    }

    /**
     * The place must carry its row id from setSavedAddressId, since the update targets that row.
     */
    public void updatePlaceAsync(Place place, RefreshListener callback) {
        PlaceUpdateTask updateTask = new PlaceUpdateTask(this, callback);
        App.executeTask(updateTask, new Place[] { place });
    }

    public void loadPlaceAsync(Long idSavedAddresses, ResultCallback callback) {
        PlaceLoadTask loadTask = new PlaceLoadTask(this, callback);
        App.executeTask(loadTask, new Long[] { idSavedAddresses });
    }

}
