package com.bradero.database;

import android.os.AsyncTask;

import java.util.List;

/**
 * Takes {ruleId, flag}, flag 1 to enable the rule and 0 to disable it, stores the flag and then
 * gives the listeners 0 on the main thread. Alarms are left to the caller.
 */
class SetRuleEnabledTask extends AsyncTask<Long, Void, Void> {

    final RulesDatabaseHelper helper;
    private List<RulesListener> listeners;

    SetRuleEnabledTask(RulesDatabaseHelper helper, List<RulesListener> listeners) {
        this.helper = helper;
        this.listeners = listeners;
    }

    @Override
    protected Void doInBackground(Long... params) {

        helper.setRuleActive(params[0], params[1] == 1);

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {

        for (RulesListener listener : listeners) {
            listener.onFinished(0);
        }
    }
}
