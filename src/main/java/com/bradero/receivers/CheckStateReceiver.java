package com.bradero.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.commonsware.cwac.wakeful.WakefulService;
import com.bradero.main.App;
import com.bradero.main.LogType;
import com.bradero.services.ConditionCheckerService;
import com.bradero.services.PlaceTriggerChecker;
import com.bradero.services.location.PlaceUpdateService;

/**
 * Forwards state check broadcasts, with their extras, to the matching services.
 */

public class CheckStateReceiver extends BroadcastReceiver {

    public CheckStateReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        App.log("CheckStateReceiver - onReceive event from a broadcasted intent. Action: " + intent.getAction(), LogType.LOG_TYPE_V);

        if (intent.getAction().equals("start_place_update_service")) {

            Intent notificationIntent = new Intent(context, PlaceUpdateService.class);
            notificationIntent.setAction("action_start_service");

            if (intent.getExtras() != null) {
                notificationIntent.putExtras(intent.getExtras());
            }

            // Proceed to start service with the intent received, acquiring a wake lock first
            WakefulService.sendWakefulWork(context, notificationIntent);

        } else if (intent.getAction().equals("start_condition_checker_service")) {

            Intent notificationIntent = new Intent(context, ConditionCheckerService.class);
            notificationIntent.setAction("start_from_flow_manager");
            notificationIntent.putExtras(intent.getExtras());
            // Proceed to start service with the intent received, acquiring a wake lock first
            WakefulService.sendWakefulWork(context, notificationIntent);

        } else if (intent.getAction().equals("start_wifi_bluetooth_checker_service")) {
            Intent notificationIntent = new Intent(context, PlaceTriggerChecker.class);
            notificationIntent.setAction("start_from_flow_manager");
            notificationIntent.putExtras(intent.getExtras());
            // Proceed to start service with the intent received, acquiring a wake lock first
            WakefulService.sendWakefulWork(context, notificationIntent);

        }
    }
}
