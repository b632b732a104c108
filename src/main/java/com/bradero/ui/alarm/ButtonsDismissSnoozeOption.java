/*
 * Dismiss and snooze option shown as two plain buttons: dismiss calls the host's dismiss with both
 * flags false, and snooze calls the host's snooze. On resume, if the alarm's rule no longer exists
 * or the alarm is disabled, the snooze button is hidden and the host's actions are disabled, so
 * only dismiss remains.
 */
package com.bradero.ui.alarm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.bradero.main.App;
import com.bradero.main.LayoutRes;
import com.bradero.main.ViewIds;

public class ButtonsDismissSnoozeOption extends DismissSnoozeOption {
	Button dismissButton;
	Button snoozeButton;

	// Inflates the option's view
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(LayoutRes.dismiss_option_button, null);

		dismissButton = (Button) v.findViewById(ViewIds.dismiss_button);
		dismissButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				host.dismiss(false, false);
			}
		});

		snoozeButton = (Button) v.findViewById(ViewIds.snooze_button);
		snoozeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				host.snooze();
			}
		});

		return v;
	}

	@Override
	public void onResume() {
		super.onResume();

		//Disable buttons if the rule no longer exists or it has been disabled
		if (App.getRuleManager().getRule(host.getAlarm().getRuleId()) == null || !host.getAlarm().isEnabled()) {
			snoozeButton.setVisibility(Button.GONE);
			host.setActionsEnabled(false);
		}
	}
}
