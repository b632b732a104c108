/*
 * Enumerates the quick rule kinds, each carrying a numeric id, three display strings, three
 * drawable ids and a weight. The strings are fetched from App.getContext() while the enum
 * initialises, so the application context must exist before any constant is first used. A static
 * map indexes the constants by id, and fromTypeId turns an id back into its constant.
 * QuickRule.create turns a constant into a rule object.
 */
package com.bradero.model;

import com.bradero.main.App;
import com.bradero.main.DrawableIds;
import com.bradero.main.StringResources;
import com.bradero.utils.AndroidUtils;

import java.util.HashMap;
import java.util.Map;

public enum QuickRuleType {
    /**
     * Ids do not follow declaration order: this one is 1 and QUICK_REMINDER is 9. Code holding an
     * id resolves it through fromTypeId, so changing a number makes existing values resolve to
     * another constant or throw.
     */
    @Deprecated
    QUICK_TIMER(1, App.getContext().getString(StringResources.wizard_timer_title), App.getContext()
            .getString(StringResources.wizard_timer_item_title), App.getContext().getString(
            StringResources.wizard_timer_item_description),
            DrawableIds.ic_rule_timer_blue_large, DrawableIds.ic_rule_timer_holo_large, DrawableIds.ic_rule_reminder_red_large,
            9),
    QUICK_REMINDER(9, App.getContext().getString(StringResources.wizard_reminder_title), App.getContext()
            .getString(StringResources.wizard_reminder_item_title), App.getContext().getString(
            StringResources.wizard_reminder_item_description),
            DrawableIds.ic_rule_reminder_darkish_blue_large, DrawableIds.ic_rule_reminder_holo_large, DrawableIds.ic_rule_reminder_red_large,
            9),
    QUICK_LOCATION_REMINDER(11, App.getContext().getString(StringResources.wizard_location_reminder_title), App.getContext()
            .getString(StringResources.wizard_location_reminder_item_title), App.getContext().getString(
            StringResources.wizard_location_reminder_item_description),
            DrawableIds.ic_rule_location_reminder_darkish_blue_large, DrawableIds.ic_rule_location_reminder_holo_large, DrawableIds.ic_rule_reminder_red_large,
            9),
    QUICK_ALARM(2, App.getContext().getString(StringResources.wizard_alarm_title), App.getContext().getString(
            StringResources.wizard_alarm_item_title), App.getContext().getString(
            StringResources.wizard_alarm_item_description),
            DrawableIds.ic_rule_alarm_darkish_blue_large, DrawableIds.ic_rule_alarm_holo_large, DrawableIds.ic_rule_alarm_holo_large,
            9),
    /**
     * Weight is 14 here and 18 for QUICK_NOTIFICATION_MESSAGE; every other constant uses 9.
     */
    QUICK_CALL_ANSWER(12, App.getContext().getString(StringResources.wizard_call_answer_title), App.getContext().getString(
            StringResources.wizard_call_answer_item_title), App.getContext().getString(
            StringResources.wizard_call_answer_item_description),
            DrawableIds.ic_rule_sms_received_darkish_blue_large, DrawableIds.ic_action_sms_received_large_holo,
            DrawableIds.ic_rule_alarm_holo_large,
            14),
    QUICK_SMS(3, App.getContext().getString(StringResources.wizard_sms_title), App.getContext().getString(
            StringResources.wizard_sms_item_title), App.getContext().getString(
            StringResources.wizard_sms_item_description),
            DrawableIds.ic_rule_sms_received_darkish_blue_large, DrawableIds.ic_action_sms_received_large_holo,
            DrawableIds.ic_rule_alarm_holo_large, 9),
    QUICK_NOTIFICATION_MESSAGE(8, App.getContext().getString(StringResources.wizard_notification_title), App.getContext()
            .getString(StringResources.wizard_notification_item_title), App.getContext().getString(
            StringResources.wizard_notification_description),
            DrawableIds.ic_rule_notification_darkish_blue_large, DrawableIds.ic_rule_notification_holo_large,
            DrawableIds.ic_rule_alarm_holo_large,
            18),
    QUICK_WEATHER(10, App.getContext().getString(StringResources.wizard_weather_title), App.getContext().getString(
            StringResources.wizard_weather_item_title), App.getContext().getString(
            StringResources.wizard_weather_item_description),
            DrawableIds.ic_rule_weather_darkish_blue_large, DrawableIds.ic_rule_weather_holo_large,
            DrawableIds.ic_rule_alarm_holo_large, 9),
    QUICK_CURRENT_NEWS(4, App.getContext().getString(StringResources.wizard_current_updates_title), App.getContext()
            .getString(StringResources.wizard_current_updates_item_title),
            App.getContext().getString(StringResources.wizard_current_updates_item_description),
            DrawableIds.ic_rule_current_updates_darkish_blue_large, DrawableIds.ic_rule_current_updates_holo_large,
            DrawableIds.ic_rule_alarm_holo_large,
            9),
    /**
     * Here and in QUICK_UMBRELLA the description is fetched through AndroidUtils.getStringResource
     * instead of the context directly.
     */
    QUICK_PICK_PHONE(5, App.getContext().getString(StringResources.wizard_pick_phone_title), App.getContext()
            .getString(StringResources.wizard_pick_phone_item_title),
            AndroidUtils.getStringResource(StringResources.wizard_pick_phone_item_description),
            DrawableIds.ic_rule_pick_phone_darkish_blue_large, DrawableIds.ic_rule_pick_phone_holo_large,
            DrawableIds.ic_rule_alarm_holo_large,
            9),
    QUICK_UMBRELLA(6, App.getContext().getString(StringResources.wizard_umbrella_title), App.getContext()
            .getString(StringResources.wizard_umbrella_item_title),
            AndroidUtils.getStringResource(StringResources.wizard_umbrella_item_description),
            DrawableIds.ic_rule_umbrella_darkish_blue_large, DrawableIds.ic_rule_umbrella_holo_large,
            DrawableIds.ic_rule_alarm_holo_large,
            9),
    QUICK_RANDOM_PHRASE(7, App.getContext().getString(StringResources.wizard_random_phrase_title), App.getContext()
            .getString(StringResources.wizard_random_phrase_item_title),
            App.getContext().getString(StringResources.wizard_random_phrase_item_description),
            DrawableIds.ic_rule_random_phrase_darkish_blue_large, DrawableIds.ic_rule_random_phrase_holo_large,
            DrawableIds.ic_rule_alarm_holo_large,
            9);

