/*
 * Drives the launcher's screens under Robolectric: the rule rows and their play, edit, cancel and
 * delete buttons, the custom rule screen and its add wizards, the message review screen, the
 * preferences, and the menu's outward intents. Each test launches through a LauncherTest instance.
 * Every follow-on screen is opened with open(), which checks that the started intent names the
 * expected class and records the controller so tearDown destroys it. Tests that need speech call
 * speechHost() first, which resets the static speech state and keeps the services driver in host.
 * tearDown shuts that engine down and settles the driver before the activities and the launcher
 * are torn down, then restores the default locale.
 */
package com.bradero.main;

import static com.bradero.main.LauncherTest.reminder;
import static com.bradero.main.LauncherTest.rowTexts;
import static com.bradero.main.LauncherTest.save;
import static com.bradero.main.LauncherTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabWidget;

import co.dalbeto.libwizardpager.wizard.model.BranchPage;
import co.dalbeto.libwizardpager.wizard.model.Page;
import co.dalbeto.libwizardpager.wizard.model.SingleFixedChoicePage;

import com.actionbarsherlock.internal.view.menu.MenuBuilder;
import com.actionbarsherlock.view.Menu;
import com.bradero.HostDriver;
import com.bradero.model.Action;
import com.bradero.model.ActionType;
import com.bradero.model.Condition;
import com.bradero.model.ConditionType;
import com.bradero.model.GeoPoint;
import com.bradero.model.MessageHandler;
import com.bradero.model.MessageToTalk;
import com.bradero.model.Rule;
import com.bradero.model.RuleFactory;
import com.bradero.model.actions.ActionCustomMessage;
import com.bradero.model.alert.AlertType;
import com.bradero.model.triggers.Trigger;
import com.bradero.receivers.BootReceiver;
import com.bradero.services.CheckForNewCalendarEventsService;
import com.bradero.services.SchedulerService;
import com.bradero.services.location.LocationJobsTest;
import com.bradero.services.location.LocationUtils;
import com.bradero.services.talkerservice.TalkerService;
import com.bradero.ui.widgets.LocationAutoCompleteEditText;
import com.bradero.wizards.AbstractAddWizard;
import com.bradero.wizards.AddActionWizard;
import com.bradero.wizards.AddConditionWizard;

import local.server.DataServer;

