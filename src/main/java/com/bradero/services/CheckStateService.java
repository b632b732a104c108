package com.bradero.services;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.commonsware.cwac.wakeful.WakefulService;
import com.bradero.main.App;
import com.bradero.main.LogType;
import com.bradero.model.Rule;
import com.bradero.model.flowmanager.FlowData;
import com.bradero.model.flowmanager.FlowDestination;
import com.bradero.model.flowmanager.FlowStarter;
import com.bradero.model.triggers.TriggerType;
import com.bradero.services.location.LocationUtils;
import com.bradero.utils.ServiceScheduler;

import java.util.List;

/**
 * First step of the location flow, started hourly and on Wi-Fi/Bluetooth changes: takes the rules
 * with a location trigger and sends them to PlaceUpdateService (through CheckStateReceiver), which
 * checks their Wi-Fi/Bluetooth identifiers and then the current location against their addresses.
 */
public class CheckStateService extends WakefulService {

    @Override
    protected void doWakefulWork(Intent intent) {
        // "force_reschedule" is absent when the system restarts the service with a null intent.
        boolean forceReschedule = intent != null && intent.getBooleanExtra("force_reschedule", false);
        App.log("CheckStateService - Checking location rules. Forced: " + forceReschedule, LogType.LOG_TYPE_I);

        List<Rule> rules = App.getRuleManager().getRulesForTrigger(TriggerType.LOCATION);

        if (rules.isEmpty()) {
            App.log("CheckStateService - No location rules found.", LogType.LOG_TYPE_V);
            // Cancels the hourly check when no rule needs it any longer
            ServiceScheduler.scheduleCheckStateService();
        } else {
            if (forceReschedule) {
                // Forget the position of the last places update, so that PlaceUpdateService does not
                // skip the check as "same location as previous"
                SharedPreferences.Editor editor = App.getPrefs().edit();
                editor.putLong("KEY_LAST_LIST_UPDATE_LAT",
                        Double.doubleToLongBits(LocationUtils.emptyLocation().latitude));
                editor.putLong("KEY_LAST_LIST_UPDATE_LNG",
                        Double.doubleToLongBits(LocationUtils.emptyLocation().longitude));
                editor.apply();
            }

            Bundle payload = new Bundle();
            payload.putBoolean("force_reschedule", forceReschedule);
            FlowData data = new FlowData(rules, FlowDestination.NONE, FlowDestination.PLACE_UPDATE, payload);
            new FlowStarter(data).sendStartBroadcast(this);
        }

        // CheckStateReceiver takes its own wake lock for PlaceUpdateService
        super.releaseLock();
        stopSelf();
    }
}
