/*
 * Carries out a saved plug-in setting when the host broadcasts the fire-setting action. It scrubs
 * and validates the bundle, then acts on the stored rule id according to the action code. Codes 1
 * and 2 schedule the rule enabled or disabled directly. Code 0 flips the rule's current enabled
 * state, and code 3 runs a one-off copy immediately. Codes other than 1 and 2 need the rule to
 * exist, and a non-empty saved label first replaces its alarm label.
 */
package com.bradero.tasker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.bradero.main.App;
import com.bradero.main.LogType;
import com.bradero.model.ActionType;
import com.bradero.model.Rule;
import com.bradero.model.RuleFactory;
import com.bradero.model.actions.ActionAlarm;
import com.bradero.receivers.BootReceiver;

import java.util.Locale;

/**
 * This is the "fire" BroadcastReceiver for a Locale Plug-in.
 */
public final class FireReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(final Context context, final Intent intent)
	{
		/*
		 * Always be strict on input parameters.
		 */

		if (!"com.twofortyfouram.locale.intent.action.FIRE_SETTING".equals(intent.getAction()))
		{
			App.log("FireReceiver - " + String.format(Locale.US, "Received unexpected Intent action %s", intent.getAction()), LogType.LOG_TYPE_W);
			return;
		}

		BundleUtils.clearCorruptExtras(intent);
		final Bundle bundle = intent.getBundleExtra("com.twofortyfouram.locale.intent.extra.BUNDLE");
		BundleUtils.clearCorruptExtras(bundle);

		// isValidBundle requires a non-zero rule id and an int version code. Any other bundle is
		// logged and ignored.
		if (PluginBundles.isValidBundle(bundle))
		{
			final long messageId = bundle.getLong(PluginBundles.BUNDLE_EXTRA_MESSAGE);
			final int actionType = bundle.getInt(PluginBundles.BUNDLE_EXTRA_ACTION);
			
			if (actionType == 2) {
				new RuleFactory(context).schedule(messageId, false, App.getListeners(), context);
			} else if (actionType == 1) {
				new RuleFactory(context).schedule(messageId, true, App.getListeners(), context);
			} else {
				final String label = bundle.getString(PluginBundles.BUNDLE_EXTRA_ALARM_LABEL);
				final Rule rule = App.getRuleManager().getRule(messageId);
				if (rule != null) {
					// The label is set only on the rule object read here. The run copy for code 3
					// is built from this rule's actions.
					if (!TextUtils.isEmpty(label) && rule.hasAction(ActionType.ALARM)) {
						final ActionAlarm action = (ActionAlarm) rule.getActionOfType(ActionType.ALARM);
						action.label = label;
					}
					if (actionType == 0) {
						// Toggle passes the opposite of the rule's current enabled flag, so an
						// enabled rule is scheduled as disabled.
						new RuleFactory(context).schedule(messageId, !rule.isEnabled(), App.getListeners(), context);
					} else if (actionType == 3) {
						// A new rule timed at the current moment is built from the stored rule's
						// actions, conditions and alert options. The stored rule is not
						// rescheduled in this branch.
						final Rule runRule = RuleFactory.createRuleAt(rule.getActions(), rule.getConditions(), rule.getAlertOptions(), System.currentTimeMillis());
						runRule.setSuspended(true);
						BootReceiver.runRule(context, runRule);
					}
				}
			}
		}
		else
		{
			App.log("FireReceiver - Bundle is not valid. Ignoring", LogType.LOG_TYPE_W);
		}
	}
}
