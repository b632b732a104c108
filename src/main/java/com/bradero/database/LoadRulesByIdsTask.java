package com.bradero.database;

import android.os.AsyncTask;

import com.bradero.model.Rule;

import java.util.List;

/**
 * Loads the rules whose quick rule type id is among the given ones and hands them to the callback
 * on the main thread.
 */
class LoadRulesByIdsTask extends AsyncTask<Integer, Void, List<Rule>> {

    final RulesDatabaseHelper helper;
    private RulesCallback callback;

    LoadRulesByIdsTask(RulesDatabaseHelper helper, RulesCallback callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    protected List<Rule> doInBackground(Integer... ruleTypeIds) {
        return helper.loadRulesByQuickType(ruleTypeIds);
    }

    @Override
    protected void onPostExecute(List<Rule> rules) {
        callback.onRulesLoaded(rules);
    }
}
