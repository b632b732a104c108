package com.bradero.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.bradero.main.App;
import com.bradero.main.LogType;
import com.bradero.model.Action;
import com.bradero.model.Condition;
import com.bradero.model.Rule;
import com.bradero.model.RuleFactory;
import com.bradero.model.triggers.Trigger;

import java.util.List;

/**
 * Inserts new rules with their actions, conditions and triggers in one transaction, gives each
 * rule its new id, then schedules the rules and tells the listeners with 0 on the main thread.
 */
class CreateRuleTask extends AsyncTask<Rule, Void, Rule[]> {

    final RulesDatabaseHelper helper;
    private List<RulesListener> listeners;

    CreateRuleTask(RulesDatabaseHelper helper, List<RulesListener> listeners) {
        this.helper = helper;
        this.listeners = listeners;
    }

    @Override
    protected Rule[] doInBackground(Rule... rules) {

        SQLiteDatabase db = App.getRuleManager().getWritableDatabase();

        try {
            db.beginTransaction();

            for (Rule rule : rules) {
                long ruleId = db.insert("rules", null, helper.toContentValues(rule));
                rule.setId(ruleId);

                insertRuleRows(db, rule);

                App.log("DatabaseHandler - inserted rule " + ruleId, LogType.LOG_TYPE_V);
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

        for (Rule rule : rules)
            new RuleFactory(App.getContext()).updateRule(rule, rule.isEnabled(), true);

        for (RulesListener listener : listeners) {
            listener.onFinished(0);
        }
    }

    /**
     * Writes the rule's actions, conditions and triggers under rule.getId(); the columns each one
     * fills besides the keys come from the item itself. EditRuleTask uses this after clearing the
     * old rows.
     */
    static void insertRuleRows(SQLiteDatabase db, Rule rule) {

        for (Action action : rule.getActions()) {
            ContentValues values = new ContentValues();
            values.put("id_rule", rule.getId());
            values.put("id_action", action.getTypeId());
            values.put("action_order", action.getOrder());
            action.fillContentValues(values);
            db.insert("rules_actions", null, values);
        }

        for (Condition condition : rule.getConditions()) {
            ContentValues values = new ContentValues();
            values.put("id_rule", rule.getId());
            values.put("id_condition", condition.getId());
            condition.fillContentValues(values);
            db.insert("rules_conditions", null, values);
        }

        for (Trigger trigger : rule.getTriggers()) {
            ContentValues values = new ContentValues();
            values.put("id_rule", rule.getId());
            values.put("id_trigger", trigger.getTypeId());
            trigger.fillContentValues(values);
            db.insert("rules_triggers", null, values);
        }
    }
}
