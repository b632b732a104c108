package com.bradero.services;

import android.app.AlarmManager;
import android.app.Application;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import co.dalbeto.libwizardpager.wizard.model.j;
import co.dalbeto.libwizardpager.wizard.model.l;

import com.bradero.database.RefreshListener;
import com.bradero.database.WeatherForecastDb;
import com.bradero.main.App;
import com.bradero.main.StringResources;
import com.bradero.model.Action;
import com.bradero.model.Condition;
import com.bradero.model.GeoPoint;
import com.bradero.model.PlaceType;
import com.bradero.model.Rule;
import com.bradero.model.actions.ActionCustomMessage;
import com.bradero.model.alert.AlertType;
import com.bradero.model.conditions.ConditionTimeInterval;
import com.bradero.model.places.AddressPlaceIdentifiers;
import com.bradero.model.quickrules.QuickPickPhoneRule;
import com.bradero.model.quickrules.QuickRandomPhraseRule;
import com.bradero.model.quickrules.QuickReminderRule;
import com.bradero.model.quickrules.UmbrellaRule;
import com.bradero.model.triggers.IntervalType;
import com.bradero.model.triggers.Trigger;
import com.bradero.model.triggers.TriggerAtLocation;
import com.bradero.model.triggers.TriggerTime;
import com.bradero.model.weather.WeatherForecast;
import com.bradero.receivers.BootReceiver;
import com.bradero.services.location.Place;
import com.bradero.services.location.PlaceGroup;
import com.bradero.services.talkerservice.TalkerService;

