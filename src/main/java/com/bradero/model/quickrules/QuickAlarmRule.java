/*
 * Builds the single wizard page used to create or edit a quick alarm, then turns that page's
 * answers back into the rule's one trigger and its list of actions. createWizardPages fills each
 * item from the rule's current actions when showAdvanced is true, and otherwise from values that
 * SharedPreferences holds from an earlier save. addWizardPages must run after the page has been
 * answered. It reads each answer from the page bundle under the item key plus a suffix such as
 * "choice" or "_". It rebuilds the rule's shared conditions, actions and triggers lists, and it
 * writes the preferences back only when the remember option is checked.
 */
package com.bradero.model.quickrules;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;

import co.dalbeto.libwizardpager.wizard.model.Choice;
import co.dalbeto.libwizardpager.wizard.model.ModelCallbacks;
import co.dalbeto.libwizardpager.wizard.model.Page;
import co.dalbeto.libwizardpager.wizard.model.ChoiceItem;
import co.dalbeto.libwizardpager.wizard.model.ProviderCallbacks;

import com.bradero.alarm.AlarmDismissOption;
import com.bradero.alarm.AlarmRingOption;
import com.bradero.alarm.AlarmTimeUtils;
import com.bradero.alarm.PrefsHelper;
import com.bradero.main.App;
import com.bradero.main.DrawableIds;
import com.bradero.main.StringResources;
import com.bradero.model.Action;
import com.bradero.model.ActionType;
import com.bradero.model.Condition;
import com.bradero.model.QuickRule;
import com.bradero.model.QuickRuleType;
import com.bradero.model.RuleFactory;
import com.bradero.model.actions.ActionAlarm;
import com.bradero.model.actions.ActionCustomMessage;
import com.bradero.model.alert.AlertType;
import com.bradero.model.comparators.ItemOrderComparator;
import com.bradero.model.triggers.DaysOfWeek;
import com.bradero.model.triggers.IntervalType;
import com.bradero.model.triggers.Trigger;
import com.bradero.model.triggers.TriggerTime;
import com.bradero.model.triggers.TriggerType;
import com.bradero.ui.triggers.TriggerBundleStore;
import com.bradero.utils.CompatHelper;
import com.bradero.utils.RingtoneUtils;
import com.bradero.utils.SpeechTextUtils;
import com.bradero.wizards.pages.CustomOptionsPage;
import com.bradero.wizards.steps.AutoCompleteTextWizardItem;
import com.bradero.wizards.steps.MultipleChoiceWizardItem;
import com.bradero.wizards.steps.PickRingtoneWizardItem;
import com.bradero.wizards.steps.SingleChoiceWizardItem;
import com.bradero.wizards.steps.TriggerOptionsWizardItem;
import com.bradero.wizards.factory.WizardItemFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps typed references to its alarm and custom-message actions so the wizard and the
 * descriptions can read them directly; addAction keeps these references in step with actions added
 * from outside.
 */
public class QuickAlarmRule extends QuickRule {

    private ActionType[] fullTalkTypes;
    private ActionType[] shortTalkTypes;
    private ActionAlarm alarmAction;
    private ActionCustomMessage customMessageAction;
    /**
     * Filled lazily by getConditionDescription and reused while it is non-empty; an empty string
     * means not computed yet, so an empty result is worked out again on every call.
     */
    String cachedDescription = "";

    public QuickAlarmRule() {
        super(QuickRuleType.QUICK_ALARM);
        // The full list adds calendar entries. It is offered only when
        // CompatHelper.HAS_ICE_CREAM_SANDWICH is set; otherwise the short list is shown.
        fullTalkTypes = new ActionType[] {ActionType.GREETINGS, ActionType.CURRENT_TIME, ActionType.WEATHER_FORECAST, ActionType.CALENDAR_ENTRIES};
        shortTalkTypes = new ActionType[] {ActionType.GREETINGS, ActionType.CURRENT_TIME, ActionType.WEATHER_FORECAST};
        alarmAction = new ActionAlarm();
        customMessageAction = new ActionCustomMessage();
        this.archived = true;
        // Starts with no alert options; addWizardPages refills this set from the speak-message
        // item each time it runs.
        this.alertOptions = EnumSet.noneOf(AlertType.class);
    }

