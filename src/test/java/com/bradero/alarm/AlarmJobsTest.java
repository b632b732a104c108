package com.bradero.alarm;

import android.app.AlarmManager;
import android.app.Application;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.provider.AlarmClock;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.bradero.main.App;
import com.bradero.main.DrawableIds;
import com.bradero.main.ShowTalkerMessageActivity;
import com.bradero.main.ViewIds;
import com.bradero.model.ActionType;
import com.bradero.model.Rule;
import com.bradero.model.actions.ActionAlarm;
import com.bradero.model.actions.ActionCustomMessage;
import com.bradero.receivers.BootReceiver;
import com.bradero.ui.fragments.messages.ActionAlarmFragment;
import com.bradero.wizards.NewQuickAlarmWizard;

import net.sebastianopoggi.ui.GlowPadBackport.GlowPadView;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static com.bradero.HostDriver.findView;
import static com.bradero.HostDriver.runBackground;
import static com.bradero.HostDriver.scheduledAlarm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The quick alarm from its wizard to the ringing screen, snooze and dismiss of a
 * ringing alarm, and SET_ALARM from another app.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmJobsTest {

    // ---- fixture ----


    private Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Idles the main looper in short steps until the condition holds (at most 30 s of real time). */
    static void idleUntil(Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + 30000; !done.call() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10); // background tasks run on real threads
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    /** The newest stored rule with an action of this type, or null. */
    static Rule findRule(final ActionType type) {
        Rule found = null;
        List<Rule> rules = new ArrayList<Rule>(App.getRuleManager().getRules(true));
        rules.addAll(App.getRuleManager().getRules(false));
        for (Rule r : rules) {
            if (r.hasAction(type) && (found == null || r.getId() > found.getId())) {
                found = r;
            }
        }
        return found;
    }

    /** Every service start the app made, in order, as runUntil ran them. */
    final List<Intent> started = new ArrayList<Intent>();

    /**
     * Idles the main looper in short steps and runs the services the app starts, as Android
     * would (an implicit intent through the manifest's filters), until done holds (at most 30 s of real time).
     */
    void runUntil(Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + 30000; !done.call() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10); // background tasks run on real threads
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            stopped();
            Intent intent;
            while ((intent = shadowOf(app()).getNextStartedService()) != null) {
                started.add(intent);
                android.content.pm.ResolveInfo info = app().getPackageManager().resolveService(intent, 0);
                if (info == null && intent.getPackage() != null && !intent.getPackage().equals(app().getPackageName())) {
                    continue; // another app's (the ad library's billing service)
                }
                assertNotNull("no service for " + intent, info);
                runService(Class.forName(info.serviceInfo.name), intent);
            }
        }
    }

    Callable<Boolean> startedService(final Class<?> cls) {
        return new Callable<Boolean>() {
            public Boolean call() {
                for (Intent intent : started) {
                    android.content.pm.ResolveInfo info = app().getPackageManager().resolveService(intent, 0);
                    if (info != null && info.serviceInfo.name.equals(cls.getName())) {
                        return true;
                    }
                }
                return false;
            }
        };
    }

    /**
     * Robolectric's TabHost finds its TabWidget only through the activity, so not in a fragment's
     * view before it is attached; this one finds it among its children, as Android does.
     */
    @Implements(TabHost.class)
    public static class TabHostWithWidget extends ShadowTabHost {
        @RealObject
        TabHost host;

        @Implementation
        protected TabWidget getTabWidget() {
            return (TabWidget) host.findViewById(android.R.id.tabs);
        }
    }

    /** The services running now, by class name, as Android keeps one instance of each. */
    final java.util.Map<String, Service> running = new java.util.HashMap<String, Service>();

    /**
     * Delivers a start to the service's running instance (created first if none), as Android
     * does; one that stops itself is destroyed.
     */
    @SuppressWarnings("unchecked")
    void runService(Class<?> cls, Intent intent) throws Exception {
        Service service = running.get(cls.getName());
        if (service == null) {
            service = Robolectric.buildService((Class<Service>) cls, intent).create().get();
            running.put(cls.getName(), service);
        }
        if (service instanceof IntentService) {
            Method handle = cls.getDeclaredMethod("onHandleIntent", Intent.class);
            handle.setAccessible(true);
            handle.invoke(service, intent);
            service.stopSelf();
        } else {
            service.onStartCommand(intent, 0, 1);
        }
        stopped();
    }

    /** Destroys the running services that stopped themselves or were stopped. */
    void stopped() {
        Intent stop;
        while ((stop = shadowOf(app()).getNextStoppedService()) != null) {
            Service service = running.remove(stop.getComponent().getClassName());
            if (service != null) {
                service.onDestroy();
            }
        }
        for (String name : new ArrayList<String>(running.keySet())) {
            if (shadowOf(running.get(name)).isStoppedBySelf()) {
                running.remove(name).onDestroy();
            }
        }
    }

    /**
     * The quick alarm wizard, as the alarm widget opens it: the alarm's text typed and the boxes
     * with these labels ticked.
     */
    ActivityController<NewQuickAlarmWizard> alarmWizard(String text, String... ticked) {
        started.clear();
        ActivityController<NewQuickAlarmWizard> wizard = Robolectric.buildActivity(NewQuickAlarmWizard.class,
                new Intent(app(), NewQuickAlarmWizard.class)).setup();
        // the page's items are added 200 ms after it shows
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        View page = wizard.get().getWindow().getDecorView();
        findView(page, EditText.class).setText(text);
        for (String label : ticked) {
            for (android.widget.CheckedTextView box : findAll(page, android.widget.CheckedTextView.class)) {
                if (box.getText().toString().equals(label)) {
                    box.performClick();
                }
            }
        }
        ShadowLooper.idleMainLooper();
        return wizard;
    }

    /** Next until the wizard finishes; the rule is saved and scheduled. */
    Rule finish(ActivityController<NewQuickAlarmWizard> wizard) throws Exception {
        for (int i = 0; i < 5 && !wizard.get().isFinishing(); i++) {
            wizard.get().findViewById(ViewIds.next_button).performClick();
            ShadowLooper.idleMainLooper();
        }
        runUntil(startedService(com.bradero.services.SchedulerService.class));
        wizard.destroy();
        Rule rule = findRule(ActionType.ALARM);
        assertNotNull("no alarm rule saved", rule);
        assertNotNull("alarm rule not scheduled", scheduledAlarm("RUN_RULE_ID_" + rule.getId()));
        return rule;
    }

    Rule saveQuickAlarm(String text, String... ticked) throws Exception {
        return finish(alarmWizard(text, ticked));
    }

    static <V extends View> List<V> findAll(View root, Class<V> type) {
        List<V> found = new ArrayList<V>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
            found.addAll(findAll(((android.view.ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }

    /**
     * The rule's scheduled run goes off (the first time through BootReceiver and TalkerService,
     * later as its snooze would, through MessageToTalkService); returns the alarm screen the
     * full-screen notification opens, once the klaxon rings.
     */
    ActivityController<ShowTalkerMessageActivity> goOff(Rule rule) throws Exception {
        ShadowAlarmManager.ScheduledAlarm scheduled = scheduledAlarm("RUN_RULE_ID_" + rule.getId());
        started.clear();
        if (scheduled != null) {
            // the host can play the ringtone; the TTS engine comes up
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app(), android.net.Uri.parse(
                    ((ActionAlarm) rule.getActionOfType(ActionType.ALARM)).getRingtoneUriString())), new ShadowMediaPlayer.MediaInfo(60000, 0));
            app().sendBroadcast(shadowOf(scheduled.operation).getSavedIntent());
            // (TalkerService keeps its engine in a static field: only the first test makes one)
            runUntil(new Callable<Boolean>() {
                public Boolean call() throws Exception {
                    return ShadowTextToSpeech.getLastTextToSpeechInstance() != null || startedService(AlarmKlaxon.class).call();
                }
            });
            if (ShadowTextToSpeech.getLastTextToSpeechInstance() != null) {
                ShadowTextToSpeech.addLanguageAvailability(java.util.Locale.getDefault());
                shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
            }
        } else {
            // the stored alarm, as the snooze reads it (the one given, once its rule is deleted)
            Rule stored = App.getRuleManager().getRule(rule.getId());
            ActionAlarm alarm = (ActionAlarm) (stored != null ? stored : rule).getActionOfType(ActionType.ALARM);
            alarm.setId(rule.getId());
            app().startService(new Intent(app(), com.bradero.services.MessageToTalkService.class).setAction("notify_alarm")
                    .putExtra("message_to_talk", new com.bradero.model.MessageToTalk(java.util.Arrays.asList((com.bradero.model.Action) alarm),
                            java.util.EnumSet.of(com.bradero.model.alert.AlertType.ALERT_OPTION_RING))));
        }
        runUntil(startedService(AlarmKlaxon.class));
        assertTrue("klaxon not started: " + started, startedService(AlarmKlaxon.class).call());

        Notification alarm = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification((int) rule.getId());
        Intent screen = shadowOf(alarm.fullScreenIntent).getSavedIntent();
        ActivityController<ShowTalkerMessageActivity> shown = Robolectric.buildActivity(ShowTalkerMessageActivity.class, screen).setup();
        ShadowLooper.idleMainLooper();
        assertNotNull("no alarm screen", alarmFragment(shown));
        return shown;
    }

    /** The AlarmManager entry of a hidden rule the app set to run now (a negative id), or null. */
    ShadowAlarmManager.ScheduledAlarm hiddenRule() {
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getSavedIntent().getAction().startsWith("RUN_RULE_ID_-")) {
                return alarm;
            }
        }
        return null;
    }

    static ActionAlarmFragment alarmFragment(ActivityController<ShowTalkerMessageActivity> shown) throws Exception {
        return (ActionAlarmFragment) field(shown.get(), "alarmFragment");
    }

    static Object field(Object target, String name) throws Exception {
        java.lang.reflect.Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    // ---- jobs ----

    /**
     * The quick alarm wizard (as the alarm widget opens it) saves an alarm rule, which is
     * set with the AlarmManager; when it goes off TalkerService hands it to MessageToTalkService,
     * the klaxon rings and the full-screen alarm notification opens the alarm screen in alarm mode
     * with the alarm's text and its snooze/dismiss option.
     */
    @Test
    @Config(shadows = TabHostWithWidget.class)
    public void quickAlarmIsScheduledAndRingsWithItsScreen() throws Exception {
        Rule rule = saveQuickAlarm("Time to get up");
        ShadowAlarmManager.ScheduledAlarm scheduled = scheduledAlarm("RUN_RULE_ID_" + rule.getId());
        assertEquals(rule.getTimeTrigger().getDateToRun().getMillis(), scheduled.triggerAtTime);

        ActivityController<ShowTalkerMessageActivity> shown = goOff(rule);
        assertTrue(AlarmKlaxon.isPlaying(rule.getId()));
        assertTrue("not in alarm mode", (Boolean) field(shown.get(), "alarmMode"));
        View ringing = alarmFragment(shown).getView();
        assertEquals("Time to get up", ((TextView) ringing.findViewById(ViewIds.alertTitle)).getText().toString());
        GlowPadView glowPad = findView(ringing, GlowPadView.class);
        assertNotNull("no snooze/dismiss option", glowPad);
        // the rule is there and on: both targets offered, snooze available
        assertEquals(DrawableIds.ic_alarm_alert_snooze, glowPad.getResourceIdForTarget(0));
        assertEquals(View.GONE, ringing.findViewById(ViewIds.snooze_not_available).getVisibility());
        shown.destroy();
    }

    /**
     * As a user sets up a talking alarm: every day, a greeting and the current time, "Speak
     * after ringing", dismissed by buttons. The page waits for the repeat count; a tap on the
     * ringing notification opens the alarm screen; its dismiss speaks the greeting, the time and
     * the label, through a hidden rule set to run now; the next ring is a day later.
     */
    @Test
    @Config(shadows = TabHostWithWidget.class)
    public void talkingAlarmSpeaksAfterItIsDismissed() throws Exception {
        ActivityController<NewQuickAlarmWizard> wizard = alarmWizard("Water the tomatoes",
                "Greeting", "Current time", "Speak after ringing", "Snooze and dismiss buttons");
        // "Every day", the third of the page's repeat options, with its count left empty
        ((android.widget.Spinner) wizard.get().findViewById(ViewIds.spinnerTypeRepeat)).setSelection(2);
        ShadowLooper.idleMainLooper();
        assertFalse("Finish reachable without a repeat count", wizard.get().findViewById(ViewIds.next_button).isEnabled());
        ((EditText) wizard.get().findViewById(ViewIds.editTextNumRepeat)).setText("1");
        Rule rule = finish(wizard);
        DateTime at = rule.getTimeTrigger().getDateToRun();
        assertEquals(at.plusDays(1), ((com.bradero.model.triggers.TriggerTime) rule.getTimeTrigger()).computeNextRun(at.plusMinutes(1)));

        goOff(rule).destroy();
        dismissFromNotificationAndHear(rule);

        // the next ring snoozed: the snooze's own ring speaks the same on its dismiss
        ActivityController<ShowTalkerMessageActivity> shown = goOff(rule);
        alarmFragment(shown).getView().findViewById(ViewIds.snooze_button).performClick();
        shown.destroy();
        started.clear();
        app().startService(shadowOf(scheduledAlarm("notify_alarm").operation).getSavedIntent());
        runUntil(startedService(AlarmKlaxon.class));
        dismissFromNotificationAndHear(rule);
    }

    /** A tap on the ringing notification, Dismiss on the alarm screen: the greeting, the time and the label are spoken. */
    void dismissFromNotificationAndHear(Rule rule) throws Exception {
        shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification((int) rule.getId()).contentIntent.send();
        ActivityController<ShowTalkerMessageActivity> shown = Robolectric.buildActivity(ShowTalkerMessageActivity.class,
                shadowOf(app()).getNextStartedActivity()).setup();
        ShadowLooper.idleMainLooper();
        alarmFragment(shown).getView().findViewById(ViewIds.dismiss_button).performClick();
        runUntil(() -> hiddenRule() != null);
        assertNotNull("nothing set to speak after the dismiss", hiddenRule());
        final TextToSpeech tts = org.robolectric.util.ReflectionHelpers.getStaticField(
                com.bradero.services.talkerservice.TalkerService.class, "tts");
        final int before = shadowOf(tts).getSpokenTextList().size();
        // the greeting of the hour at speech time: the one before it or the one after
        String greeting = com.bradero.model.Action.create(ActionType.GREETINGS).getSpeechText().trim();
        app().sendBroadcast(shadowOf(hiddenRule().operation).getSavedIntent());
        ((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).cancel(hiddenRule().operation);
        runUntil(() -> shadowOf(tts).getSpokenTextList().size() > before);
        List<String> all = shadowOf(tts).getSpokenTextList();
        String spoken = String.join(" ", all.subList(before, all.size()));
        assertTrue(spoken, spoken.contains(greeting)
                || spoken.contains(com.bradero.model.Action.create(ActionType.GREETINGS).getSpeechText().trim()));
        assertTrue(spoken, spoken.contains(app().getString(com.bradero.main.StringResources.it_is_now_en)));
        assertTrue(spoken, spoken.contains("Water the tomatoes"));
        shown.destroy();
    }

    /**
     * The snooze button stops the ringing and sets the alarm to ring again in the snooze
     * time, with a notification whose tap (AlarmReceiver cancel_snooze) cancels that; the
     * notification's dismiss action (ALARM_DISMISS to the open screen) ends a ringing alarm; a
     * klaxon that reaches its auto-silence time announces alarm_killed, and AlarmReceiver posts
     * the "silenced" notification.
     */
    @Test
    @Config(shadows = TabHostWithWidget.class)
    public void ringingAlarmIsSnoozedDismissedAndSilenced() throws Exception {
        App.getPrefs().edit().putInt("pref_alarm_dismiss_option", AlarmDismissOption.DISMISS_OPTION_BUTTONS.getId()).commit();
        Rule rule = saveQuickAlarm("Time to get up");
        int id = (int) rule.getId();
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);

        // snooze
        ActivityController<ShowTalkerMessageActivity> shown = goOff(rule);
        long before = System.currentTimeMillis();
        alarmFragment(shown).getView().findViewById(ViewIds.snooze_button).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shown.get().isFinishing());
        stopped();
        assertFalse("klaxon still ringing", AlarmKlaxon.isPlaying(id));
        ShadowAlarmManager.ScheduledAlarm again = scheduledAlarm("notify_alarm");
        assertNotNull("snooze not set", again);
        assertEquals(before + 10 * 60 * 1000L, again.triggerAtTime, 2000);
        Notification snoozed = shadowOf(nm).getNotification(id);
        assertTrue(shadowOf(snoozed).getContentText().toString().startsWith("Snoozed until"));
        shown.destroy();

        // a tap on the snooze notification cancels the snooze
        snoozed.contentIntent.send();
        ShadowLooper.idleMainLooper();
        runBackground();
        assertNull(scheduledAlarm("notify_alarm"));
        assertNull(shadowOf(nm).getNotification(id));

        // rings again (the snooze's own ring), dismissed from the notification
        shown = goOff(rule);
        Notification ringingNotification = shadowOf(nm).getNotification(id);
        ringingNotification.actions[1].actionIntent.send();
        ShadowLooper.idleMainLooper();
        assertTrue(shown.get().isFinishing());
        assertFalse(alarmFragment(shown).getAlarm().isEnabled());
        assertNull("alarm notification left", shadowOf(nm).getNotification(id));
        runUntil(() -> shadowOf(app()).peekNextStartedService() == null);
        assertNull("spoke after the dismiss without \"Speak after ringing\"", hiddenRule());
        shown.destroy();

        // rings again until the klaxon's auto-silence time (10 minutes)
        shown = goOff(rule);
        ShadowLooper.idleMainLooper(10, TimeUnit.MINUTES);
        runBackground();
        stopped();
        assertFalse("klaxon still ringing", AlarmKlaxon.isPlaying(id));
        Notification silenced = shadowOf(nm).getNotification(id);
        assertNotNull(silenced);
        assertTrue(shadowOf(silenced).getContentText().toString().startsWith("Alarm silenced after"));
        assertTrue(shown.get().isFinishing());
        shown.destroy();
    }

    /**
     * Another app's SET_ALARM with SKIP_UI stores the quick alarm rule, with the asked time
     * and message, and closes without showing a screen.
     */
    @Test
    public void setAlarmIntentWithSkipUiSavesTheAlarmRule() throws Exception {
        DateTime at = DateTime.now().plusHours(2);
        Intent set = new Intent(AlarmClock.ACTION_SET_ALARM)
                .setClassName(app().getPackageName(), NewQuickAlarmWizard.class.getName())
                .putExtra(AlarmClock.EXTRA_HOUR, at.getHourOfDay())
                .putExtra(AlarmClock.EXTRA_MINUTES, at.getMinuteOfHour())
                .putExtra(AlarmClock.EXTRA_MESSAGE, "Take the bus")
                .putExtra(AlarmClock.EXTRA_SKIP_UI, true);
        ActivityController<NewQuickAlarmWizard> controller = Robolectric.buildActivity(NewQuickAlarmWizard.class, set).setup();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return findRule(ActionType.ALARM) != null;
            }
        });

        Rule rule = findRule(ActionType.ALARM);
        assertNotNull("no alarm rule saved", rule);
        assertTrue(controller.get().isFinishing());
        assertEquals("Take the bus", ((ActionCustomMessage) rule.getActionOfType(ActionType.CUSTOM_MESSAGE)).getSpeechText());
        DateTime runAt = rule.getTimeTrigger().getDateToRun();
        assertEquals(at.getHourOfDay(), runAt.getHourOfDay());
        assertEquals(at.getMinuteOfHour(), runAt.getMinuteOfHour());
        assertTrue(((ActionAlarm) rule.getActionOfType(ActionType.ALARM)).getRingOptions().contains(AlarmRingOption.RING_OPTION_VIBRATE));
        controller.destroy();
    }

    // ---- rules and branches the jobs rest on ----

    /**
     * Snooze length: "snooze_duration" less "snooze_decrease" for each snooze of the same alarm;
     * at 0 minutes there is no snooze left: the snooze is refused with a toast and the alarm
     * keeps ringing on its screen.
     */
    @Test
    @Config(shadows = TabHostWithWidget.class)
    public void snoozeShortensEachTimeUntilNoneIsLeft() throws Exception {
        App.getPrefs().edit().putInt("pref_alarm_dismiss_option", AlarmDismissOption.DISMISS_OPTION_BUTTONS.getId())
                .putString("snooze_duration", "10").putString("snooze_decrease", "5").commit();
        Rule rule = saveQuickAlarm("Time to get up");

        int[] expected = {10, 5};
        for (int minutes : expected) {
            ActivityController<ShowTalkerMessageActivity> shown = goOff(rule);
            long before = System.currentTimeMillis();
            alarmFragment(shown).getView().findViewById(ViewIds.snooze_button).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(before + minutes * 60 * 1000L, scheduledAlarm("notify_alarm").triggerAtTime, 2000);
            shown.destroy();
        }

        ActivityController<ShowTalkerMessageActivity> shown = goOff(rule);
        View ringing = alarmFragment(shown).getView();
        assertEquals(View.VISIBLE, ringing.findViewById(ViewIds.snooze_not_available).getVisibility());
        ringing.findViewById(ViewIds.snooze_button).performClick();
        ShadowLooper.idleMainLooper();
        stopped();
        assertEquals("No snooze left for this alarm.", ShadowToast.getTextOfLatestToast());
        assertTrue("stopped ringing", AlarmKlaxon.isPlaying(rule.getId()));
        assertFalse(shown.get().isFinishing());
        shown.destroy();
    }

    /**
     * The dismiss options: the math puzzle asks again on a wrong answer and dismisses on the
     * right one; the GlowPad snoozes and dismisses by its targets, and once the alarm's rule is
     * gone it offers dismiss alone and no snooze.
     */
    @Test
    @Config(shadows = TabHostWithWidget.class)
    public void dismissOptionsOfARingingAlarm() throws Exception {
        App.getPrefs().edit().putInt("pref_alarm_dismiss_option", AlarmDismissOption.DISMISS_OPTION_MATH_PUZZLE.getId()).commit();
        Rule rule = saveQuickAlarm("Time to get up");
        int id = (int) rule.getId();

        // math puzzle
        ActivityController<ShowTalkerMessageActivity> shown = goOff(rule);
        View puzzle = alarmFragment(shown).getView();
        TextView question = (TextView) puzzle.findViewById(ViewIds.math_question);
        String asked = question.getText().toString();
        String[] sum = asked.replace(" = ?", "").split(" \\+ ");
        String answer = Integer.toString(Integer.parseInt(sum[0]) + Integer.parseInt(sum[1]));
        int[] answers = {ViewIds.answer_1, ViewIds.answer_2, ViewIds.answer_3, ViewIds.answer_4};
        for (int a : answers) {
            TextView button = (TextView) puzzle.findViewById(a);
            if (!button.getText().toString().equals(answer)) {
                button.performClick();
                break;
            }
        }
        ShadowLooper.idleMainLooper();
        assertTrue("still ringing after a wrong answer", AlarmKlaxon.isPlaying(id));
        assertFalse(shown.get().isFinishing());
        // a decoy may show the answer too, and a click on it asks a new question
        for (int tries = 0; tries < 10 && AlarmKlaxon.isPlaying(id); tries++) {
            sum = question.getText().toString().replace(" = ?", "").split(" \\+ ");
            answer = Integer.toString(Integer.parseInt(sum[0]) + Integer.parseInt(sum[1]));
            for (int a : answers) {
                TextView button = (TextView) puzzle.findViewById(a);
                if (button.getText().toString().equals(answer)) {
                    button.performClick();
                    break;
                }
            }
            ShadowLooper.idleMainLooper();
            stopped();
        }
        assertFalse("still ringing after the right answer", AlarmKlaxon.isPlaying(id));
        assertTrue(shown.get().isFinishing());
        shown.destroy();

        // GlowPad: its snooze target snoozes
        App.getPrefs().edit().putInt("pref_alarm_dismiss_option", AlarmDismissOption.DISMISS_OPTION_GLOWPAD.getId()).commit();
        rule = saveQuickAlarm("Time to go");
        id = (int) rule.getId();
        shown = goOff(rule);
        GlowPadView glowPad = findView(alarmFragment(shown).getView(), GlowPadView.class);
        glowPad.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        stopped();
        assertFalse(AlarmKlaxon.isPlaying(id));
        assertNotNull("snooze target did not snooze", scheduledAlarm("notify_alarm"));
        shown.destroy();

        // the rule is deleted while its snooze runs: when it rings, dismiss alone is offered
        final int deleted = id;
        App.getRuleManager().deleteRule(id, App.getListeners());
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return App.getRuleManager().getRule(deleted) == null;
            }
        });
        shown = goOff(rule);
        View ringing = alarmFragment(shown).getView();
        glowPad = findView(ringing, GlowPadView.class);
        assertEquals(0, glowPad.getResourceIdForTarget(0));
        assertEquals(DrawableIds.ic_alarm_alert_dismiss, glowPad.getResourceIdForTarget(2));
        assertEquals(View.VISIBLE, ringing.findViewById(ViewIds.snooze_not_available).getVisibility());
        glowPad.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        stopped();
        assertFalse("dismiss target did not dismiss", AlarmKlaxon.isPlaying(id));
        assertTrue(shown.get().isFinishing());
        shown.destroy();
    }

    /**
     * The ring option bits, as the klaxon reads them from the parcelled alarm: a gentle ring
     * starts its ringtone low (no vibration) and raises it each second; vibrate vibrates; a newer
     * alarm takes over the klaxon and the replaced one is announced (alarm_killed), for which
     * AlarmReceiver posts its "silenced" notification.
     */
    @Test
    public void ringOptionsDriveTheKlaxon() throws Exception {
        String ringtone = android.provider.Settings.System.DEFAULT_ALARM_ALERT_URI.toString();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app(), android.net.Uri.parse(ringtone)), new ShadowMediaPlayer.MediaInfo(60000, 0));
        android.os.Vibrator vibrator = (android.os.Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE);

        ActionAlarm gentle = new ActionAlarm();
        gentle.setId(41L);
        gentle.setRingtoneUri(ringtone);
        gentle.setRingOptions(java.util.EnumSet.of(AlarmRingOption.RING_OPTION_GENTLE_RING));
        app().startService(new Intent("com.bradero.alarm.ALARM_ALERT").setPackage(app().getPackageName()).putExtra("intent.extra.alarm", gentle));
        runUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return running.containsKey(AlarmKlaxon.class.getName())
                        && field(running.get(AlarmKlaxon.class.getName()), "mediaPlayer") != null;
            }
        });
        android.media.MediaPlayer player = (android.media.MediaPlayer) field(running.get(AlarmKlaxon.class.getName()), "mediaPlayer");
        assertNotNull("gentle ring does not play", player);
        assertFalse(shadowOf(vibrator).isVibrating());
        assertEquals(0.05f, shadowOf(player).getLeftVolume(), 0.001f);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue("volume not raised", shadowOf(player).getLeftVolume() > 0.05f);

        ActionAlarm vibrate = new ActionAlarm();
        vibrate.setId(42L);
        vibrate.setRingtoneUri(ringtone);
        vibrate.setRingOptions(java.util.EnumSet.of(AlarmRingOption.RING_OPTION_VIBRATE));
        app().startService(new Intent("com.bradero.alarm.ALARM_ALERT").setPackage(app().getPackageName()).putExtra("intent.extra.alarm", vibrate));
        runUntil(new Callable<Boolean>() {
            public Boolean call() {
                return AlarmKlaxon.isPlaying(42);
            }
        });
        assertTrue(shadowOf(vibrator).isVibrating());
        assertFalse(AlarmKlaxon.isPlaying(41));
        runBackground();
        boolean silenced = false;
        for (Notification n : shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            silenced |= String.valueOf(shadowOf(n).getContentText()).startsWith("Alarm silenced after");
        }
        assertTrue("replaced alarm not announced", silenced);
    }

    /**
     * SET_ALARM requests other than the one above: a time already past today rings tomorrow; listed
     * days make a weekly alarm on those days.
     */
    @Test
    public void setAlarmRequestVariants() throws Exception {
        DateTime past = DateTime.now().minusHours(1);
        Rule rule = setAlarm(new Intent(AlarmClock.ACTION_SET_ALARM)
                .putExtra(AlarmClock.EXTRA_HOUR, past.getHourOfDay())
                .putExtra(AlarmClock.EXTRA_MINUTES, past.getMinuteOfHour()));
        DateTime runAt = rule.getTimeTrigger().getDateToRun();
        assertEquals(past.plusDays(1).toLocalDate(), runAt.toLocalDate());
        assertEquals(past.getHourOfDay(), runAt.getHourOfDay());

        rule = setAlarm(new Intent(AlarmClock.ACTION_SET_ALARM)
                .putExtra(AlarmClock.EXTRA_HOUR, 7).putExtra(AlarmClock.EXTRA_MINUTES, 30)
                .putIntegerArrayListExtra(AlarmClock.EXTRA_DAYS, new ArrayList<Integer>(java.util.Arrays.asList(java.util.Calendar.MONDAY))));
        assertTrue(rule.getTimeTrigger().isRepeating());
        assertEquals(org.joda.time.DateTimeConstants.MONDAY, rule.getTimeTrigger().getDateToRun().getDayOfWeek());
        assertEquals(7, rule.getTimeTrigger().getDateToRun().getHourOfDay());
    }

    /** A SET_ALARM request with SKIP_UI to NewQuickAlarmWizard; returns the rule it saved. */
    Rule setAlarm(Intent request) throws Exception {
        final Rule before = findRule(ActionType.ALARM);
        request.setClassName(app().getPackageName(), NewQuickAlarmWizard.class.getName()).putExtra(AlarmClock.EXTRA_SKIP_UI, true);
        ActivityController<NewQuickAlarmWizard> controller = Robolectric.buildActivity(NewQuickAlarmWizard.class, request).setup();
        runUntil(new Callable<Boolean>() {
            public Boolean call() {
                Rule rule = findRule(ActionType.ALARM);
                return rule != null && (before == null || rule.getId() != before.getId());
            }
        });
        controller.destroy();
        return findRule(ActionType.ALARM);
    }
}
