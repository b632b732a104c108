/*
 * Exercises the quick-rule wizard model, QuickRulePage, with no activity involved. The test picks
 * the reminder type on the branch page, fills each page's data bundle under the keys the item
 * fragments use, and builds a QuickRule from the pages. The string keys are the contract between
 * the pages and the rule, so the rule finds a value only under these exact names. A second test
 * writes the model's saved bundle through a Parcel and rebuilds a fresh model from it.
 */
package com.bradero.wizards;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;

import co.dalbeto.libwizardpager.wizard.model.Choice;
import co.dalbeto.libwizardpager.wizard.model.AbstractWizardModel;
import co.dalbeto.libwizardpager.wizard.model.BranchPage;
import co.dalbeto.libwizardpager.wizard.model.ModelCallbacks;
import co.dalbeto.libwizardpager.wizard.model.Page;

import com.bradero.main.App;
import com.bradero.model.ActionType;
import com.bradero.model.ConditionType;
import com.bradero.model.QuickRule;
import com.bradero.model.QuickRuleType;
import com.bradero.model.actions.ActionCustomMessage;
import com.bradero.model.alert.AlertType;
import com.bradero.model.conditions.ConditionTimeInterval;
import com.bradero.model.quickrules.QuickReminderRule;
import com.bradero.model.triggers.DaysOfWeek;
import com.bradero.model.triggers.IntervalType;
import com.bradero.model.triggers.TriggerTime;
import com.bradero.model.triggers.TriggerType;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The quick-rule wizard's model, built as NewQuickRuleWizard builds it, with its pages filled as
 * their fragments fill them, then read into a rule as NewQuickRuleWizard.onFinish does.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickReminderWizardTest {

    /**
     * These are the reminder page's item keys; the data keys below append a suffix such as "_" or
     * "date" to them.
     */
    private static final String TEXT = "RuleQuickReminder:REMINDER_ITEM_TEXT";
    private static final String TRIGGER = "RuleQuickReminder:LOCATION_OPTIONS";

    @Test
    public void reminderChoiceBringsItsPagesAndTheRuleReadsThemBack() {
        AbstractWizardModel model = new QuickRulePage(App.getContext(), new Intent());
        // A one-element array lets the anonymous callback count its b_ calls, because a local int
        // cannot be changed from inside it.
        final int[] treeChanges = new int[1];
        model.a(new ModelCallbacks() {
            public void b_() { treeChanges[0]++; }
            public void a(Page page) { }
        });

        // before a choice: the type list, then the review
        List<Page> pages = model.f();
        assertEquals(2, pages.size());
        BranchPage typePage = (BranchPage) pages.get(0);
        assertTrue(typePage.i());
        assertFalse(typePage.c());

        // the type list's fragment stores the pick
        Choice reminder = typePage.e(QuickRuleType.QUICK_REMINDER.getItemTitle());
        // Picking reminder must fire the callback exactly once and grow the list to four pages,
        // with the reminder and alert pages at positions 1 and 2.
        typePage.select(reminder);
        assertEquals(1, treeChanges[0]);
        assertTrue(typePage.c());
        pages = model.f();
        assertEquals(4, pages.size());
        Page reminderPage = pages.get(1);
        Page alertPage = pages.get(2);
        // The key lookup must return the same instance, since the data written below goes into
        // these page objects and the rule reads the same list.
        assertSame(reminderPage, model.a(reminderPage.getKey()));
        assertTrue(reminderPage.c(TEXT) != null && reminderPage.c(TRIGGER) != null);
        assertTrue(alertPage.c("QUICK_RULE_ALERT_OPTIONS") != null);

        // the item fragments store the text, the trigger's fields and the alert options
        DateTime at = DateTime.now().plusDays(3).withTime(7, 15, 0, 0);
        // Each value goes under the item key plus the suffix a fragment would use; a different
        // suffix would leave that field unset for the rule.
        reminderPage.getData().putString(TEXT + "_", "Take the pills");
        reminderPage.getData().putLong(TRIGGER + "date", at.getMillis());
        reminderPage.getData().putBoolean(TRIGGER + "isRepeating", true);
        reminderPage.getData().putString(TRIGGER + "typeRepeat", IntervalType.EVERY_WEEK.getRecurrenceLabel());
        reminderPage.getData().putString(TRIGGER + "numRepeat", "1");
        // DaysOfWeek here is indexed from 0, while Joda's getDayOfWeek runs from 1 for Monday to
        // 7, hence the minus one; a Wednesday (3), for example, sets index 2.
        DaysOfWeek days = new DaysOfWeek(0);
        days.updateDay(at.getDayOfWeek() - 1, true);
        reminderPage.getData().putInt(TRIGGER + "daysOfWeek", days.getDays());
        reminderPage.getData().putInt(TRIGGER + "key_day_time_position", -1);
        // The alert page holds the ticked options as a parcelable list of Choice objects.
        alertPage.getData().putParcelableArrayList("QUICK_RULE_ALERT_OPTIONSchoice", new ArrayList<Choice>(Arrays.asList(
                new Choice(AlertType.ALERT_OPTION_SPEAK.b(), AlertType.ALERT_OPTION_SPEAK.a()),
                new Choice(AlertType.ALERT_OPTION_VIBRATE.b(), AlertType.ALERT_OPTION_VIBRATE.a()))));
        assertTrue(reminderPage.c());

        // NewQuickRuleWizard.onFinish: the type from the choice page, the rule from the pages after it
        QuickRule rule = QuickRule.create(QuickRuleType.fromTypeId(((Choice) pages.get(0).getData().getParcelable("choice")).b()));
        assertTrue(rule instanceof QuickReminderRule);
        rule.addWizardPages(pages, 0);

        assertEquals("Take the pills", ((ActionCustomMessage) rule.getActionOfType(ActionType.CUSTOM_MESSAGE)).getCustomText());
        assertEquals(1, rule.getTriggers().size());
        TriggerTime trigger = (TriggerTime) rule.getTriggerOfType(TriggerType.TIME);
        assertEquals(IntervalType.EVERY_WEEK, trigger.getIntervalType());
        assertTrue(trigger.isRepeating());
        assertEquals(days.getDays(), trigger.getWeekdays().getDays());
        assertEquals(at.getMillis(), trigger.getDateToRun().getMillis());
        // The reminder also gets a time-interval condition that spans the whole day, from minute 0
        // to minute 1439.
        ConditionTimeInterval window = (ConditionTimeInterval) rule.getConditionOfType(ConditionType.TIME_INTERVAL);
        assertEquals(0, window.getStartTime().getMinuteOfDay());
        assertEquals(24 * 60 - 1, window.getEndTime().getMinuteOfDay());
        assertEquals(EnumSet.of(AlertType.ALERT_OPTION_SPEAK, AlertType.ALERT_OPTION_VIBRATE), rule.getAlertOptions());
    }

    @Test
    public void modelSavedOnRotationComesBackWithItsBranchAndPageData() {
        AbstractWizardModel model = new QuickRulePage(App.getContext(), new Intent());
        BranchPage typePage = (BranchPage) model.f().get(0);
        typePage.select(typePage.e(QuickRuleType.QUICK_REMINDER.getItemTitle()));
        model.f().get(1).getData().putString(TEXT + "_", "Take the pills");

        // the activity keeps model.e() in its saved state, which goes through a Parcel
        Parcel parcel = Parcel.obtain();
        // The round trip through a Parcel with this class loader makes the Choice values go
        // through real parceling, as saved instance state would.
        parcel.writeBundle(model.e());
        parcel.setDataPosition(0);
        Bundle saved = parcel.readBundle(getClass().getClassLoader());
        parcel.recycle();

        // The fresh model must rebuild the reminder branch from the saved bundle, giving four
        // pages again, and keep the text stored on page 1.
        AbstractWizardModel restored = new QuickRulePage(App.getContext(), new Intent());
        restored.a(saved);
        List<Page> pages = restored.f();
        assertEquals(4, pages.size());
        assertEquals(QuickRuleType.QUICK_REMINDER.getTypeId(), ((Choice) pages.get(0).getData().getParcelable("choice")).b());
        assertEquals("Take the pills", pages.get(1).getData().getString(TEXT + "_"));
    }
}
