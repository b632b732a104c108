/*
 * Robolectric tests for rule persistence through App.getRuleManager(). Its async members report to
 * a counting Listener, and await and poll pump the main looper until the onFinished count reaches
 * the expected total. After that, the manager's synchronous getters read the database back. The
 * listener's count runs on through the whole test, so each await passes the running total: one
 * save and then one delete wait for 2. saveReminder builds rules with RuleFactory and returns the
 * same object it saved, whose id the tests expect the save to have assigned.
 */
package com.bradero.database;

import android.content.Intent;
import android.database.Cursor;

import com.bradero.main.App;
import com.bradero.model.Action;
import com.bradero.model.ActionType;
import com.bradero.model.Condition;
import com.bradero.model.ConditionType;
import com.bradero.model.Rule;
import com.bradero.model.RuleFactory;
import com.bradero.model.actions.ActionCustomMessage;
import com.bradero.model.alert.AlertType;
import com.bradero.model.conditions.ConditionTimeInterval;
import com.bradero.model.triggers.IntervalType;
import com.bradero.model.triggers.TriggerTime;
import com.bradero.model.triggers.TriggerType;
import com.bradero.services.SchedulerService;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Rules stored in talker.db through App.getRuleManager(), by its async members as the app calls
 * them, and the queries that pick rules by their active flag, trigger and action.
 */
@RunWith(RobolectricTestRunner.class)
public class RuleStoreTest {

    /** Counts the onFinished calls and keeps the last loaded list. */
    private static class Listener implements RulesListener {
        /**
         * This counts every onFinished call, whatever its code.
         */
        int finished;
        /**
         * This stays null until onRulesLoaded runs, and the loadRules check polls on exactly that.
         */
        List<Rule> loaded;

        public void onRulesLoaded(List<Rule> rules) { loaded = rules; }
        public void onCursorLoaded(Cursor cursor) { }
        public void onFinished(int code) { finished++; }
        public void onActionsLoaded(ArrayList<Action> actions) { }
    }

    /**
     * JUnit makes a new test instance for each test method, so every test starts with finished at
     * 0.
     */
    private final Listener listener = new Listener();

    /** Runs the main looper until the background task has reported to the listener. */
    private void await(int finished) {
        // The loop stops when the count is reached or after 30 s of wall time. The assertion then
        // needs an exact match, so an extra onFinished also fails.
        for (long end = System.currentTimeMillis() + 30000; listener.finished < finished && System.currentTimeMillis() < end; ) {
            poll();
        }
        assertEquals(finished, listener.finished);
    }

