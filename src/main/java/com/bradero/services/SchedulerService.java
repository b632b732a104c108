/*
 * Turns a scheduling request for a rule into an AlarmManager alarm. doWakefulWork picks a
 * reference date and uses the first_run, ignore, repeating and delete_after extras to decide
 * whether to schedule, disable or delete the rule, then releases the wake lock and stops.
 * scheduleRule advances the rule's time trigger from that date, rewrites triggers, conditions,
 * actions and task as raw parcel bytes in the same Bundle, and sets a wake-up alarm that
 * broadcasts the Bundle to BootReceiver.
 */
package com.bradero.services;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;

import com.commonsware.cwac.wakeful.WakefulService;
import com.bradero.main.App;
import com.bradero.main.LogType;
import com.bradero.model.Action;
import com.bradero.model.Condition;
import com.bradero.model.RuleFactory;
import com.bradero.model.tasks.Task;
import com.bradero.model.triggers.Trigger;
import com.bradero.receivers.BootReceiver;
import com.bradero.ui.triggers.TriggerBundleStore;
import com.bradero.utils.CompatHelper;
import com.bradero.utils.ServiceScheduler;

import java.util.ArrayList;

import org.joda.time.DateTime;

/**
 * Schedules the next run of a rule with the AlarmManager.
 */
public class SchedulerService extends WakefulService {

    public SchedulerService() {
    }

