/*
 * Click listener for the test engine preference. It builds a custom-message action whose text is
 * the locale-resolved "alert_test_tts" string. It wraps that action in a rule whose alert set
 * holds only ALERT_OPTION_SPEAK, marks the rule hidden and runs it at once through
 * BootReceiver.runRule.
 */
package com.bradero.main;

import android.preference.Preference;

import com.bradero.langdetect.util.LanguageUtils;
import com.bradero.model.Rule;
import com.bradero.model.RuleFactory;
import com.bradero.model.alert.AlertType;
import com.bradero.model.actions.ActionCustomMessage;
import com.bradero.receivers.BootReceiver;

import java.util.EnumSet;

class TalkerPreferencesActivity$3
implements Preference.OnPreferenceClickListener
{
    final TalkerPreferencesActivity activity;

    TalkerPreferencesActivity$3(TalkerPreferencesActivity preferencesActivity)
    {
        activity = preferencesActivity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        ActionCustomMessage customMessage = new ActionCustomMessage();
        customMessage.setCustomText(LanguageUtils.getStringLocale(activity, "alert_test_tts"));
        Rule rule = RuleFactory.createRuleForAction(customMessage, EnumSet.of(AlertType.ALERT_OPTION_SPEAK));
        rule.setHidden(true);
        BootReceiver.runRule(activity, rule);
        // Returning true marks the click as handled.
        return true;
    }
}
