package com.bradero.database;

import android.os.AsyncTask;

import com.bradero.model.Rule;

/**
 * Loads one rule by id and hands it to the callback on the main thread; null when no single rule
 * matched.
 */
class LoadRuleTask extends AsyncTask<Long, Void, Rule> {

    final RulesDatabaseHelper helper;
    private RuleCallback callback;

    LoadRuleTask(RulesDatabaseHelper helper, RuleCallback callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    protected Rule doInBackground(Long... ruleIds) {
        return helper.loadRule(ruleIds[0]);
    }

    @Override
    protected void onPostExecute(Rule rule) {
        callback.onRuleLoaded(rule);
    }
}
