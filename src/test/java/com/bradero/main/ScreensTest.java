package com.bradero.main;

import static com.bradero.main.LauncherTest.reminder;
import static com.bradero.main.LauncherTest.rowTexts;
import static com.bradero.main.LauncherTest.save;
import static com.bradero.main.LauncherTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabWidget;

import co.dalbeto.libwizardpager.wizard.model.b;
import co.dalbeto.libwizardpager.wizard.model.j;
import co.dalbeto.libwizardpager.wizard.model.q;

import com.actionbarsherlock.internal.view.menu.MenuBuilder;
import com.actionbarsherlock.view.Menu;
import com.bradero.model.Action;
import com.bradero.model.ActionType;
import com.bradero.model.ConditionType;
import com.bradero.model.MessageHandler;
import com.bradero.model.MessageToTalk;
import com.bradero.model.actions.ActionCustomMessage;
import com.bradero.model.alert.AlertType;
import com.bradero.services.CheckForNewCalendarEventsService;
import com.bradero.services.SchedulerService;
import com.bradero.wizards.AbstractAddWizard;
import com.bradero.wizards.AddActionWizard;
import com.bradero.wizards.AddConditionWizard;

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
import org.robolectric.shadows.ShadowTabHost;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

/**
 * The screens the launcher's menu and rows open (jobs 19-24, 32, 33).
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private final LauncherTest launcher = new LauncherTest();
    private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();
    private final Locale locale = Locale.getDefault();

    @After
    public void tearDown() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        launcher.tearDown();
        Locale.setDefault(locale);
    }

    private Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Builds and sets up the activity a started intent names. */
    private <T extends Activity> T open(Class<T> type, Intent started) {
        assertNotNull("nothing started", started);
        assertEquals(type.getName(), started.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, started).setup();
        opened.add(controller);
        return controller.get();
    }

    private static void select(RuleListFragmentActivity activity, int itemId) {
        Menu menu = LauncherTest.menu(activity);
        assertTrue(menu.findItem(itemId).isVisible());
        activity.onOptionsItemSelected(menu.findItem(itemId));
    }

    /** Clicks a button of the first row the list shows, as the list wires it. */
    private static void clickRowButton(RuleListFragment fragment, int buttonId) {
        ListView list = (ListView) fragment.getView().findViewById(ViewIds.list);
        list.getChildAt(0).findViewById(buttonId).performClick();
    }

    /** Taps a preference's row on the preferences screen. */
    private static void clickPreference(TalkerPreferencesActivity prefs, String key) {
        ListView list = prefs.getListView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
                return;
            }
        }
        throw new AssertionError("no preference " + key);
    }

    private static int ruleCount(final boolean active) {
        return App.getRuleManager().getRules(active).size();
    }

    private static void waitForCounts(final RuleListFragmentActivity activity, final int active, final int inactive) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ruleCount(true) == active && ruleCount(false) == inactive
                        && activity.activeRulesFragment.getRuleCount() == active
                        && activity.inactiveRulesFragment.getRuleCount() == inactive;
            }
        });
    }

    // Job 19: two actions and a condition added through the screen's wizards are saved as a rule when
    // the screen is left, which shows in its own row; left with no action, the screen saves nothing
    @Test
    public void customRuleScreenSavesItsRuleWhenLeft() {
        RuleListFragmentActivity activity = launcher.launch();
        select(activity, ViewIds.menu_custom_rule);
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        CustomRuleActivity empty = open(CustomRuleActivity.class, started);
        empty.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(empty).getResultCode());

        CustomRuleActivity custom = open(CustomRuleActivity.class, started);
        assertEquals(1, bar(custom).size());
        pick(custom, AddActionWizard.class, ActionType.GREETINGS.getTitle(), custom.getString(StringResources.action_greetings_type_standard));
        pick(custom, AddActionWizard.class, ActionType.CURRENT_TIME.getTitle());
        ((TabHost) custom.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        pick(custom, AddConditionWizard.class, ConditionType.ALWAYS_TRUE.getLabel());
        custom.onBackPressed();
        shadowOf(activity).receiveResult(started, shadowOf(custom).getResultCode(), shadowOf(custom).getResultIntent());

        waitForCounts(activity, 1, 0);
        String row = rowTexts(activity.activeRulesFragment);
        assertTrue(row, row.contains(ActionType.GREETINGS.getTitle() + ", " + ActionType.CURRENT_TIME.getTitle()));
        assertTrue(row, row.contains(ConditionType.ALWAYS_TRUE.getLabel()));
    }

    /** The items of the screen's bar, as the bar asks the screen and its fragments for them. */
    private static Menu bar(CustomRuleActivity custom) {
        Menu bar = new MenuBuilder(custom);
        custom.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, bar);
        return bar;
    }

    /** Adds an item with the wizard the bar's "+" opens: picks a choice on each page, then finishes. */
    private void pick(CustomRuleActivity custom, Class<? extends AbstractAddWizard> type, String... choices) {
        custom.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, bar(custom).findItem(ViewIds.menu_new));
        Intent started = shadowOf(custom).getNextStartedActivityForResult().intent;
        AbstractAddWizard wizard = open(type, started);
        for (int i = 0; i < choices.length; i++) {
            j page = wizard.b().f().get(i);
            if (page instanceof b) ((b) page).select(page.e(choices[i])); else ((q) page).select(page.e(choices[i]));
        }
        for (int pages = wizard.b().f().size(); pages > 0; pages--) { // one "next" a page: the last one finishes
            wizard.findViewById(ViewIds.next_button).performClick();
        }
        shadowOf(custom).receiveResult(started, shadowOf(wizard).getResultCode(), shadowOf(wizard).getResultIntent());
    }

    // Job 20: the cancel button of a row swipes it to the other list, which stores the rule's new state
    @Test
    public void cancelButtonMovesARuleToTheOtherTabAndBack() {
        save(reminder("Water the plants", true));
        RuleListFragmentActivity activity = launcher.launch();

        clickRowButton(activity.activeRulesFragment, ViewIds.text_cancel);
        waitForCounts(activity, 0, 1);
        assertTrue(rowTexts(activity.inactiveRulesFragment).contains("Water the plants"));

        activity.tabHost.setCurrentTab(1);
        clickRowButton(activity.inactiveRulesFragment, ViewIds.text_cancel);
        waitForCounts(activity, 1, 0);
        assertTrue(rowTexts(activity.activeRulesFragment).contains("Water the plants"));
    }

    // Job 20
    @Test
    public void deleteButtonRemovesTheRule() {
        save(reminder("Water the plants", true));
        RuleListFragmentActivity activity = launcher.launch();

        clickRowButton(activity.activeRulesFragment, ViewIds.text_delete);

        waitForCounts(activity, 0, 0);
    }

    // Job 20
    @Test
    public void editButtonOpensTheSlidingEditorAndSavingWritesTheRuleBack() {
        save(reminder("Water the plants", true));
        RuleListFragmentActivity activity = launcher.launch();
        final long id = App.getRuleManager().getRules(true).get(0).getId();

        clickRowButton(activity.activeRulesFragment, ViewIds.text_edit);
        assertTrue(activity.editRuleLayer.isOpened());
        assertEquals(id, activity.ruleEditor.getRule().getId());
        activity.ruleEditor.getPages().get(0).e().putString("RuleQuickReminder:REMINDER_ITEM_TEXT_", "Feed the cat");
        ViewGroup content = (ViewGroup) activity.editRuleLayer.getChildAt(0);
        content.getChildAt(content.getChildCount() - 1).performClick();

        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "Feed the cat".equals(App.getRuleManager().getRule(id).getActionOfType(ActionType.CUSTOM_MESSAGE).getSpeechText());
            }
        });
        assertFalse(activity.editRuleLayer.isOpened());
    }

    // Job 20
    @Test
    public void playButtonRunsTheRuleNow() {
        save(reminder("Water the plants", true));
        RuleListFragmentActivity activity = launcher.launch();
        final long id = App.getRuleManager().getRules(true).get(0).getId();
        while (shadowOf(app()).getNextStartedService() != null) { }

        clickRowButton(activity.activeRulesFragment, ViewIds.text_play);

        final Intent[] started = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
                if (next != null && ("RUN_RULE_ID_" + id).equals(next.getAction())) started[0] = next;
                return started[0] != null;
            }
        });
        assertEquals(SchedulerService.class.getName(), started[0].getComponent().getClassName());
        assertEquals(id, started[0].getLongExtra("ruleId", 0));
    }

    // Job 21
    @Test
    public void talkerMenuItemMutesAndUnmutesTheTalker() {
        RuleListFragmentActivity activity = launcher.launch();
        View statusBar = activity.findViewById(ViewIds.status_bar_layout);
        assertTrue(App.isTalkerEnabled());

        select(activity, ViewIds.menu_enable_talker);
        assertFalse(App.isTalkerEnabled());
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
        @RealObject
        TabHost tabHost;

        @Implementation
        protected TabWidget getTabWidget() {
            return (TabWidget) tabHost.findViewById(android.R.id.tabs);
        }
    }

    // Job 22: a processed talker message posts notification 101, as TalkerService does; the menu then
    // opens the messages screen it points at
    @Test
    @Config(shadows = ShadowOwnTabHost.class)
    public void talkerMessageOpensTheMessagesScreenFromTheMenu() {
        ActionCustomMessage message = new ActionCustomMessage();
        message.setCustomText("Water the plants");
        new MessageToTalk(Arrays.asList((Action) message), EnumSet.of(AlertType.ALERT_OPTION_SPEAK)).requestTextToSpeak(new MessageHandler() {
            public void deliver(MessageToTalk talk) {
                NotificationHelper.showTalkerMessageNotification(talk, new ArrayList<MessageToTalk>(Arrays.asList(talk)), false);
            }
        });
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(manager).getNotification(101));
        RuleListFragmentActivity activity = launcher.launch();

        select(activity, ViewIds.menu_notifications);

        ShowTalkerMessageActivity messages = open(ShowTalkerMessageActivity.class, shadowOf(app()).getNextStartedActivity());
        assertTrue(StartLauncher.texts(messages.findViewById(ViewIds.pager)).contains("Water the plants"));
    }

    // Job 24
    @Test
    public void settingsMenuOpensThePreferencesAndAChangedSettingIsStored() {
        RuleListFragmentActivity activity = launcher.launch();
        select(activity, ViewIds.menu_settings);

        TalkerPreferencesActivity prefs = open(TalkerPreferencesActivity.class, shadowOf(activity).getNextStartedActivity());
        assertNotNull(prefs.findPreference("test_engine"));
        clickPreference(prefs, "enable_advanced_mode");

        assertTrue(((CheckBoxPreference) prefs.findPreference("enable_advanced_mode")).isChecked());
        assertTrue(App.getPrefs().getBoolean("enable_advanced_mode", false));
    }

    // Job 32
    @Test
    public void shareBuyProAndAboutStartTheirIntents() {
        RuleListFragmentActivity activity = launcher.launch();

        select(activity, ViewIds.menu_share_app);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(App.getConfig().getAppUrl()));

        select(activity, ViewIds.menu_buy_pro);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(App.getConfig().getProKeyUrl(), store.getDataString());

        select(activity, ViewIds.menu_about);
        AboutActivity about = open(AboutActivity.class, shadowOf(activity).getNextStartedActivity());
        assertFalse(about.isFinishing());
    }

    // Job 33: a device language without strings gets the language row, which opens the preferences
    @Test
    public void setupLanguageRowOpensThePreferences() {
        Locale.setDefault(new Locale("nl", "NL"));
        RuleListFragmentActivity activity = launcher.launch();
        ViewGroup helpers = (ViewGroup) activity.activeRulesFragment.getView().findViewById(ViewIds.helper_items);
        View languageRow = helpers.getChildAt(helpers.getChildCount() - 1);
        assertEquals(View.VISIBLE, languageRow.getVisibility());
        assertTrue(StartLauncher.texts(languageRow).contains(activity.getString(StringResources.alert_english_language_set_title)));

        languageRow.performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TalkerPreferencesActivity.class.getName(), started.getComponent().getClassName());
    }

    // Job 33
    @Test
    public void failedVoiceCheckAsksToInstallVoiceData() {
        RuleListFragmentActivity activity = launcher.launch();

        activity.onActivityResult(10, TextToSpeech.Engine.CHECK_VOICE_DATA_FAIL, null);

        assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA, shadowOf(activity).getNextStartedActivity().getAction());
    }

    // The branches the screens rest on

    // Job 20: while a rule speaks the rows show stop, and the second click stops the speech
    @Test
    public void secondPlayClickStopsTheSpeechInsteadOfRunningTheRuleAgain() {
        save(reminder("Water the plants", true));
        RuleListFragmentActivity activity = launcher.launch();
        while (shadowOf(app()).getNextStartedService() != null) { }
        clickRowButton(activity.activeRulesFragment, ViewIds.text_play);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
                return started != null && started.getComponent().getClassName().equals(SchedulerService.class.getName());
            }
        });

        clickRowButton(activity.activeRulesFragment, ViewIds.text_play);
        LauncherTest.idle();

        boolean stopSent = false;
        for (Intent broadcast : shadowOf(app()).getBroadcastIntents()) {
            stopSent |= "stop_tts".equals(broadcast.getAction());
        }
        assertTrue(stopSent);
        Intent again = shadowOf(app()).getNextStartedService();
        assertTrue(String.valueOf(again), again == null || !again.getComponent().getClassName().equals(SchedulerService.class.getName()));
    }

    // Job 24 / 7: the calendar offers are on from the install (the calendar watcher is enabled);
    // turning the setting off switches the watcher off
    @Test
    public void turningCalendarOffersOffDisablesTheCalendarWatcher() {
        RuleListFragmentActivity activity = launcher.launch();
        select(activity, ViewIds.menu_settings);
        TalkerPreferencesActivity prefs = open(TalkerPreferencesActivity.class, shadowOf(activity).getNextStartedActivity());
        ComponentName watcher = new ComponentName(app(), CheckForNewCalendarEventsService.class);
        assertTrue(((CheckBoxPreference) prefs.findPreference("create_alarm_from_calendar")).isChecked());

        clickPreference(prefs, "create_alarm_from_calendar");

        assertFalse(App.getPrefs().getBoolean("create_alarm_from_calendar", true));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app().getPackageManager().getComponentEnabledSetting(watcher));
    }
}
