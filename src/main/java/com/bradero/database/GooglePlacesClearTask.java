/*
 * Deletes every cached user location older than thirty days, together with the Google places
 * stored for it, on a background thread. Everything runs in one transaction, so a failure part-way
 * leaves both tables unchanged.
 */
package com.bradero.database;

import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.bradero.main.App;

import java.util.List;

class GooglePlacesClearTask extends AsyncTask<Void,Void,Void> {

    final GooglePlacesDb googlePlacesDb;

    GooglePlacesClearTask(GooglePlacesDb googlePlacesDb) {
        this.googlePlacesDb = googlePlacesDb;
    }

    @Override
    protected Void doInBackground(Void... params) {



        SQLiteDatabase db = App.getRuleManager().getWritableDatabase();

        try {

            db.beginTransaction();




           List<Long> locationIds = googlePlacesDb.getOutdatedLocationIds();

            // Each location's places are deleted before the location row itself, so no
            // google_place row is left pointing at a removed location.
            for (long locationId:locationIds) {
                db.delete("google_place", "id_user_location = ?", new String[]{Long.toString(locationId)});
                db.delete("user_location", "id_user_location = ?", new String[]{Long.toString(locationId)});
            }

            db.setTransactionSuccessful();

            return null;
        } finally {
            db.endTransaction();
        }






    }



}
