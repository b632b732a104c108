package com.bradero.ui.triggers;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import co.dalbeto.libwizardpager.wizard.model.Choice;

import com.bradero.main.App;
import com.bradero.main.Constants;
import com.bradero.main.ViewIds;
import com.bradero.model.QuickRuleType;
import com.bradero.model.Rule;
import com.bradero.model.alert.AlertType;
import com.bradero.model.triggers.DaysOfWeek;
import com.bradero.model.triggers.IntervalType;
import com.bradero.model.triggers.TriggerTime;
import com.bradero.model.triggers.TriggerType;
import com.bradero.services.SchedulerService;
import com.bradero.wizards.NewQuickRuleWizard;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A time trigger edited in TriggerTimeWithButtonsFragment, inside the new-rule wizard that hosts
 * it, and the next-run rules of TriggerTime that the scheduler rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeTriggerTest {

    @Test
    public void reminderTimeAndRepeatChosenInTheWizardAreSavedAndScheduled() {
        ActivityController<NewQuickRuleWizard> controller = Robolectric.buildActivity(NewQuickRuleWizard.class).setup();
        NewQuickRuleWizard wizard = controller.get();

        // pick "Reminder" in the type list: the wizard moves on to the reminder's page
        ListView types = (ListView) wizard.findViewById(android.R.id.list);
        int position = 0;
        while (((Choice) types.getAdapter().getItem(position)).b() != QuickRuleType.QUICK_REMINDER.getTypeId()) {
            position++;
        }
        types.performItemClick(types.getAdapter().getView(position, null, types), position, position);
        idle();

        TimeTriggerView timeView = (TimeTriggerView) wizard.findViewById(ViewIds.time_trigger_view1);
        // "tomorrow" and "evening" are the presets in front of the date and time pickers
        ((ViewGroup) timeView.findViewById(ViewIds.button_pick_date).getParent()).getChildAt(1).performClick();
        ((ViewGroup) timeView.findViewById(ViewIds.button_pick_time).getParent()).getChildAt(2).performClick();
        Spinner repeat = (Spinner) timeView.findViewById(ViewIds.spinnerTypeRepeat);
        repeat.setSelection(indexOf(repeat, IntervalType.EVERY_DAY.getRecurrenceLabel()));
        idle();
        ((EditText) timeView.findViewById(ViewIds.editTextNumRepeat)).setText("2");

        // on to the alert options, tick "speak", then review and finish
        wizard.findViewById(ViewIds.next_button).performClick();
        idle();
        CheckedTextView speak = null;
        for (CheckedTextView box : findAll(wizard.findViewById(ViewIds.pager), CheckedTextView.class)) {
            if (box.getText().toString().equals(AlertType.ALERT_OPTION_SPEAK.a())) {
                speak = box;
            }
        }
        speak.performClick();
        wizard.findViewById(ViewIds.next_button).performClick();
        idle();
        wizard.findViewById(ViewIds.next_button).performClick();
        assertTrue(wizard.isFinishing());

        // the save ends by handing the rule to the scheduler
        Intent scheduled = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        for (long end = System.currentTimeMillis() + 30000; scheduled == null && System.currentTimeMillis() < end; ) {
            idle();
            scheduled = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertNotNull(scheduled);
        assertEquals(SchedulerService.class.getName(), scheduled.getComponent().getClassName());
        List<Rule> rules = App.getRuleManager().getRules(true);
        assertEquals(1, rules.size());
        assertEquals("RUN_RULE_ID_" + rules.get(0).getId(), scheduled.getAction());
        TriggerTime trigger = (TriggerTime) rules.get(0).getTriggerOfType(TriggerType.TIME);
        DateTime expected = DateTime.now().plusDays(1).withTime(Constants.eveningTime.getHourOfDay(),
                Constants.eveningTime.getMinuteOfHour(), 0, 0);
        assertEquals(expected, trigger.getDateToRun().withSecondOfMinute(0).withMillisOfSecond(0));
        assertEquals(IntervalType.EVERY_DAY, trigger.getIntervalType());
        assertEquals(2, trigger.getInterval());
        assertTrue(trigger.isRepeating());
        // the next run is that time, and the one after it two days later
        assertEquals(expected, trigger.getNextRun());
        assertEquals(expected.plusDays(2), trigger.computeNextRun(expected.plusMinutes(1)));
        controller.pause().stop().destroy();
        idle();
    }

    /** A trigger as the wizard gives it: the chosen date, repeat and count. */
    private static TriggerTime trigger(DateTime date, IntervalType repeat, int count, int days) {
        TriggerTime trigger = new TriggerTime(date, count, repeat);
        trigger.setWeekdays(new DaysOfWeek(days));
        return trigger;
    }

    @Test
    public void nextRunOfAPastDateMovesToTheNextSlotOfItsRepeatType() {
        DateTime now = new DateTime(2026, 3, 11, 10, 20);
        // a one-off already past runs a minute from now; one still ahead keeps its date
        assertEquals(now.plusMinutes(1), trigger(now.minusHours(1), IntervalType.NO_REPETITION, 0, 0).computeNextRun(now));
        assertEquals(now.plusDays(1), trigger(now.plusDays(1), IntervalType.NO_REPETITION, 0, 0).computeNextRun(now));
        // the repeating ones keep to their grid: start plus a whole number of steps, seconds dropped
        assertEquals(new DateTime(2026, 3, 11, 10, 30), trigger(new DateTime(2026, 3, 11, 9, 0, 30), IntervalType.EVERY_MINUTE, 15, 0).computeNextRun(now));
        assertEquals(new DateTime(2026, 3, 11, 11, 0), trigger(new DateTime(2026, 3, 10, 9, 0), IntervalType.EVERY_HOUR, 2, 0).computeNextRun(now));
        assertEquals(new DateTime(2026, 3, 13, 11, 0), trigger(new DateTime(2026, 3, 1, 11, 0), IntervalType.EVERY_DAY, 3, 0).computeNextRun(now));
        assertEquals(new DateTime(2026, 3, 15, 7, 0), trigger(new DateTime(2026, 1, 15, 7, 0), IntervalType.EVERY_MONTH, 1, 0).computeNextRun(now));
        assertEquals(new DateTime(2026, 6, 1, 7, 0), trigger(new DateTime(2024, 6, 1, 7, 0), IntervalType.EVERY_YEAR, 1, 0).computeNextRun(now));
    }

    @Test
    public void weeklyNextRunIsTheNextTickedDayAndSkipsTheIntervalWhenTheWeekTurns() {
        int monday = 0x01, thursday = 0x08;
        DateTime wednesday = new DateTime(2026, 3, 11, 10, 20);
        // after Tuesday's run comes Thursday; a Thursday still ahead stays
        assertEquals(new DateTime(2026, 3, 12, 8, 0), trigger(new DateTime(2026, 3, 10, 8, 0), IntervalType.EVERY_WEEK, 1, monday | thursday).computeNextRun(wednesday));
        assertEquals(new DateTime(2026, 3, 12, 8, 0), trigger(new DateTime(2026, 3, 12, 8, 0), IntervalType.EVERY_WEEK, 1, monday | thursday).computeNextRun(wednesday));
        // every two weeks on Monday, from a Sunday: the Monday after next, also across the new year
        assertEquals(new DateTime(2026, 6, 22, 8, 0), trigger(new DateTime(2026, 6, 14, 8, 0), IntervalType.EVERY_WEEK, 2, monday).computeNextRun(new DateTime(2026, 6, 13, 8, 0)));
        assertEquals(new DateTime(2026, 1, 5, 8, 0), trigger(new DateTime(2025, 12, 28, 8, 0), IntervalType.EVERY_WEEK, 2, monday).computeNextRun(new DateTime(2025, 12, 27, 8, 0)));
    }

    /**
     * Gives background work a moment, then runs what it posted to the main thread, including the
     * page's items, which are added 200 ms after the page is shown.
     */
    private static void idle() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
    }

    private static int indexOf(Spinner spinner, String label) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (label.equals(spinner.getAdapter().getItem(i))) {
                return i;
            }
        }
        throw new AssertionError("no option " + label);
    }

    private static <V extends View> List<V> findAll(View root, Class<V> type) {
        List<V> found = new java.util.ArrayList<V>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(findAll(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }
}
