/*
 * Runs place and location trigger checks for one location on a background thread, then reschedules
 * the next location update and finishes the service on the main thread. Each check yields a
 * next-check interval in milliseconds, the smaller one wins, and a skipped or failed check counts
 * as Integer.MAX_VALUE.
 */
package com.bradero.services.location;

import android.os.AsyncTask;

import com.bradero.main.App;
import com.bradero.main.LogType;
import com.bradero.model.GeoPoint;
import com.bradero.utils.AndroidUtils;

class PlaceUpdateTask extends AsyncTask<GeoPoint, Void, Void> {
    final PlaceUpdateService updateService;

    PlaceUpdateTask(PlaceUpdateService updateService) {
        this.updateService = updateService;
    }

    @Override
    protected Void doInBackground(GeoPoint... params) {
        // Only the first location is used; calling with none throws.
        return checkAndReschedule(params[0]);
    }

    @Override
    protected void onPostExecute(Void result) {
        // Finishes the service whether or not the checks or the rescheduling succeeded.
        finish(result);
    }

    protected Void checkAndReschedule(GeoPoint currentLocation) {
        // Intervals
        int googleIntervalMillis = Integer.MAX_VALUE;
        int locationIntervalMillis = Integer.MAX_VALUE;

        // Check Places trigger
        if (AndroidUtils.isNetworkAvailable(App.getContext())) {
            try {
                googleIntervalMillis = updateService.checkPlaces(currentLocation);
            } catch (Exception e) {
                App.log("PlaceUpdateService - Attempt to check for place type triggers failed: " + e.getMessage(), LogType.LOG_TYPE_E);
            }
        }

        // Check Location trigger
        try {
            locationIntervalMillis = updateService.checkLocations(currentLocation);

            // Keeps the smaller interval: a location interval of 60000 and a places interval of
            // 300000 give 60000.
            if (locationIntervalMillis >= googleIntervalMillis) {
                locationIntervalMillis = googleIntervalMillis;
            }
        } catch (Exception e) {
            App.log("PlaceUpdateService - Attempt to check for location triggers failed: " + e.getMessage(), LogType.LOG_TYPE_E);
            locationIntervalMillis = googleIntervalMillis;
        }

        // Reschedule updates
        try {
            // If both checks were skipped or failed, Integer.MAX_VALUE is passed on here.
            updateService.scheduleLocationUpdates(locationIntervalMillis);
        } catch (Exception e) {
            App.log("PlaceUpdateService - Could not reschedule: " + e.getMessage(), LogType.LOG_TYPE_E);
        }

        return null;
    }

    protected void finish(Void result) {
        updateService.finishService();
    }
}
