package com.bradero.services.location;

import android.annotation.TargetApi;
import android.content.IntentFilter;
import android.location.Criteria;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;

import com.bradero.main.App;
import com.bradero.main.LogType;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;

/**
 * Searches the cached fixes off the main thread. It either broadcasts a result through
 * service.updateIntent right away or asks for one fresh fix with a 15 second fallback.
 */
class LastLocationTask extends AsyncTask<Long, Void, Void> {

    final LastLocationFinderService service;
    protected Criteria criteria;

    public LastLocationTask(LastLocationFinderService service, Criteria criteria) {
        this.service = service;
        this.criteria = criteria;
    }

    @Override
    protected Void doInBackground(Long... params) {
        return findLastLocation(params);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    protected Void findLastLocation(Long... params) {
        // Needs at least two values: params[0] is the accuracy in meters and params[1] is maxAge.
        // A null element throws once it is unboxed in the comparisons below.
        Long desiredAccuracy = params[0];
        Long maxAge = params[1];

        // Same selection rule as LocationFinder. A fix newer than maxAge wins on accuracy, and
        // older fixes fill in by recency only while no newer one was taken.
        Location bestResult = null;
        float bestAccuracy = Float.MAX_VALUE;
        long leastWorseTime = Long.MIN_VALUE;

        // iterate through all the providers
        for (String provider : service.locationManager.getAllProviders()) {

            // get the last known location from provider
            Location location = service.locationManager.getLastKnownLocation(provider);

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

        // Subscribe to receiving a single update.
        IntentFilter updateFilter = new IntentFilter("com.bradero.SINGLE_LOCATION_UPDATE_ACTION");
        // Registered before any broadcast below, so the receiver hears an immediate result as well
        // as a later single update.
        App.getContext().registerReceiver(service.updateReceiver, updateFilter);

        // With no cached fix, leastWorseTime stays Long.MIN_VALUE, so this test fails and a fresh
        // fix is requested.
        if (leastWorseTime >= maxAge && !(bestAccuracy > desiredAccuracy.longValue())) {
            App.log("LastLocationFinderService - Last location found", LogType.LOG_TYPE_I);
            service.updateIntent.putExtra("location", bestResult);
            service.sendBroadcast(service.updateIntent);
            service.finish();
        } else {
            // Get best provider's for given criteria
            String provider = service.locationManager.getBestProvider(criteria, true);

            if (provider != null) {
                App.log("LastLocationFinderService - Last locations available are not good enough, requesting a new one.",
                        LogType.LOG_TYPE_D);

                try {
                    // Request a single update
                    service.locationManager.requestSingleUpdate(criteria, service.pendingIntent);
                } catch (Exception e) {
                    App.log("LastLocationFinderService - Error requesting single update: " + e.getMessage(), LogType.LOG_TYPE_E);
                    service.updateIntent.putExtra("location", bestResult);
                    App.getContext().sendBroadcast(service.updateIntent);
                    service.finish();
                }

                // Handle timeout
                service.timedOut = false;
                // bestResult is reassigned above, so the anonymous Runnable needs this effectively
                // final copy.
                final Location leastWorse = bestResult;
                // A single scheduler thread is enough for the one delayed fallback task.
                service.timeoutExecutor = Executors.newScheduledThreadPool(1);
                try {
                    service.timeoutExecutor.schedule(new Runnable() {
                        @Override
                        public void run() {
                            if (!service.timedOut) {
                                // If we haven't received an update by now the least worse
                                // will be sent.
                                service.updateIntent.putExtra("location", leastWorse);
                                App.getContext().sendBroadcast(service.updateIntent);
                                service.finish();
                            }
                        }
                    }, 15, TimeUnit.SECONDS);
                } catch (Exception e) {
                    App.log("LastLocationFinderService - Could not start executor: " + e.getMessage() + ". Returning last best location.", LogType.LOG_TYPE_W);
                    service.updateIntent.putExtra("location", bestResult);
                    App.getContext().sendBroadcast(service.updateIntent);
                    service.finish();
                }
            } else {
                // Return null upon no providers or best last location, if available.
                if (bestResult == null) {
                    App.log("LastLocationFinderService - No providers available to get locations from. Returning null.",
                            LogType.LOG_TYPE_W);
                } else {
                    App.log("LastLocationFinderService - No providers available to get locations from. "
                                    + "Returning least worse.  Accuracy: " + bestResult.getAccuracy() + " Time: "
                                    + (new DateTime(bestResult.getTime())).toString(),
                            LogType.LOG_TYPE_W);
                }

                service.updateIntent.putExtra("location", bestResult);
                service.sendBroadcast(service.updateIntent);
                service.finish();
            }
        }

        return null;
    }
}
