/*
 * Maps each place group to a fixed integer id and back, so groups can be stored as ids or id
 * strings and restored. A lookup table filled from every constant when the enum loads serves the
 * reverse lookups, and an unknown id raises a RuntimeException.
 */
package com.bradero.services.location;

import java.util.HashMap;
import java.util.Map;

/**
 * Identifies the place group with an int id.
 */
public enum PlaceGroup {
    PLACE_ADDRESS_TYPE(1),
    PLACE_USER_SAVED_ADDRESS(2),
    PLACE_PUBLIC_ADDRESS(3);

    /**
     * Ids must stay unique, since a duplicate would overwrite the earlier constant in this table.
     */
    private static final Map<Integer, PlaceGroup> BY_ID = new HashMap<>();

    static {
        for (PlaceGroup place : values()) {
            BY_ID.put(place.getId(), place);
        }
    }

    // Id of this place group
    private int groupId;

    PlaceGroup(int id) {
        groupId = id;
    }

    public int getId() {
        return groupId;
    }

    public static PlaceGroup fromId(int id) {
        PlaceGroup place = BY_ID.get(id);
        if (place == null) {
            throw new RuntimeException("Unknown id for place group found.");
        }
        return place;
    }

    public static String[] toIdStrings(PlaceGroup[] place) {
        String[] idStrings = new String[place.length];

        for (int i = 0; i < place.length; i++) {
            idStrings[i] = Integer.toString(place[i].getId());
        }

        return idStrings;
    }

    /**
     * A non-numeric string throws NumberFormatException and an unknown id throws RuntimeException;
     * for example {"3"} gives {PLACE_PUBLIC_ADDRESS}.
     */
    public static PlaceGroup[] fromIdStrings(String[] idStrings) {
        PlaceGroup[] place = new PlaceGroup[idStrings.length];

        for (int i = 0; i < idStrings.length; i++) {
            place[i] = fromId(Integer.parseInt(idStrings[i]));
        }

        return place;
    }
}
