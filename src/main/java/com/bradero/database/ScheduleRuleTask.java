package com.bradero.database;

import android.os.AsyncTask;

import com.bradero.main.App;
import com.bradero.model.Rule;
import com.bradero.receivers.BootReceiver;

/**
 * Loads one rule by id and runs it at once, through BootReceiver.scheduleRuleNow on the main
 * thread.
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
        BootReceiver.scheduleRuleNow(App.getContext(), rule);
    }
}
