/*
 * Rewrites a stored place on a background thread, updating its title and replacing its identifiers
 * wholesale in one transaction. Afterwards the listener is asked to refresh.
 */
package com.bradero.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.bradero.main.App;
import com.bradero.model.places.PlaceIdentifier;
import com.bradero.services.location.Place;

class PlaceUpdateTask extends AsyncTask<Place, Void, Void> {
    final PlacesDb placesDb;
    private RefreshListener callback;

    public PlaceUpdateTask(PlacesDb placesDb, RefreshListener callback) {
        this.placesDb = placesDb;
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(Place... params) {
        Place place = params[0];
        SQLiteDatabase db = App.getRuleManager().getWritableDatabase();

        try {
            db.beginTransaction();

            ContentValues cvRule = new ContentValues();
            cvRule.put("title", place.getName());
            // searchPlaces matches prefixes against this lowercase copy, so it must change
            // together with the title.
            cvRule.put("title_lowercase", place.getName().toLowerCase(App.getPreferredLocale()));

            db.update("place", cvRule, "id_place = " + place.getSavedAddressId(), null);

            // All existing identifiers are deleted and the current list is reinserted, so removed,
            // changed and new identifiers are handled alike. getSavedAddressId must hold the row's
            // id, as readPlace sets it.
            db.delete("place_identifier", "id_place = " + place.getSavedAddressId(), null);
            for (PlaceIdentifier identifier : place.getIdentifiers()) {

                placesDb.insertIdentifier(place.getSavedAddressId(), identifier, db);
            }

            db.setTransactionSuccessful();

        } finally {
            db.endTransaction();

            // This runs in finally, so every registered listener gets 0 even if the update threw.
            // It runs on the background thread.
            for (RulesListener DatabaseListener : App.getListeners()) {
                DatabaseListener.onFinished(0);
            }

       }


        return null;
    }

    @Override
    protected void onPostExecute(Void result) {

        notifyUpdated(result);

    }

    protected void notifyUpdated(Void result) {

        if (callback != null) {
            callback.refresh();
        }

    }
}
