package com.bradero.alarm;

import co.dalbeto.libwizardpager.wizard.model.ChoiceItem;

import com.bradero.main.App;
import com.bradero.main.StringResources;
import com.bradero.ui.alarm.ButtonsDismissSnoozeOption;
import com.bradero.ui.alarm.DismissSnoozeOption;
import com.bradero.ui.alarm.GlowPadDismissSnoozeOption;
import com.bradero.ui.alarm.MathPuzzleDismissSnoozeOption;

/**
 * How a ringing alarm is snoozed or dismissed on the alarm screen. Each option names the
 * DismissSnoozeOption fragment that shows it.
 */
public enum AlarmDismissOption implements ChoiceItem {
	DISMISS_OPTION_GLOWPAD(1, StringResources.dismiss_option_glowpad, GlowPadDismissSnoozeOption.class),
	DISMISS_OPTION_BUTTONS(2, StringResources.dismiss_option_buttons, ButtonsDismissSnoozeOption.class),
	DISMISS_OPTION_MATH_PUZZLE(3, StringResources.dismiss_option_math_puzzle, MathPuzzleDismissSnoozeOption.class);

	private final int id;
	private final int titleRes;
	private final Class<? extends DismissSnoozeOption> optionClass;

	AlarmDismissOption(int id, int titleRes, Class<? extends DismissSnoozeOption> optionClass) {
		this.id = id;
		this.titleRes = titleRes;
		this.optionClass = optionClass;
	}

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

	public int getId() {
		return id;
	}

	public Class<? extends DismissSnoozeOption> getOptionClass() {
		return optionClass;
	}

	/**
	 * An unknown id gives the GlowPad option, the default of a new alarm.
	 */
	public static AlarmDismissOption fromId(int id) {
		for (AlarmDismissOption option : AlarmDismissOption.values()) {
			if (option.id == id) {
				return option;
			}
		}
		return DISMISS_OPTION_GLOWPAD;
	}
}
