/*
 * Defines the four alert options with numeric ids and display titles, exposing them through the
 * ChoiceItem methods a, b and h. Also converts between a set of options and an int bitmask, where
 * each option sets the bit at its id.
 */
package com.bradero.model.alert;

import co.dalbeto.libwizardpager.wizard.model.ChoiceItem;

import com.bradero.main.App;
import com.bradero.main.StringResources;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Alert options of a rule
 */
public enum AlertType implements ChoiceItem {
    /**
     * Titles are read from App.getContext() when the enum class is initialised, so the application
     * context must exist before first use.
     */
    ALERT_OPTION_VIBRATE(1, App.getContext().getString(StringResources.alert_option_vibrate_title), 0),
    ALERT_OPTION_RING(2, App.getContext().getString(StringResources.alert_option_ring_title), 0),
    ALERT_OPTION_SPEAK(3, App.getContext().getString(StringResources.alert_option_speak_title), 0),
    ALERT_OPTION_DISPLAY(4, App.getContext().getString(StringResources.alert_option_display_message_title), 0);

    private static final Map<Integer, AlertType> idMap = new HashMap<>();

    static {
        AlertType[] values = AlertType.values();

        for (AlertType alert : values)
            idMap.put(alert.id, alert);
    }

    private int id;
    private String title;
    private int flags;

    AlertType(int id, String title, int flags) {
        this.id = id;
        this.title = title;
        this.flags = flags;
    }

    @Override
    public String a() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int b() {
        return id;
    }

    @Override
    public int h() {
        return flags;
    }

    public static AlertType fromId(int id) {
        AlertType alert = idMap.get(id);
        if (alert == null) {
            throw new RuntimeException("Unknown id for alert type found.");
        }
        return alert;
    }

    /**
     * Example: VIBRATE and SPEAK give 1<<1 | 1<<3 = 2 | 8 = 10.
     */
    public static int toBitmask(EnumSet<AlertType> alertTypes) {
        int bitmask = 0;

        for (AlertType alert : alertTypes) {
            bitmask |= 1 << alert.b();
        }
        return bitmask;
    }

    public static EnumSet<AlertType> fromBitmask(int mask) {
        EnumSet<AlertType> alertTypes = EnumSet.noneOf(AlertType.class);
        int i = 0;

        int pos = 1;
        // pos goes 1, 2, 4 up to 1<<31, and one more shift gives 0, which ends the loop; i holds
        // the bit index, so mask 10 yields ids 1 and 3, while a set bit with no matching id makes
        // fromId throw.
        while (pos != 0) {
            // Iterate through the 32 bit positions and check if bit is set
            if ((pos & mask) != 0) {
                alertTypes.add(AlertType.fromId(i));
            }
            pos <<= 1;
            i++;
        }

        return alertTypes;
    }
}
