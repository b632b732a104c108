package com.bradero.database;

import android.content.Context;
import android.widget.FilterQueryProvider;

import com.bradero.model.ActionType;
import com.bradero.model.ConditionType;
import com.bradero.model.Rule;
import com.bradero.model.triggers.TriggerAtLocation;
import com.bradero.model.triggers.TriggerType;

import java.util.List;

/**
 * The one talker.db helper, held by App and returned by App.getRuleManager(). It adds the names
 * the rest of the app calls to the reads and writes of RulesDatabaseHelper. The async members
 * return at once; their results reach the listeners or callbacks on the main thread.
 */
public class DatabaseRuleManager extends RulesDatabaseHelper {

    public DatabaseRuleManager(Context context)
    {
        super(context);
    }

    public Rule getRule(long ruleId)
    {
        return loadRule(ruleId);
    }

    public List<Rule> getRules(boolean active)
    {
        return loadActiveRules(active);
    }

    public List<Rule> getUpcomingRules(int count)
    {
        return loadUpcomingRules(count);
    }

    /**
     * All active rules with an action of this type.
     */
    public List<Rule> getRulesForAction(ActionType actionType)
    {
        return loadRulesByAction(actionType);
    }

    /**
     * At most one rule: the active rule with an action of this type that runs next, by its TIME
     * and CALENDAR_EVENT triggers.
     */
    public List<Rule> getRulesWithAction(ActionType actionType)
    {
        return loadRulesByTimeAction(actionType);
    }

    public List<Rule> getRulesForCondition(ConditionType conditionType)
    {
        return loadRulesByCondition(conditionType);
    }

    public List<Rule> getRulesForTrigger(TriggerType triggerType)
    {
        return loadRulesByTrigger(triggerType);
    }

    public boolean hasActiveAction(ActionType actionType)
    {
        return isActionUsed(actionType);
    }

    public boolean hasActiveCondition(ConditionType conditionType)
    {
        return isConditionUsed(conditionType);
    }

    public boolean hasRuleWithTrigger(TriggerType triggerType)
    {
        return isTriggerUsed(triggerType);
    }

    public void updateNextRunTime(long ruleId, long triggerDateMillis)
    {
        updateTriggerTime(ruleId, triggerDateMillis);
    }

    public void updateLocationTrigger(long ruleId, TriggerAtLocation trigger)
    {
        updateTrigger(ruleId, trigger);
    }

    /**
     * Reminder suggestions for the wizards' text fields.
     */
    public FilterQueryProvider getDatabase()
    {
        return getFilterQueryProvider();
    }

    public void addRule(Rule rule, List<RulesListener> listeners)
    {
        loadRuleAsync(rule, listeners);
    }

    public void updateRule(Rule rule, List<RulesListener> listeners)
    {
        loadRulesAsync(rule, listeners);
    }

    public void setRuleEnabled(long ruleId, boolean enabled, List<RulesListener> listeners)
    {
        loadRulesByActiveAsync(ruleId, enabled, listeners);
    }

    public void deleteRule(long ruleId, List<RulesListener> listeners)
    {
        loadRulesByIdAsync(ruleId, listeners);
    }

    /**
     * Runs the stored rule now.
     */
    public void playRule(long ruleId)
    {
        deleteRuleAsync(ruleId);
    }

    public void loadRule(long ruleId, RuleCallback callback)
    {
        loadRuleByIdAsync(ruleId, callback);
    }

    public void loadRules(boolean active, RulesListener listener)
    {
        setRuleActiveAsync(active, listener);
    }

    public void loadRulesOfTypes(Integer[] ruleTypeIds, RulesCallback callback)
    {
        loadRulesByQuickTypeAsync(ruleTypeIds, callback);
    }

    public void loadActions(int ruleId, RulesListener listener)
    {
        loadRuleByTaskAsync(ruleId, listener);
    }

    public void addRecentText(String text)
    {
        runQueryAsync(text);
    }
}
