/*
 * Robolectric tests that place home-screen widgets and read back the views their providers push.
 * Each widget is placed by binding an id in the shadowed AppWidgetManager and then handing an
 * APPWIDGET_UPDATE broadcast straight to the manifest receiver of that provider class. place,
 * sendTo and lastStartedUpdate share the app and widgets fields. lastStartedUpdate drains the
 * started-service queue to find the update service that the medium and large providers start.
 * ShadowWidgetHost turns provider-wide updates into per-id updates, so redraws caused by later
 * alarm saves show up in getViewFor. Tests seed alarms and AppWidgetEntry rows before placing
 * widgets, so the first update already sees them.
 */
package com.bradero.appwidget;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.bradero.main.ColorIds;
import com.bradero.main.ViewIds;
import com.bradero.model.Action;
import com.bradero.model.Condition;
import com.bradero.model.Rule;
import com.bradero.model.actions.ActionCustomMessage;
import com.bradero.model.triggers.DaysOfWeek;
import com.bradero.model.triggers.IntervalType;
import com.bradero.model.triggers.Trigger;
import com.bradero.model.triggers.TriggerTime;
import com.bradero.utils.AndroidUtils;
import com.bradero.wizards.NewQuickReminderWizard;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import static com.bradero.HostDriver.addAlarm;
import static com.bradero.HostDriver.alarm;
import static com.bradero.HostDriver.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home-screen widgets, updated by the APPWIDGET_UPDATE broadcast to the manifest's
 * receivers as the launcher sends it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetsTest.ShadowWidgetHost.class)
public class WidgetsTest {

    /**
     * Robolectric's widget manager, plus the home screen's update by provider (which
     * ReminderWidgetProvider uses): every widget of the provider gets the views.
     */
    @Implements(AppWidgetManager.class)
    public static class ShadowWidgetHost extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // The provider is first turned into its bound ids, and the id-array overload then
            // stores the same views for each of them. A provider with no bound ids yields an empty
            // array, so nothing is stored.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    /**
     * This is the application context used for binding, for receivers and for the started-activity
     * and started-service queues.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This shadow of the manager singleton holds the bindings made by place and the views the
     * providers push; getViewFor reads those views back.
     */
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

