/*
 * Runs a wakeful background job that looks up a recent location. doWakefulWork builds the location
 * criteria, the limits and a broadcast PendingIntent from the starting intent, then hands the
 * limits to a LastLocationTask, which gets this service and the criteria, on the app executor.
 * updateReceiver relies on the fields set there: it stops the location updates sent to that
 * PendingIntent and any timeout executor, then calls finish().
 */
package com.bradero.services.location;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.LocationManager;

import com.commonsware.cwac.wakeful.WakefulService;
import com.bradero.main.App;
import com.bradero.main.LogType;

import java.util.concurrent.ScheduledExecutorService;

@TargetApi(9)
public class LastLocationFinderService extends WakefulService {

	/**
	 * 1000 * 60 * 5 = 300,000 ms, five minutes; sets the default oldest acceptable fix time in
	 * doWakefulWork.
	 */
	public static long maxLocationAge = 1000 * 60 * 5;//Maximum accepted age for last known location

	protected LocationManager locationManager;
	protected Criteria criteria;
	protected PendingIntent pendingIntent;
	protected Intent updateIntent;
	Boolean timedOut;
	ScheduledExecutorService timeoutExecutor;

	@Override
	protected void doWakefulWork(final Intent intent) {
		locationManager = (LocationManager) App.getContext().getSystemService(Context.LOCATION_SERVICE);
		// Callers may pass their own Criteria; without one, coarse accuracy is requested.
		criteria = intent.getParcelableExtra("criteria");
		if (criteria == null) {
			criteria = new Criteria();
			criteria.setAccuracy(Criteria.ACCURACY_COARSE);
		}
		updateIntent = new Intent("com.bradero.SINGLE_LOCATION_UPDATE_ACTION");
		// Kept in a field so updateReceiver can remove the updates aimed at this exact
		// PendingIntent.
		pendingIntent = PendingIntent.getBroadcast(App.getContext(), 0, updateIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		//Build params: 1- max accuracy, 2- min time to accept last known location
		Long[] params = new Long[2];
		params[0] = (long)intent.getIntExtra("min_distance", PlaceUpdateService.maxAccuracy);
		// Without a min_time extra, a run at 1,000,000,000 ms gets 1,000,000,000 − 300,000 =
		// 999,700,000 as the cutoff.
		params[1] = intent.getLongExtra("min_time", System.currentTimeMillis() - maxLocationAge);
		LastLocationTask task = new LastLocationTask(this,criteria);
		App.executeTask(task, params);
	}

	/**
	 * Both steps are needed: releaseLock drops the wake lock taken by WakefulService, and stopSelf
	 * ends the service.
	 */
	final void finish() {
		releaseLock();
		stopSelf();
	}

	protected BroadcastReceiver updateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			//Unregister receiver
			try {
				// A failed unregister is only logged, so the removal of updates and finish() still
				// run.
				context.unregisterReceiver(updateReceiver);
			} catch (Exception e) {
				App.log("LastLocationFinderService - Error unregistering receiver: " + e.getMessage(), LogType.LOG_TYPE_E);
			}
			locationManager.removeUpdates(pendingIntent);
			if (timeoutExecutor!=null) {
				timeoutExecutor.shutdownNow();
			}
			//Finish service
			finish();
		}
	};
}
