package com.bradero.receivers;

import android.app.Application;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.widget.EditText;

import co.dalbeto.libwizardpager.wizard.model.ReminderPage;

import com.bradero.HostDriver;
import com.bradero.main.App;
import com.bradero.model.Action;
import com.bradero.model.Condition;
import com.bradero.model.Rule;
import com.bradero.model.actions.ActionCustomMessage;
import com.bradero.model.triggers.Trigger;
import com.bradero.model.triggers.TriggerCalendarEvent;
import com.bradero.model.triggers.TriggerTime;
import com.bradero.wizards.NewQuickAlarmWizard;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static com.bradero.HostDriver.findView;
import static com.bradero.HostDriver.runBackground;
import static com.bradero.HostDriver.scheduledAlarm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An alarm offered for a new calendar event, and a rule fired N minutes before a
 * calendar event with a #hashtag. The calendar is a fake provider under the calendar authority.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarJobsTest {

    // ---- fixture ----


    /**
     * The calendar: its events, each also its one instance. A query gets the asked columns of
     * every event; selection arguments ("%text%", as HashtagSearch gives them) keep the events whose
     * title or description holds the text.
     */
    public static class FakeCalendar extends HostDriver.QueryProvider {
        static final List<Map<String, Object>> events = new ArrayList<Map<String, Object>>();

        static void add(long id, String title, String description, DateTime begin) {
            Map<String, Object> row = new HashMap<String, Object>();
            row.put(CalendarContract.Events._ID, id);
            row.put(CalendarContract.Events.TITLE, title);
            row.put(CalendarContract.Events.DESCRIPTION, description);
            row.put(CalendarContract.Events.DTSTART, begin.getMillis());
            row.put(CalendarContract.Events.DTEND, begin.plusHours(1).getMillis());
            row.put(CalendarContract.Instances.BEGIN, begin.getMillis());
            row.put(CalendarContract.Instances.END, begin.plusHours(1).getMillis());
            row.put(CalendarContract.Events.EVENT_TIMEZONE, "Europe/Madrid");
            row.put(CalendarContract.Events.RRULE, null);
            events.add(row);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Map<String, Object> row : events) {
                String text = selectionArgs == null ? null : selectionArgs[0].replace("%", "");
                if (text == null || ((String) row.get(CalendarContract.Events.TITLE)).contains(text)
                        || ((String) row.get(CalendarContract.Events.DESCRIPTION)).contains(text)) {
                    Object[] values = new Object[projection.length];
                    for (int i = 0; i < projection.length; i++) {
                        values[i] = row.get(projection[i]);
                    }
                    cursor.addRow(values);
                }
            }
            return cursor;
        }
    }

    private Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private void calendar() {
        FakeCalendar.events.clear();
        Robolectric.setupContentProvider(FakeCalendar.class, CalendarContract.AUTHORITY);
    }

    /** The calendar provider tells that the calendar changed. */
    private void calendarChanged() throws Exception {
        Thread.sleep(1100); // changes closer than 1 s (on the clock Joda reads) count as one
        Intent changed = new Intent("android.intent.action.PROVIDER_CHANGED", Uri.parse("content://com.android.calendar"));
        // Android picks the receiver by the manifest's filter (action and data); Robolectric's
        // own delivery ignores the filter's data, so the broadcast goes to the receiver it resolves to
        android.content.pm.ActivityInfo receiver = app().getPackageManager().queryBroadcastReceivers(changed, 0).get(0).activityInfo;
        app().sendBroadcast(changed.setClassName(receiver.packageName, receiver.name));
    }

    final List<Intent> started = new ArrayList<Intent>();

    /**
     * Idles the main looper in short steps and runs the services the app starts, as Android
     * would, until done holds (at most 30 s of real time).
     */
    void runUntil(Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + 30000; !done.call() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10); // background tasks run on real threads
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Intent intent;
            while ((intent = shadowOf(app()).getNextStartedService()) != null) {
                started.add(intent);
                runService(Class.forName(intent.getComponent().getClassName()), intent);
            }
        }
    }

    @SuppressWarnings("unchecked")
    static void runService(Class<?> cls, Intent intent) throws Exception {
        Service service = Robolectric.buildService((Class<Service>) cls, intent).create().get();
        if (service instanceof IntentService) {
            Method handle = cls.getDeclaredMethod("onHandleIntent", Intent.class);
            handle.setAccessible(true);
            handle.invoke(service, intent);
        } else {
            service.onStartCommand(intent, 0, 1);
        }
    }

    Callable<Boolean> startedService(final Class<?> cls) {
        return new Callable<Boolean>() {
            public Boolean call() {
                for (Intent intent : started) {
                    if (intent.getComponent().getClassName().equals(cls.getName())) {
                        return true;
                    }
                }
                return false;
            }
        };
    }

    /**
     * A rule with a calendar trigger for the hashtag, minutes before, saying a text, saved as its
     * editor stores it.
     */
    static Rule saveCalendarRule(String hashtag, int minutes) {
        Trigger trigger = Trigger.create(com.bradero.model.triggers.TriggerType.CALENDAR_EVENT);
        ReminderPage page = new ReminderPage(null, null, "");
        page.getData().putString(TriggerCalendarEvent.buildPreferenceKey("p", "_"), hashtag);
        page.getData().putString(TriggerCalendarEvent.buildPreferenceKey("p", "minutes_interval"), Integer.toString(minutes));
        trigger.restoreState("p", page);
        ActionCustomMessage say = new ActionCustomMessage();
        say.setCustomText("Get your shoes");
        Rule rule = new Rule(new ArrayList<Action>(Arrays.asList((Action) say)), new ArrayList<Condition>(),
                new ArrayList<Trigger>(Arrays.asList(trigger)));
        rule.setEnabled(true);
        App.getRuleManager().addRule(rule, App.getListeners());
        return rule;
    }

    // ---- jobs ----

    /**
     * A new event in the calendar (PROVIDER_CHANGED to CalendarChangedReceiver) makes
     * CheckForNewCalendarEventsService offer an alarm in a notification; its "yes" opens the quick
     * alarm wizard with the event's time (less the long delay) and text.
     */
    @Test
    public void newCalendarEventOffersAnAlarm() throws Exception {
        calendar();
        DateTime begin = DateTime.now().plusHours(5).withSecondOfMinute(0).withMillisOfSecond(0);
        FakeCalendar.add(7, "Dentist", "", begin);

        calendarChanged();
        runUntil(startedService(com.bradero.services.CheckForNewCalendarEventsService.class));

        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification offer = shadowOf(nm).getNotification(-10);
        assertNotNull("no alarm offered", offer);
        assertTrue(shadowOf(offer).getContentText().toString().endsWith(": Dentist"));

        offer.actions[1].actionIntent.send();
        Intent yes = shadowOf(app()).getNextStartedActivity();
        assertEquals(NewQuickAlarmWizard.class.getName(), yes.getComponent().getClassName());
        TriggerTime time = yes.getParcelableExtra("extra_trigger_time");
        assertEquals(begin.minusMinutes(App.getLongDelay()).getMillis(), time.getDateToRun().getMillis());
        ActivityController<NewQuickAlarmWizard> wizard = Robolectric.buildActivity(NewQuickAlarmWizard.class, yes).setup();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        String text = findView(wizard.get().getWindow().getDecorView(), EditText.class).getText().toString();
        assertTrue(text, text.endsWith(": Dentist"));
        assertNull("offer left after yes", shadowOf(nm).getNotification(-10));
        wizard.destroy();
    }

    /**
     * A rule with a calendar trigger for "#running", 30 minutes before: saved, it is set
     * for 30 minutes before the next event with that hashtag; when that event moves (the calendar
     * changes), it is set again for the new time.
     */
    @Test
    public void hashtagRuleIsScheduledBeforeTheEvent() throws Exception {
        calendar();
        DateTime begin = DateTime.now().plusHours(5).withSecondOfMinute(0).withMillisOfSecond(0);
        FakeCalendar.add(8, "Team run #running", "", begin);
        FakeCalendar.add(9, "Lunch", "", begin.minusHours(1));

        Rule rule = saveCalendarRule("#running", 30);
        runUntil(startedService(com.bradero.services.SchedulerService.class));

        ShadowAlarmManager.ScheduledAlarm scheduled = scheduledAlarm("RUN_RULE_ID_" + rule.getId());
        assertNotNull("rule not scheduled", scheduled);
        assertEquals(begin.minusMinutes(30).getMillis(), scheduled.triggerAtTime);

        // the event moves an hour later
        FakeCalendar.events.get(0).put(CalendarContract.Instances.BEGIN, begin.plusHours(1).getMillis());
        FakeCalendar.events.get(0).put(CalendarContract.Events.DTSTART, begin.plusHours(1).getMillis());
        started.clear();
        calendarChanged();
        runUntil(startedService(com.bradero.services.SchedulerService.class));
        assertEquals(begin.plusHours(1).minusMinutes(30).getMillis(), scheduledAlarm("RUN_RULE_ID_" + rule.getId()).triggerAtTime);
    }

    // ---- rules and branches the jobs rest on ----

    /**
     * The offer's "no": an event turned down is not offered again; after two offers turned down
     * the third "no" asks whether to stop, and "yes, stop" turns the calendar offers off (the
     * preference and the checking service).
     */
    @Test
    public void offersTurnedDownAreNotRepeatedAndCanBeStopped() throws Exception {
        calendar();
        DateTime begin = DateTime.now().plusHours(5).withSecondOfMinute(0).withMillisOfSecond(0);
        FakeCalendar.add(1, "Dentist", "", begin);
        FakeCalendar.add(2, "Barber", "", begin.plusHours(1));
        FakeCalendar.add(3, "Vet", "", begin.plusHours(2));
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);

        String[] offered = {"Dentist", "Barber", "Vet"};
        for (String title : offered) {
            started.clear();
            calendarChanged();
            runUntil(startedService(com.bradero.services.CheckForNewCalendarEventsService.class));
            Notification offer = shadowOf(nm).getNotification(-10);
            assertNotNull("no offer for " + title, offer);
            assertTrue(shadowOf(offer).getContentText().toString().endsWith(": " + title));
            offer.actions[0].actionIntent.send();
            runBackground();
            assertNull(shadowOf(nm).getNotification(-10));
        }

        Notification stop = shadowOf(nm).getNotification(-11);
        assertNotNull("not asked to stop", stop);
        stop.actions[1].actionIntent.send();
        runBackground();
        assertNull(shadowOf(nm).getNotification(-11));
        assertFalse(android.preference.PreferenceManager.getDefaultSharedPreferences(app()).getBoolean("create_alarm_from_calendar", true));
        assertEquals(android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app().getPackageManager()
                .getComponentEnabledSetting(new android.content.ComponentName(app(), com.bradero.services.CheckForNewCalendarEventsService.class)));
    }

    /**
     * The hashtag trigger takes the first event, by title or description, whose time less the
     * minutes is still ahead: one too close is passed over; with none at all the rule is not set.
     */
    @Test
    public void hashtagTriggerPassesOverEventsTooClose() throws Exception {
        calendar();
        DateTime soon = DateTime.now().plusMinutes(20).withSecondOfMinute(0).withMillisOfSecond(0);
        FakeCalendar.add(1, "Gym", "bring #gym bag", soon);
        FakeCalendar.add(2, "Gym again", "#gym", soon.plusHours(3));
        Rule rule = saveCalendarRule("#gym", 30);
        runUntil(startedService(com.bradero.services.SchedulerService.class));
        assertEquals(soon.plusHours(3).minusMinutes(30).getMillis(), scheduledAlarm("RUN_RULE_ID_" + rule.getId()).triggerAtTime);

        started.clear();
        Rule none = saveCalendarRule("#swim", 30);
        runUntil(startedService(com.bradero.services.SchedulerService.class));
        assertNull(scheduledAlarm("RUN_RULE_ID_" + none.getId()));
    }

    /** The hashtag picker lists the week's hashtags, also when an event has no description. */
    @Test
    public void hashtagListKeepsTagsBesideAnEventWithoutDescription() {
        calendar();
        FakeCalendar.add(3, "Call mum", null, DateTime.now().plusHours(1));
        FakeCalendar.add(4, "Run #running", "", DateTime.now().plusHours(2));

        Cursor hashtags = new com.bradero.services.HashtagSearch(app()).getAllHashtags();
        assertTrue(hashtags.moveToFirst());
        assertEquals("#running", hashtags.getString(1));
        assertEquals(1, hashtags.getCount());
    }
}
