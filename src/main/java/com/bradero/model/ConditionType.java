/*
 * Enumerates condition kinds, each with a numeric id, a localized label read from the application
 * context at class load, and a flag marking it state-based. During static initialization the enum
 * counts its state-based constants and fills a map from id to constant, which fromId uses to
 * restore stored ids. The ChoiceItem methods a and b give the label and id, h gives 0, and the
 * named getters forward to them.
 */
package com.bradero.model;

import co.dalbeto.libwizardpager.wizard.model.ChoiceItem;

import com.bradero.main.App;
import com.bradero.main.StringResources;

import java.util.HashMap;
import java.util.Map;

public enum ConditionType implements ChoiceItem {
	/**
	 * The third argument is the state-based flag; only HEADSET and SMS_RECEIVED pass true.
	 */
	@Deprecated TIME_BASED(1, App.getContext().getString(StringResources.condition_everyhour), false),
	HEADSET(2, App.getContext().getString(StringResources.condition_headseton), true),
	@Deprecated SMS_RECEIVED(3, App.getContext().getString(StringResources.trigger_sms_received), true),
	ALARM(4, App.getContext().getString(StringResources.condition_alarm), false),
	WEATHER(5, App.getContext().getString(StringResources.condition_weather), false),
	PHONE_MODE(6, App.getContext().getString(StringResources.condition_phone_mode), false),
	AT_LOCATION(7, App.getContext().getString(StringResources.condition_at_location), false),
	FROM_CONTACTS(8, App.getContext().getString(StringResources.condition_from_contacts), false),
	@Deprecated NOTIFICATION_RECEIVED(9, App.getContext().getString(StringResources.trigger_notification_received), false),
	PHONE_SCREEN_STATE(10, App.getContext().getString(StringResources.condition_phone_screen_state), false),
	NO_RECENT_CONDITION_OF_TYPE(11, App.getContext().getString(StringResources.condition_no_other_condition_of_type), false),
	TIME_INTERVAL(12, App.getContext().getString(StringResources.condition_time_interval), false),
	ALWAYS_TRUE(13, App.getContext().getString(StringResources.condition_always_true), false);
	
	private final int id;
	private final String label;
	private final Boolean stateBased;
	private static final int COUNT = ConditionType.values().length;
	/**
	 * Computed when static fields initialize, after all constants exist, so countStateBased sees
	 * every constant and yields 2.
	 */
	private static final int stateBasedCount = ConditionType.countStateBased();
	private static final Map<Integer, ConditionType> byId = new HashMap<Integer, ConditionType>();
	
	static {
		// Runs after byId is initialized because the map is declared above this block; a duplicate
		// id would overwrite the earlier entry.
		for (final ConditionType conditionType : ConditionType.values()) {
			byId.put(new Integer(conditionType.id), conditionType);
		}
	}
	
	ConditionType(int id, String label, Boolean stateBased) {
		this.id = id;
		this.label = label;
		this.stateBased = stateBased;
	}
	
	public String getLabel() {
		return this.label;
	}
	
	@Override
	public String a() {
		return getLabel();
	}
	
	@Override
	public int b() {
		return this.id;
	}

	public int getId() {
		return b();
	}

	public int getTypeId() {
		return b();
	}

	public String getName() {
		return a();
	}
	
	public Boolean getStateBased() {
		return this.stateBased;
	}
	
	private static final int countStateBased() {
		int rv = 0;
		for (final ConditionType conditionType : ConditionType.values()) {
			// Unboxes the Boolean flag, which would throw NullPointerException on null; each
			// constant passes a non-null value.
			if (conditionType.getStateBased())
				rv++;
		}
		
		return rv;
	}
	
	/**
	 * Throws for ids outside 1 to 13, such as 0, instead of returning null.
	 */
	public static ConditionType fromId(int id) {
		final ConditionType rv = byId.get(new Integer(id));
		if (rv == null) {
			throw new RuntimeException("Unknown id for condition type found: " + id);
		} else
			return rv;
	}

	@Override
	public int h() {
		return 0;
	}
}