    /** Gives the background task a moment, then delivers what it posted to the main thread. */
    private static void poll() {
        try {
            // The real sleep gives the background thread time to work, because idleMainLooper only
            // runs tasks already queued on the main thread.
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        ShadowLooper.idleMainLooper();
    }

    /** A one-off reminder as RuleFactory builds one: spoken text, a time window, a time trigger. */
    private Rule saveReminder(String text, DateTime at) {
        ActionCustomMessage message = new ActionCustomMessage();
        message.setCustomText(text);
        ConditionTimeInterval window = new ConditionTimeInterval();
        // The window runs from 08:00 to 20:30 on the day of at.
        window.setInterval(at.withTime(8, 0, 0, 0), at.withTime(20, 30, 0, 0));
        Rule rule = RuleFactory.createRuleAt(Arrays.<Action>asList(message), Arrays.<Condition>asList(window),
                EnumSet.of(AlertType.ALERT_OPTION_SPEAK, AlertType.ALERT_OPTION_DISPLAY), at.getMillis());
        // The current count is captured so the wait is relative to callbacks that have already
        // arrived.
        int before = listener.finished;
        App.getRuleManager().addRule(rule, Arrays.<RulesListener>asList(listener));
        await(before + 1);
        return rule;
    }

    @Test
    public void savedRuleReadsBackWholeAndIsScheduledAndADeletedOneIsGone() {
        // Tomorrow at 18:45 is used so the reminder is still in the future when it is saved.
        DateTime at = DateTime.now().plusDays(1).withTime(18, 45, 0, 0);
        Rule saved = saveReminder("Water the plants", at);
        // The returned rule is the object passed to addRule, so a positive id shows that the save
        // wrote the id back into it.
        assertTrue(saved.getId() > 0);

        Rule back = App.getRuleManager().getRule(saved.getId());
        assertNotNull(back);
        assertTrue(back.isEnabled());
        assertFalse(back.isQuickRule());
        assertEquals(EnumSet.of(AlertType.ALERT_OPTION_SPEAK, AlertType.ALERT_OPTION_DISPLAY), back.getAlertOptions());
        assertEquals(1, back.getActions().size());
        assertEquals("Water the plants", ((ActionCustomMessage) back.getActionOfType(ActionType.CUSTOM_MESSAGE)).getCustomText());
        ConditionTimeInterval window = (ConditionTimeInterval) back.getConditionOfType(ConditionType.TIME_INTERVAL);
        assertEquals(1, back.getConditions().size());
        // 8 × 60 = 480 is the minute of day for 08:00.
        assertEquals(8 * 60, window.getStartTime().getMinuteOfDay());
        // 20 × 60 + 30 = 1230 is the minute of day for 20:30.
        assertEquals(20 * 60 + 30, window.getEndTime().getMinuteOfDay());
        TriggerTime trigger = (TriggerTime) back.getTriggerOfType(TriggerType.TIME);
        assertEquals(1, back.getTriggers().size());
        assertFalse(trigger.isRepeating());
        // saving keeps the chosen time: the rule is due when the user set it, not when it was saved
        assertEquals(at.getMillis(), trigger.getDateToRun().getMillis());

        // the save hands the rule to the scheduler
        Intent scheduled = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The scheduler start names the rule in its action, so a rule with id 1 gives
        // "RUN_RULE_ID_1".
        assertEquals(SchedulerService.class.getName(), scheduled.getComponent().getClassName());
        assertEquals("RUN_RULE_ID_" + saved.getId(), scheduled.getAction());

        App.getRuleManager().deleteRule(saved.getId(), Arrays.<RulesListener>asList(listener));
        // 2 is the save plus the delete.
        await(2);
        // The checks below ask for actions, conditions and triggers by the deleted id, so leftover
        // child rows would show up.
        assertNull(App.getRuleManager().getRule(saved.getId()));
        assertTrue(App.getRuleManager().loadActions((int) saved.getId()).isEmpty());
        assertTrue(App.getRuleManager().loadConditions(saved.getId(), App.getRuleManager().getReadableDatabase()).isEmpty());
        assertTrue(App.getRuleManager().loadTriggers((int) saved.getId(), App.getRuleManager().getReadableDatabase()).isEmpty());
    }

    @Test
    public void editedRuleHasItsChildRowsReplacedNotAdded() {
        DateTime at = DateTime.now().plusDays(1).withTime(7, 0, 0, 0);
        Rule rule = saveReminder("Water the plants", at);

        ((ActionCustomMessage) rule.getActionOfType(ActionType.CUSTOM_MESSAGE)).setCustomText("Water the roses");
        TriggerTime trigger = (TriggerTime) rule.getTriggerOfType(TriggerType.TIME);
        // The trigger is moved one day later and made daily repeating, so every stored field of
        // the trigger changes.
        trigger.setDateToRun(at.plusDays(1));
        trigger.setRepetition(IntervalType.EVERY_DAY, 1);
        trigger.setRepeating(true);
        App.getRuleManager().updateRule(rule, Arrays.<RulesListener>asList(listener));
        // 2 is the save plus the update.
        await(2);

        Rule back = App.getRuleManager().getRule(rule.getId());
        // Counts of 1 for actions, conditions and triggers show that the update replaced the old
        // child rows and did not append to them.
        assertEquals(1, back.getActions().size());
        assertEquals("Water the roses", ((ActionCustomMessage) back.getActions().get(0)).getCustomText());
        assertEquals(1, back.getConditions().size());
        assertEquals(1, back.getTriggers().size());
        TriggerTime backTrigger = (TriggerTime) back.getTriggers().get(0);
        assertEquals(IntervalType.EVERY_DAY, backTrigger.getIntervalType());
        assertEquals(at.plusDays(1).getMillis(), backTrigger.getDateToRun().getMillis());
        // Only one active rule exists, so the update did not insert a second rule.
        assertEquals(1, App.getRuleManager().getRules(true).size());
    }

    @Test
    public void activeFlagSplitsTheListsAndGatesTheTriggerAndActionQueries() {
        DateTime at = DateTime.now().plusDays(2).withTime(9, 0, 0, 0);
        Rule first = saveReminder("Call mum", at);
        Rule second = saveReminder("Pay the rent", at.plusHours(1));

        App.getRuleManager().setRuleEnabled(first.getId(), false, Arrays.<RulesListener>asList(listener));
        // 3 is two saves plus the disable.
        await(3);

        assertEquals(Arrays.asList(second.getId()), ids(App.getRuleManager().getRules(true)));
        assertEquals(Arrays.asList(first.getId()), ids(App.getRuleManager().getRules(false)));
        // The disabled rule also has a time trigger, so this shows the trigger query keeps only
        // active rules.
        assertEquals(Arrays.asList(second.getId()), ids(App.getRuleManager().getRulesForTrigger(TriggerType.TIME)));
        assertTrue(App.getRuleManager().hasActiveAction(ActionType.CUSTOM_MESSAGE));
        assertTrue(App.getRuleManager().hasRuleWithTrigger(TriggerType.TIME));
        // No rule has an alarm action or a weather condition, so these queries are expected to be
        // false.
        assertFalse(App.getRuleManager().hasActiveAction(ActionType.ALARM));
        assertFalse(App.getRuleManager().hasActiveCondition(ConditionType.WEATHER));

        // the rule list loads each tab in the background
        App.getRuleManager().loadRules(false, listener);
        // The loop waits for onRulesLoaded instead of onFinished, with the same 30 s wall-time
        // limit.
        for (long end = System.currentTimeMillis() + 30000; listener.loaded == null && System.currentTimeMillis() < end; ) {
            poll();
        }
        assertEquals(Arrays.asList(first.getId()), ids(listener.loaded));
        assertFalse(listener.loaded.get(0).isEnabled());

        // with no active rule left, nothing counts as in use
        App.getRuleManager().setRuleEnabled(second.getId(), false, Arrays.<RulesListener>asList(listener));
        // 4 is the running total after the second disable.
        await(4);
        assertTrue(App.getRuleManager().getRules(true).isEmpty());
        assertTrue(App.getRuleManager().getRulesForTrigger(TriggerType.TIME).isEmpty());
        assertFalse(App.getRuleManager().hasActiveAction(ActionType.CUSTOM_MESSAGE));
        assertFalse(App.getRuleManager().hasRuleWithTrigger(TriggerType.TIME));
        // Both rules are still stored, now as inactive.
        assertEquals(2, App.getRuleManager().getRules(false).size());
    }

    private static List<Long> ids(List<Rule> rules) {
        // The ids are kept in list order, so the comparisons above also check order.
        List<Long> ids = new ArrayList<Long>();
        for (Rule rule : rules) {
            ids.add(rule.getId());
        }
        return ids;
    }
}