    @Test
    public void reminderWidgetTapOpensReminderWizard() {
        // The widget has to be placed first so that the provider has set the click intent on the
        // background view.
        View widget = place(ReminderWidgetProvider.class, 7);

        // The click fires the intent the provider attached to the view, and Robolectric records
        // the launch as a started activity.
        widget.findViewById(ViewIds.background).performClick();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(NewQuickReminderWizard.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void sharedTextPrefillsTheReminder() {
        // another app shares text; the user picks "reminder" on the wizard's first page
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Buy milk")
                .setClassName(app, NewQuickReminderWizard.class.getName());
        // setup runs create, start and resume, so the first wizard page with its choice list
        // exists before the search below.
        ActivityController<NewQuickReminderWizard> wizard = Robolectric.buildActivity(NewQuickReminderWizard.class, share).setup();
        // find returns the first ListView in depth-first order, so this relies on the choice list
        // being the first one in the window.
        ListView choices = find(wizard.get().getWindow().getDecorView(), ListView.class);
        shadowOf(choices).performItemClick(0);
        // the reminder page adds its item fragments a moment after it is shown
        AutoCompleteTextView text = null;
        // The loop polls at most 20 times, advancing the looper 50 ms each time, which is 1 s of
        // looper time in total. If the field never appears, text stays null and the assertion
        // below cannot pass.
        for (int i = 0; i < 20 && text == null; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            text = find(wizard.get().getWindow().getDecorView(), AutoCompleteTextView.class);
        }

        assertEquals("Buy milk", text.getText().toString());
        // These calls finish the activity's lifecycle so it does not stay running after the test.
        wizard.pause().stop().destroy();
    }

    @Test
    public void alarmWidgetsShowTheNextAlarm() throws Exception {
        // The alarm is set three hours ahead so that it is in the future and is the only alarm,
        // which makes it the next one.
        DateTime time = DateTime.now().plusHours(3);
        addAlarm(time, "Wake up");
        // The expected string uses the app's own time format, so the check holds whichever
        // 12/24-hour setting applies.
        String shown = AndroidUtils.getTimeFormat(app).format(time.toDate());

        // The small provider fills in the time during the broadcast itself, with no service
        // involved.
        View small = place(AlarmWidgetProvider.class, 11);
        assertEquals(shown, text(small, ViewIds.text_time));

        View medium = place(AlarmMediumWidgetProvider.class, 12);
        View large = place(AlarmLargeWidgetProvider.class, 13);
        assertEquals("Wake up", text(medium, ViewIds.label));
        assertEquals(shown, text(large, ViewIds.text_time));

        // the medium and large widgets are finished by the update service the provider starts
        Intent update = lastStartedUpdate();
        // The service intent carries its ids as an int array under "app_widget_id". The last start
        // came from placing widget 13, so 13 is first.
        assertEquals(13, update.getIntArrayExtra("app_widget_id")[0]);
        ((TextView) large.findViewById(ViewIds.label)).setText("");
        // The large widget's label was blanked just before this, so the assertion below can only
        // pass if the service pushes views that set it again.
        AlarmMediumWidgetProvider.AlarmWidgetUpdateService service =
                Robolectric.buildIntentService(AlarmMediumWidgetProvider.AlarmWidgetUpdateService.class, update).create().get();
        // onHandleIntent is called directly, so the update runs on the test thread instead of a
        // worker thread.
        service.onHandleIntent(update);
        assertEquals("Wake up", text(widgets.getViewFor(13), ViewIds.label));
    }

    @Test
    public void alarmWidgetShowsItsSavedAlarmElseTheNextActiveAlarm() throws Exception {
        // Four candidates are set up: an enabled alarm in 5 h, an enabled alarm in 2 h, an alarm
        // in 30 min that is disabled before it is saved, and a custom-message rule in 10 min that
        // is not an alarm.
        Rule later = addAlarm(DateTime.now().plusHours(5), "Later");
        addAlarm(DateTime.now().plusHours(2), "Sooner");
        Rule off = alarm(DateTime.now().plusMinutes(30), "Off");
        off.setEnabled(false);
        save(off);
        ActionCustomMessage message = new ActionCustomMessage();
        message.setCustomText("Not an alarm");
        save(new Rule(new ArrayList<Action>(Collections.singletonList(message)), new ArrayList<Condition>(),
                new ArrayList<Trigger>(Collections.singletonList(new TriggerTime(DateTime.now().plusMinutes(10), 0, IntervalType.NO_REPETITION)))));
        // the alarm chosen for widget 21 (what its configure screen stores)
        new AppWidgetEntry(21, 2, later.getId()).save();

        // Widget 21 has an entry naming the 5-hour alarm, so it shows "Later" even though "Sooner"
        // comes earlier.
        assertEquals("Later", text(place(AlarmMediumWidgetProvider.class, 21), ViewIds.label));
        // Widget 22 has no entry, so it falls back to the soonest enabled alarm. That skips the
        // disabled 30-minute alarm and the 10-minute non-alarm rule.
        assertEquals("Sooner", text(place(AlarmMediumWidgetProvider.class, 22), ViewIds.label));
    }

    @Test
    public void placedWidgetsFollowAlarmChangesUntilDeleted() throws Exception {
        View small = place(AlarmWidgetProvider.class, 31);
        // No alarm exists yet, so the small widget shows the placeholder "-".
        assertEquals("-", text(small, ViewIds.text_time));
        place(AlarmMediumWidgetProvider.class, 32);
        // The deletion goes to the same receiver, because sendTo looks receivers up by their
        // APPWIDGET_UPDATE filter whatever the action of the broadcast.
        sendTo(AlarmMediumWidgetProvider.class, new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 32));
        // Starts from the placements are cleared so that lastStartedUpdate below sees only the
        // start caused by the alarm save.
        shadowOf(app).clearStartedServices();

        // saving an alarm redraws the placed widgets
        DateTime time = DateTime.now().plusHours(1);
        // No broadcast follows this save, so any change in the widgets below comes from the save
        // itself.
        addAlarm(time, "Nap");

        // getViewFor returns the view as last updated, which here is the redraw caused by the
        // save.
        assertEquals(AndroidUtils.getTimeFormat(app).format(time.toDate()), text(widgets.getViewFor(31), ViewIds.text_time));
        // The deleted widget keeps the empty label from its placement, so it was not redrawn.
        assertEquals("", text(widgets.getViewFor(32), ViewIds.label));
        // After the deletion, the update service is started with zero ids.
        assertEquals(0, lastStartedUpdate().getIntArrayExtra("app_widget_id").length);
    }

    @Test
    public void alarmWidgetShowsTheDaysOfARepeatingAlarmOnly() throws Exception {
        // The weekly alarm gets an extra weekly TriggerTime with a DaysOfWeek mask and is saved
        // only after the trigger is added.
        Rule weekly = alarm(DateTime.now().plusHours(1), "Gym");
        TriggerTime days = new TriggerTime(DateTime.now().plusHours(1), 1, IntervalType.EVERY_WEEK);
        days.setWeekdays(new DaysOfWeek(0x05));
        weekly.addTrigger(days);
        save(weekly);
        Rule once = addAlarm(DateTime.now().plusHours(2), "Dentist");
        // Entries pin widget 41 to the weekly alarm and widget 42 to the one-off alarm, so neither
        // widget falls back to the soonest alarm.
        new AppWidgetEntry(41, 2, weekly.getId()).save();
        new AppWidgetEntry(42, 2, once.getId()).save();

        View weeklyWidget = place(AlarmMediumWidgetProvider.class, 41);
        // The weekday row is shown for the repeating alarm.
        assertEquals(View.VISIBLE, weeklyWidget.findViewById(ViewIds.repeat_weekdays).getVisibility());
        // With this mask the test expects Monday and Wednesday in black and Tuesday in grey.
        assertEquals(app.getResources().getColor(ColorIds.black), ((TextView) weeklyWidget.findViewById(ViewIds.text_weekday_mon)).getCurrentTextColor());
        assertEquals(app.getResources().getColor(ColorIds.grey), ((TextView) weeklyWidget.findViewById(ViewIds.text_weekday_tue)).getCurrentTextColor());
        assertEquals(app.getResources().getColor(ColorIds.black), ((TextView) weeklyWidget.findViewById(ViewIds.text_weekday_wed)).getCurrentTextColor());
        // For the one-off alarm, the weekday row is removed from the layout.
        assertEquals(View.GONE, place(AlarmMediumWidgetProvider.class, 42).findViewById(ViewIds.repeat_weekdays).getVisibility());
    }

    /**
     * Binds the widget id to the provider and hands the update broadcast the launcher sends for a
     * newly placed widget to the manifest's receiver of that provider (Robolectric would deliver an
     * explicit broadcast to every receiver of the action); returns the widget's view.
     */
    private View place(Class<?> provider, int widgetId) {
        // The binding must come before the broadcast so that the provider's updates by id or by
        // provider reach this id.
        widgets.bindAppWidgetId(widgetId, new ComponentName(app, provider));
        sendTo(provider, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{widgetId}));
        // This is null if the provider pushed no views for the id.
        return widgets.getViewFor(widgetId);
    }

