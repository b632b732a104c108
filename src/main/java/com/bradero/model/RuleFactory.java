package com.bradero.model;

import android.content.Context;
import android.content.Intent;

import com.commonsware.cwac.wakeful.WakefulService;
import com.bradero.database.RuleCallback;
import com.bradero.database.RulesListener;
import com.bradero.language.ConfigLoader;
import com.bradero.language.DetectorCallback;
import com.bradero.main.AlertHelper;
import com.bradero.main.App;
import com.bradero.main.LogType;
import com.bradero.main.NotificationHelper;
import com.bradero.model.alert.AlertType;
import com.bradero.model.triggers.IntervalType;
import com.bradero.model.triggers.Trigger;
import com.bradero.model.triggers.TriggerTime;
import com.bradero.model.triggers.TriggerType;
import com.bradero.receivers.BootReceiver;
import com.bradero.services.DataFetcherService;
import com.bradero.ui.triggers.TriggerBundleStore;
import com.bradero.utils.AndroidUtils;
import com.bradero.utils.CompatHelper;
import com.bradero.utils.ServiceScheduler;

import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

/**
 * Schedules, restores and cancels rules, and builds one-off rules. The fields keep the state of
 * the last schedule call for onRuleLoaded, so one instance should serve one schedule request at a
 * time.
 */
public class RuleFactory implements RuleCallback {
    private Boolean enabled;
    private List<RulesListener> listeners;
    private Context context;

    @Deprecated
    public RuleFactory() { }

    public RuleFactory(Context context) {
        this.context = context;
    }

    /**
     * Starts the services a rule depends on, but only for enabled rules. The alarm part below runs
     * whether or not the rule is enabled, so disabling an alarm rule still refreshes the alarm
     * views and clears its notification.
     */
    public void handleTriggers(final Rule rule) {

        if (rule.isEnabled()) {
            // Load configuration if the rule has message actions and it is not loaded yet
            if ((rule.hasAction(ActionType.SMS_RECEIVED) || rule.hasAction(ActionType.NOTIFICATION_MESSAGE))
                    && !ConfigLoader.isLoaded() && !ConfigLoader.isLoading()) {
                // The isLoading check keeps a second load from starting while one is running.
                // Nothing here waits on the result, so the callback is empty.
                ConfigLoader configLoader = new ConfigLoader();
                configLoader.load(new DetectorCallback() {
                    @Override
                    public void onDetectorLoaded(Object result) {
                        // Nothing to do once loaded
                    }
                }, false);
            }
            // Fetch weather if an action or condition needs it
            if (rule.hasAction(ActionType.WEATHER_FORECAST)
                    || rule.hasCondition(ConditionType.WEATHER)) {
                ServiceScheduler.scheduleDataFetcher(true);
            }
            // Fetch news if one action is news
            if (rule.hasAction(ActionType.NEWS)) {
                Intent intent = new Intent(App.getContext(), DataFetcherService.class);
                intent.setAction("com.bradero.ACTION_FETCH_RSS_NEWS");
                Action action = rule.getActionOfType(ActionType.NEWS);
                // The feed address is taken from the news action's title.
                intent.putExtra("extra_rss_uri", action.getTitle());
                WakefulService.sendWakefulWork(App.getContext(), intent);
            }

            // We need to check location if rule is location triggered
            if (rule.hasTriggerOfType(TriggerType.LOCATION)) {
                ServiceScheduler.scheduleCheckStateService();
            }

            // Ask the user to enable the notification listener if triggered and not active
            if (rule.hasTriggerOfType(TriggerType.NOTIFICATION_RECEIVED)) {
                if (!CompatHelper.isNotificationAccessEnabled(getContext())) {
                    // A failure to prompt is only logged, so handling the rule still goes on.
                    try {
                        AlertHelper.requestNotificationListener(getContext());
                    } catch (Exception e) {
                        App.log("RuleFactory - Could not request to set notification listener", LogType.LOG_TYPE_W);
                    }
                }
            }
        }

        if (rule.hasAction(ActionType.ALARM)) {
            refreshAlarmViews();

            // The rule id is cut to an int for the notification id, keeping its low 32 bits. For
            // example, id 4294967297 gives 1, so ids 2^32 apart share a notification.
            NotificationHelper.cancelNotificationById(Long.valueOf(rule.getId()).intValue(), getContext());
            ServiceScheduler.scheduleEarlyNotification(getContext(), DateTime.now());
        }
    }

