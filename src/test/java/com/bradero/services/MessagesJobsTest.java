/*
 * Runs the app's message-reading jobs end to end. Each test hands the app an input as the system
 * would: an SMS or phone-state intent to BootReceiver, a posted notification to
 * NotificationService, or a Bluetooth or SCO broadcast. drive() then runs the services the app
 * starts, and idle() runs the main looper together with the counted AsyncTasks. Assertions read
 * what ShadowTextToSpeech was given, the SMS ShadowSmsManager sent, and the SCO routing state.
 * State shared across tests is static: CONTACTS feeds the Contacts provider, crashes collects
 * uncaught errors for noCrash, and background counts pending AsyncTasks, so setUp clears or
 * replaces each of them before a test runs.
 */
package com.bradero.services;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.provider.ContactsContract;
import android.service.notification.StatusBarNotification;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.telephony.PhoneNumberUtils;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.bradero.HostDriver;
import com.bradero.database.PlacesDb;
import com.bradero.database.RulesListener;
import com.bradero.langdetect.Detector;
import com.bradero.language.ConfigLoader;
import com.bradero.language.DetectorCallback;
import com.bradero.main.App;
import com.bradero.model.ConditionType;
import com.bradero.model.PlaceType;
import com.bradero.model.Rule;
import com.bradero.model.RuleFactory;
import com.bradero.model.actions.ActionCustomMessage;
import com.bradero.model.alert.AlertType;
import com.bradero.model.conditions.ConditionAtLocation;
import com.bradero.model.conditions.ConditionFromContacts;
import com.bradero.model.conditions.ConditionHeadset;
import com.bradero.model.places.PlaceIdentifier;
import com.bradero.model.places.PlaceIdentifierType;
import com.bradero.model.quickrules.QuickCallAnswerRule;
import com.bradero.model.quickrules.QuickNotificationRule;
import com.bradero.model.quickrules.QuickSmsRule;
import com.bradero.model.tasks.Task;
import com.bradero.model.tasks.TaskType;
import com.bradero.model.triggers.TriggerNotificationReceived;
import com.bradero.model.triggers.TriggerType;
import com.bradero.receivers.BootReceiver;
import com.bradero.services.location.Place;
import com.bradero.services.location.PlaceGroup;
import com.bradero.services.talkerservice.TalkerService;

import co.dalbeto.libwizardpager.wizard.model.Choice;
import co.dalbeto.libwizardpager.wizard.model.Page;
import co.dalbeto.libwizardpager.wizard.model.ReviewItem;