    @Override
    public Page[] createWizardPages(ModelCallbacks callbacks, ProviderCallbacks pageFactory, Boolean showAdvanced, Trigger[] advancedTriggers, Trigger advancedTrigger) {
        List<Page> pages = new ArrayList<Page>();
        String ruleSection = App.getContext().getString(StringResources.wizard_alarm_activity_title);

        // Recurrence labels for the trigger item, in this order: none, hourly, daily, weekly.
        String[] items = new String[] {App.getContext().getString(StringResources.time_no_recurrence),
                App.getContext().getString(StringResources.time_every_hour), App.getContext().getString(StringResources.time_every_day),
                App.getContext().getString(StringResources.time_every_week)};

        CustomOptionsPage rulePage = new CustomOptionsPage(callbacks, pageFactory, ruleSection);
        rulePage.setCompleted(true);
        rulePage.a(true);
        rulePage.setEnabled(true);
        rulePage.setTitle(ruleSection);
        rulePage.setFlagged(true);

        Trigger[] conditions;
        Trigger condition;
        // Without caller-supplied triggers, a fresh TriggerTime is both the only choice and the
        // selected one; otherwise the caller's list and current selection are used unchanged.
        if (advancedTriggers == null) {
            condition = new TriggerTime(App.getContext().getString(StringResources.wizard_reminder_trigger_title));
            conditions = new Trigger[] {condition};
        } else {
            conditions = advancedTriggers;
            condition = advancedTrigger;
        }

        // Restore the repetition settings remembered from the last saved quick alarm
        if (!showAdvanced && App.getPrefs().contains("isRepeating") &&
                condition instanceof TriggerTime) {
            TriggerTime timeTrigger = (TriggerTime)condition;
            SharedPreferences prefs = App.getPrefs();
            boolean isRepeating = prefs.getBoolean("isRepeating", timeTrigger.isRepeating());
            timeTrigger.setRepeating(isRepeating);
            timeTrigger.setRepetition(IntervalType.fromId(prefs.getInt("typeRepeat", timeTrigger.getIntervalType().getId())),
                    prefs.getInt("numRepeat", timeTrigger.getInterval()));
            DaysOfWeek weekdays = new DaysOfWeek(prefs.getInt("daysOfWeek", 127));
            timeTrigger.setWeekdays(weekdays);
        }

        WizardItemFactory itemFactory = new WizardItemFactory();
        TriggerOptionsWizardItem alarmTriggersItem = itemFactory.createTriggerItem(rulePage, "RuleQuickAlarm:TRIGGER_OPTIONS", conditions, condition, items);

        alarmTriggersItem.setFlagged(true);

        rulePage.addItem("RuleQuickAlarm:TRIGGER_OPTIONS", alarmTriggersItem);

        AutoCompleteTextWizardItem customMessageItem = itemFactory.createChoiceItem(rulePage,
                "quick_alarm_custom_message",
                App.getContext().getString(StringResources.wizard_item_custom_message),
                -1, customMessageAction.getSpeechText(), EditorInfo.IME_ACTION_DONE,
                App.getContext().getString(StringResources.hint_alarm_custom_description));
        customMessageItem.setFlagged(true);
        rulePage.addItem("quick_alarm_custom_message", customMessageItem);

        ActionType[] selectedOptions = null;
        // Saved actions are kept as a set of decimal type-id strings, the ids set written by
        // addWizardPages. For example {"5","2"} is parsed to two ActionTypes. The array is then
        // sorted with ItemOrderComparator because the set carries no order. A non-numeric entry
        // would make Integer.parseInt throw.
        Set<String> prevOptions = PrefsHelper.getStringSet(App.getPrefs(), "pref_alarm_selected_actions", new HashSet<String>());
        if (prevOptions.size() > 0) {
            selectedOptions = new ActionType[prevOptions.size()];
            int i = 0;
            for(String option: prevOptions) {
                selectedOptions[i] = ActionType.fromId(Integer.parseInt(option));
                i++;
            }
            Arrays.sort(selectedOptions, new ItemOrderComparator());
        }

        // On devices without CompatHelper.HAS_ICE_CREAM_SANDWICH the short list is offered. The
        // preselection comes from the rule's current actions in advanced mode or when nothing was
        // saved, and otherwise from the saved types.
        MultipleChoiceWizardItem listenToItem = itemFactory.createMultiSelectionItem(rulePage, "quick_alarm_what_to_say",
                App.getContext().getString(StringResources.wizard_item_talk_extras),
                DrawableIds.ic_action_options_2, (CompatHelper.HAS_ICE_CREAM_SANDWICH ? fullTalkTypes : shortTalkTypes),
                showAdvanced || selectedOptions == null? RuleFactory.actionTypes(actions) : selectedOptions);

        listenToItem.setFlagged(showAdvanced);
        rulePage.addItem("quick_alarm_what_to_say", listenToItem);

        // Saved values are read with the action's own values as defaults, so a first run shows the
        // action's settings.
        String ringToneUri = App.getPrefs().getString("pref_alarm_ringtone", alarmAction.getRingtoneUriString());
        int ringToneType = App.getPrefs().getInt("pref_alarm_ringtone_type", alarmAction.ringDuration);
        PickRingtoneWizardItem pickRingtoneItem = itemFactory.createRingtoneItem(rulePage, "RuleQuickAlarm:RINGTONE",
                App.getContext().getString(StringResources.wizard_item_select_ringtone),
                DrawableIds.ic_action_music_2,
                showAdvanced? alarmAction.ringDuration : ringToneType,
                showAdvanced? (alarmAction.snoozeEnabled? "silent_ringtone_key" : alarmAction.getRingtoneUriString()) : ringToneUri);
        pickRingtoneItem.setFlagged(showAdvanced);
        rulePage.addItem("RuleQuickAlarm:RINGTONE", pickRingtoneItem);


        // Ring options are stored as one bitmask; without a saved value the action's current
        // options are encoded and decoded again.
        int prevOptionsBitmask = App.getPrefs().getInt("pref_alarm_ring_options", AlarmRingOption.toBitmask(alarmAction.getRingOptions()));
        EnumSet<AlarmRingOption> ringOptions = AlarmRingOption.fromBitmask(prevOptionsBitmask);

        MultipleChoiceWizardItem ringOptionsItem = itemFactory.createMultiSelectionItem(rulePage, "RuleQuickAlarm:RINGTONE_OPTIONS",
                App.getContext().getString(StringResources.wizard_item_select_ring_options),
                DrawableIds.ic_action_options,
                AlarmRingOption.getAllOptions(),
                showAdvanced? alarmAction.getRingOptions().toArray(new ChoiceItem[0]) : ringOptions.toArray(new ChoiceItem[0]));
        ringOptionsItem.setFlagged(showAdvanced);
        rulePage.addItem("RuleQuickAlarm:RINGTONE_OPTIONS", ringOptionsItem);

        AlertType alarmOption = AlertType.ALERT_OPTION_SPEAK;
        alarmOption.setTitle(App.getContext().getString(StringResources.alert_option_speak_after_title));
        // The same local variable is reused for the alert-option bitmask, which defaults to 0 when
        // never saved.
        prevOptionsBitmask = App.getPrefs().getInt("pref_alarm_alert_options", 0);
        EnumSet<AlertType> prevAlertOptions = AlertType.fromBitmask(prevOptionsBitmask);
        // Offers the single ALERT_OPTION_SPEAK choice with an empty title; its answers refill
        // alertOptions in addWizardPages.
        MultipleChoiceWizardItem alertOptionItem = itemFactory.createMultiSelectionItem(rulePage, "RuleQuickAlarm:SPEAK_MESSAGE",
                "",
                -1,
                new AlertType[]{alarmOption},
                showAdvanced ? alertOptions.toArray(new AlertType[0]) : prevAlertOptions.toArray(new AlertType[0]));
        alertOptionItem.setFlagged(showAdvanced);
        rulePage.addItem("RuleQuickAlarm:SPEAK_MESSAGE", alertOptionItem);

        int prevDismissOption = App.getPrefs().getInt("pref_alarm_dismiss_option", alarmAction.getDismissOption().getId());
        SingleChoiceWizardItem dismissOptionsItem = itemFactory.createSelectionItem(rulePage, "RuleQuickAlarm:DISMISS_OPTIONS",
                App.getContext().getString(StringResources.wizard_item_select_dismiss_options),
                DrawableIds.ic_action_puzzle,
                AlarmDismissOption.values(),
                showAdvanced? alarmAction.getDismissOption() : AlarmDismissOption.fromId(prevDismissOption));
        dismissOptionsItem.setFlagged(showAdvanced);
        rulePage.addItem("RuleQuickAlarm:DISMISS_OPTIONS", dismissOptionsItem);

        // The remember checkbox exists only outside advanced mode and always starts unchecked, so
        // preferences are written only when the user ticks it on that visit.
        if (!showAdvanced) {
            MultipleChoiceWizardItem saveActionsItem = itemFactory.createMultiSelectionItem(rulePage, "QUICK_RULE_SAVE_OPTIONS", "",
                    DrawableIds.ic_action_options, new ChoiceItem[]{rememberChoice}, new ChoiceItem[0]);
            rulePage.addItem("QUICK_RULE_SAVE_OPTIONS", saveActionsItem);
        }

        pages.add(rulePage);

        return pages.toArray(new Page[0]);
    }

