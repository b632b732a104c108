/*
 * Names the places a flow can be started at, each with a fixed integer id from 0 to 6. Ids map
 * back to constants through a map filled once from values() when the enum loads.
 */
package com.bradero.model.flowmanager;

import java.util.HashMap;
import java.util.Map;

public enum FlowDestination {
    NONE(0),
    DATA_CHECKER(1),
    CONDITION_CHECKER(2),
    TALKER_SERVICE(3),
    LOCATION_UPDATE(4),
    PLACE_UPDATE(5),
    WIFI_BLUETOOTH_CHECKER(6);

    private int id;
    private static final Map<Integer,FlowDestination> idMap = new HashMap<Integer,FlowDestination>();
    static {
        for (FlowDestination s : values())
            idMap.put(s.id, s);
    }

    FlowDestination(int i) {
        id = i;
    }

    public int getId() {
        return id;
    }

    public static FlowDestination fromId(int id) {
        FlowDestination result = idMap.get(id);
        // Any id outside 0 to 6 throws instead of returning null.
        if (result == null)
            throw new RuntimeException("Unknown id for flow destination found.");
        return result;
    }
}
