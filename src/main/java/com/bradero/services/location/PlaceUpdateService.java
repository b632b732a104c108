/*
 * Wakeful service that checks location-triggered rules against a fresh position fix. doWakefulWork
 * filters the flow's rules, groupRules splits them into place-category rules and fixed-coordinate
 * rules, and a single location request is made whose answer arrives in locationReceiver. That
 * receiver screens the fix for accuracy and movement before handing the point to a
 * PlaceUpdateTask. checkPlaces and checkLocations fire matching rules, remove them from the
 * per-run maps and return the nearest distance, which scheduleLocationUpdates turns into the next
 * alarm. lastLocation and entryCache are static, so they outlive a single service instance.
 */
package com.bradero.services.location;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Pair;

import com.commonsware.cwac.wakeful.WakefulService;
import com.bradero.database.GooglePlacesDb;
import com.bradero.main.App;
import com.bradero.main.LogType;
import com.bradero.model.Action;
import com.bradero.model.ActionType;
import com.bradero.model.GeoPoint;
import com.bradero.model.PlaceType;
import com.bradero.model.Rule;
import com.bradero.model.RuleFactory;
import com.bradero.model.actions.ActionCurrentLocation;
import com.bradero.model.flowmanager.FlowStarter;
import com.bradero.model.triggers.IntervalType;
import com.bradero.model.triggers.TriggerAtLocation;
import com.bradero.model.triggers.TriggerType;
import com.bradero.receivers.BootReceiver;
import com.bradero.receivers.PassiveLocationChangedReceiver;
import com.bradero.services.PlaceTriggerChecker;
import com.bradero.utils.ServiceScheduler;
import com.bradero.utils.debug.LocationLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.gmarz.googleplaces.GooglePlaces;

public class PlaceUpdateService extends WakefulService {

    /**
     * Largest accepted fix accuracy in meters; also the minimum movement before a new check and
     * the passive updates' minimum distance.
     */
    public static int maxAccuracy = 100;

    /**
     * A fixed-coordinate trigger fires when its point is strictly closer than this distance.
     */
    public static int locationRange = 75;

    /**
     * A place of a matching category counts as reached within this distance; also the lower bound
     * of the distance used for scheduling.
     */
    public static int placeRange = 75;

    /**
     * Shared fix, seeded at class load by LocationFinder.findLastKnownLocation with maxAccuracy
     * and LastLocationFinderService.maxLocationAge, then replaced by each accepted fix.
     */
    public static Location lastLocation = new LocationFinder(App.getContext()).findLastKnownLocation(maxAccuracy, LastLocationFinderService.maxLocationAge);

    /**
     * Category rules keyed by place type, rebuilt each run; checkPlaces removes a type once it has
     * been handled.
     */
    private Map<PlaceType, List<Rule>> rulesByPlaceType;

    /**
     * Fixed coordinates mapped to their rule; a coordinate used by two rules keeps only the later
     * rule, because put overwrites.
     */
    private Map<GeoPoint, Rule> rulesByLocation;

    /**
     * Places last matched per type, kept across service instances so a repeat check near the same
     * spot can reuse them instead of querying again.
     */
    private static Map<PlaceType, PlaceMatcher> entryCache;