import com.google.gson.GsonBuilder;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The scheduled-speech pipeline (P-sched): a saved rule gets an AlarmManager entry, the alarm's
 * broadcast goes to BootReceiver, then ConditionCheckerService, TalkerService and TextToSpeech.
 * Every service the program starts is run the way Android runs it: the next started service
 * intent is taken and handed to a ServiceController.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduledSpeechTest {

    private static final double HOME_LAT = 48.85;
    private static final double HOME_LON = 2.35;

    private Application app;
    private AlarmManager alarmManager;
    private NotificationManager notificationManager;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // the engine lives in static fields across service instances; each test starts without one
        ReflectionHelpers.setStaticField(TalkerService.class, "tts", null);
        ReflectionHelpers.setStaticField(TalkerService.class, "ttsReady", false);
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        rememberAlertOptions(EnumSet.of(AlertType.ALERT_OPTION_SPEAK));
    }

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---- jobs ----

    /** Job 1: a quick reminder is scheduled for its time and, when its alarm fires, spoken. */
    @Test
    public void quickReminderIsScheduledAndSpokenAtItsTime() throws Exception {
        DateTime at = minute(DateTime.now().plusHours(2));
        Rule rule = save(reminder("Take the pills", at, IntervalType.NO_REPETITION));

        ShadowAlarmManager.ScheduledAlarm alarm = alarm("RUN_RULE_ID_" + rule.getId());
        assertNotNull("no alarm for the rule", alarm);
        assertEquals(at.getMillis(), alarm.getTriggerAtMs());

        fire(alarm);
        assertEquals(ConditionCheckerService.class, runNextService().getClass());
        assertEquals(TalkerService.class, runNextService().getClass());
        assertEquals("Take the pills.", spokenText().trim());
        assertNotNull(shadowOf(notificationManager).getNotification(101));
    }

    /** Job 5: 30 minutes before a rule runs a notification offers "dismiss now", which skips that run. */
    @Test
    public void earlyNotificationDismissNowSkipsTheRun() throws Exception {
        DateTime at = minute(DateTime.now().plusMinutes(12));
        Rule rule = save(reminder("Call the bank", at, IntervalType.NO_REPETITION));

        ShadowAlarmManager.ScheduledAlarm early = alarm("early_notification");
        assertNotNull("no early notification alarm", early);
        assertEquals(at.minusMinutes(30).getMillis(), early.getTriggerAtMs());
        fire(early);
        runNextService();
        int notificationId = (int) rule.getId();
        Notification notification = shadowOf(notificationManager).getNotification(notificationId);
        assertNotNull("no early notification", notification);
        assertEquals(app.getString(StringResources.alarm_alert_dismiss_now_text), notification.actions[0].title.toString());

        notification.actions[0].actionIntent.send();
        runNextService();
        assertNull(shadowOf(notificationManager).getNotification(notificationId));
        assertNull(alarm("RUN_RULE_ID_" + rule.getId()));
        assertFalse(storedRule(rule.getId(), false).isEnabled());
    }

    /** Job 15: without a forecast the umbrella rule waits for its next day; with rain it speaks. */
    @Test
    public void umbrellaReminderSpeaksOnlyWhenRainIsForecast() throws Exception {
        setHomeAddress();
        UmbrellaRule umbrella = new UmbrellaRule();
        umbrella.addTrigger(new TriggerTime(minute(DateTime.now().plusHours(1)), 1, IntervalType.EVERY_DAY));
        Rule rule = save(umbrella);

        fire(alarm("RUN_RULE_ID_" + rule.getId()));
        runNextService();
        assertEquals(SchedulerService.class, runNextService().getClass());
        assertNotNull("not rescheduled", alarm("RUN_RULE_ID_" + rule.getId()));
        assertNull(ShadowTextToSpeech.getLastTextToSpeechInstance());

        storeRainForecast();
        fire(alarm("RUN_RULE_ID_" + rule.getId()));
        runNextService();
        assertEquals(TalkerService.class, runNextService().getClass());
        assertTrue(spokenText().startsWith(app.getString(StringResources.high_chance_of_rain_en)));
    }

    /** Job 17: a random phrase rule speaks a new phrase at its time. */
    @Test
    public void randomPhraseIsSpokenAtItsTime() throws Exception {
        QuickRandomPhraseRule phrase = new QuickRandomPhraseRule();
        phrase.addTrigger(new TriggerTime(minute(DateTime.now().plusHours(1)), 0, IntervalType.NO_REPETITION));
        Rule rule = save(phrase);

        fire(alarm("RUN_RULE_ID_" + rule.getId()));
        runNextService();
        runNextService();
        assertTrue(spokenText().trim().matches("\\w+( \\w+){3,}\\."));
    }

    /** Job 18: "pick up the phone" speaks when the accelerometer shows the phone lying still. */
    @Test
    public void pickUpThePhoneSpeaksWhenThePhoneLiesStill() throws Exception {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        QuickPickPhoneRule pickPhone = new QuickPickPhoneRule();
        pickPhone.addTrigger(new TriggerTime(minute(DateTime.now().plusHours(1)), 0, IntervalType.NO_REPETITION));
        Rule rule = save(pickPhone);

        fire(alarm("RUN_RULE_ID_" + rule.getId()));
        runNextService();
        for (int i = 0; i < 50; i++) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(new float[]{0f, 0f, 9.81f}).build());
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(TalkerService.class, runNextService().getClass());
        assertEquals(app.getString(StringResources.pick_phone_en), spokenText().trim());
    }

    /** Job 27: after a restart BOOT_COMPLETED schedules the TIME rules and the periodic checks again. */
    @Test
    public void bootCompletedReschedulesTimeRules() throws Exception {
        setHomeAddress();
        UmbrellaRule umbrella = new UmbrellaRule();
        DateTime at = minute(DateTime.now().plusHours(3));
        umbrella.addTrigger(new TriggerTime(at, 1, IntervalType.EVERY_DAY));
        Rule rule = save(umbrella);
        saveAddressReminder();
        // the device restarts: no alarm and no pending intent survives
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            alarmManager.cancel(alarm.operation);
            alarm.operation.cancel();
        }

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CheckScheduledRules.class, runNextService().getClass());
        assertEquals(SchedulerService.class, runNextService().getClass());
        assertEquals(at.getMillis(), alarm("RUN_RULE_ID_" + rule.getId()).getTriggerAtMs());
        assertNotNull(alarm("start_data_fetcher"));
        assertNotNull(alarm("start_check_state_service"));
        assertNotNull(alarm("verify_schedule"));
    }

    // ---- rules the jobs rest on ----

    /**
     * SchedulerService after a run: a one-shot rule is retired (disabled, or deleted when marked), a
     * repeating one is scheduled for its next run.
     */
    @Test
    public void afterARunOneShotRulesAreRetiredAndRepeatingRulesRescheduled() throws Exception {
        DateTime at = minute(DateTime.now().plusHours(1));
        Rule oneShot = save(reminder("Buy milk", at, IntervalType.NO_REPETITION));
        final QuickReminderRule deleteAfter = reminder("Buy bread", at, IntervalType.NO_REPETITION);
        deleteAfter.setMarked(true);
        save(deleteAfter);
        Rule daily = save(reminder("Feed the cat", at, IntervalType.EVERY_DAY));
        // the daily rule runs when its time has come
        DateTime due = minute(DateTime.now().minusSeconds(1));
        ((TriggerTime) daily.getTimeTrigger()).setDateToRun(due);

        // the marked rule goes last: its deletion refreshes the alarm widgets, which starts their own service
        for (Rule rule : new Rule[]{oneShot, daily, deleteAfter}) {
            BootReceiver.runRule(app, rule);
            assertEquals(TalkerService.class, runNextService().getClass());
            assertEquals(SchedulerService.class, runNextService().getClass());
        }
        assertFalse(storedRule(oneShot.getId(), false).isEnabled());
        assertNull(alarm("RUN_RULE_ID_" + oneShot.getId()));
        assertNotNull("the marked rule was not deleted", waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return App.getRuleManager().getRule(deleteAfter.getId()) == null ? true : null;
            }
        }));
        assertTrue(storedRule(daily.getId(), true).isEnabled());
        assertEquals(due.plusDays(1).getMillis(), alarm("RUN_RULE_ID_" + daily.getId()).getTriggerAtMs());
    }

    /** CheckScheduledRules' "dismiss now" on a repeating rule skips only that run: the alarm moves to the next one. */
    @Test
    public void dismissNowOnARepeatingRuleMovesItToTheNextRun() throws Exception {
        DateTime at = minute(DateTime.now().plusMinutes(12));
        Rule rule = save(reminder("Water the plants", at, IntervalType.EVERY_DAY));
        fire(alarm("early_notification"));
        runNextService();

        shadowOf(notificationManager).getNotification((int) rule.getId()).actions[0].actionIntent.send();
        assertEquals(CheckScheduledRules.class, runNextService().getClass());
        assertEquals(SchedulerService.class, runNextService().getClass());
        assertEquals(at.plusDays(1).getMillis(), alarm("RUN_RULE_ID_" + rule.getId()).getTriggerAtMs());
        assertTrue(storedRule(rule.getId(), true).isEnabled());
    }

    /** ConditionCheckerService: one unmet condition of several keeps the rule silent and hands it back to the scheduler. */
    @Test
    public void oneUnmetConditionKeepsTheRuleSilentAndRetiresItsRun() throws Exception {
        QuickReminderRule rule = reminder("Lock the door", minute(DateTime.now().plusHours(1)), IntervalType.NO_REPETITION);
        ConditionTimeInterval later = new ConditionTimeInterval();
        later.setInterval(DateTime.now().plusHours(1), DateTime.now().plusHours(2));
        rule.addCondition(later);
        save(rule);

        fire(alarm("RUN_RULE_ID_" + rule.getId()));
        assertEquals(ConditionCheckerService.class, runNextService().getClass());
        assertEquals(SchedulerService.class, runNextService().getClass());
        assertNull(shadowOf(app).getNextStartedService());
        assertNull(ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertFalse(storedRule(rule.getId(), false).isEnabled());
    }

    /** TalkerService with the talker turned off: nothing is spoken or popped up, the message stays in notification 101. */
    @Test
    public void mutedTalkerOnlyNotifies() throws Exception {
        App.setTalkerEnabled(false);
        rememberAlertOptions(EnumSet.of(AlertType.ALERT_OPTION_SPEAK, AlertType.ALERT_OPTION_DISPLAY));
        QuickReminderRule rule = reminder("Stretch your legs", minute(DateTime.now().plusHours(1)), IntervalType.NO_REPETITION);
        save(rule);

        BootReceiver.runRule(app, rule);
        final Service talker = runNextService();
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(talker).isStoppedBySelf() ? true : null;
            }
        });
        assertTrue("the talker service did not finish", shadowOf(talker).isStoppedBySelf());
        assertEquals("Stretch your legs.", shadowOf(shadowOf(notificationManager).getNotification(101)).getContentText().toString().trim());
        assertNull(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    // ---- fixture ----

    private static DateTime minute(DateTime time) {
        return time.withSecondOfMinute(0).withMillisOfSecond(0);
    }

    /**
     * A quick reminder as the wizard makes it: its pages, the text and time the user enters, the
     * remembered alert options, then the rule read back from the pages.
     */
    private static QuickReminderRule reminder(String text, DateTime at, IntervalType repetition) {
        QuickReminderRule rule = new QuickReminderRule();
        j[] pages = rule.createWizardPages(null, null, false, null, null);
        pages[0].e().putString("RuleQuickReminder:REMINDER_ITEM_TEXT_", text);
        pages[0].e().putLong("RuleQuickReminder:LOCATION_OPTIONSdate", at.getMillis());
        if (repetition != IntervalType.NO_REPETITION) {
            pages[0].e().putBoolean("RuleQuickReminder:LOCATION_OPTIONSisRepeating", true);
            pages[0].e().putString("RuleQuickReminder:LOCATION_OPTIONStypeRepeat", repetition.getRecurrenceLabel());
            pages[0].e().putString("RuleQuickReminder:LOCATION_OPTIONSnumRepeat", "1");
        }
        rule.addWizardPages(new ArrayList<j>(Arrays.asList(pages)), -1);
        return rule;
    }

    /** The alert options the wizard preselects: the ones the user asked it to remember. */
    private static void rememberAlertOptions(EnumSet<AlertType> options) {
        App.getPrefs().edit().putInt("alert_options", AlertType.toBitmask(options)).commit();
    }

    /** Saves the rule as the wizards do; the insert's result schedules it through SchedulerService. */
    private Rule save(Rule rule) throws Exception {
        App.getRuleManager().addRule(rule, App.getListeners());
        assertEquals(SchedulerService.class, runNextService().getClass());
        return rule;
    }

    /** A reminder at a typed address, as its editor page stores it; location rules get the hourly check-state alarm. */
    private void saveAddressReminder() throws Exception {
        l page = new l(null, null, "");
        page.e().putParcelable("at_place_key", new Place("Home", PlaceType.PLACE_TYPE_STREET_ADDRESS, PlaceGroup.PLACE_PUBLIC_ADDRESS,
                AddressPlaceIdentifiers.createForAddress("1 Main Street", new GeoPoint(HOME_LAT, HOME_LON))));
        page.e().putString("at_typeRepeat", IntervalType.NO_REPETITION.getRecurrenceLabel());
        TriggerAtLocation atHome = new TriggerAtLocation();
        atHome.restoreState("at_", page);
        ActionCustomMessage message = new ActionCustomMessage();
        message.setCustomText("Water the plants");
        App.getRuleManager().addRule(new Rule(new ArrayList<Action>(Arrays.asList(message)), new ArrayList<Condition>(),
                new ArrayList<Trigger>(Arrays.<Trigger>asList(atHome))), App.getListeners());
        assertNotNull(waitFor(new Callable<ShadowAlarmManager.ScheduledAlarm>() {
            @Override
            public ShadowAlarmManager.ScheduledAlarm call() {
                return alarm("start_check_state_service");
            }
        }));
    }

    /** The rule as talker.db holds it once the background write has set the expected state. */
    private Rule storedRule(final long id, final boolean enabled) throws Exception {
        Rule rule = waitFor(new Callable<Rule>() {
            @Override
            public Rule call() {
                Rule rule = App.getRuleManager().getRule(id);
                return rule != null && rule.isEnabled() == enabled ? rule : null;
            }
        });
        return rule != null ? rule : App.getRuleManager().getRule(id);
    }

    /** The weather is looked up for the home address typed in the preferences. */
    private static void setHomeAddress() {
        App.getPrefs().edit().putString("userWeatherAddress", "Home")
                .putLong("home_loc_lat", Double.doubleToLongBits(HOME_LAT))
                .putLong("home_loc_lon", Double.doubleToLongBits(HOME_LON)).commit();
    }

    /** A forecast for home with rain, stored as the data fetcher stores what the weather service sends. */
    private static void storeRainForecast() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        String day = "{\"time\":" + (now - 3600) + ",\"summary\":\"Rain\",\"icon\":\"rain\",\"precipIntensity\":0.3,"
                + "\"precipProbability\":0.9,\"temperatureMin\":8.0,\"temperatureMax\":13.0}";
        String json = "{\"latitude\":" + HOME_LAT + ",\"longitude\":" + HOME_LON + ",\"timezone\":\"Europe/Paris\",\"offset\":1,"
                + "\"currently\":{\"time\":" + now + ",\"summary\":\"Rain\",\"icon\":\"rain\",\"temperature\":10.0},"
                + "\"hourly\":{\"data\":[]},\"daily\":{\"data\":[" + day + "]},\"flags\":{\"units\":\"si\"}}";
        WeatherForecast forecast = new GsonBuilder().create().fromJson(json, WeatherForecast.class);
        final boolean[] stored = {false};
        new WeatherForecastDb().saveForecast(forecast, new RefreshListener() {
            @Override
            public void refresh() {
                stored[0] = true;
            }
        });
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return stored[0] ? true : null;
            }
        });
    }

    private ShadowAlarmManager.ScheduledAlarm alarm(String action) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                return alarm;
            }
        }
        return null;
    }

    /** The alarm goes off: AlarmManager drops it and sends its intent. */
    private void fire(ShadowAlarmManager.ScheduledAlarm alarm) {
        assertNotNull("no such alarm", alarm);
        shadowOf(alarmManager).fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Takes the next service intent the program started and runs it as Android would. */
    @SuppressWarnings("unchecked")
    private Service runNextService() throws Exception {
        Intent intent = waitFor(new Callable<Intent>() {
            @Override
            public Intent call() {
                return shadowOf(app).getNextStartedService();
            }
        });
        assertNotNull("no service was started", intent);
        Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
        Service service = Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
        if (service instanceof IntentService) {
            // onHandleIntent runs on the service's own worker thread
            shadowOf((Looper) ReflectionHelpers.getField(service, "mServiceLooper")).idle();
        }
        return service;
    }

    /** The engine reports ready, then the text it is handed. */
    private static String spokenText() throws Exception {
        final TextToSpeech tts = waitFor(new Callable<TextToSpeech>() {
            @Override
            public TextToSpeech call() {
                return ShadowTextToSpeech.getLastTextToSpeechInstance();
            }
        });
        assertNotNull("no TextToSpeech was created", tts);
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        String text = waitFor(new Callable<String>() {
            @Override
            public String call() {
                return shadowOf(tts).getLastSpokenText();
            }
        });
        assertNotNull("nothing was spoken", text);
        return text;
    }

    /** Idles the main looper in a short bounded poll until the value shows up. */
    private static <T> T waitFor(Callable<T> value) throws Exception {
        T result = value.call();
        for (long end = System.currentTimeMillis() + 30000; result == null && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            result = value.call();
        }
        return result;
    }
}
