package com.bradero.alarm;

import co.dalbeto.libwizardpager.wizard.model.ChoiceItem;

import com.bradero.main.App;
import com.bradero.main.StringResources;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * How a ringing alarm behaves besides playing its ringtone. Ids are bit positions in the bitmask
 * stored with the alarm, so they must stay between 1 and 31.
 */
public enum AlarmRingOption implements ChoiceItem {
	RING_OPTION_VIBRATE(1, StringResources.ring_option_vibrate_title, StringResources.ring_option_vibrate_short_title),
	RING_OPTION_GENTLE_RING(2, StringResources.ring_option_gentle_ring_title, StringResources.ring_option_gentle_ring_short_title),
	RING_OPTION_ASK_DISMISS(3, StringResources.ring_option_ask_dismiss, StringResources.ring_option_ask_dismiss_short);

	private static final Map<Integer, AlarmRingOption> idMap = new HashMap<Integer, AlarmRingOption>();

	static {
		for (AlarmRingOption option : AlarmRingOption.values())
			idMap.put(option.id, option);
	}

	private final int id;
	private final int titleRes;
	private final int shortTitleRes;

	AlarmRingOption(int id, int titleRes, int shortTitleRes) {
		this.id = id;
		this.titleRes = titleRes;
		this.shortTitleRes = shortTitleRes;
	}

	/**
	 * The title offered as a wizard choice.
	 */
	@Override
	public String a() {
		return App.getContext().getString(titleRes);
	}

	@Override
	public int b() {
		return id;
	}

	@Override
	public int h() {
		return 0;
	}

	/**
	 * The short title, used where the options are joined into a rule's description.
	 */
	@Override
	public String toString() {
		return App.getContext().getString(shortTitleRes);
	}

	public static AlarmRingOption[] getAllOptions() {
		return AlarmRingOption.values();
	}

	public static AlarmRingOption fromId(int id) {
		AlarmRingOption option = idMap.get(id);
		if (option == null) {
			throw new RuntimeException("Unknown id for alarm ring option found.");
		}
		return option;
	}

	public static int toBitmask(EnumSet<AlarmRingOption> options) {
		int bitmask = 0;
		for (AlarmRingOption option : options) {
			// For example, VIBRATE and GENTLE_RING give (1 << 1) | (1 << 2) = 6.
			bitmask |= 1 << option.id;
		}
		return bitmask;
	}

	/**
	 * Bits without an option are ignored.
	 */
	public static EnumSet<AlarmRingOption> fromBitmask(int mask) {
		EnumSet<AlarmRingOption> options = EnumSet.noneOf(AlarmRingOption.class);
		for (AlarmRingOption option : AlarmRingOption.values()) {
			if ((mask & (1 << option.id)) != 0) {
				options.add(option);
			}
		}
		return options;
	}
}
