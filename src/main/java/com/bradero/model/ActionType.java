/*
 * Enumerates action kinds, each with a numeric id, a localized title, a group number, an optional
 * trigger type and large and small icon resource ids. Titles are fetched from the application
 * context when the enum first loads, so that context must exist by then. A static map is built
 * once from all constants, and fromId uses it to turn stored ids back into constants. The
 * ChoiceItem methods a, b and h expose the title, id and large icon, and the named getters forward
 * to them.
 */
package com.bradero.model;

import co.dalbeto.libwizardpager.wizard.model.ChoiceItem;

import com.bradero.main.App;
import com.bradero.main.DrawableIds;
import com.bradero.main.StringResources;
import com.bradero.model.triggers.TriggerType;

import java.util.HashMap;
import java.util.Map;

public enum ActionType implements ChoiceItem {
	/**
	 * Arguments are id, title, group, trigger type, large icon and small icon. Ids run 0 to 13
	 * without gaps, while groups repeat: NEWS through CALLER_INFO share group 7, and NOTHING and
	 * ALARM share group 0.
	 */
	NOTHING(0, App.getContext().getString(StringResources.action_nothing), 0, null, DrawableIds.ic_launcher, DrawableIds.ic_launcher),
	CURRENT_TIME(1, App.getContext().getString(StringResources.action_current_time), 2, null, DrawableIds.ic_action_clock, DrawableIds.ic_action_clock_white_small),
	GREETINGS(2, App.getContext().getString(StringResources.action_greetings), 1, null, DrawableIds.ic_action_greetings_large_holo, DrawableIds.ic_action_greetings_white_small),
	CUSTOM_MESSAGE(3, App.getContext().getString(StringResources.action_custom_message), 3, null, DrawableIds.ic_action_custom_message_large_blue, DrawableIds.ic_action_bell_white_small),
	/**
	 * Only this constant carries a trigger type; every other one passes null, so callers of
	 * getTriggerType must handle null.
	 */
	SMS_RECEIVED(4, App.getContext().getString(StringResources.action_sms_received), 4, TriggerType.SMS_RECEIVED, DrawableIds.ic_action_sms_received_large_holo, DrawableIds.ic_launcher),
	WEATHER_FORECAST(5, App.getContext().getString(StringResources.action_weather_forecast), 5, null, DrawableIds.ic_action_sms_received_large_holo, DrawableIds.ic_action_cloudy_white_small),
	CALENDAR_ENTRIES(6, App.getContext().getString(StringResources.action_calendar_entries), 6, null, DrawableIds.ic_action_sms_received_large_holo, DrawableIds.ic_action_calendar_day_white),
	NEWS(7, App.getContext().getString(StringResources.action_news), 7, null, DrawableIds.ic_action_sms_received_large_holo, DrawableIds.ic_launcher),
	RANDOM_PHRASE(8, App.getContext().getString(StringResources.action_random), 7, null, DrawableIds.ic_action_sms_received_large_holo, DrawableIds.ic_launcher),
	NOTIFICATION_MESSAGE(9, App.getContext().getString(StringResources.action_notification_message), 7, null, DrawableIds.ic_action_sms_received_large_holo, DrawableIds.ic_launcher),
	CURRENT_LOCATION(10, App.getContext().getString(StringResources.action_current_location), 7, null, DrawableIds.ic_action_sms_received_large_holo, DrawableIds.ic_action_location_white_small),
	FIXED_MESSAGE(11, App.getContext().getString(StringResources.action_fixed_message), 7, null, DrawableIds.ic_action_sms_received_large_holo, DrawableIds.ic_action_bell_white_small),
	CALLER_INFO(12, App.getContext().getString(StringResources.action_caller_info), 7, null, DrawableIds.ic_action_sms_received_large_holo, DrawableIds.ic_action_bell_white_small),
	ALARM(13, App.getContext().getString(StringResources.wizard_alarm_title), 0, null, DrawableIds.ic_action_sms_received_large_holo, DrawableIds.ic_action_bell_white_small);
	private final int id;
	private final String title;
	private final int group;
	private final TriggerType triggerType;
	private final int largeIcon;
	private final int smallIcon;
	/**
	 * Equals the number of constants, 14.
	 */
	private static final int COUNT = ActionType.values().length;
	/**
	 * Declared before the static block so the map exists when the block fills it; enum constants
	 * are built first, then static fields in order, then the block.
	 */
	private static final Map<Integer, ActionType> byId = new HashMap<Integer, ActionType>();
	
	static {
		for (final ActionType actionType : ActionType.values()) {
			// A repeated id would overwrite the earlier entry, so each id must stay unique for
			// fromId to find every constant.
			byId.put(new Integer(actionType.id), actionType);
		}
	}

	ActionType(int id, String title, int group, TriggerType triggerType, int largeIcon, int smallIcon) {
		this.id = id;
		this.title = title;
		this.group = group;
		this.triggerType = triggerType;
		this.largeIcon = largeIcon;
		this.smallIcon = smallIcon;
	}

	public String getTitle() {
		return this.title;
	}

	@Override
	public String a() {
		return getTitle();
	}

	@Override
	public int b() {
		return this.id;
	}

	/**
	 * getId and getTypeId both return b(), the same id.
	 */
	public int getId() {
		return b();
	}

	public int getTypeId() {
		return b();
	}

	public String getName() {
		return a();
	}

	public int getGroup() {
		return this.group;
	}

	public TriggerType getTriggerType() {
		return this.triggerType;
	}

	/**
	 * Unknown ids throw rather than return null: fromId(5) gives WEATHER_FORECAST, while
	 * fromId(14) throws a RuntimeException.
	 */
	public static ActionType fromId(int id) {
		final ActionType rv = byId.get(new Integer(id));
		if (rv == null) {
			throw new RuntimeException("Unknown id for action type found: " + id);
		} else {
			return rv;
		}
	}

	@Override
	public int h() {
		return this.largeIcon;
	}

	public int getSmallIcon() {
		return this.smallIcon;
	}

	/**
	 * getIconResId returns the small icon, whereas getIconResourceId returns the large icon
	 * through h().
	 */
	public int getIconResId() {
		return getSmallIcon();
	}

	public int getIconResourceId() {
		return h();
	}

}
