/*
 * Loads one saved place by id on a background thread and passes it to the callback on the main
 * thread.
 */
package com.bradero.database;

import android.os.AsyncTask;

import com.bradero.services.location.Place;

class PlaceLoadTask extends AsyncTask<Long, Void, Place> {

    final PlacesDb placesDb;
    private ResultCallback callback;

    PlaceLoadTask(PlacesDb placesDb, ResultCallback callback) {
        this.placesDb = placesDb;
        this.callback = callback;
    }

    @Override
    protected Place doInBackground(Long... params) {
        Long id = params[0];
        Place place = placesDb.getPlace(id);

        return place;
    }

    @Override
    public void onPostExecute(Place result) {

        deliverPlace(result);

    }

    public void deliverPlace(Place place) {
        // The place is null when no row has that id; getPlace only logs that case.
        callback.onResult(place);
    }
}
