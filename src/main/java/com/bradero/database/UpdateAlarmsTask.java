package com.bradero.database;

import android.os.AsyncTask;

import com.bradero.main.App;
import com.bradero.model.RuleFactory;

import java.util.List;

/**
 * Deletes rules by id, then on the main thread cancels their alarms, refreshes the alarm views
 * (widget, dash clock, system next alarm) and gives the listeners 0.
 */
class UpdateAlarmsTask extends AsyncTask<Long, Void, Long[]> {

    final RulesDatabaseHelper helper;
    private List<RulesListener> listeners;

    UpdateAlarmsTask(RulesDatabaseHelper helper, List<RulesListener> listeners) {
        this.helper = helper;
        this.listeners = listeners;
    }

    @Override
    protected Long[] doInBackground(Long... ruleIds) {

        for (Long ruleId : ruleIds)
            helper.deleteRule(ruleId);

        return ruleIds;
    }

    @Override
    protected void onPostExecute(Long[] ruleIds) {

        for (Long ruleId : ruleIds)
            App.cancelAlarm(ruleId);

        new RuleFactory(App.getContext()).refreshAlarmViews();

        for (RulesListener listener : listeners) {
            listener.onFinished(0);
        }
    }
}
