package com.bradero.database;

import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.bradero.main.App;
import com.bradero.main.LogType;
import com.bradero.model.Rule;
import com.bradero.model.RuleFactory;

import java.util.List;

/**
 * Rewrites stored rules: the rules row is updated in place and the actions, conditions and
 * triggers are replaced, all in one transaction. Afterwards each rule's alarm is cancelled and
 * the rule scheduled again, and the listeners get 0 on the main thread.
 */
class EditRuleTask extends AsyncTask<Rule, Void, Rule[]> {

    final RulesDatabaseHelper helper;
    private List<RulesListener> listeners;

    EditRuleTask(RulesDatabaseHelper helper, List<RulesListener> listeners) {
        this.helper = helper;
        this.listeners = listeners;
    }

    @Override
    protected Rule[] doInBackground(Rule... rules) {

        SQLiteDatabase db = App.getRuleManager().getWritableDatabase();

        try {
            db.beginTransaction();

            for (Rule rule : rules) {
                App.log("DatabaseHandler - updating rule " + rule.getId(), LogType.LOG_TYPE_V);

                db.update("rules", helper.toContentValues(rule), "id_rule = ?", new String[] { Long.toString(rule.getId()) });

                // Each of these nests its own transaction inside this one.
                helper.deleteRuleRows(rule.getId(), "rules_actions");
                helper.deleteRuleRows(rule.getId(), "rules_conditions");
                helper.deleteRuleRows(rule.getId(), "rules_triggers");

                CreateRuleTask.insertRuleRows(db, rule);
            }

            db.setTransactionSuccessful();
        }
        finally
        {
            db.endTransaction();
        }

        return rules;
    }

    @Override
    protected void onPostExecute(Rule[] rules) {

        for (Rule rule : rules) {
            App.cancelAlarm(rule.getId());
            new RuleFactory(App.getContext()).updateRule(rule, rule.isEnabled(), true);
        }

        for (RulesListener listener : listeners) {
            listener.onFinished(0);
        }
    }
}
