package com.bradero;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;

import com.bradero.alarm.TaskRunner;
import com.bradero.database.RulesListener;
import com.bradero.main.App;
import com.bradero.model.Action;
import com.bradero.model.Condition;
import com.bradero.model.GeoPoint;
import com.bradero.model.Rule;
import com.bradero.model.actions.ActionAlarm;
import com.bradero.model.actions.ActionCustomMessage;
import com.bradero.model.alert.AlertType;
import com.bradero.model.quickrules.QuickAlarmRule;
import com.bradero.model.triggers.IntervalType;
import com.bradero.model.triggers.Trigger;
import com.bradero.model.triggers.TriggerAtLocation;
import com.bradero.model.triggers.TriggerTime;
import com.bradero.services.location.Place;

import co.dalbeto.libwizardpager.wizard.model.Page;
import co.dalbeto.libwizardpager.wizard.model.ReviewItem;

import org.joda.time.DateTime;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the host's part for the tests: Android's (the main looper run in real time while background
 * tasks work, the services the app starts, AlarmManager, content providers) and the speech engine's.
 */
public final class HostDriver {

    private HostDriver() {
    }

    /**
     * Lets the main looper run until done holds (at most 30 s of real time): the rule manager's
     * tasks work on background threads and report back through the main looper.
     */
    public static void until(Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + 30000; !done.call() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Lets the receivers' background work (TaskRunner) end: each round delivers what the main
     * looper holds, then waits until the work queued on TaskRunner so far has run.
     */
    public static void runBackground() throws Exception {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            CountDownLatch ran = new CountDownLatch(1);
            TaskRunner.execute(ran::countDown);
            ran.await(30, TimeUnit.SECONDS);
        }
    }

    /**
     * Saves a one-time alarm rule through the rule manager, as the alarm wizard does.
     */
    public static Rule addAlarm(DateTime time, String label) throws Exception {
        return save(alarm(time, label));
    }

    /** A one-time alarm rule with this label, as the alarm wizard makes it. */
    public static Rule alarm(DateTime time, String label) {
        QuickAlarmRule rule = new QuickAlarmRule();
        rule.addTrigger(new TriggerTime(time, 0, IntervalType.NO_REPETITION));
        ActionAlarm alarm = new ActionAlarm();
        alarm.setLabel(label);
        rule.addAction(alarm);
        rule.setEnabled(true);
        return rule;
    }

    /**
     * Adds the rule through the rule manager and waits until it is stored and scheduled.
     */
    public static Rule save(Rule rule) throws Exception {
        final boolean[] saved = {false};
        App.getRuleManager().addRule(rule, Collections.<RulesListener>singletonList(new RulesListener() {
            @Override public void onRulesLoaded(List<Rule> rules) { }
            @Override public void onCursorLoaded(Cursor cursor) { }
            @Override public void onFinished(int code) { saved[0] = true; }
            @Override public void onActionsLoaded(ArrayList<Action> actions) { }
        }));
        until(() -> saved[0]);
        return rule;
    }

    /** A rule that says text on arriving at the place, as the location reminder wizard saves it. */
    public static Rule reminderAt(Place place, String text) {
        // the trigger takes its place from the wizard page, as TriggerAtLocationFragment leaves it
        Page page = new Page(null, "") {
            @Override
            public android.support.v4.app.Fragment a() {
                return null;
            }

            @Override
            public void b(ArrayList<ReviewItem> dest) {
            }
        };
        page.getData().putParcelable("tplace_key", place);
        page.getData().putBoolean("tisRepeating", true);
        page.getData().putString("ttypeRepeat", IntervalType.EVERY_DAY.getRecurrenceLabel());
        TriggerAtLocation trigger = new TriggerAtLocation();
        trigger.restoreState("t", page);

        ActionCustomMessage message = new ActionCustomMessage();
        message.setCustomText(text);
        List<Action> actions = new ArrayList<>();
        actions.add(message);
        List<Trigger> triggers = new ArrayList<>();
        triggers.add(trigger);
        Rule rule = new Rule(actions, new ArrayList<Condition>(), triggers);
        rule.setAlertOptions(EnumSet.of(AlertType.ALERT_OPTION_SPEAK));
        return rule;
    }

