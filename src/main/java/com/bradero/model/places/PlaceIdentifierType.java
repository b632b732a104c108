/*
 * Lists the kinds of place identifier with ids 1 to 4 and maps ids back to constants through a map
 * filled from values() when the enum loads.
 */
package com.bradero.model.places;

import java.util.HashMap;
import java.util.Map;

public enum PlaceIdentifierType {
    ADD_BUTTON(1),
    ADDRESS(2),
    WIFI(3),
    BLUETOOTH(4);

    private int id;
    private static final Map<Integer, PlaceIdentifierType> idMap = new HashMap<Integer,PlaceIdentifierType>();
    static {
        for (PlaceIdentifierType s : values())
            idMap.put(s.id, s);
    }

    private PlaceIdentifierType(int i) {
        id = i;
    }

    public int getId() {
        return id;
    }

    public static PlaceIdentifierType fromId(int id) {
        PlaceIdentifierType result = idMap.get(id);
        // Id 0 and any other unlisted id throw rather than return null.
        if (result == null)
            throw new RuntimeException("Unknown id for identifier type found.");
        return result;
    }
}
