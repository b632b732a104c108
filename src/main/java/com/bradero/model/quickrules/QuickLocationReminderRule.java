/*
 * Models a location reminder: a custom-message action fired by an at-location trigger and limited
 * by a time-interval condition. The wizard is one options page holding three keyed items (reminder
 * text, location trigger, time interval), followed by an alert options page. `addWizardPages`
 * reads those items back by the same keys plus per-item suffixes, rebuilds the trigger, resets the
 * conditions to the interval alone, and then applies the alert page. The constructor registers
 * only the message in `actions`; the trigger and interval enter their lists only when the wizard
 * result is applied.
 */
package com.bradero.model.quickrules;

import android.view.inputmethod.EditorInfo;

import co.dalbeto.libwizardpager.wizard.model.Choice;
import co.dalbeto.libwizardpager.wizard.model.ProviderCallbacks;
import co.dalbeto.libwizardpager.wizard.model.ModelCallbacks;
import co.dalbeto.libwizardpager.wizard.model.Page;

import com.bradero.main.App;
import com.bradero.main.DrawableIds;
import com.bradero.main.StringResources;
import com.bradero.model.Action;
import com.bradero.model.ActionType;
import com.bradero.model.Condition;
import com.bradero.model.ConditionType;
import com.bradero.model.QuickRule;
import com.bradero.model.QuickRuleType;
import com.bradero.model.RuleFactory;
import com.bradero.model.actions.ActionCustomMessage;
import com.bradero.model.conditions.ConditionTimeInterval;
import com.bradero.model.triggers.Trigger;
import com.bradero.model.triggers.TriggerAtLocation;
import com.bradero.model.triggers.TriggerType;
import com.bradero.wizards.pages.CustomOptionsPage;
import com.bradero.wizards.factory.WizardItemFactory;

import java.util.List;

import org.joda.time.DateTime;

public class QuickLocationReminderRule extends QuickRule {

    /**
     * Shared as the hint text of the options page and the alert page.
     */
    private final String title = App.getContext().getString(StringResources.wizard_location_reminder_activity_title);
    private ActionCustomMessage message;
    private ConditionTimeInterval interval;

    /**
     * `trigger` here is an inherited field; it is not added to `triggers`, and `interval` is not
     * added to `conditions`, until `addWizardPages` runs.
     */
    public QuickLocationReminderRule() {
        super(QuickRuleType.QUICK_LOCATION_REMINDER);
        message = new ActionCustomMessage();
        actions.add(message);
        interval = new ConditionTimeInterval();
        trigger = new TriggerAtLocation();
    }

    /**
     * Each item key must match the key prefixes read in `addWizardPages`, because the items store
     * their values under those keys plus a suffix such as "_", "choice", "initial_time" or
     * "end_time".
     */
    public Page createWizardPage(ModelCallbacks model, ProviderCallbacks fragment) {

        CustomOptionsPage mainPage = new CustomOptionsPage(model, fragment, App.getContext().getString(StringResources.wizard_location_reminder_title));
        mainPage.a(true);
        mainPage.b(title);
        mainPage.setEnabled(true);
        mainPage.b(true);

        WizardItemFactory factory = new WizardItemFactory();

        String reminderTextKey = "RuleQuickReminder:REMINDER_ITEM_TEXT";
        // Prefilled with the message's current speech text so that editing an existing rule shows
        // the old reminder.
        mainPage.addItem(reminderTextKey,
                factory.createChoiceItem(
                        mainPage,
                        reminderTextKey,
                        App.getContext().getString(StringResources.wizard_item_description),
                        DrawableIds.ic_action_options, message.getSpeechText(), EditorInfo.IME_ACTION_DONE,
                        App.getContext().getString(StringResources.hint_location_reminder)));

        // Seven recurrence labels, adding month and year to the five used by the news rule.
        String[] recurrenceOptions = {App.getContext().getString(StringResources.time_no_recurrence),
                App.getContext().getString(StringResources.time_every_minute),
                App.getContext().getString(StringResources.time_every_hour),
                App.getContext().getString(StringResources.time_every_day),
                App.getContext().getString(StringResources.time_every_week),
                App.getContext().getString(StringResources.time_every_month),
                App.getContext().getString(StringResources.time_every_year)};

        String locationOptions = "RuleQuickReminder:LOCATION_OPTIONS";
        // Only the at-location trigger type is offered, with the current `trigger` preselected.
        mainPage.addItem(locationOptions,
                factory.createTriggerItem(
                        mainPage,
                        locationOptions,
                        new Trigger[]{new TriggerAtLocation()},
                        trigger,
                        recurrenceOptions));

        String timeIntervalKey = "RuleQuickReminder:TIME_INTERVAL";
        // Prefilled from the current interval so the old bounds reappear when editing.
        mainPage.addItem(timeIntervalKey,
                factory.createTimeIntervalItem(
                        mainPage,
                        timeIntervalKey,
                        App.getContext().getString(StringResources.wizard_item_time_interval_options),
                        DrawableIds.ic_action_clock_small,
                        interval.getStartTime(),
                        interval.getEndTime()));

        return mainPage;
    }

