/*
 * Runs off the main thread as an AsyncTask and re-arms the alarm of each rule from getRules(true)
 * that has an active time.
 */
package com.bradero.model;

import android.os.AsyncTask;

import com.bradero.main.App;
import com.bradero.receivers.BootReceiver;

/**
 * Reschedules all rules with an active time
 */
class RescheduleTask extends AsyncTask<Void, Void, Void> {
    /**
     * Supplies the context for scheduling, and falls back to the application context when the
     * factory was built without one.
     */
    final RuleFactory ruleFactory;

    RescheduleTask(RuleFactory ruleFactory) {
        this.ruleFactory = ruleFactory;
    }

    @Override
    protected Void doInBackground(Void... params) {
        for (Rule rule : App.getRuleManager().getRules(true)) {
            if (rule.hasActiveTime()) {
                // Cancel alarm before scheduling it again
                App.cancelAlarm(rule.getId());

                BootReceiver.scheduleRuleNow(ruleFactory.getContext(), rule);
            }
        }

        return null;
    }
}