    /**
     * Refreshes the widget, the dash clock and the system next alarm setting
     */
    public void refreshAlarmViews() {
        // Update widget
        com.bradero.appwidget.AppWidgetEntry.refreshAllWidgets(getContext());

        // Update dash clock
        getContext().sendBroadcast(new Intent("update_dashclock_alarm"));

        // Update system next alarm setting
        AndroidUtils.updateNextAlarmSetting(getContext(), App.getRuleManager().hasActiveAction(ActionType.ALARM));
    }

    /**
     * Falls back to the application context when none was given, as with the deprecated
     * constructor.
     */
    final Context getContext() {
        return context == null ? App.getContext() : context;
    }

    /**
     * Schedules the rule only if active
     *
     * @param rule rule to schedule
     * @return if it has been restored
     */
    public Boolean restoreOnBoot(Rule rule) {
        // Uses the application context, not this instance's context.
        return RuleFactory.this.restoreRule(rule, App.getContext());
    }

    /**
     * Restore rule
     *
     * @param rule    rule to schedule
     * @param context the context
     * @return true if it has been restored
     */
    public Boolean restoreRule(Rule rule, Context context) {
        Boolean done;
        // Only enabled rules with an active time are scheduled. A false result means nothing was
        // scheduled.
        if (rule.isEnabled() && rule.hasActiveTime()) {
            BootReceiver.scheduleRuleNow(context, rule);
            done = true;
        } else {
            done = false;
        }

        return done;
    }

    /**
     * Schedules or cancels the rule
     *
     * @param id           rule id
     * @param enabled       the enabled status for rule
     * @param listeners listener to update gui after
     * @param context the context
     */
    public void schedule(final long id, final Boolean enabled, final List<RulesListener> listeners, Context context) {
        // The arguments are kept in fields because onRuleLoaded reads them when the rule manager
        // calls back. When enabling, the flag is written here, before the loaded rule can reach
        // notifyListeners, which runs the listeners after scheduling (their reload must read the
        // rule enabled). When disabling, the listeners go to setRuleEnabled directly and the
        // alarm is cancelled.
        this.context = context;
        this.enabled = enabled;
        this.listeners = listeners;
        App.getRuleManager().loadRule(id, this);
        if (enabled) {
            App.getRuleManager().setRuleActive(id, enabled);
        } else {
            App.getRuleManager().setRuleEnabled(id, enabled, listeners);
            App.cancelAlarm(id);
        }
    }

    public void rescheduleAll(List<RulesListener> listeners) {
        App.log("RuleFactory - Rescheduling all rules", LogType.LOG_TYPE_I);
        App.executeTask(new RescheduleTask(this), new Void[0]);
    }

    @Override
    public void onRuleLoaded(Rule result) {
        // Uses the enabled flag stored by the last schedule call.
        updateRule(result, enabled, true);
    }

    public void updateRule(Rule rule, Boolean enabled, Boolean refreshExtraTableEntries) {
        if (enabled) {
            rule.setEnabled(true);

            // The time trigger's next run is computed from its stored date and written back
            // before the rule is scheduled.
            TriggerTime time = (TriggerTime) rule.getTriggerOfType(TriggerType.TIME);
            if (time != null) {
                time.updateTimeToRun();

                // We need to update time attr
                App.getRuleManager().updateNextRunTime(rule.getId(), time.getDateToRun().getMillis());
            }

            if (!restoreRule(rule, context)) {
                App.log("RuleFactory - Could not schedule rule id: " + rule.getId(), LogType.LOG_TYPE_W);
            }

            // Listeners are notified only on the enable path. The disable path notifies none here.
            notifyListeners();
        } else {
            rule.setEnabled(false);
        }

        // Passing false skips handleTriggers, so no services are started, no widgets are refreshed
        // and no notification is cancelled.
        if (refreshExtraTableEntries) {
            handleTriggers(rule);
        }
    }

    private void notifyListeners() {
        // Run listeners callbacks
        if (listeners != null) {
            for (RulesListener rulesListener : listeners) {
                rulesListener.onFinished(0);
            }
        }
    }