    @Override
    public Page[] createWizardPages(ModelCallbacks model, ProviderCallbacks fragment, Boolean includeAlertOptions, Trigger[] theTriggers, Trigger theTimeTrigger) {
        // Same pages as the other overload, except the alert page is built with includeAlertOptions.
        return new Page[]{
                createWizardPage(model, fragment),
                super.buildAlertOptionsPage(model, includeAlertOptions, title)
        };
    }


    /**
     * Identical pages to the other overload, with the alert page always including its options.
     */
    @Override
    public Page[] createWizardPages(ModelCallbacks model, ProviderCallbacks fragment, Trigger[] theTriggers, Trigger theTimeTrigger) {
        return new Page[]{
                createWizardPage(model, fragment),
                super.buildAlertOptionsPage(model, true, title)
        };
    }

    /**
     * Editing can reuse the add path because `addWizardPages` clears triggers and conditions
     * before rebuilding them.
     */
    @Override
    public void updateWizardPages(List<Page> pages, int position) {
        addWizardPages(pages, position);
    }

    @Override
    public void addWizardPages(List<Page> pages, int position) {
        // After the increment, `position` indexes the options page and `position + 1` the alert
        // page.
        position++;

        // Clearing first keeps repeated calls from stacking triggers or conditions; any condition
        // added earlier through `addCondition` is dropped here too.
        this.triggers.clear();
        this.conditions.clear();

        String text = pages.get(position).getData().getString("RuleQuickReminder:REMINDER_ITEM_TEXT_");
        message.setCustomText(text);

        Choice choice = pages.get(position).getData().getParcelable("RuleQuickReminder:LOCATION_OPTIONSchoice");
        // A new trigger instance is created from the chosen type id and then restored from the
        // page, replacing the previous `trigger` object.
        trigger = Trigger.create(TriggerType.fromId(choice.b()));
        trigger.restoreState("RuleQuickReminder:LOCATION_OPTIONS", pages.get(position));
        triggers.add(trigger);

        // A missing key yields 0 from `Bundle.getLong`, which becomes the epoch start in the
        // `DateTime` below.
        long starTimeInMillis = pages.get(position).getData().getLong("RuleQuickReminder:TIME_INTERVALinitial_time");
        long endTimeInMillis = pages.get(position).getData().getLong("RuleQuickReminder:TIME_INTERVALend_time");

        DateTime startTime = new DateTime(starTimeInMillis);
        DateTime endTime = new DateTime(endTimeInMillis);
        interval.setInterval(startTime, endTime);
        // The same `interval` object is updated and re-added, so it is the only condition after
        // this call.
        this.conditions.add(interval);

        super.applyWizardResult(pages.get(position + 1));
    }

    @Override
    public String getDescription() {
        // Builds for example `label: "Buy milk..."` when the alternate text ("Buy milk") is
        // shorter than the speech text ("Buy milk and eggs"); equal lengths get no ellipsis.
        String text = App.getContext().getString(StringResources.quick_rule_reminder_description) + ": \"";
        String reminder = message.getAlternateText();
        text += reminder;

        if (reminder.length() < message.getSpeechText().length()) {
            text += "...";
        }

        text += "\"";
        return text;
    }

    @Override
    public void addActions(List<Action> actionList) {
        // Uses whichever CUSTOM_MESSAGE action `RuleFactory.findAction` returns; if it returns
        // null, the actions stay unchanged.
        Action action = RuleFactory.findAction(ActionType.CUSTOM_MESSAGE, actionList);
        if (action != null) {
            addAction(action);

        }
    }

    @Override
    public void addAction(Action action) {
        // Actions of any other type are ignored without logging.
        if (action.getType() == ActionType.CUSTOM_MESSAGE) {
            this.actions.clear();           //Only one custom message is allowed
            this.actions.add(action);
            message = (ActionCustomMessage) action;
        }
    }


    @Override
    public void addConditions(List<Condition> conditionList) {
        // Rebuilds through `addCondition` so that `interval` ends up pointing at the last
        // TIME_INTERVAL condition in the list.
        conditions.clear();
        for (Condition condition : conditionList) {
            addCondition(condition);
        }
    }

    @Override
    public void addCondition(Condition condition) {

        // Every condition is kept in the list whatever its type; only `interval` is retargeted.
        if (condition.getType() == ConditionType.TIME_INTERVAL) {
            interval = (ConditionTimeInterval) condition;
        }

        this.conditions.add(condition);
    }
}
