package com.bradero.database;

import android.os.AsyncTask;

import com.bradero.model.Action;

import java.util.ArrayList;

/**
 * Loads the actions of one rule, in action_order, and hands them to the listener on the main
 * thread.
 */
class LoadActionsTask extends AsyncTask<Integer, Void, ArrayList<Action>> {

    final RulesDatabaseHelper helper;
    private RulesListener listener;

    LoadActionsTask(RulesDatabaseHelper helper, RulesListener listener) {
        this.helper = helper;
        this.listener = listener;
    }

    @Override
    protected ArrayList<Action> doInBackground(Integer... ruleIds) {
        return helper.loadActions(ruleIds[0]);
    }

    @Override
    protected void onPostExecute(ArrayList<Action> actions) {
        listener.onActionsLoaded(actions);
    }
}
