/*
 * Lists the kinds of trigger as choices for a wizard, each with a stored id, a label, a display
 * order, an icon and a badge icon. The ChoiceItem methods a, b and h return the label, id and
 * icon, and getName, getTypeId and getIconId delegate to them. Labels are read from string
 * resources once, when the enum initializes, so they keep the locale of that moment and need the
 * App context to exist already. Ids are not consecutive, so fromId goes through the byId map.
 */
package com.bradero.model.triggers;

import co.dalbeto.libwizardpager.wizard.model.ChoiceItem;

import com.bradero.main.App;
import com.bradero.main.DrawableIds;
import com.bradero.main.StringResources;

import java.util.HashMap;
import java.util.Map;

/**
 * Trigger types.
 * 
 */
public enum TriggerType implements ChoiceItem {

	/**
	 * Arguments are id, label, order, icon and badge icon, in that order.
	 */
	TIME(1, App.getContext().getString(
			StringResources.trigger_time), 0,
			DrawableIds.ic_action_clock_small, DrawableIds.ic_action_clock_small),
	LOCATION(7, App.getContext().getString(
			StringResources.trigger_location), 1,
			DrawableIds.ic_action_location, DrawableIds.ic_action_clock_small),
	SMS_RECEIVED(3, App.getContext().getString(
			StringResources.trigger_sms_received), 2,
			DrawableIds.ic_action_gear, DrawableIds.ic_action_clock_small),
	NOTIFICATION_RECEIVED(9, App.getContext()
			.getString(StringResources.trigger_notification_received), 3,
			DrawableIds.ic_action_gear, DrawableIds.ic_action_clock_small),
	PHONE_RINGING(20, App.getContext().getString(
			StringResources.trigger_phone_ringing), 4,
			DrawableIds.ic_action_gear, DrawableIds.ic_action_clock_small),
	CALENDAR_EVENT(21, App.getContext()
			.getString(StringResources.trigger_calendar_title), 5,
			DrawableIds.ic_action_calendar_month, DrawableIds.ic_action_clock_small);

	private final int typeId;
	private final String label;
	private final int order;
	private final int iconId;
	private final int badgeIconId;

	/**
	 * Maps each id to its constant; it is filled by the static block below.
	 */
	private final static Map<Integer, TriggerType> byId = new HashMap<Integer, TriggerType>();
	private static final int typeCount = TriggerType.values().length;

	static {
		for (TriggerType type : values())
			byId.put(type.typeId, type);
	}

	TriggerType(int typeId, String label, int order, int iconId, int badgeIconId) {
		this.typeId = typeId;
		this.label = label;
		this.order = order;
		this.iconId = iconId;
		this.badgeIconId = badgeIconId;
	}

	public String getLabel() {
		return label;
	}
	
	@Override
    public String a() {
        return this.getLabel();
    }

	@Override
	public int b() {
		return this.typeId;
	}

	public int getTypeId() {
		return b();
	}

	public String getName() {
		return a();
	}

	/**
	 * Returns iconId through h, not badgeIconId.
	 */
	public int getIconId() {
		return h();
	}

	/**
	 * An id with no constant, such as 2, throws an unchecked RuntimeException.
	 */
	public static TriggerType fromId(int id) {
		TriggerType type = byId.get(id);

		if (null == type)
			throw new RuntimeException("Unknown id for trigger type found: "
					+ id);

		return type;
	}

	@Override
	public int h() {
		return iconId;
	}

}
