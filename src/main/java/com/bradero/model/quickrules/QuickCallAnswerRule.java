/*
 * A quick rule that replies to incoming calls: a phone-ringing trigger, one custom-message action,
 * a location condition and a time-interval condition, plus optional headset and screen-state
 * conditions and an optional SMS reply task. createWizardPages returns the rule's option page
 * followed by the base class's alert page. addWizardPages expects those two pages at ruleStartPage
 * + 1 and + 2, and it updates the shared location and interval objects in place instead of
 * replacing them.
 */
package com.bradero.model.quickrules;

import co.dalbeto.libwizardpager.wizard.model.Choice;
import co.dalbeto.libwizardpager.wizard.model.ModelCallbacks;
import co.dalbeto.libwizardpager.wizard.model.Page;
import co.dalbeto.libwizardpager.wizard.model.ChoiceItem;
import co.dalbeto.libwizardpager.wizard.model.ProviderCallbacks;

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
import com.bradero.model.conditions.ConditionAtLocation;
import com.bradero.model.conditions.ConditionTimeInterval;
import com.bradero.model.tasks.Task;
import com.bradero.model.tasks.TaskType;
import com.bradero.model.triggers.Trigger;
import com.bradero.model.triggers.TriggerPhoneRinging;
import com.bradero.services.location.Place;
import com.bradero.wizards.pages.CustomOptionsPage;
import com.bradero.wizards.factory.ConditionItemFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.joda.time.DateTime;

public class QuickCallAnswerRule extends QuickRule {

    /**
     * The optional condition types offered on the options item; addWizardPages removes only
     * conditions of these types before re-adding the selected ones.
     */
    ConditionType[] conditionTypes;
    TaskType[] taskTypes;

    private ActionCustomMessage customMessageAction;
    private ConditionAtLocation locationCondition;
    private ConditionTimeInterval timeIntervalCondition;
    private TriggerPhoneRinging phoneRingingTrigger;

    public QuickCallAnswerRule() {
        super(QuickRuleType.QUICK_CALL_ANSWER);
        conditionTypes = new ConditionType[] {ConditionType.HEADSET, ConditionType.PHONE_SCREEN_STATE};
        taskTypes = new TaskType[] {TaskType.TASK_SEND_SMS};
        customMessageAction = new ActionCustomMessage();
        locationCondition = new ConditionAtLocation();
        timeIntervalCondition = new ConditionTimeInterval();
        phoneRingingTrigger = new TriggerPhoneRinging();
        // The same objects go into the lists and the typed fields, so wizard edits to the fields
        // change the rule's conditions and actions directly.
        actions.add(customMessageAction);
        conditions.add(locationCondition);
        conditions.add(timeIntervalCondition);
        addTrigger(phoneRingingTrigger);
    }

    @Override
    public Page[] createWizardPages(ModelCallbacks callbacks, ProviderCallbacks pageFactory, Boolean showAdvanced, Trigger[] advancedTriggers, Trigger advancedTrigger) {
        Page[] pages = new Page[2];
        String ruleSection = App.getContext().getString(StringResources.wizard_call_answer_title);
        CustomOptionsPage rulePage = new CustomOptionsPage(callbacks, ruleSection);
        rulePage.setTitle(ruleSection);
        rulePage.setFlagged(true);

        String key = "RuleQuickCallAnswer:OPTIONS";
        ConditionItemFactory conditionFactory = new ConditionItemFactory(rulePage);

        rulePage.addItem(key, conditionFactory.createConditionOptions(key,
                conditionTypes, conditions));

        key = "RuleQuickCallAnswer:LOCATION_OPTIONS";
        rulePage.addItem(key, conditionFactory.createLocationOptions(key, locationCondition.getPlace()));

        key = "RuleQuickCallAnswer:TIME_INTERVAL";
        rulePage.addItem(key, conditionFactory.createTimeIntervalOptions(key, timeIntervalCondition.getStartTime(),
                timeIntervalCondition.getEndTime()));

        key = "RuleQuickCallAnswer:TALK_BACK";
        rulePage.addItem(key, conditionFactory.createMultiSelectionItem(rulePage, key, App.getContext().getString(
                StringResources.wizard_item_talk_back_options),
                DrawableIds.ic_action_mic, taskTypes, hasTask()? new ChoiceItem[] {getTask().getType()} : null));

        pages[0] = rulePage;
        // The alert page must directly follow the rule page, because addWizardPages reads it at
        // ruleStartPage + 2.
        pages[1] = super.buildAlertOptionsPage(callbacks, showAdvanced, ruleSection);

        return pages;

    }