    /** The device's last fix: 10 m accurate, taken now. */
    public static void fix(GeoPoint where) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(where.latitude);
        location.setLongitude(where.longitude);
        location.setAccuracy(10);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** The AlarmManager entry whose intent has this action, or null. */
    public static ShadowAlarmManager.ScheduledAlarm scheduledAlarm(String action) {
        AlarmManager am = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms()) {
            if (alarm.operation != null && action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                return alarm;
            }
        }
        return null;
    }

    /** The first shown view of this class under root, depth first. */
    public static <T extends View> T findView(View root, Class<T> cls) {
        if (cls.isInstance(root) && root.getVisibility() == View.VISIBLE) {
            return cls.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = findView(((ViewGroup) root).getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The speech engine binds asynchronously: reports success to the listener the app gave the
     * newest TextToSpeech, once an instance; true if it did now.
     */
    public static boolean engineReady(List<TextToSpeech> initialised) {
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        if (tts == null || initialised.contains(tts)) {
            return false;
        }
        initialised.add(tts);
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return true;
    }

    /** A provider of the phone's that only answers queries; it takes no changes. */
    public abstract static class QueryProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * The services the app starts, run as Android runs them: one live instance a class (a new one
     * once the last stopped itself), each start delivered to it.
     */
    public static class Services {
        private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
        private final List<TextToSpeech> initialised;
        private int startId;

        /** With speechEngine, each new TextToSpeech is ready at once. */
        public Services(boolean speechEngine) {
            initialised = speechEngine ? new ArrayList<TextToSpeech>() : null;
        }

        /**
         * Plays Android's part for 30 s of real time at most, until done holds: runs the main looper (where
         * background tasks post their results) and starts each service the app asked for.
         */
        public void drive(Callable<Boolean> done) throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            for (long end = System.currentTimeMillis() + 30000; !done.call() && System.currentTimeMillis() < end; ) {
                shadowOf(Looper.getMainLooper()).idle();
                for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
                    start(intent);
                }
                if (initialised != null) {
                    engineReady(initialised);
                }
                Thread.sleep(10);
            }
        }

        /** A short while of drive(): lets the work already started run out. */
        public void settle() throws Exception {
            final int[] rounds = {0};
            drive(() -> ++rounds[0] > 30);
        }

        /** Saves the rule as the wizards do and waits until it is stored and scheduled. */
        public void addRule(final Rule rule) throws Exception {
            App.getRuleManager().addRule(rule, App.getListeners());
            drive(() -> rule.getId() > 0 && App.getRuleManager().getRule(rule.getId()) != null);
            settle();
        }

        /**
         * Fires the scheduled alarm whose broadcast has this action, as AlarmManager would, once
         * the work that sets it has set it.
         */
        public void fireAlarm(final String action) throws Exception {
            drive(() -> scheduledAlarm(action) != null);
            ShadowAlarmManager.ScheduledAlarm alarm = scheduledAlarm(action);
            if (alarm == null) {
                throw new AssertionError("no alarm scheduled for " + action);
            }
            alarm.operation.send();
        }

        /**
         * Lets the services the app started end their work (each stops itself when done), then
         * destroys them: no work of one test runs on into the next.
         */
        public void destroy() throws Exception {
            drive(() -> services.values().stream().allMatch(controller -> shadowOf(controller.get()).isStoppedBySelf()));
            for (ServiceController<? extends Service> controller : services.values()) {
                controller.destroy();
            }
        }

        @SuppressWarnings("unchecked")
        private void start(Intent intent) throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            ComponentName component = intent.getComponent();
            if (component == null) {
                if (app.getPackageManager().resolveService(intent, 0) == null) {
                    return;
                }
                component = new ComponentName(app, app.getPackageManager().resolveService(intent, 0).serviceInfo.name);
            }
            if (app.getPackageManager().getComponentEnabledSetting(component) == PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                return;
            }
            ServiceController<? extends Service> controller = services.get(component.getClassName());
            if (controller == null || shadowOf(controller.get()).isStoppedBySelf()) {
                if (controller != null) {
                    controller.destroy();
                }
                controller = Robolectric.buildService((Class<? extends Service>) Class.forName(component.getClassName()), intent).create();
                services.put(component.getClassName(), controller);
            }
            controller.withIntent(intent).startCommand(0, ++startId);
        }
    }
}