    @Override
    public Page[] createWizardPages(ModelCallbacks callbacks, ProviderCallbacks pageFactory, Trigger[] advancedTriggers, Trigger advancedTrigger) {
        return createWizardPages(callbacks, pageFactory, true, advancedTriggers, advancedTrigger);
    }

    @Override
    public void updateWizardPages(List<Page> pages, int ruleStartPos) {
        addWizardPages(pages, ruleStartPos);
    }

    @Override
    public void addWizardPages(List<Page> pages, int ruleStartPos) {
        int rulePagePosition = ruleStartPos + 1;
        int rulePatchPosition1 = ruleStartPos + 1;

        conditions.clear();
        actions.clear();
        triggers.clear();

        // Needs a stored trigger choice; the choice's id picks the TriggerType, and a new trigger
        // of that type is created before its state is restored.
        trigger = Trigger.create(TriggerType.fromId(((Choice)pages.get(rulePagePosition).getData().getParcelable("RuleQuickAlarm:TRIGGER_OPTIONSchoice")).b()));

        // When repetition is off, a daily interval with count "1" is written into the bundle
        // first, so restoreState always finds a repetition type and count.
        if (!pages.get(rulePagePosition).getData().getBoolean("RuleQuickAlarm:TRIGGER_OPTIONSisRepeating")) {
            pages.get(rulePagePosition).getData().putString("RuleQuickAlarm:TRIGGER_OPTIONStypeRepeat", IntervalType.EVERY_DAY.getRecurrenceLabel());
            pages.get(rulePagePosition).getData().putString("RuleQuickAlarm:TRIGGER_OPTIONSnumRepeat", "1");
        }
        trigger.restoreState("RuleQuickAlarm:TRIGGER_OPTIONS", pages.get(rulePagePosition));
        addTrigger(trigger);

        // A missing ring-options list gives an empty option set rather than keeping the old one.
        ArrayList<Choice> alarmOptions = pages.get(rulePagePosition).getData().getParcelableArrayList("RuleQuickAlarm:RINGTONE_OPTIONSchoice");
        EnumSet<AlarmRingOption> options = EnumSet.noneOf(AlarmRingOption.class);
        if (alarmOptions != null) {
            for (Choice option: alarmOptions) {
                AlarmRingOption ringOption = AlarmRingOption.fromId(option.b());
                options.add(ringOption);
            }
        }
        alarmAction.setRingOptions(options);

        String ringtoneUri = pages.get(rulePatchPosition1).getData().getString("RuleQuickAlarm:RINGTONE_");

        // The silent key only sets snoozeEnabled and leaves the stored ringtone URI as it was; any
        // other value, null included, replaces the URI.
        if ("silent_ringtone_key".equals(ringtoneUri)) {
            alarmAction.setSnoozeEnabled(true);
        } else {
            alarmAction.setSnoozeEnabled(false);
            alarmAction.setRingtoneUri(ringtoneUri);
        }
        // Bundle.getInt gives 0 when the ring-duration key is absent.
        alarmAction.setRingDuration(pages.get(rulePatchPosition1).getData().getInt("RuleQuickAlarm:RINGTONEringtone_type_key"));

        // The message also becomes the alarm label. It is added as an action only when non-empty,
        // and then at order 0, which shifts the spoken extras up by one. For example, a message
        // plus two extras gives orders 0, 1 and 2.
        String customMessage = pages.get(rulePagePosition).getData().getString("quick_alarm_custom_message_");
        customMessageAction.setCustomText(customMessage);
        alarmAction.setLabel(customMessage);
        int order = 0;
        if (!TextUtils.isEmpty(customMessage)) {
            customMessageAction.setOrder(order);
            addAction(customMessageAction);
            order++;
        }

        // The alarm action goes in after the optional message and gets no order here.
        addAction(alarmAction);

        Choice patchChoice = pages.get(rulePagePosition).getData().getParcelable("RuleQuickAlarm:DISMISS_OPTIONSchoice");
        // Needs a stored dismiss choice.
        alarmAction.setDismissOption(AlarmDismissOption.fromId(patchChoice.b()));

        ArrayList<Choice> choices = pages.get(rulePagePosition).getData().getParcelableArrayList("quick_alarm_what_to_saychoice");
        Set<String> ids = new HashSet<String>();
        // With no spoken extras a NOTHING action is added and ids stays empty, so a later save
        // stores an empty selection.
        if (choices == null || choices.size() == 0) {
            Action nothingAction = Action.create(ActionType.NOTHING);
            addAction(nothingAction);
        } else {
            for (Choice patchOption: choices) {
                ActionType actionType = ActionType.fromId(patchOption.b());

                Action action = Action.create(actionType);
                action.setOrder(order);
                addAction(action);
                // Type ids are collected as strings in the form that createWizardPages parses back
                // from "pref_alarm_selected_actions".
                ids.add(Integer.toString(action.getTypeId()));
                order++;
            }
        }

        ArrayList<Choice> listenToOptions = pages.get(rulePagePosition).getData().getParcelableArrayList("RuleQuickAlarm:SPEAK_MESSAGEchoice");
        // alertOptions is rebuilt from the speak item, and a missing list leaves it empty.
        alertOptions.clear();
        if (listenToOptions != null) {
            for (Choice listenToOption: listenToOptions) {
                AlertType selectedOption = AlertType.fromId(listenToOption.b());
                alertOptions.add(selectedOption);
            }
        }
        alarmAction.setRepeatDays(alertOptions);

        boolean rememberChoices = false;
        ArrayList<Choice> rememberActionsChoice = pages.get(rulePagePosition).getData().getParcelableArrayList("QUICK_RULE_SAVE_OPTIONSchoice");
        if (rememberActionsChoice != null) {
            for (Choice saveAction : rememberActionsChoice) {
                // Remembering is on when any selected choice has the same id as rememberChoice.
                if (saveAction.b() == rememberChoice.b()) {
                    rememberChoices = true;
                    break;
                }
            }
        }

        // Writes exactly the keys that createWizardPages reads in non-advanced mode. A null
        // ringtone URI is stored as the silent key. apply() writes asynchronously.
        if (rememberChoices) {
            SharedPreferences.Editor editor = App.getPrefs().edit();
            editor.putInt("pref_alarm_ringtone_type", alarmAction.ringDuration);
            editor.putString("pref_alarm_ringtone", alarmAction.ringtoneUri == null? "silent_ringtone_key" : alarmAction.ringtoneUri.toString());
            editor.putInt("pref_alarm_ring_options", AlarmRingOption.toBitmask(alarmAction.getRingOptions()));

            PrefsHelper.putStringSet(editor, "pref_alarm_selected_actions", ids);
            editor.putInt("pref_alarm_alert_options", AlertType.toBitmask(alertOptions));
            editor.putInt("pref_alarm_dismiss_option", alarmAction.getDismissOption().getId());
            trigger.saveToPreferences(editor);
            editor.apply();
        }
    }

