package com.bradero.ui.alarm;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bradero.main.ArrayIds;
import com.bradero.main.App;
import com.bradero.main.DrawableIds;
import com.bradero.main.LayoutRes;
import com.bradero.main.LogType;

import net.sebastianopoggi.ui.GlowPadBackport.GlowPadView;

/**
 * Option using a GlowPad that pings repeatedly until grabbed or stopped.
 */
public class GlowPadDismissSnoozeOption extends DismissSnoozeOption implements GlowPadView.OnTriggerListener {
	GlowPadView glowPad;

	/**
	 * Starts true so the first ping from onCreateView() goes through.
	 */
	boolean active = true;

	// Inflates the option's view
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(LayoutRes.dismiss_option_glowpad, null);

		glowPad = (GlowPadView) v;
		glowPad.setOnTriggerListener(this);

		pingAndScheduleRepeat();

		return v;
	}

	@Override
	public void onResume() {
		super.onResume();

		//Disable buttons if the rule no longer exists or it has been disabled
		if (App.getRuleManager().getRule(host.getAlarm().getRuleId()) == null || !host.getAlarm().isEnabled()) {
			// Replaces the target set with the dismiss_* arrays before actions are disabled.
			glowPad.setTargetResources(ArrayIds.dismiss_drawables);
			glowPad.setTargetDescriptionsResourceId(ArrayIds.dismiss_descriptions);
			glowPad.setDirectionDescriptionsResourceId(ArrayIds.dismiss_direction_descriptions);

			host.setActionsEnabled(false);
		}

		// Sets the flag and restarts the pings unless a queued message is still pending.
		active = true;
		if (!handler.hasMessages(101)) {
			pingAndScheduleRepeat();
		}
	}

	// Stops the repeated ping animation
	@Override
	public void onPause() {
		super.onPause();

		// The next queued message then ends the loop without rescheduling.
		active = false;
	}

	/**
	 * Messages run on the thread that created this fragment.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 101:
				pingAndScheduleRepeat();
				break;
			}
		}
	};

	/**
	 * Triggers the GlowPad reminder animation.
	 */
	private void pingAndScheduleRepeat() {
		// Each ping schedules the next one 1200 ms later, so while active it pings every 1.2 s.
		if (active) {
			glowPad.ping();
			handler.sendEmptyMessageDelayed(101, 1200);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see net.sebastianopoggi.ui.GlowPadBackport.GlowPadView.OnTriggerListener#onTrigger(android.view.View, int)
	 */
	public void onTrigger(View v, int target) {
		// Matching on the drawable id rather than the index keeps this correct after the target
		// set is swapped.
		final int resourceId = glowPad.getResourceIdForTarget(target);

		if (resourceId == DrawableIds.ic_alarm_alert_snooze) {
			host.snooze();
		} else if (resourceId == DrawableIds.ic_alarm_alert_dismiss) {
			host.dismiss(false, false);
		} else {
			App.log("Trigger detected on unhandled resource. Skipping.", LogType.LOG_TYPE_E);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see net.sebastianopoggi.ui.GlowPadBackport.GlowPadView.OnTriggerListener#onGrabbed(android.view.View, int)
	 */
	public void onGrabbed(View v, int handle) {
		// Stops the loop while the handle is held.
		active = false;
	}

	/*
	 * (non-Javadoc)
	 * @see net.sebastianopoggi.ui.GlowPadBackport.GlowPadView.OnTriggerListener#onReleased(android.view.View, int)
	 */
	public void onReleased(View v, int handle) {
		// Re-arms the flag and pings at once rather than waiting for a message.
		active = true;
		handler.removeMessages(101);
		pingAndScheduleRepeat();
	}

	/*
	 * (non-Javadoc)
	 * @see net.sebastianopoggi.ui.GlowPadBackport.GlowPadView.OnTriggerListener#onGrabbedStateChange(android.view.View, int)
	 */
	public void onGrabbedStateChange(View v, int handle) {
	// No-op
	}

	/*
	 * (non-Javadoc)
	 * @see net.sebastianopoggi.ui.GlowPadBackport.GlowPadView.OnTriggerListener#onFinishFinalAnimation()
	 */
	public void onFinishFinalAnimation() {
	// No-op
	}
}
