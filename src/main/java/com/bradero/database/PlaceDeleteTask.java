/*
 * Deletes one saved place and its identifiers on a background thread, unless a location trigger
 * still refers to it. It then reports the outcome to a listener on the main thread.
 */
package com.bradero.database;

import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.bradero.main.App;

class PlaceDeleteTask extends AsyncTask<Long, Void, Boolean> {

    final PlacesDb placesDb;
    private RulesListener callback;

    PlaceDeleteTask(PlacesDb placesDb, RulesListener callback) {
        this.placesDb = placesDb;
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(Long... params) {

        boolean deleted = false;

        String deleteArg = params[0].toString();
        String[] selectionArgs =  { deleteArg };

        SQLiteDatabase db = App.getRuleManager().getWritableDatabase();
        // A place referenced by a location trigger is kept, and deleted stays false.
        if (!placesDb.isSavedAddressInUse(params[0])) {
            try {

                db.beginTransaction();

                // Identifiers go first so none is left for a removed place; both deletes commit
                // together.
                db.delete("place_identifier", "id_place = ?", selectionArgs);

                db.delete("place", "id_place = ?", selectionArgs);

                db.setTransactionSuccessful();

                deleted = true;
            } finally {
                db.endTransaction();
            }
        }

        return deleted;
    }

    @Override
    public void onPostExecute(Boolean deleted) {
        notifyDeleted(deleted);
    }

    public void notifyDeleted(Boolean deleted) {
        // Reports 0 when the place was removed and 10 when it was kept.
        this.callback.onFinished(deleted ? 0 : 10);
    }
}