    private int typeId;
    private int darkIcon;
    private int holoIcon;
    private String title;
    private String itemTitle;
    private String itemDescription;
    private int alertIcon;
    private int weight;

    /**
     * Arguments come in this order: id, title, item title, item description, small, large and
     * alert icon ids, then weight. The small icon is stored as darkIcon and the large one as
     * holoIcon.
     */
    QuickRuleType(final int typeId, final String title, final String itemTitle, final String itemDescription, final int smallIconResId, final int largeIconResId, final int alertIconResId, final int weight) {
        this.typeId = typeId;
        this.title = title;
        this.itemTitle = itemTitle;
        this.itemDescription = itemDescription;
        this.darkIcon = smallIconResId;
        this.holoIcon = largeIconResId;
        this.alertIcon = alertIconResId;
        this.weight = weight;
    }

    public int getTypeId() {
        return typeId;
    }

    public int getId() {
        return getTypeId();
    }

    public String getTitle() {
        return title;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public String getItemDescription() {
        return itemDescription;
    }

    public int getDarkIcon() {
        return darkIcon;
    }

    public int getHoloIcon() {
        return holoIcon;
    }

    public int getWeight() {
        return weight;
    }

    /**
     * Declared after the constants, so Java runs this initializer and the block below only once
     * all constants exist, and values() is complete. Ids must be unique, since put would keep only
     * the later of two constants sharing one.
     */
    private static final Map<Integer, QuickRuleType> typeMap = new HashMap<Integer, QuickRuleType>();
    static {
        for (QuickRuleType type : QuickRuleType.values()) {
            typeMap.put(type.getTypeId(), type);
        }
    }

    /**
     * The current ids are exactly 1 to 12. Example: fromTypeId(12) returns QUICK_CALL_ANSWER,
     * while fromTypeId(0) or fromTypeId(13) throws RuntimeException; null is never returned.
     */
    public static QuickRuleType fromTypeId(int id) {
        QuickRuleType type = typeMap.get(id);
        if (type == null) {
            throw new RuntimeException("Unknown id for action type found.");
        }
        return type;
    }

}