import net.simonvt.numberpicker.NumberPicker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * The screens the launcher's menu and rows open.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Shared launcher driver. Its controller is paused and resumed directly by some tests, and its
     * tearDown runs from this class's tearDown.
     */
    private final LauncherTest launcher = new LauncherTest();
    /**
     * Every controller open() builds, destroyed in turn in tearDown so no activity outlives its
     * test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();
    /**
     * The default locale when the test instance is made, restored after each test because
     * setupLanguageRowOpensThePreferences changes it.
     */
    private final Locale locale = Locale.getDefault();
    /**
     * Set only by speechHost(). It stays null in tests that use no speech, which makes tearDown
     * skip the engine shutdown.
     */
    private HostDriver.Services host;

    @After
    public void tearDown() throws Exception {
        if (host != null) {
            // the speech engine lives as long as the process: shut it down as a new voice data install does
            app().sendBroadcast(new Intent(TextToSpeech.Engine.ACTION_TTS_DATA_INSTALLED).setClass(app(), BootReceiver.class));
            // settle lets the work the broadcast starts finish before destroy stops the services.
            host.settle();
            host.destroy();
        }
        // Activities are destroyed after the services stop, in the order they were opened.
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        launcher.tearDown();
        Locale.setDefault(locale);
    }

    private Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the services the app starts, as a fresh process: no speech engine yet, no messages kept. */
    private HostDriver.Services speechHost() {
        // Clearing the static engine makes the next speech build a new TextToSpeech, which the
        // shadow then reports as the last instance; otherwise an engine from an earlier test would
        // be reused.
        ReflectionHelpers.setStaticField(TalkerService.class, "tts", null);
        // notifiedMessages is static as well, so messages spoken in an earlier test would
        // otherwise show up on the review screen.
        TalkerService.notifiedMessages.clear();
        // Marks US English as available on the shadow engine, so a language check against
        // Locale.US succeeds.
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        // Kept in host so tearDown can shut the engine down; this is the only place that field is
        // set.
        return host = new HostDriver.Services(true);
    }

    /** What the app last handed to the speech engine, or null. */
    private static String lastSpoken() {
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Returns null when no engine has been built or it has spoken nothing. The text is trimmed
        // so it compares with the plain strings the tests expect.
        return tts == null || shadowOf(tts).getLastSpokenText() == null ? null : shadowOf(tts).getLastSpokenText().trim();
    }

    /** A reminder run now (P-run), its speech ended and its services run out. */
    private void speak(String text) throws Exception {
        ActionCustomMessage message = new ActionCustomMessage();
        message.setCustomText(text);
        // The rule runs at once through BootReceiver, with speaking as its only alert option.
        BootReceiver.runRule(app(), RuleFactory.createRuleForAction(message, EnumSet.of(AlertType.ALERT_OPTION_SPEAK)));
        // The engine says the text with a full stop added, so "Feed the cat" is expected as "Feed
        // the cat."; driving stops once that is the last spoken text.
        host.drive(() -> (text + ".").equals(lastSpoken()));
        // settle then runs the services out, which is when the speaking service ends its speech
        // and the volume checks in the review test can hold.
        host.settle();
    }

    /** Builds and sets up the activity a started intent names. */
    private <T extends Activity> T open(Class<T> type, Intent started) {
        // Fails with a clear message when the screen started nothing, rather than a
        // NullPointerException on getComponent.
        assertNotNull("nothing started", started);
        assertEquals(type.getName(), started.getComponent().getClassName());
        // The activity is built from the started intent, so it receives the extras the caller put
        // in.
        ActivityController<T> controller = Robolectric.buildActivity(type, started).setup();
        opened.add(controller);
        return controller.get();
    }

    private static void select(RuleListFragmentActivity activity, int itemId) {
        Menu menu = LauncherTest.menu(activity);
        // Fails when the item is hidden, so a test cannot select an item a user could not see.
        assertTrue(menu.findItem(itemId).isVisible());
        // Called directly on the activity, as the options menu would call it.
        activity.onOptionsItemSelected(menu.findItem(itemId));
    }

    /** Clicks a button of the first row the list shows, as the list wires it. */
    private static void clickRowButton(RuleListFragment fragment, int buttonId) {
        // getChildAt(0) is the first row laid out, which is the first rule while the list is at
        // its top.
        ListView list = (ListView) fragment.getView().findViewById(ViewIds.list);
        // The row's own button is clicked so its listener runs, not the list's item click.
        list.getChildAt(0).findViewById(buttonId).performClick();
    }

    /** Taps a preference's row on the preferences screen. */
    private static void clickPreference(TalkerPreferencesActivity prefs, String key) {
        // Walks the adapter rather than using findPreference, so the click goes through the list's
        // item handling, which is where a checkbox preference toggles and a dialog preference
        // opens.
        ListView list = prefs.getListView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                // performItemClick needs a row view, so one is built with getView for that
                // position.
                list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
                return;
            }
        }
        // Reached when no row in this list carries the key, for example a key that is not on this
        // screen.
        throw new AssertionError("no preference " + key);
    }

    /** Opens the preferences from the launcher's menu. */
    private TalkerPreferencesActivity settings(RuleListFragmentActivity activity) {
        select(activity, ViewIds.menu_settings);
        return open(TalkerPreferencesActivity.class, shadowOf(activity).getNextStartedActivity());
    }

    /** Types the address into the weather location's dialog, picks the first suggestion and presses OK. */
    private static void typeHomeAddress(TalkerPreferencesActivity prefs, String address) {
        clickPreference(prefs, "userWeatherAddress");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The field is found by type in the dialog's view tree, so its layout id does not matter.
        final LocationAutoCompleteEditText field = HostDriver.findView(dialog.getWindow().getDecorView(), LocationAutoCompleteEditText.class);
        field.setText(address);
        // Suggestions arrive from the geocoding answer in the background, so this polls until the
        // adapter holds at least one.
        waitFor(() -> field.getAdapter().getCount() > 0);
        // The item listener is called with a null parent and view for position 0, so it must read
        // the choice from its own adapter.
        field.getOnItemClickListener().onItemClick(null, null, 0, 0);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the lookup and save the OK button posts before the test reads the stored
        // values.
        LauncherTest.idle();
    }

    private static int ruleCount(final boolean active) {
        return App.getRuleManager().getRules(active).size();
    }

    private static void waitForCounts(final RuleListFragmentActivity activity, final int active, final int inactive) {
        // Waits until the store and both lists agree on the counts. The lists refresh after the
        // store changes, so checking the store alone could pass before the rows are redrawn.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ruleCount(true) == active && ruleCount(false) == inactive
                        && activity.activeRulesFragment.getRuleCount() == active
                        && activity.inactiveRulesFragment.getRuleCount() == inactive;
            }
        });
    }

    // two actions and a condition added through the screen's wizards are saved as a rule when
    // the screen is left, which shows in its own row; left with no action, the screen saves nothing
    @Test
    public void customRuleScreenSavesItsRuleWhenLeft() throws Exception {
        speechHost();
        RuleListFragmentActivity activity = launcher.launch();
        select(activity, ViewIds.menu_custom_rule);
        // Started for a result, which is handed back through receiveResult below; the same intent
        // opens both custom screens in this test.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        CustomRuleActivity empty = open(CustomRuleActivity.class, started);
        empty.onBackPressed();
        // Left with no action added, the screen reports RESULT_CANCELED and so adds no rule.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(empty).getResultCode());

        CustomRuleActivity custom = open(CustomRuleActivity.class, started);
        // The bar holds a single item before anything has been added.
        assertEquals(1, bar(custom).size());
        // The greetings action takes two pages, the action type and then the standard greeting;
        // the current time action needs only the first.
        pick(custom, AddActionWizard.class, ActionType.GREETINGS.getTitle(), custom.getString(StringResources.action_greetings_type_standard));
        pick(custom, AddActionWizard.class, ActionType.CURRENT_TIME.getTitle());
        ((TabHost) custom.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        pick(custom, AddConditionWizard.class, ConditionType.ALWAYS_TRUE.getLabel());
        custom.onBackPressed();
        // The result is handed back to the launcher by hand from the custom screen's result code
        // and intent.
        shadowOf(activity).receiveResult(started, shadowOf(custom).getResultCode(), shadowOf(custom).getResultIntent());

        waitForCounts(activity, 1, 0);
        String row = rowTexts(activity.activeRulesFragment);
        // Actions are listed joined by ", " in the order they were added.
        assertTrue(row, row.contains(ActionType.GREETINGS.getTitle() + ", " + ActionType.CURRENT_TIME.getTitle()));
        assertTrue(row, row.contains(ConditionType.ALWAYS_TRUE.getLabel()));

        // play now speaks its actions
        clickRowButton(activity.activeRulesFragment, ViewIds.text_play);
        // Play schedules a run due now rather than running the rule directly. The test sends that
        // PendingIntent itself once it is scheduled.
        host.drive(() -> dueRun() != null);
        dueRun().operation.send();
        host.drive(() -> lastSpoken() != null);
        // The current time action speaks text beginning "It is now", which shows the rule's
        // actions ran.
        assertTrue(lastSpoken(), lastSpoken().contains("It is now"));
    }

    // the custom rule's action list names each kind of action by its own name
    @Test
    public void customRuleActionListNamesEachActionApart() {
        RuleListFragmentActivity activity = launcher.launch();
        select(activity, ViewIds.menu_custom_rule);
        CustomRuleActivity custom = open(CustomRuleActivity.class, shadowOf(activity).getNextStartedActivityForResult().intent);
        // With the first tab still shown, the "+" opens the action wizard.
        custom.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, bar(custom).findItem(ViewIds.menu_new));
        AddActionWizard wizard = open(AddActionWizard.class, shadowOf(custom).getNextStartedActivityForResult().intent);
        ListView list = HostDriver.findView(wizard.getWindow().getDecorView(), ListView.class);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // texts gathers all texts of a row, so two action types sharing a title would produce
            // two equal strings and fail the check below.
            String name = StartLauncher.texts(list.getAdapter().getView(i, null, list));
            assertFalse(names + " and " + name, names.contains(name));
            names.add(name);
        }
        assertTrue(names.toString(), names.contains(ActionType.FIXED_MESSAGE.getTitle()));
    }

    // a custom rule's edit button opens the custom rule screen with its actions; leaving
    // it stores the rule in place, with its stored condition and the added one, and play still speaks it
    @Test
    public void customRuleEditedFromItsRowIsStoredInPlace() throws Exception {
        speechHost();
        ActionCustomMessage message = new ActionCustomMessage();
        message.setCustomText("Water the plants");
        // Both lists are mutable ArrayLists holding a custom message, the current time, a headset
        // condition and no triggers.
        Rule rule = new Rule(new ArrayList<Action>(Arrays.asList(message, Action.create(ActionType.CURRENT_TIME))),
                new ArrayList<Condition>(Arrays.asList(Condition.create(ConditionType.HEADSET))), new ArrayList<Trigger>());
        host.addRule(rule);
        RuleListFragmentActivity activity = launcher.launch();

        // For this rule, edit starts the custom rule screen for a result. For the quick reminder
        // in the sliding editor test, the same button opens the editor inside the launcher
        // instead.
        clickRowButton(activity.activeRulesFragment, ViewIds.text_edit);
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        CustomRuleActivity custom = open(CustomRuleActivity.class, started);
        GridView actions = (GridView) custom.findViewById(ViewIds.listViewActions);
        // The actions load after setup, so the grid is polled until both show.
        waitFor(() -> actions.getAdapter().getCount() == 2);
        ((TabHost) custom.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        pick(custom, AddConditionWizard.class, ConditionType.ALWAYS_TRUE.getLabel());
        custom.onBackPressed();
        shadowOf(activity).receiveResult(started, shadowOf(custom).getResultCode(), shadowOf(custom).getResultIntent());

        // Polls the stored rule by its own id until it holds both conditions, which shows the rule
        // was updated rather than added beside the old one; the counts then confirm that.
        waitFor(() -> App.getRuleManager().getRule(rule.getId()).getConditions().size() == 2);
        waitForCounts(activity, 1, 0);
        Rule stored = App.getRuleManager().getRule(rule.getId());
        assertTrue(stored.hasAction(ActionType.CUSTOM_MESSAGE) && stored.hasAction(ActionType.CURRENT_TIME) && stored.hasCondition(ConditionType.HEADSET));
        clickRowButton(activity.activeRulesFragment, ViewIds.text_play);
        host.drive(() -> dueRun() != null);
        dueRun().operation.send();
        // The current time is spoken after the message, so the message is looked for in the whole
        // spoken list rather than in the last text.
        host.drive(() -> lastSpoken() != null && lastSpoken().contains("It is now"));
        assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList().toString().contains("Water the plants"));
    }

    /** The items of the screen's bar, as the bar asks the screen and its fragments for them. */
    private static Menu bar(CustomRuleActivity custom) {
        // A fresh MenuBuilder on each call, so a found item reflects the screen's current state.
        Menu bar = new MenuBuilder(custom);
        // The bar asks the screen and its fragments for their items through this call.
        custom.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, bar);
        return bar;
    }

    /** Adds an item with the wizard the bar's "+" opens: picks a choice on each page, then finishes. */
    private void pick(CustomRuleActivity custom, Class<? extends AbstractAddWizard> type, String... choices) {
        custom.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, bar(custom).findItem(ViewIds.menu_new));
        Intent started = shadowOf(custom).getNextStartedActivityForResult().intent;
        AbstractAddWizard wizard = open(type, started);
        for (int i = 0; i < choices.length; i++) {
            // Choice i is selected on the Page at index i of wizard.b().f(), so choices must be
            // given in page order and never outnumber the pages.
            Page page = wizard.b().f().get(i);
            // Only branch pages and single fixed choice pages are handled; any other page type
            // would fail the cast.
            if (page instanceof BranchPage) ((BranchPage) page).select(page.e(choices[i])); else ((SingleFixedChoicePage) page).select(page.e(choices[i]));
        }
        for (int pages = wizard.b().f().size(); pages > 0; pages--) { // one "next" a page: the last one finishes
            wizard.findViewById(ViewIds.next_button).performClick();
        }
        // The wizard's result is handed back to the custom screen by hand, the same way the custom
        // screen's result reaches the launcher.
        shadowOf(custom).receiveResult(started, shadowOf(wizard).getResultCode(), shadowOf(wizard).getResultIntent());
    }

    // the cancel button of a row swipes it to the other list, which stores the rule's new state
    @Test
    public void cancelButtonMovesARuleToTheOtherTabAndBack() {
        save(reminder("Water the plants", true));
        RuleListFragmentActivity activity = launcher.launch();

        // The first row's cancel button moves the rule from the active list to the inactive one.
        clickRowButton(activity.activeRulesFragment, ViewIds.text_cancel);
        waitForCounts(activity, 0, 1);
        assertTrue(rowTexts(activity.inactiveRulesFragment).contains("Water the plants"));

        // The inactive tab is shown first so its list has a row to click.
        activity.tabHost.setCurrentTab(1);
        // The same button on the inactive list brings the rule back to the active list.
        clickRowButton(activity.inactiveRulesFragment, ViewIds.text_cancel);
        waitForCounts(activity, 1, 0);
        assertTrue(rowTexts(activity.activeRulesFragment).contains("Water the plants"));
    }

    @Test
    public void deleteButtonRemovesTheRule() {
        save(reminder("Water the plants", true));
        RuleListFragmentActivity activity = launcher.launch();

        clickRowButton(activity.activeRulesFragment, ViewIds.text_delete);

        // The store and both lists must all reach zero, so the rule is gone rather than moved to
        // the inactive tab.
        waitForCounts(activity, 0, 0);
    }

    @Test
    public void editButtonOpensTheSlidingEditorAndSavingWritesTheRuleBack() {
        save(reminder("Water the plants", true));
        RuleListFragmentActivity activity = launcher.launch();
        // The id is read before editing so the saved rule can be looked up afterwards and shown to
        // be the same rule.
        final long id = App.getRuleManager().getRules(true).get(0).getId();

        clickRowButton(activity.activeRulesFragment, ViewIds.text_edit);
        // The editor opens inside the launcher as a sliding layer, not as a new activity.
        assertTrue(activity.editRuleLayer.isOpened());
        assertEquals(id, activity.ruleEditor.getRule().getId());
        // The reminder text is written straight into page 0's data under the quick reminder key,
        // rather than typed into a view.
        activity.ruleEditor.getPages().get(0).getData().putString("RuleQuickReminder:REMINDER_ITEM_TEXT_", "Feed the cat");
        ViewGroup content = (ViewGroup) activity.editRuleLayer.getChildAt(0);
        // The save button is taken as the last child of the layer's first child, so a layout that
        // moves it would click something else.
        content.getChildAt(content.getChildCount() - 1).performClick();

        // Polls the stored rule by the same id until its custom message speaks the new text, which
        // shows the rule was changed in place.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "Feed the cat".equals(App.getRuleManager().getRule(id).getActionOfType(ActionType.CUSTOM_MESSAGE).getSpeechText());
            }
        });
        // Saving also closes the editor layer.
        assertFalse(activity.editRuleLayer.isOpened());
    }

    // leaving the app while editing and coming back shows the editor again, edit kept
    @Test
    public void editorLeftOpenIsShownAgainOnReturn() {
        save(reminder("Water the plants", true));
        RuleListFragmentActivity activity = launcher.launch();
        clickRowButton(activity.activeRulesFragment, ViewIds.text_edit);
        activity.ruleEditor.getPages().get(0).getData().putString("RuleQuickReminder:REMINDER_ITEM_TEXT_", "Feed the cat");

        // Pausing and resuming with idles in between runs what the launcher posts at each step
        // before the next one.
        launcher.controller.pause();
        LauncherTest.idle();
        launcher.controller.resume();
        LauncherTest.idle();

        assertTrue(activity.editRuleLayer.isOpened());
        // The edit is read back from the page data, so the same editor state survived the pause.
        assertEquals("Feed the cat", activity.ruleEditor.getPages().get(0).getData().getString("RuleQuickReminder:REMINDER_ITEM_TEXT_"));
    }

    // play speaks the rule's text at once (a run due now); the rule's own alarm stays as it was
    @Test
    public void playButtonRunsTheRuleNow() throws Exception {
        speechHost();
        Rule rule = reminder("Water the plants", true);
        host.addRule(rule);
        // The rule's own alarm, found by its RUN_RULE_ID_ action, is read before play so it can be
        // compared afterwards.
        long at = HostDriver.scheduledAlarm("RUN_RULE_ID_" + rule.getId()).getTriggerAtMs();
        RuleListFragmentActivity activity = launcher.launch();

        clickRowButton(activity.activeRulesFragment, ViewIds.text_play);
        host.drive(() -> dueRun() != null);
        assertNotNull("no run due now", dueRun());
        dueRun().operation.send();
        host.drive(() -> lastSpoken() != null);

        assertEquals("Water the plants.", lastSpoken());
        // Play adds a separate run due now; the rule's own alarm keeps its trigger time.
        assertEquals(at, HostDriver.scheduledAlarm("RUN_RULE_ID_" + rule.getId()).getTriggerAtMs());
    }

    /** A rule's run the AlarmManager holds for now, or null. */
    private ShadowAlarmManager.ScheduledAlarm dueRun() {
        // Takes the first scheduled alarm whose saved intent action starts with RUN_RULE_ID_ and
        // whose trigger time is not after now. The rule's regular alarm, set for later, is
        // skipped.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getSavedIntent().getAction().startsWith("RUN_RULE_ID_") && alarm.getTriggerAtMs() <= System.currentTimeMillis()) {
                return alarm;
            }
        }
        // No run is due yet, so callers driving the host keep polling.
        return null;
    }

    @Test
    public void talkerMenuItemMutesAndUnmutesTheTalker() {
        RuleListFragmentActivity activity = launcher.launch();
        View statusBar = activity.findViewById(ViewIds.status_bar_layout);
        // The talker starts enabled.
        assertTrue(App.isTalkerEnabled());

        select(activity, ViewIds.menu_enable_talker);
        assertFalse(App.isTalkerEnabled());
        // While muted the status bar is shown; once enabled again it is gone.
        assertEquals(View.VISIBLE, statusBar.getVisibility());

        select(activity, ViewIds.menu_enable_talker);
        assertTrue(App.isTalkerEnabled());
        assertEquals(View.GONE, statusBar.getVisibility());
    }

    /**
     * Robolectric's TabHost looks its TabWidget up in the activity, so a TabHost inside a fragment's
     * view that is not attached yet finds none; Android looks it up in the TabHost itself.
     */
    @Implements(TabHost.class)
    public static class ShadowOwnTabHost extends ShadowTabHost {
        /**
         * The real TabHost this shadow stands beside, injected by Robolectric.
         */
        @RealObject
        TabHost tabHost;

        @Implementation
        protected TabWidget getTabWidget() {
            // Searches the TabHost's own subtree for android.R.id.tabs, so the widget is found
            // before the fragment's view is attached.
            return (TabWidget) tabHost.findViewById(android.R.id.tabs);
        }
    }

    // spoken messages post notification 101 and the menu opens them for review. Each speaking
    // service ends its speech (volumes back); messages left with Back stay beside a later one until
    // confirmed, and confirming the last one removes the notification and the messages; a confirmed
    // or swiped-away message does not come back
    @Test
    @Config(shadows = ShadowOwnTabHost.class)
    public void talkerMessagesStayForReviewUntilConfirmed() throws Exception {
        speechHost();
        AudioManager audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
        // The two streams get different volumes, 5 and 3, so a service that changes either and
        // does not put it back shows in the checks below.
        audio.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 5, 0);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        speak("Water the plants");
        speak("Feed the cat");
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        RuleListFragmentActivity activity = launcher.launch();
        // With messages kept, the menu item is titled "Review messages".
        assertEquals("Review messages", LauncherTest.menu(activity).findItem(ViewIds.menu_notifications).getTitle().toString());
        select(activity, ViewIds.menu_notifications);
        ShowTalkerMessageActivity first = open(ShowTalkerMessageActivity.class, shadowOf(app()).getNextStartedActivity());
        // Which message the screen confirms first is not assumed. The confirmed one is found as
        // the difference between the shown list before and after the click.
        List<String> confirmed = texts(first.messages);
        first.findViewById(ViewIds.button_confirm_alert_spoken).performClick();
        LauncherTest.idle();
        confirmed.removeAll(texts(first.messages));
        // Back leaves the other message unconfirmed.
        first.onBackPressed();

        speak("Call the bank");
        select(activity, ViewIds.menu_notifications);

        ShowTalkerMessageActivity messages = open(ShowTalkerMessageActivity.class, shadowOf(app()).getNextStartedActivity());
        List<String> shown = texts(messages.messages);
        // Of the three spoken texts, the one confirmed above is removed, leaving two. For example,
        // if "Water the plants." was confirmed, "Feed the cat." and "Call the bank." remain, and
        // the screen must show exactly those in any order.
        List<String> unconfirmed = new ArrayList<String>(Arrays.asList("Water the plants.", "Feed the cat.", "Call the bank."));
        unconfirmed.removeAll(confirmed);
        assertEquals(2, unconfirmed.size());
        assertEquals(new java.util.HashSet<String>(unconfirmed), new java.util.HashSet<String>(shown));
        // Two confirms clear both messages, and the last one removes notification 101.
        for (int i = 0; i < 2; i++) {
            messages.findViewById(ViewIds.button_confirm_alert_spoken).performClick();
            LauncherTest.idle();
        }
        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(notifications).getNotification(101));

        // swiped away after the speaking service stopped: the next message is alone
        speak("Lock the door");
        // The notification's deleteIntent is the swipe-away, sent after "Lock the door" and before
        // "Check the mail".
        shadowOf(notifications).getNotification(101).deleteIntent.send();
        LauncherTest.idle();
        speak("Check the mail");
        select(activity, ViewIds.menu_notifications);
        // Only the later message is shown; the swiped-away one is gone.
        assertEquals(Arrays.asList("Check the mail."), texts(open(ShowTalkerMessageActivity.class, shadowOf(app()).getNextStartedActivity()).messages));
    }

    // With the display closing itself: a message that comes in after the speech ended is
    // shown its full delay, and then the display closes
    @Test
    @Config(shadows = ShadowOwnTabHost.class)
    public void selfClosingDisplayGivesALateMessageItsFullDelay() {
        ShowTalkerMessageActivity display = open(ShowTalkerMessageActivity.class, NotificationHelper.createShowMessageIntent(app(),
                new ArrayList<MessageToTalk>(Arrays.asList(message("Water the plants"))), true));
        // utterance_complete marks the first message's speech as ended.
        app().sendBroadcast(new Intent("utterance_complete"));
        // Timeline: the speech ends, 3 s pass, then the second message arrives. The display is
        // still open 4 s after it and finishing 6 s after it, so its delay counts from the late
        // message, not from the speech end 7 s before the first check.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        app().sendBroadcast(new Intent("update_text").putExtra("extra_text", message("Feed the cat")));
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertFalse(display.isFinishing());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(display.isFinishing());
    }

    /** A spoken message as TalkerService builds one from a rule's action. */
    private static MessageToTalk message(String text) {
        ActionCustomMessage action = new ActionCustomMessage();
        action.setCustomText(text);
        // Speaking is the message's only alert option.
        MessageToTalk message = new MessageToTalk(Arrays.<Action>asList(action), EnumSet.of(AlertType.ALERT_OPTION_SPEAK));
        // The text is requested once here with a handler that ignores the delivery, as the display
        // and texts() read the message's text to talk.
        message.requestTextToSpeak(new MessageHandler() {
            public void deliver(MessageToTalk built) {
            }
        });
        return message;
    }

    private static List<String> texts(List<MessageToTalk> messages) {
        List<String> texts = new ArrayList<String>();
        for (MessageToTalk message : messages) {
            // Trimmed to compare with plain strings such as "Feed the cat.".
            texts.add(message.getTextToTalk().trim());
        }
        return texts;
    }

    @Test
    public void settingsMenuOpensThePreferencesAndAChangedSettingIsStored() {
        RuleListFragmentActivity activity = launcher.launch();
        select(activity, ViewIds.menu_settings);

        TalkerPreferencesActivity prefs = open(TalkerPreferencesActivity.class, shadowOf(activity).getNextStartedActivity());
        // test_engine is one preference the screen must show.
        assertNotNull(prefs.findPreference("test_engine"));
        // The click toggles the checkbox from off to on.
        clickPreference(prefs, "enable_advanced_mode");

        assertTrue(((CheckBoxPreference) prefs.findPreference("enable_advanced_mode")).isChecked());
        // The change is written to the app's preferences under the same key the checkbox uses.
        assertTrue(App.getPrefs().getBoolean("enable_advanced_mode", false));
    }

    // the snooze length is picked in its number picker and stored
    @Test
    public void snoozeLengthPickedInTheNumberPickerIsStored() {
        TalkerPreferencesActivity prefs = settings(launcher.launch());
        clickPreference(prefs, "snooze_duration");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(ViewIds.minutes_picker)).setValue(15);

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        LauncherTest.idle();

        // Stored as the string "15", not an int, so it is read with getString.
        assertEquals("15", App.getPrefs().getString("snooze_duration", null));
    }

    // a typed home address is looked up in the served geocoding answer and stored with its
    // place; one the service has no answer for is refused and the stored one stays
    @Test
    @Config(shadows = LocationJobsTest.GeocoderWithoutResults.class)
    public void typedHomeAddressIsStoredAndOneWithoutAnAnswerIsRefused() throws Exception {
        // The platform Geocoder is shadowed to return nothing, so the address can only come from
        // the answers served from the /dataserver test resources.
        DataServer server = new DataServer(new File(getClass().getResource("/dataserver").toURI()));
        server.start();
        try {
            TalkerPreferencesActivity prefs = settings(launcher.launch());
            // The geocoding base URL is a system property, set after the screen opens and before
            // the lookup, pointing at the served geocode/ folder.
            System.setProperty("com.bradero.geocode.baseUrl", server.getBaseUrl() + "geocode/");
            typeHomeAddress(prefs, "221B Baker Street");
            assertEquals("221B Baker Street, London NW1 6XE, UK", App.getPrefs().getString("userWeatherAddress", ""));
            // The stored home location must equal the point from the served answer.
            assertEquals(new GeoPoint(51.5237629, -0.1584743), LocationUtils.getHomeLocation(App.getPrefs()));

            // The nothing/ folder serves no answer for the next address.
            System.setProperty("com.bradero.geocode.baseUrl", server.getBaseUrl() + "nothing/");
            typeHomeAddress(prefs, "Nowhere Lane");

            // The refused address shows the invalid location toast, and the earlier stored address
            // stays.
            assertEquals(app().getString(StringResources.alert_invalid_location), ShadowToast.getTextOfLatestToast());
            assertEquals("221B Baker Street, London NW1 6XE, UK", App.getPrefs().getString("userWeatherAddress", ""));
        } finally {
            // The server is stopped and the property cleared even when an assertion fails, so
            // later tests use the default URL.
            server.stop();
            System.clearProperty("com.bradero.geocode.baseUrl");
        }
    }

    // the display, audio and user settings are stored under the keys the code reads, from
    // the defaults it reads them with
    @Test
    public void displayAudioAndUserSettingsAreStoredWhereTheCodeReadsThem() {
        RuleListFragmentActivity activity = launcher.launch();
        TalkerPreferencesActivity prefs = settings(activity);
        // Each key is paired with the default the code reads it with. For example,
        // respectSilentMode defaults to true, so one click must store false.
        String[] keys = {"displaySpokenText", "automaticDismissDisplay", "transparent_background", "respectSilentMode", "alwaysPlayHeadset", "adjustVolume"};
        boolean[] defaults = {false, false, false, true, true, false};
        for (int i = 0; i < keys.length; i++) {
            assertEquals(keys[i], defaults[i], ((CheckBoxPreference) prefs.findPreference(keys[i])).isChecked());
            clickPreference(prefs, keys[i]);
            // Read back with the same default, so a key the click did not store would fail this
            // check.
            assertEquals(keys[i], !defaults[i], App.getPrefs().getBoolean(keys[i], defaults[i]));
        }
        // transparent_background was set to true by the loop, and App reports it.
        assertTrue(App.isTransparentBackground());

        clickPreference(prefs, "userDisplayName");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(android.R.id.edit)).setText("Ada");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        LauncherTest.idle();
        // The launcher is paused and resumed so it reads the new name before getCurrentTag is
        // checked.
        launcher.controller.pause().resume();

        assertEquals("Ada", App.getCurrentTag());
    }

    @Test
    public void shareBuyProAndAboutStartTheirIntents() {
        RuleListFragmentActivity activity = launcher.launch();

        select(activity, ViewIds.menu_share_app);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Share opens a chooser that wraps an ACTION_SEND intent.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text carries the app URL from the config.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(App.getConfig().getAppUrl()));

        select(activity, ViewIds.menu_buy_pro);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Buy pro views the pro key URL from the config.
        assertEquals(App.getConfig().getProKeyUrl(), store.getDataString());

        select(activity, ViewIds.menu_about);
        AboutActivity about = open(AboutActivity.class, shadowOf(activity).getNextStartedActivity());
        // The about screen stays open after setup.
        assertFalse(about.isFinishing());
    }

    // a device language without strings gets the language row, which opens the preferences
    @Test
    public void setupLanguageRowOpensThePreferences() {
        // A Dutch locale is set before launch; tearDown restores the original.
        Locale.setDefault(new Locale("nl", "NL"));
        RuleListFragmentActivity activity = launcher.launch();
        ViewGroup helpers = (ViewGroup) activity.activeRulesFragment.getView().findViewById(ViewIds.helper_items);
        // The language row is the last helper item of the active list.
        View languageRow = helpers.getChildAt(helpers.getChildCount() - 1);
        assertEquals(View.VISIBLE, languageRow.getVisibility());
        assertTrue(StartLauncher.texts(languageRow).contains(activity.getString(StringResources.alert_english_language_set_title)));

        // Clicking the row opens the preferences.
        languageRow.performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TalkerPreferencesActivity.class.getName(), started.getComponent().getClassName());
    }

    // a speech engine that fails to start makes the launcher run the voice data check; a
    // failed check asks to install voice data
    @Test
    public void engineFailingToStartRunsTheVoiceCheckWhoseFailureAsksToInstallVoiceData() throws Exception {
        RuleListFragmentActivity activity = launcher.launch();
        // Clearing the static engine makes load_tts build a new one, which the shadow reports as
        // the last instance.
        ReflectionHelpers.setStaticField(TalkerService.class, "tts", null);
        // A local driver, not kept in host, so it is destroyed here and tearDown skips the engine
        // shutdown.
        HostDriver.Services host = new HostDriver.Services(false);
        app().startService(new Intent(app(), TalkerService.class).setAction("load_tts"));
        host.drive(() -> ShadowTextToSpeech.getLastTextToSpeechInstance() != null);
        // The failure is delivered by calling the engine's init listener with ERROR.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.ERROR);
        host.destroy();

        // After the failure, the launcher starts the voice data check for a result.
        ShadowActivity.IntentForResult check = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, check.intent.getAction());
        // A failed check is handed back to the launcher as CHECK_VOICE_DATA_FAIL with no data.
        shadowOf(activity).receiveResult(check.intent, TextToSpeech.Engine.CHECK_VOICE_DATA_FAIL, null);

        // On the failed check, the launcher starts the install of voice data.
        assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA, shadowOf(activity).getNextStartedActivity().getAction());
    }

    // The branches the screens rest on

    // while a rule speaks the rows show stop, and the second click stops the speech
    @Test
    public void secondPlayClickStopsTheSpeechInsteadOfRunningTheRuleAgain() {
        save(reminder("Water the plants", true));
        RuleListFragmentActivity activity = launcher.launch();
        // Empties the started-service queue, so only services started by the click are seen
        // afterwards.
        while (shadowOf(app()).getNextStartedService() != null) { }
        clickRowButton(activity.activeRulesFragment, ViewIds.text_play);
        // Each poll takes one started service off the queue until a SchedulerService start
        // appears, which marks the first play as taken.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
                return started != null && started.getComponent().getClassName().equals(SchedulerService.class.getName());
            }
        });

        // The second click comes while the rule is still running.
        clickRowButton(activity.activeRulesFragment, ViewIds.text_play);
        LauncherTest.idle();

        // Looks for a stop_tts broadcast among every broadcast sent so far.
        boolean stopSent = false;
        for (Intent broadcast : shadowOf(app()).getBroadcastIntents()) {
            stopSent |= "stop_tts".equals(broadcast.getAction());
        }
        assertTrue(stopSent);
        Intent again = shadowOf(app()).getNextStartedService();
        // No new SchedulerService start may follow, so the rule is not run again.
        assertTrue(String.valueOf(again), again == null || !again.getComponent().getClassName().equals(SchedulerService.class.getName()));
    }

    // the calendar offers are on from the install (the calendar watcher is enabled);
    // turning the setting off switches the watcher off
    @Test
    public void turningCalendarOffersOffDisablesTheCalendarWatcher() {
        RuleListFragmentActivity activity = launcher.launch();
        select(activity, ViewIds.menu_settings);
        TalkerPreferencesActivity prefs = open(TalkerPreferencesActivity.class, shadowOf(activity).getNextStartedActivity());
        // The calendar watcher service, whose enabled state the setting controls.
        ComponentName watcher = new ComponentName(app(), CheckForNewCalendarEventsService.class);
        // The setting is on from the install.
        assertTrue(((CheckBoxPreference) prefs.findPreference("create_alarm_from_calendar")).isChecked());

        // One click turns the setting off.
        clickPreference(prefs, "create_alarm_from_calendar");

        assertFalse(App.getPrefs().getBoolean("create_alarm_from_calendar", true));
        // Turning the setting off both stores false and disables the watcher component in the
        // package manager.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app().getPackageManager().getComponentEnabledSetting(watcher));
    }
}