    @Override
    public String getDescription() {
        String description;
        if (trigger instanceof TriggerBundleStore) {
            TriggerBundleStore timeTrigger = (TriggerBundleStore) trigger;
            if (timeTrigger.hasNextRun(App.getContext())) {
                description = AlarmTimeUtils.formatAlarmDateTime(App.getContext(), timeTrigger.getDateToRun(), true);
            } else {
                description = App.getContext().getString(StringResources.action_calendar_no_events);
            }
        } else {
            description = super.getDescription();
        }
        return description;
    }

    @Override
    public String getConditionDescription() {
        if (TextUtils.isEmpty(cachedDescription)) {
            if (!TextUtils.isEmpty(customMessageAction.getSpeechText())) {
                cachedDescription = customMessageAction.getSpeechText();
            } else {
                String soundPreference = alarmAction.getRingtoneUriString();
                String toneDescription = "";
                if (alarmAction.snoozeEnabled) {
                    // The silent label is looked up by name from Android's own "ringtone_silent"
                    // string resource.
                    toneDescription = SpeechTextUtils.capitalize(App.getContext().getString(StringResources.ringtone)) + ": " +
                            App.getContext().getString(Resources.getSystem().getIdentifier("ringtone_silent", "string", "android"));
                } else if (!TextUtils.isEmpty(soundPreference) && !soundPreference.equals(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM).toString()) &&
                        !soundPreference.equals(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE).toString())) {
                    RingtoneUtils ringtoneUtils = new RingtoneUtils(App.getContext(), Uri.parse(alarmAction.getRingtoneUriString()), alarmAction.ringDuration);
                    if (ringtoneUtils != null)
                        toneDescription = App.getContext().getString(StringResources.ringtone) + ": " + ringtoneUtils.getTitle();
                }

                String optionsString = SpeechTextUtils.join(alarmAction.getRingOptions(), ", ");

                if (!TextUtils.isEmpty(toneDescription) && !TextUtils.isEmpty(optionsString)) {
                    optionsString = ", " + optionsString;
                }
                optionsString = toneDescription + optionsString;

                cachedDescription = optionsString;
            }
        }

        return cachedDescription;
    }

    @Override
    public String getTriggerDescription() {
        if (trigger instanceof TriggerBundleStore) {
            TriggerBundleStore timeTrigger = (TriggerBundleStore) trigger;
            if (timeTrigger.hasNextRun(App.getContext()) && timeTrigger.getDateToRun().minusHours(12).isBeforeNow()) {
                return timeTrigger.getShortDescription() + ", " + AlarmTimeUtils.formatTimeUntil(App.getContext(), timeTrigger.getDateToRun().getMillis());
            }
        }
        return trigger.getDescription();
    }

    @Override
    public void addConditions(List<Condition> conditionsToAdd) {
        conditions.addAll(conditionsToAdd);
    }

    @Override
    public void addCondition(Condition conditionToAdd) {
        conditions.add(conditionToAdd);
    }

    @Override
    public void addTriggers(List<Trigger> triggersToAdd) {
        for (Trigger trigger: triggersToAdd) {
            addTrigger(trigger);
        }
    }

    @Override
    public void addTrigger(Trigger triggerToAdd) {
        this.trigger = triggerToAdd;
        triggers.clear();
        triggers.add(trigger);
    }

    @Override
    public void addActions(List<Action> actionsToAdd) {
        for (Action action: actionsToAdd) {
            addAction(action);
        }
    }

    @Override
    public void addAction(Action actionToAdd) {
        if (actionToAdd.getType() == ActionType.CUSTOM_MESSAGE)
            customMessageAction = (ActionCustomMessage) actionToAdd;
        else if (actionToAdd.getType() == ActionType.ALARM)
            alarmAction = (ActionAlarm) actionToAdd;
        super.addAction(actionToAdd);
    }
}