    @Override
    public Page[] createWizardPages(ModelCallbacks callbacks, ProviderCallbacks pageFactory, Trigger[] triggers, Trigger trigger) {
        // Ignores the supplied triggers and passes null, so the rule keeps its own phone-ringing
        // trigger.
        return createWizardPages(callbacks, pageFactory, true, null, null);
    }

    @Override
    public void updateWizardPages(List<Page> pages, int ruleStartPage) {
        addWizardPages(pages, ruleStartPage);
    }

    @Override
    public void addWizardPages(List<Page> pages, int ruleStartPage) {
        int rulePagePosition = ruleStartPage + 1;
        int alertPagePosition = ruleStartPage + 2;

        // Drop the conditions managed by this page before re-adding the selected ones
        Iterator<Condition> conditionIterator = conditions.iterator();
        while (conditionIterator.hasNext()) {
            Condition condition = conditionIterator.next();
            // Location and time-interval conditions are not in conditionTypes, so they stay in the
            // list and are only updated below.
            if (Arrays.asList(conditionTypes).contains(condition.getType())) {
                conditionIterator.remove();
            }
        }

        ArrayList<Choice> conditionChoices = pages.get(rulePagePosition).getData().getParcelableArrayList("RuleQuickCallAnswer:OPTIONSchoice");
        if (conditionChoices != null) {
            for (Choice conditionChoice: conditionChoices) {
                Condition condition = Condition.create(ConditionType.fromId(conditionChoice.b()));
                conditions.add(condition);
            }
        }

        Place replyLocation = pages.get(rulePagePosition).getData().getParcelable("RuleQuickCallAnswer:LOCATION_OPTIONS_");
        locationCondition.setPlace(replyLocation, true);

        // Bundle.getLong gives 0 when a key is absent, which becomes the epoch as a DateTime.
        long timeIntervalLong = pages.get(rulePagePosition).getData().getLong("RuleQuickCallAnswer:TIME_INTERVALinitial_time");
        DateTime initTimeDate = new DateTime(timeIntervalLong);
        timeIntervalLong = pages.get(rulePagePosition).getData().getLong("RuleQuickCallAnswer:TIME_INTERVALend_time");
        DateTime endTimeDate = new DateTime(timeIntervalLong);
        timeIntervalCondition.setInterval(initTimeDate, endTimeDate);

        ArrayList<Choice> replyChoices = pages.get(rulePagePosition).getData().getParcelableArrayList("RuleQuickCallAnswer:TALK_BACKchoice");
        // The task is cleared first, and each selected choice then replaces it, so with several
        // choices only the last is kept.
        setTask((Task) null);
        if (replyChoices != null) {
            for (Choice replyChoice: replyChoices) {
                Task task = Task.create(TaskType.fromId(replyChoice.b()));
                setTask(task);
            }
        }

        super.applyWizardResult(pages.get(alertPagePosition));
    }

    @Override
    public String getDescription() {
        // Builds the text as label: "text", adding "..." when the display text is shorter than the
        // full speech text.
        String description = App.getContext().getString(StringResources.quick_rule_reminder_description) + ": \"";

        String speechText = customMessageAction.getDisplayText();
        description += speechText;
        if (speechText.length() < customMessageAction.getSpeechText().length())
            description += "...";

        description += "\"";
        return description;
    }

    @Override
    public void addActions(List<Action> actionsToAdd) {
        // Only the custom-message action that RuleFactory.findAction returns is taken; every other
        // action in the list is ignored.
        Action action = RuleFactory.findAction(ActionType.CUSTOM_MESSAGE, actionsToAdd);
        if (action != null) {
            addAction(action);
        }
    }

    @Override
    public void addAction(Action actionToAdd) {
        // Other action types are ignored, and the actions list is reduced to this single message.
        if (actionToAdd.getType() == ActionType.CUSTOM_MESSAGE) {
            actions.clear();
            actions.add(actionToAdd);
            customMessageAction = (ActionCustomMessage) actionToAdd;
        }
    }

    @Override
    public void addConditions(List<Condition> conditionsToAdd) {
        // Replaces every condition, and addCondition repoints the typed fields at the new
        // time-interval and location conditions.
        conditions.clear();
        for(Condition condition: conditionsToAdd) {
            addCondition(condition);
        }
    }

    @Override
    public void addCondition(Condition conditionToAdd) {
        // A time-interval or at-location condition also becomes the one the wizard edits.
        if (conditionToAdd.getType() == ConditionType.TIME_INTERVAL) {
            timeIntervalCondition = (ConditionTimeInterval) conditionToAdd;
        } else if (conditionToAdd.getType() == ConditionType.AT_LOCATION) {
            locationCondition = (ConditionAtLocation) conditionToAdd;
        }
        conditions.add(conditionToAdd);
    }
}
