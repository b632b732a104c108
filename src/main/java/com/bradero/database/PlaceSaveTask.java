/*
 * Inserts a new place with its identifiers on a background thread, then asks the listener to
 * refresh on the main thread.
 */
package com.bradero.database;

import android.os.AsyncTask;

import com.bradero.main.App;
import com.bradero.services.location.Place;

class PlaceSaveTask extends AsyncTask<Place, Void, Void> {

    final PlacesDb placesDb;
    private RefreshListener callback;

    public PlaceSaveTask(PlacesDb placesDb, RefreshListener callback) {
        this.placesDb = placesDb;
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(Place... params) {
        Place place = params[0];
        placesDb.savePlace(place, App.getRuleManager().getWritableDatabase());
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {

        notifySaved(result);

    }

    protected void notifySaved(Void result) {

        // The listener is optional; with null the save still happens and nothing is notified.
        if (callback != null) {
            callback.refresh();
        }

    }
}