import org.joda.time.DateTime;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Messages read aloud (SMS, voice reply, caller, notifications, Bluetooth
 * headset), each started where the system starts it, with the services it starts run as Android
 * would run them, and the text handed to the TextToSpeech engine checked.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesJobsTest {

    /** The contact book of the phone: number -> display name. */
    static final Map<String, String> CONTACTS = new HashMap<String, String>();

    /** Crashes on worker threads (ACRA would report them and end the app). */
    private static final List<Throwable> crashes = new CopyOnWriteArrayList<Throwable>();

    /** AsyncTask work still queued or running on the pool. */
    private static final AtomicInteger background = new AtomicInteger();

    /**
     * Re-read in setUp for each test, because Robolectric gives every test a fresh application.
     */
    private Application app;
    /**
     * At most one live controller per service class, so a second start of a running service
     * reaches the same instance, as on a device; drive() removes the entry once the service stops
     * itself.
     */
    private final Map<Class<?>, ServiceController<? extends Service>> running =
            new HashMap<Class<?>, ServiceController<? extends Service>>();
    /**
     * Handed to HostDriver.engineReady in drive() when no service start is pending.
     */
    private final List<TextToSpeech> initialised = new ArrayList<TextToSpeech>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The list is static and outlives a test, so errors from an earlier test must not fail
        // this one.
        crashes.clear();
        // The default handler is JVM-wide, so it also catches errors from AsyncTask pool threads,
        // which would otherwise be lost without failing the test.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                e.printStackTrace();
                // ACRA's own thread ends a crash that reached ACRA's handler before this one was set
                if (t.getClass().getName().startsWith("org.acra.")) {
                    return;
                }
                // Recorded rather than rethrown: the worker thread is already dying, and noCrash
                // turns the list into a failure after the test.
                crashes.add(e);
            }
        });
        // AsyncTasks run on the real pool; counted, so the test knows when they are done
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(final Runnable task) {
                // Counted before the task is handed to the pool, so idle() sees pending work even
                // while the pool thread has not started yet.
                background.incrementAndGet();
                // The real thread pool gives true background execution, so code that waits on a
                // worker thread behaves as it does on a device.
                AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            task.run();
                        } finally {
                            // In finally, so a task that throws still lowers the count; otherwise
                            // idle() would wait out its whole 30-second limit.
                            background.decrementAndGet();
                        }
                    }
                });
            }
        });
        // a fresh process: no language profiles loaded yet
        setStatic(ConfigLoader.class, "detector", null);
        // Reset together with detector, so the loader starts a fresh load instead of waiting on
        // one it believes is under way.
        setStatic(ConfigLoader.class, "loading", Boolean.FALSE);
        // Each test fills in only the numbers it needs; an empty map makes every other number
        // unknown.
        CONTACTS.clear();
        // Registers the Contacts class below for the contacts authority, so the app's phone-number
        // lookups reach the CONTACTS map.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // a phone with room for the language profiles (ConfigLoader needs a memory class above 24)
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryClass(192);
        // the engine has voices for these languages
        for (Locale locale : new Locale[]{Locale.US, Locale.GERMANY, Locale.FRANCE, new Locale("es", "ES")}) {
            // Without these, the shadow engine would report the language as unavailable, and
            // German, French or Spanish text could not be spoken in its own voice.
            ShadowTextToSpeech.addLanguageAvailability(locale);
        }
        // TalkerService keeps its engine and headset link in static fields: drop an earlier test's
        app.startService(new Intent(app, TalkerService.class).setAction("shutdown_tts"));
        // Both intents are queued first and then run by one drive(), so a single TalkerService
        // instance handles them in order.
        app.startService(new Intent(app, TalkerService.class).setAction("stop_bluetooth"));
        // Only TalkerService is run; any other service start the shutdown causes is consumed and
        // dropped by drive().
        drive(TalkerService.class);
    }

    @After
    public void noCrash() {
        // Fails a test whose app code threw on a worker thread, even when every assertion in the
        // test passed.
        assertTrue("crashed: " + crashes, crashes.isEmpty());
    }

    // ---- incoming SMS ---------------------------------------------------------------------

    @Test
    public void incomingSmsIsSpokenWithSenderInDetectedLanguage() {
        // The app speaks only the first name: "Anna Schmidt" becomes "Message from Anna".
        CONTACTS.put("+4915112345678", "Anna Schmidt");
        saveRule(new QuickSmsRule(), TriggerType.SMS_RECEIVED);

        // Two parts from one sender in a single intent, as a long SMS arrives; the expected speech
        // joins them into one message body.
        new BootReceiver().onReceive(app, smsReceived(
                pdu("+4915112345678", "Hallo, ich komme heute etwas später nach Hause, "),
                pdu("+4915112345678", "bitte warte nicht mit dem Abendessen auf mich.")));
        // The order mirrors the chain: the condition checker, then the SMS service, then the
        // talker. Services of other classes that get started are dropped.
        drive(ConditionCheckerService.class, SmsService.class, TalkerService.class);

        // The announcement and the body are separate utterances here, and the announcement names
        // the detected language.
        assertEquals(Arrays.asList("Message from Anna in German. ", "Hallo, ich komme heute etwas später nach Hause, "
                + "bitte warte nicht mit dem Abendessen auf mich. "), spoken());
        // The engine's language was switched to match the message, not kept at the device default.
        assertEquals(Locale.GERMAN, shadowOf(engine()).getCurrentLanguage());
    }

    // ---- voice reply ----------------------------------------------------------------------

    @Test
    public void voiceReplyIsSentBySms() {
        CONTACTS.put("+4915112345678", "Anna Schmidt");
        // A QuickSmsRule with a send-SMS task asks for a reply once the message has been read.
        QuickSmsRule rule = new QuickSmsRule();
        rule.setTask(Task.create(TaskType.TASK_SEND_SMS));
        saveRule(rule, TriggerType.SMS_RECEIVED);

        new BootReceiver().onReceive(app, smsReceived(pdu("+4915112345678", "Are you coming tonight?")));
        drive(ConditionCheckerService.class, SmsService.class, TalkerService.class, SpeechRecognizerService.class);
        // Three spoken answers in order: "yes" to "Reply back?", then the message text, then "yes"
        // to the read-back confirmation.
        answer("yes");
        answer("I will be there at eight");
        answer("yes");

        assertEquals(Arrays.asList("Message from Anna. Are you coming tonight? ", "Reply back? ",
                "What is the message? ", "Did you say? I will be there at eight. ", "Sending message. "), spoken());
        // Proves the reply went to the sender's number and carries the recognised text exactly,
        // without trailing punctuation.
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("+4915112345678", sms.getDestinationAddress());
        assertEquals("I will be there at eight", sms.getText());
    }

    // ---- caller ---------------------------------------------------------------------------

    @Test
    public void ringingPhoneSpeaksCallAnswerRuleAndRepliesToCaller() {
        // The rule's first action is a custom message; its text replaces the default announcement
        // for a ringing phone.
        QuickCallAnswerRule rule = new QuickCallAnswerRule();
        ((ActionCustomMessage) rule.getActions().get(0)).setCustomText("You have a call, I am driving");
        rule.setTask(Task.create(TaskType.TASK_SEND_SMS));
        saveRule(rule, TriggerType.PHONE_RINGING);

        new BootReceiver().onReceive(app, new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "+33612345678"));
        // No SmsService in this chain: a ringing phone goes straight from the condition checker to
        // the talker.
        drive(ConditionCheckerService.class, TalkerService.class, SpeechRecognizerService.class);
        answer("yes");
        answer("I call you back");
        answer("yes");

        assertEquals(Arrays.asList("You have a call, I am driving. ", "Reply back? ", "What is the message? ",
                "Did you say? I call you back. ", "Sending message. "), spoken());
        // The reply goes to the number taken from EXTRA_INCOMING_NUMBER in the phone-state intent.
        assertEquals("+33612345678", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
    }

    // the phone holds the audio during a call: a message then is left unspoken, as with the
    // talker muted, and its end is still told to the screens that wait for it
    @Test
    public void messageRefusedTheAudioIsLeftUnspokenAndItsEndIsTold() {
        // Only the next focus request fails, so this test alone sees the audio refused.
        shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_FAILED);
        // Clears earlier broadcasts, so the check below sees only those sent for this message.
        shadowOf(app).clearBroadcastIntents();
        ActionCustomMessage message = new ActionCustomMessage();
        message.setCustomText("Battery low");
        // Runs the rule directly through BootReceiver.runRule, with no trigger or condition check
        // in between.
        BootReceiver.runRule(app, RuleFactory.createRuleForAction(message, EnumSet.of(AlertType.ALERT_OPTION_SPEAK)));
        drive(TalkerService.class);

        // The engine was still created, since spoken() would fail through engine() if none
        // existed, but it was given no text.
        assertTrue(spoken().isEmpty());
        List<String> told = new ArrayList<String>();
        for (Intent broadcast : shadowOf(app).getBroadcastIntents()) {
            told.add(broadcast.getAction());
        }
        // Broadcast actions are collected by name; the list is part of the failure message, so a
        // failure shows what was sent instead.
        assertTrue(told.toString(), told.contains("utterance_complete"));
    }

    // ---- notifications --------------------------------------------------------------------

    @Test
    public void postedNotificationIsReadAloud() {
        // Gives the package the label "Chat" that the spoken announcement uses.
        installApp("com.example.chat", "Chat");
        QuickNotificationRule rule = new QuickNotificationRule();
        ((TriggerNotificationReceived) rule.getTriggerOfType(TriggerType.NOTIFICATION_RECEIVED))
                .setNotificationPackages(new ArrayList<String>(Arrays.asList("com.example.chat")));
        // The trigger is limited to this package, so the posted notification below matches the
        // rule.
        saveRule(rule, TriggerType.NOTIFICATION_RECEIVED);

        // no ticker, as apps post them now: the title and text are read
        Notification posted = new Notification.Builder(app, "messages").setSmallIcon(android.R.drawable.sym_def_app_icon)
                .setContentTitle("Tom").setContentText("Lunch at noon?").build();
        // Calls the listener method directly on a bound instance, in place of the system
        // delivering the notification.
        Robolectric.buildService(NotificationService.class).create().bind().get().onNotificationPosted(
                new StatusBarNotification("com.example.chat", "com.example.chat", 7, null, 10123, 0, posted,
                        Process.myUserHandle(), null, System.currentTimeMillis()));
        // The notification path schedules an alarm rather than speaking at once; firing it is what
        // starts the condition checker.
        drive(SchedulerService.class);
        fireAlarms();
        drive(ConditionCheckerService.class, TalkerService.class);

        // With no ticker, the text is built from the label, then the title, then the content text,
        // each ended by a period.
        assertEquals(Arrays.asList("New notification from Chat. Tom. Lunch at noon? "), spoken());
    }

    @Test
    public void calendarNotificationWithOnlyATitleIsReadAloud() {
        // A notification with a title and no text must still be read, with nothing spoken where
        // the text would go.
        installApp("com.google.android.calendar", "Calendar");
        QuickNotificationRule rule = new QuickNotificationRule();
        ((TriggerNotificationReceived) rule.getTriggerOfType(TriggerType.NOTIFICATION_RECEIVED))
                .setNotificationPackages(new ArrayList<String>(Arrays.asList("com.google.android.calendar")));
        saveRule(rule, TriggerType.NOTIFICATION_RECEIVED);

        Notification posted = new Notification.Builder(app, "events").setSmallIcon(android.R.drawable.sym_def_app_icon)
                .setContentTitle("Dentist").build();
        // Same delivery path as the chat test, under a different id and uid.
        Robolectric.buildService(NotificationService.class).create().bind().get().onNotificationPosted(
                new StatusBarNotification("com.google.android.calendar", "com.google.android.calendar", 8, null, 10124, 0, posted,
                        Process.myUserHandle(), null, System.currentTimeMillis()));
        drive(SchedulerService.class);
        fireAlarms();
        drive(ConditionCheckerService.class, TalkerService.class);

        // Only the label and title are spoken: "Calendar. Dentist."
        assertEquals(Arrays.asList("New notification from Calendar. Dentist. "), spoken());
    }

    // ---- Bluetooth headset ----------------------------------------------------------------

    @Test
    public void headsetConnectedSpeechGoesThroughScoOnVoiceCallStream() {
        // Sets up a connected headset with SCO on before the rule runs, so speech is routed over
        // the headset.
        AudioManager audio = headsetConnectedWithScoUp();

        ActionCustomMessage message = new ActionCustomMessage();
        message.setCustomText("Battery low");
        BootReceiver.runRule(app, RuleFactory.createRuleForAction(message, EnumSet.of(AlertType.ALERT_OPTION_SPEAK)));
        drive(TalkerService.class);

        assertEquals(Arrays.asList("Battery low. "), spoken());
        // With SCO up, the app asks the engine for the voice-call stream instead of the default
        // one.
        assertEquals(AudioManager.STREAM_VOICE_CALL, ShadowTextToSpeech.getLastParams().getInt(TextToSpeech.Engine.KEY_PARAM_STREAM));

        // a call is answered: the link is given up
        new BootReceiver().onReceive(app, new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_OFFHOOK));
        // The OFFHOOK state is what makes the talker give up the headset link.
        drive(TalkerService.class);
        // Routing off shows the link was released for the phone call.
        assertFalse("SCO routing off", audio.isBluetoothScoOn());
    }

    @Test
    public void headsetSwitchedOffWhileScoIsUpTurnsScoRoutingOff() {
        // Starts from the same connected state, so only the disconnect below can turn routing off.
        AudioManager audio = headsetConnectedWithScoUp();

        // the headset goes away while its voice link is up
        app.sendBroadcast(new Intent(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
                .putExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED));
        // Only idle(), no drive(): the disconnect is handled by a receiver the app registered at
        // run time, with no service start involved.
        idle();
        assertFalse("SCO routing off", audio.isBluetoothScoOn());
    }

    /** A headset connects and its voice link comes up: SCO routing is on. */
    private AudioManager headsetConnectedWithScoUp() {
        // The shadow adapter must be enabled and hand out the headset proxy, or the app would find
        // no headset.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothHeadset headset = Shadow.newInstanceOf(BluetoothHeadset.class);
        // One connected device is enough for the app to see a headset.
        shadowOf(headset).addConnectedDevice(adapter.getRemoteDevice("00:11:22:33:44:55"));
        shadowOf(adapter).setProfileProxy(BluetoothProfile.HEADSET, headset);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Without this, the app may treat SCO as unusable outside a call and never start the link.
        shadowOf(audio).setIsBluetoothScoAvailableOffCall(true);
        // The connection event goes through BootReceiver, which starts TalkerService to set up the
        // link.
        new BootReceiver().onReceive(app, new Intent(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
                .putExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_CONNECTED));
        drive(TalkerService.class);
        // the headset's voice link comes up
        app.sendStickyBroadcast(new Intent(AudioManager.ACTION_SCO_AUDIO_STATE_CHANGED)
                .putExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, AudioManager.SCO_AUDIO_STATE_CONNECTED));
        idle();
        // A precondition for both headset tests; if it fails here, the link never came up at all.
        assertTrue("SCO routing on", audio.isBluetoothScoOn());
        return audio;
    }

    // ---- rules the jobs rest on -------------------------------------------------------------

    @Test
    public void smsBuilder_joinsEachRunOfOneSenderAndExpandsAbbreviationsAsWholeWords() {
        // Anna is a known contact; the second sender stays unknown.
        CONTACTS.put("+4915112345678", "Anna Schmidt");
        saveRule(new QuickSmsRule(), TriggerType.SMS_RECEIVED);

        // Worked example of the joining: Anna, Anna, other number, Anna gives three messages. The
        // first two parts join, the other number breaks the run, and Anna's last part starts a new
        // message.
        new BootReceiver().onReceive(app, smsReceived(
                pdu("+4915112345678", "Are you still at home? "),
                pdu("+4915112345678", "Thanks, call me back k"),
                pdu("+4917099988877", "Your parcel will be delivered today"),
                pdu("+4915112345678", "BTW the keys are on the kitchen table")));
        drive(ConditionCheckerService.class, SmsService.class, TalkerService.class);

        // "k" as a whole word becomes "Okay" and "BTW" becomes "By the way", while the k in "keys"
        // and "kitchen" is left alone. An unknown number is announced as "Unknown caller".
        assertEquals(Arrays.asList("Message from Anna. Are you still at home? Thanks, call me back Okay. "
                + "Message from Unknown caller. Your parcel will be delivered today. "
                + "Message from Anna. By the way the keys are on the kitchen table. "), spoken());
    }

    @Test
    public void fromContactsCondition_readsOutContactsOnly() {
        // Only this number resolves through the Contacts provider; the prize message's sender does
        // not.
        CONTACTS.put("+4915112345678", "Anna Schmidt");
        QuickSmsRule rule = new QuickSmsRule();
        // The condition filters per message: the unknown sender is dropped and the contact's
        // message is still read.
        rule.addCondition(new ConditionFromContacts());
        saveRule(rule, TriggerType.SMS_RECEIVED);

        new BootReceiver().onReceive(app, smsReceived(
                pdu("+4917099988877", "You have won a prize, call this number now"),
                pdu("+4915112345678", "Dinner is ready, come down please")));
        drive(ConditionCheckerService.class, SmsService.class, TalkerService.class);

        // A single utterance, so nothing at all was handed to the engine for the unknown sender.
        assertEquals(Arrays.asList("Message from Anna. Dinner is ready, come down please. "), spoken());
    }

    @Test
    public void headsetCondition_readsSmsOnlyWithHeadsetOn() {
        CONTACTS.put("+4915112345678", "Anna Schmidt");
        QuickSmsRule rule = new QuickSmsRule();
        rule.addCondition(new ConditionHeadset());
        saveRule(rule, TriggerType.SMS_RECEIVED);

        // The first message arrives with no headset plugged in.
        new BootReceiver().onReceive(app, smsReceived(pdu("+4915112345678", "Are you awake already?")));
        drive(ConditionCheckerService.class, SmsService.class, TalkerService.class);
        // No engine was ever created, so the condition stopped the chain before the talker.
        assertNull("nothing read without a headset", ShadowTextToSpeech.getLastTextToSpeechInstance());

        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setWiredHeadsetOn(true); // plugged in
        // The same rule now passes its condition; the earlier message is not read again.
        new BootReceiver().onReceive(app, smsReceived(pdu("+4915112345678", "Call me when you are up")));
        drive(ConditionCheckerService.class, SmsService.class, TalkerService.class);
        assertEquals(Arrays.asList("Message from Anna. Call me when you are up. "), spoken());
    }

    @Test
    public void callAnswerRule_keepsTheWizardsTimeWindow() {
        // The wizard answers below set a call window that starts two hours from now.
        QuickCallAnswerRule rule = new QuickCallAnswerRule();
        ((ActionCustomMessage) rule.getActions().get(0)).setCustomText("You have a call, I am driving");
        // the wizard's answers: calls from two hours on, spoken
        List<Page> pages = Arrays.asList(page(), page(), page());
        // Keys are the page's answer names exactly as written; the window runs from two to three
        // hours ahead.
        pages.get(1).getData().putLong("RuleQuickCallAnswer:TIME_INTERVALinitial_time", DateTime.now().plusHours(2).getMillis());
        pages.get(1).getData().putLong("RuleQuickCallAnswer:TIME_INTERVALend_time", DateTime.now().plusHours(3).getMillis());
        // The alert choice must be a Choice in a parcelable list under this key; the value comes
        // from AlertType.
        pages.get(2).getData().putParcelableArrayList("QUICK_RULE_ALERT_OPTIONSchoice",
                new ArrayList<Choice>(Arrays.asList(new Choice(AlertType.ALERT_OPTION_SPEAK.b(), ""))));
        // The pages' answers are applied to the rule, so the stored rule carries the time window.
        rule.addWizardPages(pages, 0);
        saveRule(rule, TriggerType.PHONE_RINGING);

        new BootReceiver().onReceive(app, new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "+33612345678"));
        drive(ConditionCheckerService.class, TalkerService.class);

        // The call rings now, outside the window, so no engine is created.
        assertNull("nothing said outside the window", ShadowTextToSpeech.getLastTextToSpeechInstance());
    }

    // a stored call-answer rule opened in its editor shows its place; edited to another
    // place, it stores that place and answers only there
    @Test
    public void callAnswerRule_editedToAnotherPlaceAnswersOnlyThere() {
        // The rule starts out tied to the place known by the "Garage-Net" network.
        QuickCallAnswerRule rule = new QuickCallAnswerRule();
        ((ActionCustomMessage) rule.getActions().get(0)).setCustomText("You have a call, I am driving");
        ((ConditionAtLocation) rule.getConditionOfType(ConditionType.AT_LOCATION)).setPlace(wifiPlace("Garage-Net"), false);
        saveRule(rule, TriggerType.PHONE_RINGING);
        // Reloaded from storage, so the editor pages are built from what was stored, not from the
        // object in memory.
        QuickCallAnswerRule stored = (QuickCallAnswerRule) App.getRuleManager().getRule(rule.getId());
        // Copied into a mutable list, since the page list is edited below.
        List<Page> pages = new ArrayList<Page>(Arrays.asList(stored.createWizardPages(null, null, true, null, null)));
        assertEquals("Garage-Net", ((Place) pages.get(0).getData().getParcelable("RuleQuickCallAnswer:LOCATION_OPTIONS_")).getName());
        // Stands in for the user picking another place on the editor's location page.
        pages.get(0).getData().putParcelable("RuleQuickCallAnswer:LOCATION_OPTIONS_", wifiPlace("Office-5G"));
        // The pages' answers are written back into the stored rule before it is updated.
        stored.addWizardPages(pages, -1);
        // No listeners; idle() then waits for the update to finish before the rule is read back.
        App.getRuleManager().updateRule(stored, new ArrayList<RulesListener>());
        idle();
        // Reads the rule back from storage to prove the new place was saved, not only set in
        // memory.
        assertEquals("Office-5G", ((ConditionAtLocation) App.getRuleManager().getRule(rule.getId()).getConditionOfType(ConditionType.AT_LOCATION)).getPlace().getName());

        // Garage comes first: a call there must create no engine, and then one at Office must
        // speak.
        for (String ssid : new String[] {"Garage-Net", "Office-5G"}) {
            WifiInfo info = ShadowWifiInfo.newInstance();
            shadowOf(info).setSSID(ssid);
            shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
            new BootReceiver().onReceive(app, new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                    .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                    .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "+33612345678"));
            drive(ConditionCheckerService.class, TalkerService.class);
            // Checked only on the first pass, while no engine can exist yet.
            if (ssid.startsWith("Garage")) assertNull("nothing said at the old place", ShadowTextToSpeech.getLastTextToSpeechInstance());
        }
        // Exactly one utterance, from the Office call, so the old place no longer matches.
        assertEquals(Arrays.asList("You have a call, I am driving. "), spoken());
    }

    @Test
    public void notificationWorker_schedulesARepeatedNotificationOnce() {
        // Label for the spoken "New notification from Chat".
        installApp("com.example.chat", "Chat");
        QuickNotificationRule rule = new QuickNotificationRule();
        ((TriggerNotificationReceived) rule.getTriggerOfType(TriggerType.NOTIFICATION_RECEIVED))
                .setNotificationPackages(new ArrayList<String>(Arrays.asList("com.example.chat")));
        saveRule(rule, TriggerType.NOTIFICATION_RECEIVED);

        // Read after each post to count the alarms that notification scheduled.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        List<Integer> scheduled = new ArrayList<Integer>();
        // Worked example: the first ticker schedules one alarm, the identical second one schedules
        // none, and a new ticker schedules one again, so the counts read 1, 0, 1.
        for (String ticker : new String[]{"Mia: Running late", "Mia: Running late", "Mia: Here now"}) {
            Notification posted = new Notification.Builder(app, "messages").setSmallIcon(android.R.drawable.sym_def_app_icon)
                    .setTicker(ticker).build();
            // A fresh service for each post, so the check for repeats cannot rest on that
            // instance's own fields.
            Robolectric.buildService(NotificationService.class).create().get().onNotificationPosted(
                    new StatusBarNotification("com.example.chat", "com.example.chat", 7, null, 10123, 0, posted,
                            Process.myUserHandle(), null, System.currentTimeMillis()));
            drive(SchedulerService.class);
            // Sampled before fireAlarms(), which runs and consumes the alarm.
            scheduled.add(alarms.getScheduledAlarms().size());
            fireAlarms();
            drive(ConditionCheckerService.class, TalkerService.class);
        }

        // With no ticker text repeated in the speech, the duplicate was never read.
        assertEquals(Arrays.asList(1, 0, 1), scheduled);
        assertEquals(Arrays.asList("New notification from Chat. Mia: Running late. ",
                "New notification from Chat. Mia: Here now. "), spoken());
    }

    @Test
    public void detector_tellsShortMessagesApartPerLanguage() {
        // An array lets the anonymous callback store the loaded detector.
        final Detector[] loaded = new Detector[1];
        // Loads through the normal loader; the callback may run on a later main-looper turn, so
        // idle() follows.
        new ConfigLoader().load(new DetectorCallback() {
            @Override
            public void onDetectorLoaded(Object detector) {
                loaded[0] = (Detector) detector;
            }
        }, true);
        // Waits for the profile loading in the background and for the callback on the main looper.
        idle();
        Detector detector = loaded[0];
        assertNotNull(detector);

        // The keys are short everyday phrases, one for each language code expected from the
        // detector.
        Map<String, String> texts = new LinkedHashMap<String, String>();
        texts.put("See you tomorrow at the station", "en");
        texts.put("Bis morgen, ich freue mich", "de");
        texts.put("Nos vemos mañana en la estación", "es");
        texts.put("On se voit demain à la gare", "fr");
        texts.put("Ci vediamo domani alla stazione", "it");
        texts.put("Até amanhã, estou chegando", "pt");
        texts.put("Köszönöm, holnap találkozunk", "hu");
        texts.put("Tack för igår, vi ses snart", "sv");
        texts.put("Kiitos, nähdään huomenna", "fi");
        texts.put("Mulțumesc, ne vedem mâine", "ro");
        texts.put("Teşekkürler, yarın görüşürüz", "tr");
        Map<String, String> found = new LinkedHashMap<String, String>();
        // Each phrase is detected on its own, and the language of the returned Locale is compared.
        for (String text : texts.keySet()) {
            found.put(text, detector.detect(text).getLanguage());
        }
        // A map comparison; a failure lists every phrase with its wrong language.
        assertEquals(texts, found);
        // no letters: the preferred language
        assertEquals(App.getPreferredLocale(), detector.detect("12:30 :-)"));
    }

    @Test
    public void lowMemoryPhone_smsIsStillReadInThePreferredLanguage() {
        // A memory class of 16 is below the loader's limit, so no language profiles are loaded.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryClass(16);
        CONTACTS.put("+4915112345678", "Anna Schmidt");
        saveRule(new QuickSmsRule(), TriggerType.SMS_RECEIVED);

        new BootReceiver().onReceive(app, smsReceived(pdu("+4915112345678", "Bis morgen, ich freue mich")));
        drive(ConditionCheckerService.class, SmsService.class, TalkerService.class);

        // Without a detector, the announcement leaves out the language and the text is read in the
        // preferred language.
        assertEquals(Arrays.asList("Message from Anna. Bis morgen, ich freue mich. "), spoken());
    }

    // ---- fixture --------------------------------------------------------------------------

    /** Saves the rule through the rule manager, as the wizard does, and waits for the row. */
    private void saveRule(Rule rule, TriggerType trigger) {
        // No listeners are passed; saving may finish in the background, so idle() follows.
        App.getRuleManager().addRule(rule, new ArrayList<RulesListener>());
        idle();
        // A precondition: exactly one rule for the trigger, so each test saves a single rule per
        // trigger.
        assertEquals(1, App.getRuleManager().getRulesForTrigger(trigger).size());
        // what scheduling the new rule started is not part of these jobs
        shadowOf(app).clearStartedServices();
    }

    /**
     * Plays the system's part: runs the services of the given classes that the app starts (one
     * instance a class while it runs, as Android does), until none of them is started any more.
     */
    @SafeVarargs
    private final void drive(Class<? extends Service>... classes) {
        // Service starts of other classes are consumed and dropped, so a test runs only the chain
        // it names.
        List<Class<? extends Service>> allowed = Arrays.asList(classes);
        // At most 200 rounds, so a chain that keeps restarting itself cannot hang the test.
        for (int round = 0; round < 200; round++) {
            idle();
            Intent next = shadowOf(app).peekNextStartedService();
            // Nothing to start: the loop ends unless HostDriver.engineReady reports true for
            // initialised, and then it keeps idling for later starts.
            if (next == null) {
                if (!HostDriver.engineReady(initialised)) {
                    return;
                }
                continue;
            }
            // Peeked first and taken only now, so the pending check above never consumes an
            // intent.
            shadowOf(app).getNextStartedService();
            Class<? extends Service> cls = serviceClass(next);
            // Intents with no resolvable service class are skipped the same way as classes not
            // asked for.
            if (cls == null || !allowed.contains(cls)) {
                continue;
            }
            // A running instance is reused, as Android delivers a new start to the live service
            // instead of making another.
            ServiceController<? extends Service> controller = running.get(cls);
            if (controller == null) {
                // onCreate runs only for a new instance, as it does once per service lifetime.
                controller = Robolectric.buildService(cls, next).create();
                running.put(cls, controller);
            }
            // Flags 0; the round number serves as the start id, which differs on each call.
            controller.withIntent(next).startCommand(0, round);
            idle();
            // a service that stopped itself is destroyed, as Android does
            if (shadowOf(controller.get()).isStoppedBySelf()) {
                // Destroyed and removed, so the next start of this class builds and creates a new
                // instance.
                controller.destroy();
                running.remove(cls);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Service> serviceClass(Intent intent) {
        try {
            // A start intent without a component makes getComponent() return null, which throws
            // and is caught below.
            return (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
        } catch (Exception e) {
            // Null tells drive() to skip this intent.
            return null;
        }
    }

    /**
     * Runs the main looper until it and the AsyncTasks have nothing left to do. It runs only while
     * no AsyncTask does: the engine's end of an utterance, which the shadow posts at once, comes
     * after the task that spoke it has finished, as with a real engine.
     */
    private static void idle() {
        // A 30-second limit, so a task that never ends fails the test's assertions instead of
        // hanging.
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            // Looper messages run only with no task in flight, so a task's result is posted before
            // the looper goes on.
            if (background.get() == 0) {
                shadowOf(Looper.getMainLooper()).idle();
                // Checked again after running the looper, since the messages it ran may have
                // started new tasks or posted more messages.
                if (background.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle()) {
                    return;
                }
            }
            try {
                // A short pause while pool threads work, with no busy spin.
                Thread.sleep(2);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early without failing.
                return;
            }
        }
    }

    private static void setStatic(Class<?> cls, String name, Object value) {
        try {
            // Reflection on a static field; null as the target in set() stands for static.
            java.lang.reflect.Field field = cls.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (Exception e) {
            // Wrapped, so a renamed or missing field fails setUp at once.
            throw new RuntimeException(e);
        }
    }

    /** A wizard page holding only its answers. */
    private static Page page() {
        // Both overrides below are empty, so the page offers its answers only through getData().
        return new Page(null, "") {
            @Override
            public android.support.v4.app.Fragment a() {
                return null;
            }

            @Override
            public void b(ArrayList<ReviewItem> dest) {
            }
        };
    }

    /** A saved place known by the Wi-Fi network of this name. */
    private static Place wifiPlace(String ssid) {
        // The place is identified only by this network name.
        PlaceIdentifier wifi = new PlaceIdentifier(PlaceIdentifierType.WIFI);
        wifi.setName(ssid);
        // Saved into the rules database, then read back by name, so the rule gets the stored
        // place.
        new PlacesDb().savePlace(new Place(ssid, PlaceType.PLACE_TYPE_USER_DEFINED, PlaceGroup.PLACE_USER_SAVED_ADDRESS,
                new ArrayList<>(Arrays.asList(wifi))), App.getRuleManager().getWritableDatabase());
        // The first match by name; each name is saved once per test here.
        return new PlacesDb().searchPlaces(ssid).get(0);
    }

    /** An app installed on the phone, with its label. */
    private void installApp(String packageName, String label) {
        // A bare package entry; the label is all the app reads from it in these tests.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // Set as nonLocalizedLabel, so the label needs no resource lookup.
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** The time comes: every alarm the app set goes off. */
    private void fireAlarms() {
        // Each alarm the app set is fired once; alarms set while firing wait for the next call.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // A copy, so the loop is not disturbed if firing an alarm changes the scheduled list.
        for (ShadowAlarmManager.ScheduledAlarm alarm : new ArrayList<ShadowAlarmManager.ScheduledAlarm>(alarms.getScheduledAlarms())) {
            alarms.fireAlarm(alarm);
        }
        idle();
    }

    /** The engine the app created. */
    private static TextToSpeech engine() {
        // The most recent engine, so with several engines in a test only the last is read.
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertNotNull("no TextToSpeech was created", tts);
        return tts;
    }

    /** What the app handed to the engine. */
    private static List<String> spoken() {
        // Each entry is the text of one speak call, in order.
        return shadowOf(engine()).getSpokenTextList();
    }

    /** The user answers the recognizer the app is listening with. */
    private void answer(String said) {
        // The latest recognizer, so each answer goes to the question just asked.
        SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        assertNotNull("not listening", recognizer);
        Bundle results = new Bundle();
        // A single candidate, so the app has only the words given to act on.
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<String>(Arrays.asList(said)));
        shadowOf(recognizer).triggerOnResults(results);
        // The answer starts the next step of the conversation: the next question or the sending of
        // the SMS.
        drive(TalkerService.class, SpeechRecognizerService.class);
    }

    private static Intent smsReceived(byte[]... pdus) {
        // The platform's SMS-received action, given as a string.
        Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
        // Passed as an Object array, as the platform delivers PDUs; "format" names the 3GPP
        // encoding of each.
        intent.putExtra("pdus", (Object[]) pdus);
        intent.putExtra("format", "3gpp");
        return intent;
    }

    /** A GSM SMS-DELIVER PDU as the radio hands it over (no SMSC, UCS-2 text). */
    static byte[] pdu(String from, String text) {
        // Built byte by byte in SMS-DELIVER order: service centre, first octet, sender, protocol,
        // coding, the seven-byte field, then the length and the text.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x00);                       // no SMSC address
        out.write(0x04);                       // SMS-DELIVER, no more messages
        // The result starts with the type-of-address byte and then the BCD digits, as the existing
        // comment says.
        byte[] address = PhoneNumberUtils.networkPortionToCalledPartyBCD(from);
        // The address length counts digits, not bytes: "+4915112345678" gives 13.
        out.write(from.replace("+", "").length());
        out.write(address, 0, address.length); // type of address + BCD digits
        out.write(0x00);                       // protocol identifier
        out.write(0x08);                       // data coding: UCS-2
        // A fixed seven-byte field that sits between the data coding and the length; without it
        // the parser would read the text from the wrong place.
        out.write(new byte[]{0x52, 0x60, 0x21, 0x41, 0x00, 0x00, 0x00}, 0, 7);
        // Big-endian UTF-16 without a byte-order mark, which is the UCS-2 layout that coding 0x08
        // names.
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        // The length in bytes, written as one byte: "yes" gives 6. A text must encode to fewer
        // than 256 bytes, so at most 127 characters.
        out.write(body.length);
        out.write(body, 0, body.length);
        return out.toByteArray();
    }

    /** The phone's contacts provider, answering the phone-number lookups from CONTACTS. */
    public static class Contacts extends HostDriver.QueryProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The columns the app reads from a phone lookup: the display name and the contact id.
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME,
                    ContactsContract.PhoneLookup._ID});
            // The number is the last path segment of a phone lookup URI.
            String name = CONTACTS.get(uri.getLastPathSegment());
            // An unknown number leaves the cursor empty, and the app then says "Unknown caller".
            if (name != null) {
                cursor.addRow(new Object[]{name, 1L});
            }
            // An empty cursor is returned rather than null, so lookups of unknown numbers never
            // fail.
            return cursor;
        }
    }
}
