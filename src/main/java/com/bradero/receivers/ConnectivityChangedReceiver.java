/*
 * Waits for connectivity. When the active network is connected or connecting, it resets itself and
 * DataFetcherService to their manifest-declared enabled state and asks ServiceScheduler to
 * schedule the data fetcher; broadcasts received while offline change nothing.
 */
package com.bradero.receivers;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bradero.main.App;
import com.bradero.main.LogType;
import com.bradero.services.DataFetcherService;
import com.bradero.utils.ServiceScheduler;

/**
 * Reschedules the data fetcher once the device is online.
 */
public class ConnectivityChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm
                = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();

        // A null NetworkInfo means there is no active network and counts as offline.
        boolean online = (netInfo != null && netInfo.isConnectedOrConnecting());
        if (online) {
            PackageManager pm = context.getPackageManager();
            ComponentName connectivityReceiver = new ComponentName(context, ConnectivityChangedReceiver.class);
            ComponentName dataFetcherReceiver = new ComponentName(context, DataFetcherService.class);

            // DEFAULT restores the manifest setting rather than forcing ENABLED.
            pm.setComponentEnabledSetting(connectivityReceiver,
                    PackageManager.COMPONENT_ENABLED_STATE_DEFAULT,
                    PackageManager.DONT_KILL_APP);
            pm.setComponentEnabledSetting(dataFetcherReceiver,
                    PackageManager.COMPONENT_ENABLED_STATE_DEFAULT,
                    PackageManager.DONT_KILL_APP);

            App.log("Rescheduling DataFetcherService from ConnectivityChangedReceiver.", LogType.LOG_TYPE_V);
            ServiceScheduler.scheduleDataFetcher(true);

        }
    }

}