    /**
     * Hands the broadcast to the manifest's receiver of the provider (APPWIDGET_UPDATE filter).
     */
    private void sendTo(Class<?> provider, Intent broadcast) {
        ShadowApplication.Wrapper receiver = null;
        // All registered receivers are scanned and the last match wins. A receiver counts only if
        // its class is exactly the provider and its filter has the update action.
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.getBroadcastReceiver().getClass() == provider
                    && wrapper.getIntentFilter().matchAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
                receiver = wrapper;
            }
        }
        // This fails with the provider's simple name if the manifest declares no such receiver.
        assertNotNull("manifest receiver for " + provider.getSimpleName(), receiver);
        // onReceive runs synchronously on the test thread with the receiver's own context,
        // bypassing broadcast dispatch.
        receiver.getBroadcastReceiver().onReceive(receiver.getContext(), broadcast);
        // Idling the looper runs whatever the provider posted to the main looper before the caller
        // reads the views.
        ShadowLooper.idleMainLooper();
    }

    /**
     * The last start of the medium/large widgets' update service (other services are skipped).
     */
    private Intent lastStartedUpdate() {
        Intent update = null;
        // getNextStartedService removes each intent it returns, so this loop empties the queue,
        // and later calls see only newer starts.
        for (Intent started = shadowOf(app).getNextStartedService(); started != null; started = shadowOf(app).getNextStartedService()) {
            if (AlarmMediumWidgetProvider.AlarmWidgetUpdateService.class.getName().equals(started.getComponent().getClassName())) {
                update = started;
            }
        }
        // The result is null when the update service was not started since the last drain or
        // clear.
        return update;
    }

    /**
     * The first view of the type under root.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        // The root itself is checked first, so a root of the requested type is returned directly.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        // Children are searched in preorder, depth first; a view that is not a ViewGroup ends the
        // search with only itself checked.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String text(View widget, int id) {
        // The cast assumes the id names a TextView; a missing id gives null and the call fails.
        return ((TextView) widget.findViewById(id)).getText().toString();
    }
}
