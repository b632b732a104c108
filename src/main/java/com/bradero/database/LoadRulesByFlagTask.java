package com.bradero.database;

import android.os.AsyncTask;

import com.bradero.model.Rule;

import java.util.List;

/**
 * Loads the active rules (true) or the inactive ones (false) and hands them to the listener on the
 * main thread.
 */
class LoadRulesByFlagTask extends AsyncTask<Boolean, Void, List<Rule>> {

    final RulesDatabaseHelper helper;
    private RulesListener listener;

    LoadRulesByFlagTask(RulesDatabaseHelper helper, RulesListener listener) {
        this.helper = helper;
        this.listener = listener;
    }

    @Override
    protected List<Rule> doInBackground(Boolean... params) {
        return helper.loadActiveRules(params[0]);
    }

    @Override
    protected void onPostExecute(List<Rule> rules) {
        listener.onRulesLoaded(rules);
    }
}
