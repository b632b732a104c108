/*
 * Handles passive location broadcasts. Each new fix is published to
 * PlaceUpdateService.lastLocation and then stored in shared preferences as the point of the last
 * list update. That store happens only when the fix is non-empty and lies farther from the stored
 * point than PlaceUpdateService.maxAccuracy, so smaller moves leave the stored point unchanged.
 */
package com.bradero.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;

import com.bradero.main.App;
import com.bradero.main.LogType;
import com.bradero.model.GeoPoint;
import com.bradero.services.location.LocationUtils;
import com.bradero.services.location.PlaceUpdateService;

public class PassiveLocationChangedReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent)
	{
		App.log("PassiveLocationChangedReceiver - New intent received", LogType.LOG_TYPE_V);
		
    	// Broadcasts without a location extra are only logged.
    	if (intent.hasExtra(LocationManager.KEY_LOCATION_CHANGED))
    	{	    		
    		App.log("PassiveLocationChangedReceiver - New location received.", LogType.LOG_TYPE_I);
    		Location location = (Location)intent.getExtras().get(LocationManager.KEY_LOCATION_CHANGED);
    		PlaceUpdateService.lastLocation = location;
    		
    		SharedPreferences prefs = App.getPrefs();
    		
    			// The Long.MIN_VALUE defaults stand for the case where no point has been stored
    			// yet.
    			GeoPoint lastItemPoint = new GeoPoint(
    					Long.valueOf(prefs.getLong("KEY_LAST_LIST_UPDATE_LAT", Long.MIN_VALUE)),
    					Long.valueOf(prefs.getLong("KEY_LAST_LIST_UPDATE_LNG", Long.MIN_VALUE)));
    		
    		GeoPoint newPoint = new GeoPoint(PlaceUpdateService.lastLocation);
    		if (!newPoint.equals(LocationUtils.emptyLocation()) && 
    				lastItemPoint.distanceTo(newPoint) > PlaceUpdateService.maxAccuracy)
    		{			
    			SharedPreferences.Editor editEditor = prefs.edit();
    			// Coordinates are stored as the raw bit patterns of the doubles, so the full
    			// precision fits in a long preference.
    			editEditor.putLong("KEY_LAST_LIST_UPDATE_LAT", Double.doubleToLongBits(location.getLatitude()));
    			editEditor.putLong("KEY_LAST_LIST_UPDATE_LNG", Double.doubleToLongBits(location.getLongitude()));			
    			editEditor.apply();
    		}
    		else
    		{
    			// This branch is also reached for an empty location, not only for a short move.
    			App.log("PassiveLocationChangedReceiver - Same location as previous, ignoring.", LogType.LOG_TYPE_V);
    		}
		}
	}

}