    /**
     * Builds a rule with a single non-repeating time trigger at millis, enabled and suspended at
     * the same time.
     */
    public static Rule createRuleAt(List<Action> actions, List<Condition> conditions, EnumSet<AlertType> alertOptions, long millis) {
        // Single time trigger at the given time
        TriggerTime timeTrigger = new TriggerTime(new DateTime(millis), 0, IntervalType.EVERY_MINUTE);
        timeTrigger.setRepeating(false);
        List<Trigger> triggers = new ArrayList<>();
        triggers.add(timeTrigger);

        // Create the rule and insert actions
        Rule rule = new Rule();
        rule.getActions().addAll(actions);
        rule.getConditions().addAll(conditions);
        rule.getTriggers().addAll(triggers);

        rule.setEnabled(true);
        // The id is negative and taken from the clock, so two rules made in the same millisecond
        // get the same id.
        rule.setId(-System.currentTimeMillis());
        rule.setSuspended(true);
        rule.setAlertOptions(alertOptions);

        return rule;
    }

    public static Rule createRule(List<Action> actions, List<Condition> conditions, EnumSet<AlertType> alertOptions) {
        return createRuleAt(actions, conditions, alertOptions, System.currentTimeMillis());
    }

    public static Rule createRuleForActions(List<Action> actions, EnumSet<AlertType> alertOptions) {
        return createRule(actions, new ArrayList<Condition>(), alertOptions);
    }

    /**
     * Returns the first action of that type, or null if none matches. findCondition and
     * findTrigger follow the same rule.
     */
    public static Action findAction(ActionType actionType, List<Action> actions) {
        for (Action action : actions) {
            if (action.getType() == actionType)
                return action;
        }
        return null;
    }

    public static ActionType[] actionTypes(List<Action> actions) {
        // The array keeps the list's order and length. An empty list gives an empty array.
        ActionType[] actionTypes = new ActionType[actions.size()];

        int i = 0;
        for (Action action : actions) {
            actionTypes[i++] = action.getType();
        }
        return actionTypes;
    }

    public static ConditionType[] conditionTypes(List<Condition> conditions) {
        ConditionType[] conditionsTypes = new ConditionType[conditions.size()];

        int i = 0;
        for (Condition condition : conditions) {
            conditionsTypes[i++] = condition.getType();
        }
        return conditionsTypes;
    }

    public static Condition findCondition(ConditionType conditionType, List<Condition> conditions) {
        for (Condition condition : conditions) {
            if (condition.getType() == conditionType)
                return condition;
        }
        return null;
    }

    public static Trigger findTrigger(TriggerType triggerType, List<Trigger> triggers) {
        for (Trigger trigger : triggers) {
            if (trigger.getType() == triggerType)
                return trigger;
        }
        return null;
    }

    public static Rule createRuleForAction(Action action, EnumSet<AlertType> alertOptions) {
        ArrayList<Action> actions = new ArrayList<>();
        actions.add(action);
        return createRuleForActions(actions, alertOptions);
    }

    /**
     * Acts only on an active trigger, and only when the check on its stored date passes. Then the
     * next date is computed and stored. Reassigning dateTime does not reach the caller.
     */
    public void updateTimeTrigger(long ruleId, TriggerBundleStore timeTrigger, DateTime dateTime) {
        if (timeTrigger != null && timeTrigger.hasNextRun(getContext())) {
            if (timeTrigger.getDateToRun().isBefore(dateTime)) {
                dateTime = timeTrigger.updateTimeToRunFrom(dateTime);
                // We need to update time attr
                App.getRuleManager().updateNextRunTime(ruleId, dateTime.getMillis());
            }
        }
    }

    public static TriggerBundleStore findTimeTrigger(List<Trigger> triggers) {
        // A TIME trigger is preferred over a CALENDAR_EVENT one. The trigger found must be a
        // TriggerBundleStore or the cast throws. If neither exists, null is returned after a
        // warning.
        TriggerBundleStore t = (TriggerBundleStore) RuleFactory.findTrigger(TriggerType.TIME, triggers);
        if (t == null) {
            t = (TriggerBundleStore) RuleFactory.findTrigger(TriggerType.CALENDAR_EVENT, triggers);
        }
        if (t == null) {
            App.log("RuleFactory - No trigger found with time properties", LogType.LOG_TYPE_W);
        }
        return t;
    }

}
