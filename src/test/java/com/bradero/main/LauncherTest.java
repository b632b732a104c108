/*
 * Robolectric tests that start RuleListFragmentActivity with the launcher's MAIN/LAUNCHER intent.
 * They check its Active and Inactive tabs, its menu and the free-install rule limit. Rules are
 * stored first through save, which counts the rows in both lists and waits until the total grows
 * by the number of rules given; launch then waits until both list fragments have adapters. waitFor
 * and idle alternate real sleeps with main-looper idling, because the rule manager's work runs off
 * the main thread and posts its results back. controller is shared with tearDown so that each
 * started activity is destroyed after its test.
 */
package com.bradero.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.actionbarsherlock.internal.view.menu.MenuBuilder;
import com.actionbarsherlock.view.Menu;
import com.bradero.model.ActionType;
import com.bradero.model.QuickRule;
import com.bradero.model.QuickRuleType;
import com.bradero.model.Rule;
import com.bradero.model.actions.ActionCustomMessage;
import com.bradero.model.triggers.IntervalType;
import com.bradero.model.triggers.TriggerTime;
import com.bradero.wizards.NewQuickRuleWizard;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Issue 8: the program started as the launcher starts it, its two rule lists and the free rule limit.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    /**
     * This is null when a test builds no activity, and tearDown skips it then.
     */
    ActivityController<RuleListFragmentActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** Builds the launcher activity from the launcher's intent and waits until both lists are loaded. */
    RuleListFragmentActivity launch() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.bradero.main", RuleListFragmentActivity.class.getName());
        // setup runs the lifecycle up to resume before the lists are waited on.
        controller = Robolectric.buildActivity(RuleListFragmentActivity.class, launch).setup();
        final RuleListFragmentActivity activity = controller.get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // An adapter is present only after its list has loaded, so both must be non-null.
                return activity.activeRulesFragment.adapter != null && activity.inactiveRulesFragment.adapter != null;
            }
        });
        return activity;
    }

    /** Idles the main looper in short steps while background tasks run (they post their results to it) until done, 30 s of real time at most. */
    static void waitFor(Callable<Boolean> done) {
        try {
            // The condition is checked once before any sleep, so a condition that is already true
            // returns at once.
            boolean finished = done.call();
            for (long end = System.currentTimeMillis() + 30000; !finished && System.currentTimeMillis() < end; ) {
                Thread.sleep(20);
                // Each step sleeps 20 ms of real time and advances the looper by 100 ms.
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                finished = done.call();
            }
            assertTrue("timed out", finished);
        } catch (Exception e) {
            // assertTrue throws an Error rather than an Exception, so a timeout passes through
            // unwrapped; only exceptions from call or sleep are wrapped here.
            throw new AssertionError(e);
        }
    }

    /** Lets the main looper and background tasks run for a while (what a click starts has finished after it). */
    static void idle() {
        // The loop runs 25 rounds, which is about 0.5 s of sleep and 2.5 s of looper time.
        for (int i = 0; i < 25; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    /** A quick reminder (as the wizard makes it) with a custom text, daily from tomorrow. */
    static Rule reminder(String text, boolean enabled) {
        // The rule is built the way the wizard builds a quick reminder, and its custom-message
        // action then gets the text.
        Rule rule = QuickRule.create(QuickRuleType.QUICK_REMINDER);
        ((ActionCustomMessage) rule.getActionOfType(ActionType.CUSTOM_MESSAGE)).setCustomText(text);
        // The daily trigger starts tomorrow, so the rule is not already due.
        rule.addTrigger(new TriggerTime(DateTime.now().plusDays(1), 1, IntervalType.EVERY_DAY));
        rule.setEnabled(enabled);
        return rule;
    }

    /** Saves the rules through the rule manager's insert and waits until they are stored. */
    static void save(final Rule... rules) {
        // Rows in both lists are counted, so rules stored as inactive count toward the target as
        // well.
        final int before = App.getRuleManager().getRules(true).size() + App.getRuleManager().getRules(false).size();
        for (Rule rule : rules) {
            // Each rule is handed to the same listeners the app uses.
            App.getRuleManager().addRule(rule, App.getListeners());
        }
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The wait ends only when the total is exactly the earlier count plus the number
                // of rules.
                return App.getRuleManager().getRules(true).size() + App.getRuleManager().getRules(false).size() == before + rules.length;
            }
        });
    }

    static String rowTexts(RuleListFragment fragment) {
        ListView list = (ListView) fragment.getView().findViewById(ViewIds.list);
        StringBuilder out = new StringBuilder();
        // Each row is built with getView and a null convertView, one line per adapter item.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.append(StartLauncher.texts(list.getAdapter().getView(i, null, list))).append('\n');
        }
        return out.toString();
    }

    static Menu menu(RuleListFragmentActivity activity) {
        // A fresh MenuBuilder is filled by create and then adjusted by prepare, in the same order
        // the framework uses.
        Menu menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        return menu;
    }

    @Test
    public void launcherShowsBothTabsTheAddRowAndTheMenu() {
        RuleListFragmentActivity activity = launch();

        assertFalse(activity.isFinishing());
        assertEquals(2, ((ViewPager) activity.findViewById(ViewIds.pager)).getAdapter().getCount());
        // The tabs are switched so each one's indicator label can be read from the current tab
        // spec.
        activity.tabHost.setCurrentTab(1);
        assertEquals("Inactive", shadowOf(shadowOf(activity.tabHost).getCurrentTabSpec()).getIndicatorLabel());
        activity.tabHost.setCurrentTab(0);
        assertEquals("Active", shadowOf(shadowOf(activity.tabHost).getCurrentTabSpec()).getIndicatorLabel());
        ViewGroup helpers = (ViewGroup) activity.activeRulesFragment.getView().findViewById(ViewIds.helper_items);
        // The first helper item is expected to contain the welcome title.
        assertTrue(StartLauncher.texts(helpers.getChildAt(0)).contains(activity.getString(StringResources.welcome_title)));
        Menu menu = menu(activity);
        assertTrue(menu.findItem(ViewIds.menu_new).isVisible());
        assertTrue(menu.findItem(ViewIds.menu_settings).isVisible());
        assertTrue(menu.findItem(ViewIds.menu_about).isVisible());
    }

    @Test
    public void savedRulesAreListedUnderTheirOwnTab() {
        save(reminder("Water the plants", true), reminder("Call grandma", false));
        RuleListFragmentActivity activity = launch();

        String active = rowTexts(activity.activeRulesFragment);
        String inactive = rowTexts(activity.inactiveRulesFragment);
        assertTrue(active, active.contains("Water the plants"));
        assertFalse(active, active.contains("Call grandma"));
        assertTrue(inactive, inactive.contains("Call grandma"));
        assertFalse(inactive, inactive.contains("Water the plants"));
    }

    @Test
    public void freeInstallAtTheRuleLimitGetsTheLimitAlertInsteadOfTheWizard() {
        // This test depends on a free install, because a paid one has no limit.
        assertFalse(App.isPaidInstall());
        int limit = App.getConfig().getMaxItems();
        // Exactly the limit is filled with active reminders.
        Rule[] rules = new Rule[limit];
        for (int i = 0; i < limit; i++) {
            rules[i] = reminder("Reminder " + i, true);
        }
        save(rules);
        RuleListFragmentActivity activity = launch();

        // The menu item is selected directly, without any click.
        activity.onOptionsItemSelected(menu(activity).findItem(ViewIds.menu_new));

        // No activity was started, because the limit alert is shown instead of the wizard.
        assertNull(shadowOf(activity).getNextStartedActivity());
        AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(alert);
        assertEquals(activity.getString(StringResources.alert_buy_pro_title), shadowOf(alert).getTitle().toString());
    }

    @Test
    public void belowTheRuleLimitNewRuleOpensTheWizard() {
        int limit = App.getConfig().getMaxItems();
        // One fewer than the limit leaves room for a new rule.
        Rule[] rules = new Rule[limit - 1];
        for (int i = 0; i < limit - 1; i++) {
            rules[i] = reminder("Reminder " + i, true);
        }
        save(rules);
        RuleListFragmentActivity activity = launch();

        activity.onOptionsItemSelected(menu(activity).findItem(ViewIds.menu_new));

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(NewQuickRuleWizard.class.getName(), started.getComponent().getClassName());
        // No dialog was shown below the limit.
        assertNull(ShadowAlertDialog.getLatestDialog());
    }

    // The launcher's branches

    @Test
    public void relaunchFromTheLauncherOnTopOfItsTaskClosesTheNewScreen() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.bradero.main", RuleListFragmentActivity.class.getName());
        controller = Robolectric.buildActivity(RuleListFragmentActivity.class, launch);
        // The activity is marked as not the task root before create, so onCreate sees itself
        // launched on top of an existing task.
        shadowOf(controller.get()).setIsTaskRoot(false);
        controller.create();
        assertTrue(controller.get().isFinishing());
        // The first activity is destroyed and controller is cleared so the second one can take its
        // place and tearDown does not touch a destroyed activity.
        controller.destroy();
        controller = null;

        // opened by the app itself (AlarmReceiver, Up) on top of its task it stays
        controller = Robolectric.buildActivity(RuleListFragmentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RuleListFragmentActivity.class));
        // The same non-root state, with an explicit intent instead of the launcher intent, does
        // not close the activity.
        shadowOf(controller.get()).setIsTaskRoot(false);
        controller.setup();
        assertFalse(controller.get().isFinishing());
    }

    @Test
    public void talkerMutedBeforeTheStartShowsTheStatusBarAndTheTurnOnItem() {
        // Muting is done before launch so the activity reads that state when it is created.
        App.setTalkerEnabled(false);
        RuleListFragmentActivity activity = launch();

        Menu menu = menu(activity);

        assertEquals(View.VISIBLE, activity.findViewById(ViewIds.status_bar_layout).getVisibility());
        assertEquals(activity.getString(StringResources.menu_enable_talker), menu.findItem(ViewIds.menu_enable_talker).getTitle().toString());
    }

    @Test
    public void freeInstallAtTheRuleLimitCannotReactivateARule() {
        int limit = App.getConfig().getMaxItems();
        // The array holds the limit of active reminders followed by one inactive reminder at the
        // last index.
        Rule[] rules = new Rule[limit + 1];
        for (int i = 0; i < limit; i++) {
            rules[i] = reminder("Reminder " + i, true);
        }
        rules[limit] = reminder("Call grandma", false);
        save(rules);
        RuleListFragmentActivity activity = launch();
        // The inactive tab is selected so its list has laid out rows to click.
        activity.tabHost.setCurrentTab(1);

        ListView inactive = (ListView) activity.inactiveRulesFragment.getView().findViewById(ViewIds.list);
        // The click goes to text_cancel on the first inactive row, which is the only inactive
        // rule.
        inactive.getChildAt(0).findViewById(ViewIds.text_cancel).performClick();
        // What the click starts runs in the background and posts back, so the looper is given time
        // before the checks.
        idle();

        AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(alert);
        assertEquals(activity.getString(StringResources.alert_buy_pro_title), shadowOf(alert).getTitle().toString());
        // The counts are unchanged: the limit of active rules and 1 inactive rule, so the rule was
        // not reactivated.
        assertEquals(limit, App.getRuleManager().getRules(true).size());
        assertEquals(1, App.getRuleManager().getRules(false).size());
    }

    @Test
    public void newRuleWithANotificationTriggerAsksForNotificationAccess() {
        RuleListFragmentActivity activity = launch();
        activity.onOptionsItemSelected(menu(activity).findItem(ViewIds.menu_new));
        // The wizard intent started by the menu item is kept so a result can be returned for it.
        Intent wizard = shadowOf(activity).getNextStartedActivity();

        // Returning RESULT_OK with the hasNotificationCondition extra plays the part of a wizard
        // that saved a rule with a notification condition.
        shadowOf(activity).receiveResult(wizard, Activity.RESULT_OK, new Intent().putExtra("hasNotificationCondition", true));

        AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(alert);
        assertEquals(activity.getString(StringResources.alert_question_enable_notification_listener_title), shadowOf(alert).getTitle().toString());
    }
}