    protected BroadcastReceiver locationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Unregisters first so only one fix is handled; an exception here is logged and
                // ignored.
                context.unregisterReceiver(locationReceiver);
            } catch (Exception e) {
                App.logDebug("PlaceUpdateService - Broadcast receiver already unregistered: " + e.getMessage());
            }

            Location loc = (Location) intent.getExtras().get("location");

            if (loc != null) {
                App.log("PlaceUpdateService - Received location (" + loc.getLatitude() + ", " + loc.getLongitude() + ")", LogType.LOG_TYPE_V);
                LocationLog.addLocation(loc);
                // A fix less accurate than maxAccuracy ends the run without touching lastLocation
                // or the stored update point.
                if (loc.hasAccuracy() && loc.getAccuracy() > maxAccuracy) {
                    finishService();
                    return;
                }
                lastLocation = loc;
            } else {
                App.log("PlaceUpdateService - Could not get user's location.", LogType.LOG_TYPE_W);
                // Without a fix, the last known location is used instead.
                LocationFinder lf = new LocationFinder(App.getContext());
                lastLocation = lf.findLastKnownLocation(maxAccuracy, LastLocationFinderService.maxLocationAge);
            }

            SharedPreferences prefs = App.getPrefs();

            // Point of the last accepted check, stored as raw double bits; Long.MIN_VALUE is the
            // default for keys never written.
            GeoPoint lastUpdate = new GeoPoint(prefs.getLong("KEY_LAST_LIST_UPDATE_LAT", Long.MIN_VALUE), prefs.getLong("KEY_LAST_LIST_UPDATE_LNG", Long.MIN_VALUE));

            GeoPoint gLoc = new GeoPoint(PlaceUpdateService.lastLocation);

            // Proceeds only with a non-empty location more than maxAccuracy away from the last
            // accepted point, so a user who stays put causes no new check.
            if(!gLoc.equals(LocationUtils.emptyLocation()) && lastUpdate.distanceTo(gLoc) > maxAccuracy) {
                App.executeTask(new PlaceUpdateTask(PlaceUpdateService.this), gLoc);
                sendBroadcast(new Intent("unregister_screen_onoff_receiver"));

                SharedPreferences.Editor editor = prefs.edit();
                // Saves lastLocation's coordinates as double bits, the reference for the next
                // comparison.
                editor.putLong("KEY_LAST_LIST_UPDATE_LAT", Double.doubleToLongBits(PlaceUpdateService.lastLocation.getLatitude()));
                editor.putLong("KEY_LAST_LIST_UPDATE_LNG", Double.doubleToLongBits(PlaceUpdateService.lastLocation.getLongitude()));
                editor.apply();
            } else {
                App.log("PlaceUpdateService - Same location as previous, ignoring.", LogType.LOG_TYPE_V);
                finishService();
            }
        }
    };

    @Override
    protected void doWakefulWork(Intent intent) {
        App.log("PlaceUpdateService - onHandleIntent for " + intent.getAction(), LogType.LOG_TYPE_I);
        // Rule maps are rebuilt each run, while entryCache is created once and kept.
        rulesByPlaceType = new HashMap<>();
        rulesByLocation = new HashMap<>();

        if(entryCache == null)
            entryCache = new HashMap<>();

        Bundle extras = intent.getExtras();
        FlowStarter flowStarter = new FlowStarter(extras);

        List<Rule> locationRules = flowStarter.getFlowData().getRules();
        PlaceTriggerChecker ctf = new PlaceTriggerChecker(locationRules, this);
        locationRules = ctf.getLocationRulesWithAddress();

        boolean canMakeRequest = LocationUtils.canTriggerPlace(this);

        // The run ends at once when no rules were grouped or when LocationUtils.canTriggerPlace
        // returns true; otherwise one location is requested.
        if (!groupRules(locationRules) || canMakeRequest) {
            finishService();
        } else {
            Criteria criteria = new Criteria();
            // 1 is Criteria.ACCURACY_FINE.
            criteria.setAccuracy(1);
            Bundle bundle = new Bundle();
            bundle.putParcelable("criteria", criteria);
            LocationUtils.requestSingleLocationFromBundle(bundle, locationReceiver);
        }
    }

    /**
     * Returns true when at least one entry was grouped. Place-category triggers, excluding home,
     * work and null types, go into rulesByPlaceType; every other trigger maps each of its
     * coordinates to the rule.
     */
    private Boolean groupRules(List<Rule> rules) {
        for (Rule r : rules) {
            TriggerAtLocation lt = (TriggerAtLocation) r.getTriggerOfType(TriggerType.LOCATION);

            PlaceGroup type = lt.getPlaceSource();
            if (type == PlaceGroup.PLACE_ADDRESS_TYPE && lt.getPlaceType() != PlaceType.PLACE_TYPE_WORK_ADDRESS && lt.getPlaceType() != PlaceType.PLACE_TYPE_HOME_ADDRESS && lt.getPlaceType() != PlaceType.PLACE_TYPE_NULL) {
                List<Rule> placeRules = rulesByPlaceType.get(lt.getPlaceType());
                if (placeRules == null)
                    placeRules = new ArrayList<>();
                placeRules.add(r);
                rulesByPlaceType.put(lt.getPlaceType(), placeRules);
            } else {
                for (GeoPoint gp : lt.getLocations()) {
                    rulesByLocation.put(gp, r);
                }
            }
        }

        if (rulesByPlaceType.size() > 0 || rulesByLocation.size() > 0)
            return true;
        else
            return false;
    }

    /**
     * For each category, tries three sources in turn: the cached matcher when its isNearPlace
     * accepts the location, the database, and, when the database has none, a places API search of
     * radius 250 around lastLocation whose results are saved with the location. Each source
     * refreshes entryCache. Once triggerPlaceRules reports that the type can be dropped, it is
     * removed and later sources are skipped. Returns the smallest closest-place distance seen, or
     * Integer.MAX_VALUE when no places were found.
     */
    synchronized int checkPlaces(GeoPoint location) {
        App.log("PlaceUpdateService - Checking for triggers", LogType.LOG_TYPE_I);
        int result = Integer.MAX_VALUE;
        List<org.gmarz.googleplaces.models.Place> places;

        Iterator<PlaceType> i = rulesByPlaceType.keySet().iterator();
        while (i.hasNext()) {
            PlaceType placeType = i.next();

            places = new ArrayList<>();

            PlaceMatcher matcher = entryCache.get(placeType);

            //check if the user is near to another place previously fetched
            if(matcher != null && matcher.isNearPlace(location)) {
                places = matcher.places;
                App.log("PlaceUpdateService - " + places.size() + " " + placeType.getKey() + " available in memory.", LogType.LOG_TYPE_V);

                //update the location
                matcher.location = location;
                // The cache entry now records the current location for the next proximity test.
                entryCache.put(placeType, matcher);
                Pair<Boolean, Integer> pair = triggerPlaceRules(placeType, places, location, matcher);
                if(pair.second < result)
                    result = pair.second;
                if(pair.first) {
                    // Removing through the iterator avoids a ConcurrentModificationException while
                    // walking the key set.
                    i.remove();
                    continue;
                }
            }

            GooglePlacesDb db = new GooglePlacesDb();

            places = db.findPlacesByType(placeType.getKey(), location);
            App.log("PlaceUpdateService - " + places.size() + " " + placeType.getKey() + " from the db fetched.", LogType.LOG_TYPE_I);

            matcher = new PlaceMatcher(this);
            matcher.location = location;
            matcher.places = places;
            entryCache.put(placeType, matcher);
            Pair<Boolean, Integer> pair = triggerPlaceRules(placeType, places, location, matcher);
            if(pair.second < result)
                result = pair.second;
            if(pair.first) {
                i.remove();
                continue;
            }

            if(places.size() == 0) {
                GooglePlaces gp = new GooglePlaces("YOUR_GOOGLE_PLACES_API_KEY");
                try {
                    places = gp.getPlaces(placeType.getKey(), 250, lastLocation.getLatitude(), lastLocation.getLongitude()).getPlaces();
                    //the fetched places are stored together with the location they were fetched for
                    db.savePlaces(new Pair<>(location, places));

                    App.log("PlaceUpdateService - " + places.size() + " " + placeType.getKey() + " from the API fetched.", LogType.LOG_TYPE_I);

                    matcher = new PlaceMatcher(this);
                    matcher.location = location;
                    matcher.places = places;
                    entryCache.put(placeType, matcher);
                    pair = triggerPlaceRules(placeType, places, location, matcher);
                    if(pair.second < result)
                        result = pair.second;

                    if(pair.first) {
                        i.remove();
                        continue;
                    }
                } catch (Exception e) {
                    App.log("PlaceUpdateService - Error trying to fetch places from the API: " + e.getMessage(), LogType.LOG_TYPE_E);
                }
            }
        }

        return result;
    }

    //first tells whether the place type can be dropped, second is the distance to the closest place
    private Pair<Boolean, Integer> triggerPlaceRules(PlaceType placeType, List<org.gmarz.googleplaces.models.Place> places, GeoPoint location, PlaceMatcher matcher) {
        // Scans places in order, keeping the closest seen. The first place within placeRange that
        // is not matcher.currentPlace becomes current and stops the scan, so the closest is only
        // among the places scanned up to there. Meeting the current place sets remove, which drops
        // the type without firing again. Example: places at 120 m then 40 m with no current place
        // give closest 40, fire the rules and return (true, 40).
        boolean remove = false;
        int result = Integer.MAX_VALUE;

        if (places.size() > 0) {
            Boolean inside = false;

            GeoPoint source;
            org.gmarz.googleplaces.models.Place closestPlace = null;
            for (org.gmarz.googleplaces.models.Place place : places) {
                if (closestPlace == null || location.distanceTo(new GeoPoint(place.getLatitude(), place.getLongitude())) < location.distanceTo(new GeoPoint(closestPlace.getLatitude(), closestPlace.getLongitude())))
                    closestPlace = place;

                source = new GeoPoint(place.getLatitude(), place.getLongitude());

                if (location.distanceTo(source) <= placeRange && (matcher.currentPlace == null || !matcher.currentPlace.equals(place))) {
                    inside = true;
                    matcher.currentPlace = place;
                    break;
                }
                if(matcher.currentPlace != null && matcher.currentPlace.equals(place)){
                    remove = true;
                }
            }

            // closestPlace is set on the first iteration, so it is non-null whenever the list is
            // non-empty.
            GeoPoint closestPoint = new GeoPoint(closestPlace.getLatitude(), closestPlace.getLongitude());
            result = location.distanceTo(closestPoint);

            if (inside) {
                //We have places within range, check the rules
                for (Rule r : rulesByPlaceType.get(placeType)) {
                    App.log("PlaceUpdateService - Found places within range. Preparing to trigger rule id " + r.getId(), LogType.LOG_TYPE_V);

                    TriggerAtLocation lt = (TriggerAtLocation) r.getTriggerOfType(TriggerType.LOCATION);

                    // The trigger's start time is set to now and persisted before the new rule is
                    // scheduled.
                    lt.setStartTime(DateTime.now());
                    App.getRuleManager().updateLocationTrigger(r.getId(), lt);
                    // Fires a fresh rule built from the original's actions, conditions and alert
                    // options, plus a current-location action carrying lastLocation, the nearby
                    // places and the custom message's speech text, or "" when there is none.
                    Rule newRule = RuleFactory.createRule(r.getActions(), r.getConditions(), r.getAlertOptions());

                    ActionCurrentLocation action = new ActionCurrentLocation();
                    action.setLocation(PlaceUpdateService.lastLocation);
                    action.setNearbyPlaces(places);

                    Action customMessage = r.getActionOfType(ActionType.CUSTOM_MESSAGE);
                    String locationName = customMessage != null ? customMessage.getSpeechText() : "";
                    action.setLocationName(locationName);
                    newRule.addAction(action);

                    BootReceiver.scheduleRuleNow(App.getContext(), newRule);

                    // Rules that do not repeat are passed to RuleFactory.schedule with false.
                    if (lt.getRepeatType() == IntervalType.NO_REPETITION) {
                        new RuleFactory(this).schedule(r.getId(), false, App.getListeners(), App.getContext());
                    }
                }
                remove = true;
            }
        }
        return new Pair<>(remove, result);
    }

    /**
     * Fires every fixed-coordinate rule strictly within locationRange and removes it, returning
     * the smallest distance to any stored point, triggered ones included. Points at 50 and 300 m
     * fire the first, drop it and return 50.
     */
    final synchronized int checkLocations(GeoPoint location) {
        Iterator<GeoPoint> i = rulesByLocation.keySet().iterator();

        int result = Integer.MAX_VALUE;
        GeoPoint source;

        while (i.hasNext()) {
            source = i.next();
            if (source.distanceTo(location) < PlaceUpdateService.locationRange) {
                Rule r = rulesByLocation.get(source);
                App.log("PlaceUpdateService - Found location within range. Preparing to trigger rule id " + r.getId(), LogType.LOG_TYPE_V);

                TriggerAtLocation lt = (TriggerAtLocation) r.getTriggerOfType(TriggerType.LOCATION);

                lt.setStartTime(DateTime.now());
                App.getRuleManager().updateLocationTrigger(r.getId(), lt);
                Rule newRule = RuleFactory.createRule(r.getActions(), r.getConditions(), r.getAlertOptions());

                BootReceiver.scheduleRuleNow(App.getContext(), newRule);

                if (lt.getRepeatType() == IntervalType.NO_REPETITION) {
                    new RuleFactory(this).schedule(r.getId(), false, App.getListeners(), App.getContext());
                }
                i.remove();
            }

            if(source.distanceTo(location) < result)
                result = source.distanceTo(location);
        }

        return result;
    }

    /**
     * Turns the nearest distance into the next check. The distance is raised to at least
     * placeRange and converted to km, so 2000 gives 2.0 and 10 gives 0.075. The previous alarm is
     * always cancelled; a new one is set only when the timeout is shorter than checkStateInterval.
     */
    synchronized void scheduleLocationUpdates(int distance) {
        //getTimeoutMillis requires distance in km
        long millis = LocationUtils.getTimeoutMillis(Math.max(placeRange, distance) / 1000d);

        AlarmManager am = App.getAlarmManager();

        Intent intent = new Intent(this, BootReceiver.class);
        intent.setAction("recall_check_state_service");
        PendingIntent service = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        am.cancel(service);

        if (millis < ServiceScheduler.checkStateInterval) {
            // Repeats at the longer of the timeout and the app's update interval; RTC alarms do
            // not wake the device.
            long updateInterval = Math.max(millis, App.getLocationUpdateInterval());
            am.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + updateInterval, updateInterval, service);

            Intent signIntent = new Intent(App.getContext(), PassiveLocationChangedReceiver.class);
            // FLAG_NO_CREATE returns null when no matching intent exists, so passive updates are
            // registered only once, every 15 minutes with maxAccuracy as the minimum distance.
            PendingIntent pIntent = PendingIntent.getBroadcast(App.getContext(), 0, signIntent, PendingIntent.FLAG_NO_CREATE);

            if (pIntent == null) {
                PendingIntent pi = PendingIntent.getBroadcast(App.getContext(), 0, signIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                LocationManager lm = (LocationManager) App.getContext().getSystemService(Context.LOCATION_SERVICE);
                lm.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 15 * 60 * 1000, maxAccuracy, pi);
            }
        }
    }

    /**
     * Order: schedule the next check-state run, release the wake lock, then stop the service.
     */
    protected void finishService() {
        ServiceScheduler.scheduleCheckStateService();
        super.releaseLock();
        this.stopSelf();
    }

}