    @Override
    protected void doWakefulWork(Intent intent) {
        Bundle extras = intent.getExtras();

        App.log("SchedulerService - received request. Rule id: " + extras.getLong("ruleId"), LogType.LOG_TYPE_I);

        // getLong returns 0 when the extra is missing, which the check below treats like a past
        // date; a stored time one hour ahead is used as is, one a minute ago falls back to now.
        long referenceStartMillis = extras.getLong("start_reference_date");
        DateTime referenceDate = DateTime.now();
        // The stored reference date is used only when it is positive and still in the future.
        // Otherwise the value from DateTime.now() is kept.
        if (referenceStartMillis > 0L && referenceStartMillis > System.currentTimeMillis()) {
            referenceDate = new DateTime(referenceStartMillis);
        }

        // A first run schedules directly, skipping the alarm cancel and the ignore, repeating and
        // delete checks.
        if (extras.getBoolean("first_run")) {
            App.log("SchedulerService - First run, starting to schedule rule", LogType.LOG_TYPE_I);
            scheduleRule(intent, referenceDate);
        } else {
            App.log("SchedulerService - Not first run, checking rule first", LogType.LOG_TYPE_I);

            long ruleId = extras.getLong("ruleId");
            Boolean ignoreRule = Boolean.valueOf(extras.getBoolean("ignore"));
            if (!ignoreRule) {
                // Cancels the rule's alarm through App before either branch, so the cancel happens
                // whether the rule is then rescheduled, disabled or deleted.
                App.cancelAlarm(ruleId);

                Boolean repeating = Boolean.valueOf(extras.getBoolean("repeating"));
                Boolean deleteAfter = Boolean.valueOf(extras.getBoolean("delete_after"));
                // A non-repeating rule has fired for the last time: it is deleted when
                // delete_after is set and otherwise disabled.
                if (!repeating) {
                    App.log("SchedulerService - Non-repeating rule. Ignoring.", LogType.LOG_TYPE_I);
                    if (deleteAfter) {
                        App.getRuleManager().deleteRule(Long.valueOf(ruleId), App.getListeners());
                    } else {
                        App.getRuleManager().setRuleEnabled(ruleId, false, App.getListeners());
                    }
                } else {
                    App.log("SchedulerService - Starting to schedule rule", LogType.LOG_TYPE_I);
                    scheduleRule(intent, referenceDate);
                }
            } else {
                App.log("SchedulerService - Rule set to be ignored", LogType.LOG_TYPE_I);
            }
        }

        // Reached on every branch above, so the WakefulService lock is released and the service
        // stops after each request.
        super.releaseLock();
        this.stopSelf();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void scheduleRule(Intent intent, DateTime referenceDate) {
        Bundle extras = intent.getExtras();

        long ruleId = extras.getLong("ruleId");
        ArrayList<Trigger> triggersBundleStore = extras.getParcelableArrayList("triggerId");
        ArrayList<Condition> conditions = extras.getParcelableArrayList("conditionId");
        ArrayList<Action> actions = extras.getParcelableArrayList("actionId");
        Task taskToRun = extras.getParcelable("task_to_run");

        // Without a time trigger the rule cannot be scheduled, so it is disabled; a trigger with
        // no next run is only logged and the rule stays enabled.
        TriggerBundleStore timeTrigger = RuleFactory.findTimeTrigger(triggersBundleStore);
        if (timeTrigger == null) {
            App.log("SchedulerService - No TriggerTime found. Canceling rule id " + ruleId, LogType.LOG_TYPE_E);
            App.getRuleManager().setRuleEnabled(ruleId, false, App.getListeners());
        } else if(!timeTrigger.hasNextRun(this)) {
            App.log("SchedulerService - No information to reschedule. Ignoring request. " + ruleId, LogType.LOG_TYPE_W);
        } else {

            // Runs before getDateToRun() is read below, using the reference date chosen by the
            // caller.
            new RuleFactory(this).updateTimeTrigger(ruleId, timeTrigger, referenceDate);

            // Each list is stored under indexed keys, e.g. two conditions become conditionId_0 and
            // conditionId_1 with n_conditions set to 2, and the counts tell a reader how many keys
            // to read back.
            int nConditions = putConditions(conditions, extras);
            int nActions = putActions(actions, extras);
            int nTriggers = putTriggers(triggersBundleStore, extras);

            // The list holds at most one task, so n_tasks is 0 or 1.
            ArrayList<Task> tasks = new ArrayList<Task>();
            if (taskToRun != null) {
                tasks.add(taskToRun);
            }
            int nTasks = putTasks(tasks, extras);

            extras.putInt("n_conditions", nConditions);
            extras.putInt("n_actions", nActions);
            extras.putInt("n_tasks", nTasks);
            extras.putInt("n_triggers", nTriggers);

            // Removing the original parcelable lists leaves only the byte-array copies and counts
            // in the Bundle sent with the alarm.
            extras.remove("actionId");
            extras.remove("conditionId");
            extras.remove("task_to_run");
            extras.remove("triggerId");

            Intent alarmIntent = new Intent(App.getContext(), BootReceiver.class);
            final Long alarmTriggerTime = timeTrigger.getDateToRun().getMillis();
            alarmIntent.setAction(intent.getAction());
            alarmIntent.putExtras(extras);

            // PendingIntent matching ignores extras, so with request code 0 and the same action
            // this updates any existing broadcast to BootReceiver with that action instead of
            // adding a second one.
            PendingIntent pi = PendingIntent.getBroadcast(App.getContext(), 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            App.log("SchedulerService - Scheduling rule id " + ruleId + " for " + timeTrigger.getDateToRun().toString() + ". Action: " + alarmIntent.getAction(), LogType.LOG_TYPE_I);
            AlarmManager am = App.getAlarmManager();
            // From KitKat on, plain set may be deferred by the system, so setExact is used to fire
            // at the computed time.
            if (CompatHelper.HAS_KITKAT) {
                am.setExact(AlarmManager.RTC_WAKEUP, alarmTriggerTime, pi);
            } else {
                am.set(AlarmManager.RTC_WAKEUP, alarmTriggerTime, pi);
            }

            ServiceScheduler.scheduleEarlyNotification(this, referenceDate);
        }
    }

    /**
     * Writes each condition into a fresh Parcel, stores its marshalled bytes under
     * conditionId_<index>, recycles the Parcel and returns the count, 0 for an empty list;
     * actions, triggers and tasks below follow the same pattern with their own key prefixes.
     */
    private int putConditions(ArrayList<Condition> conditions, Bundle bundle) {
        int i = 0;

        for (Condition condition : conditions) {
            Parcel parcel = Parcel.obtain();
            condition.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            bundle.putByteArray("conditionId_" + i, parcel.marshall());
            parcel.recycle();
            i++;
        }

        return i;
    }

    private int putActions(ArrayList<Action> actions, Bundle bundle) {
        int i = 0;

        for (Action action : actions) {
            Parcel parcel = Parcel.obtain();
            action.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            bundle.putByteArray("actionId_" + i, parcel.marshall());
            parcel.recycle();
            i++;
        }

        return i;
    }

    private int putTriggers(ArrayList<Trigger> triggers, Bundle bundle) {
        int i = 0;

        for (Trigger trigger : triggers) {
            Parcel parcel = Parcel.obtain();
            trigger.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            bundle.putByteArray("triggerId_" + i, parcel.marshall());
            parcel.recycle();
            i++;
        }

        return i;
    }

    private int putTasks(ArrayList<Task> tasks, Bundle bundle) {
        int i = 0;

        for (Task task : tasks) {
            Parcel parcel = Parcel.obtain();
            task.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            bundle.putByteArray("taskId_" + i, parcel.marshall());
            parcel.recycle();
            i++;
        }

        return i;
    }

}
