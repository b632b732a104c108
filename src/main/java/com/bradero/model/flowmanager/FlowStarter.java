/*
 * Carries one FlowData and turns it into a broadcast to CheckStateReceiver, putting the data in
 * the extras under "flow_data_key" and picking the intent action from the data's destination. The
 * Bundle constructor reads the same key, so a receiver can rebuild a starter from the broadcast's
 * extras.
 */
package com.bradero.model.flowmanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bradero.receivers.CheckStateReceiver;

/**
 * Starts flow destinations via broadcast
 */
public class FlowStarter {
    private final FlowData flowData;

    public FlowStarter(FlowData data) {
        this.flowData = data;
    }

    public FlowStarter(Bundle extras) {
        flowData = extras.getParcelable("flow_data_key");
    }

    /**
     * Sends a broadcast to CheckStateReceiver to start the
     * destination service.
     */
    public void sendStartBroadcast(Context context) {
        Intent broadcast = new Intent(context, CheckStateReceiver.class);
        Bundle args = new Bundle();
        args.putParcelable("flow_data_key", flowData);
        broadcast.putExtras(args);

        // Only PLACE_UPDATE, WIFI_BLUETOOTH_CHECKER and CONDITION_CHECKER set an action; any other
        // destination is still broadcast, with no action.
        switch (flowData.getDestination()) {
            case PLACE_UPDATE:
                broadcast.setAction("start_place_update_service");
                break;
            case WIFI_BLUETOOTH_CHECKER:
                broadcast.setAction("start_wifi_bluetooth_checker_service");
                break;
            case CONDITION_CHECKER:
                broadcast.setAction("start_condition_checker_service");
                break;
        }

        context.sendBroadcast(broadcast);
    }

    public FlowData getFlowData() {
        return flowData;
    }
}
