package com.bradero.services.location;

import android.annotation.TargetApi;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;

public class LocationFinder {

    protected Context context;
    protected LocationManager locationManager;

    public LocationFinder(Context context) {
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.context = context;
    }

    /**
     * Finds the last known location with a specified accuracy and oldest date
     *
     * @param desiredAccuracy Desired accuracy level in meters
     * @param maxAge          Location oldest date in milliseconds
     * @return The best location to have returned.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public Location findLastKnownLocation(int desiredAccuracy, long maxAge) {
        // Picks among every provider's cached fix without requesting a new one. A fix newer than
        // maxAge wins on accuracy alone. Older fixes count only while no newer one has been taken,
        // and then the most recent of them is kept.
        Location bestResult = null;
        float bestAccuracy = Float.MAX_VALUE;
        long leastWorseTime = Long.MIN_VALUE;

        // iterate through all the providers
        for (String provider : this.locationManager.getAllProviders()) {

            // get the last known location from provider
            Location location = this.locationManager.getLastKnownLocation(provider);

            // if valid location has been returned
            if (location != null) {

                // Check whether this is a more recent location than the one we
                // have stored, and if so if it's more accurate than the last
                // one we have stored.
                float accuracy = location.getAccuracy();
                long time = location.getTime();

                // Check how far in the past this location is
                if (time > maxAge && accuracy < bestAccuracy) {
                    // Most recent location with good accuracy, set it as the
                    // best one
                    bestResult = location;
                    bestAccuracy = accuracy;
                    leastWorseTime = time;
                } else if (time < maxAge && bestAccuracy == Float.MAX_VALUE && time > leastWorseTime) {
                    // Then we at least default it to location with
                    // most recent date
                    bestResult = location;
                    leastWorseTime = time;
                }
            }
        }

        // A null result always leaves bestAccuracy at Float.MAX_VALUE, which exceeds any int, so
        // this branch replaces it with the 0,0 point and the method never returns null.
        if (leastWorseTime < maxAge || bestAccuracy > desiredAccuracy) {
            if (bestResult == null) {
                bestResult = LocationUtils.emptyLocation().toLocation();
            }
        }

        return bestResult;
    }
}
