/*
 * Builds a cursor with one row per saved place summarising its identifiers, on a background
 * thread, and hands it to a listener on the main thread.
 */
package com.bradero.database;

import android.database.Cursor;
import android.os.AsyncTask;

import com.bradero.main.App;
import com.bradero.model.places.PlaceIdentifierType;

class PlaceListTask extends AsyncTask<Void, Void, Cursor> {
    final PlacesDb placesDb;
    private RulesListener callback;

    PlaceListTask(PlacesDb placesDb, RulesListener callback) {
        this.placesDb = placesDb;
        this.callback = callback;

    }

    @Override
    protected Cursor doInBackground(Void... params) {

        // The first column is aliased _id, the name Android cursor adapters require. For each
        // identifier type (address, wifi, bluetooth), one subquery counts the place's identifiers
        // and another picks one sample label. A count is 0 and a label NULL when the place has no
        // identifier of that type.
        String query = "select p.id_place as _id, title" +
                        ", (select count(1) as count_address  from place_identifier as pi1  where pi1.id_place = p.id_place and pi1.identifier_type = " + PlaceIdentifierType.ADDRESS.getId() + ")" +
                        ", (select address_title as title_address  from place_identifier as pi2  where pi2.id_place = p.id_place and pi2.identifier_type = " + PlaceIdentifierType.ADDRESS.getId() + " limit 1 )" +
                        ", (select count(1) as count_wifi  from place_identifier as pi3  where pi3.id_place = p.id_place and pi3.identifier_type = " + PlaceIdentifierType.WIFI.getId() + ")" +
                        ", (select identifier_value as title_wifi  from place_identifier as pi4  where pi4.id_place = p.id_place and pi4.identifier_type = " + PlaceIdentifierType.WIFI.getId() + " limit 1 )" +
                        ", (select count(1) as count_bluetooth  from place_identifier as pi5  where pi5.id_place = p.id_place and pi5.identifier_type = " + PlaceIdentifierType.BLUETOOTH.getId() + ")" +
                        ", (select identifier_value as title_bluetooth  from place_identifier as pi6  where pi6.id_place = p.id_place and pi6.identifier_type = " + PlaceIdentifierType.BLUETOOTH.getId() + " limit 1 )" +
                        ", place_type from place as p";
        Cursor cursor = App.getRuleManager().getReadableDatabase().rawQuery(query, null);

        // runs the query here, on the background thread
        cursor.getCount();


        // The task doesn't close this cursor; the open cursor is passed on to the listener.
        return cursor;
    }

    @Override
    public void onPostExecute(Cursor result) {
        deliverCursor(result);
    }

    public void deliverCursor(Cursor result) {
        // Runs on the main thread, called from onPostExecute.
        callback.onCursorLoaded(result);
    }


}
