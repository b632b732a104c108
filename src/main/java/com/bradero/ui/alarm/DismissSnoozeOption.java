package com.bradero.ui.alarm;

import android.support.v4.app.Fragment;

import com.bradero.main.App;
import com.bradero.main.LogType;

/**
 * Base fragment for alarm dismiss/snooze options; host is set only through create.
 */
public class DismissSnoozeOption extends Fragment {
	protected AlarmOptionHost host = null;

	/**
	 * Creates an option of the given class, falling back to the GlowPad option if it cannot be instantiated.
	 */
	public static DismissSnoozeOption create(AlarmOptionHost host, Class<? extends DismissSnoozeOption> clazz) {
		DismissSnoozeOption option;

		try {
			// clazz needs an accessible no-argument constructor; any failure falls back to the
			// GlowPad option.
			option = clazz.newInstance();
		} catch (Exception e) {
			App.log("AbstractActionFragment - Error: Could not instantiate " + clazz.getName() + ". Using GenericMessage.", LogType.LOG_TYPE_E);
			option = new GlowPadDismissSnoozeOption();
		}

		// Set on both paths; subclasses dereference host without null checks.
		option.host = host;

		return option;
	}
}
