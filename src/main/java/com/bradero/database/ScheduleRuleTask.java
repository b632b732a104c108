package com.bradero.database;

import android.os.AsyncTask;

import com.bradero.main.App;
import com.bradero.model.Rule;
import com.bradero.model.RuleFactory;
import com.bradero.model.alert.AlertType;
import com.bradero.receivers.BootReceiver;

import java.util.EnumSet;

/**
 * Loads one rule by id and runs it at once: a hidden copy of its actions goes through
 * BootReceiver.scheduleRuleNow on the main thread, so the stored rule keeps its own alarm.
 */
class ScheduleRuleTask extends AsyncTask<Long, Void, Rule> {

    final RulesDatabaseHelper helper;

    ScheduleRuleTask(RulesDatabaseHelper helper) {
        this.helper = helper;
    }

    @Override
    protected Rule doInBackground(Long... ruleIds) {
        return helper.loadRule(ruleIds[0]);
    }

    @Override
    protected void onPostExecute(Rule rule) {
        if (rule == null) {
            return;
        }
        Rule hidden = RuleFactory.createRuleForActions(rule.getActions(), EnumSet.of(AlertType.ALERT_OPTION_SPEAK));
        hidden.setHidden(true);
        BootReceiver.scheduleRuleNow(App.getContext(), hidden);
    }
}
