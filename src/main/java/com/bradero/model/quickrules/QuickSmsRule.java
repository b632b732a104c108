/*
 * Defines a quick rule that reacts to a received SMS. It has an SMS content action, an
 * SMS-received trigger, a location condition, a time-interval condition, optional extra conditions
 * and an optional talk-back task. createWizardPages builds one options page with four keyed items
 * filled from the current state, followed by the alert options page. addWizardPages reads each
 * item back from the first page by key, updates the conditions and task, and applies the alert
 * page that follows. The typed fields point at objects in the inherited lists, and the add methods
 * keep them aligned when stored data is loaded.
 */
package com.bradero.model.quickrules;

import co.dalbeto.libwizardpager.wizard.model.Choice;
import co.dalbeto.libwizardpager.wizard.model.ChoiceItem;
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
import com.bradero.model.actions.ActionSmsContent;
import com.bradero.model.conditions.ConditionAtLocation;
import com.bradero.model.conditions.ConditionTimeInterval;
import com.bradero.model.tasks.Task;
import com.bradero.model.tasks.TaskType;
import com.bradero.model.triggers.Trigger;
import com.bradero.model.triggers.TriggerSmsReceived;
import com.bradero.model.triggers.TriggerType;
import com.bradero.services.location.Place;
import com.bradero.wizards.pages.CustomOptionsPage;
import com.bradero.wizards.factory.ConditionItemFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.joda.time.DateTime;

public class QuickSmsRule extends QuickRule {

	/**
	 * Condition types left out of the extra-conditions item. addWizardPages also drops conditions
	 * of these types before adding the chosen ones.
	 */
	ConditionType[] excludedConditionTypes = new ConditionType[] { 
		ConditionType.HEADSET, ConditionType.FROM_CONTACTS, 
		ConditionType.PHONE_SCREEN_STATE};

	/**
	 * The only task type offered for talk-back.
	 */
	TaskType[] taskTypes = { TaskType.TASK_SEND_SMS };

	private ActionSmsContent smsContentAction;
	private TriggerSmsReceived smsReceivedTrigger;
	
	private ConditionAtLocation atLocationCondition;
	private ConditionTimeInterval timeIntervalCondition;
	
	public QuickSmsRule() {
		super(QuickRuleType.QUICK_SMS);
		
		smsContentAction = new ActionSmsContent();
		smsReceivedTrigger = new TriggerSmsReceived();
		atLocationCondition = new ConditionAtLocation();
		timeIntervalCondition = new ConditionTimeInterval();
		
		actions.add(smsContentAction);
		triggers.add(smsReceivedTrigger);
		conditions.add(atLocationCondition);
		conditions.add(timeIntervalCondition);
	}

	@Override
	public Page[] createWizardPages(ModelCallbacks callbacks,
			ProviderCallbacks parent, Boolean includeLocation, Trigger[] triggerTypes, Trigger defaultTrigger) {

		// Fixed at two pages: the options page at index 0 and the alert options page at index 1.
		// addWizardPages reads them at afterPage + 1 and afterPage + 2, so this order must hold.
		Page[] pages = new Page[2];
		String itemTitle = App.getContext().getString(StringResources.wizard_sms_item_title);

		CustomOptionsPage smsPage = new CustomOptionsPage(callbacks,
				App.getContext().getString(StringResources.wizard_sms_additional_conditions));

		smsPage.setSummary(itemTitle);
		smsPage.setCollapsible(true);

		ConditionItemFactory conditionItemFactory = new ConditionItemFactory(smsPage);
		// Each item key here is what addWizardPages reads back, with a suffix appended. Changing
		// one side without the other loses that value.
		smsPage.addItem( 
				"SMS_OPTIONS", 
				conditionItemFactory.createConditionOptions("SMS_OPTIONS", excludedConditionTypes, conditions));
		smsPage.addItem(
				"SMS_LOCATION_OPTIONS", 
				conditionItemFactory.createLocationOptions("SMS_LOCATION_OPTIONS", atLocationCondition.getPlace()));		
		smsPage.addItem(
				"SMS_TIME_INTERVAL", 
				conditionItemFactory.createTimeIntervalOptions(
						"SMS_TIME_INTERVAL", timeIntervalCondition.getStartTime(), timeIntervalCondition.getEndTime()));
		// The current task's type is passed as the preselected choice; null is passed when the
		// rule has no task.
		smsPage.addItem(
				"SMS_TALK_BACK", 
				conditionItemFactory.createTalkBackOptions(smsPage,
						"SMS_TALK_BACK", 
						App.getContext().getString(StringResources.wizard_item_talk_back_options),
						DrawableIds.ic_action_mic, 
						taskTypes, 
						hasTask() ? new ChoiceItem[] { getTask().getType() } : null)); 

		pages[0] = smsPage;
		pages[1] = super.buildAlertOptionsPage(callbacks, includeLocation, itemTitle);
		return pages;
	}

	@Override
	public Page[] createWizardPages(ModelCallbacks callbacks,
			ProviderCallbacks parent, Trigger[] triggerTypes, Trigger defaultTrigger) {
		return createWizardPages(callbacks, parent, true, null, null);
	}

	@Override
	public void updateWizardPages(List<Page> pages, int afterPage) {	
		addWizardPages(pages, afterPage);
	}

	@Override
	public void addWizardPages(List<Page> pages, int afterPage) {
		int firstPageIndex = afterPage + 1;
		int secondPageIndex = afterPage + 2; 	
		
		// Conditions of excluded types are removed through the iterator, because removing inside a
		// for-each loop would throw ConcurrentModificationException.
		Iterator<Condition> iterator = conditions.iterator();
		while (iterator.hasNext()) {
			Condition condition = iterator.next();
			if(Arrays.asList(excludedConditionTypes).contains(condition.getType()))
				iterator.remove();
		}
		
		ArrayList<Choice> splChoiceList = 
				pages.get(firstPageIndex).getData().
				getParcelableArrayList("SMS_OPTIONSchoice");
		
		// A null list means no choice was stored, and no conditions are added. Otherwise, one new
		// condition is created for each chosen type and appended.
		if (splChoiceList != null) {
			for (Choice choice : splChoiceList) {
				Condition condition = Condition.create(ConditionType.fromId(choice.b()));
				conditions.add(condition);
			}
		}
		
		// The place is set even when none was stored, in which case getParcelable yields null.
		Place place = pages.get(firstPageIndex).getData().getParcelable("SMS_LOCATION_OPTIONS_");
		atLocationCondition.setPlace(place, true);
		
		// Bundle.getLong returns 0 for a missing key, so an unset time becomes the Unix epoch
		// instant.
		DateTime startTime = new org.joda.time.DateTime(pages.get(firstPageIndex).getData().
				getLong("SMS_TIME_INTERVALinitial_time"));
		DateTime endTime = new org.joda.time.DateTime(pages.get(firstPageIndex).getData().
				getLong("SMS_TIME_INTERVALend_time"));
		
		timeIntervalCondition.setInterval(startTime, endTime);
		
		ArrayList<Choice> talkChoiceList = 
			pages.get(firstPageIndex).getData().
				getParcelableArrayList("SMS_TALK_BACKchoice");

		// The task is cleared first so that deselecting talk-back removes it. Each chosen type
		// then replaces the task, so the last choice is kept.
		setTask((Task) null);
		
		if (talkChoiceList != null) {
			for (Choice choice : talkChoiceList) {
				TaskType taskType = TaskType.fromId(choice.b());
				setTask(Task.create(taskType));
			}
		}
		
		super.applyWizardResult(pages.get(secondPageIndex));
	}

	@Override
	public String getDescription() {
		return App.getContext().getString(StringResources.quick_rule_sms_description);
	}

	@Override
	public void addActions(List<Action> actions) {
		// The action found under SMS_RECEIVED is stored as an ActionSmsContent, so it must be of
		// that class or the cast in addAction throws ClassCastException.
		Action action = RuleFactory.findAction(ActionType.SMS_RECEIVED, actions);
		if(action != null) 
			addAction(action);
	}
	
	@Override
	public void addAction(Action action) {
		if(action.getType() == ActionType.SMS_RECEIVED) {
			this.actions.clear();
			this.actions.add(action);
			smsContentAction = (ActionSmsContent)action;
		}
	}

	@Override
	public void addTriggers(List<Trigger> triggers) {
		Trigger trigger = RuleFactory.findTrigger(TriggerType.SMS_RECEIVED, triggers);
		if(trigger != null)
			addTrigger(trigger);
	}
	
	@Override
	public void addTrigger(Trigger trigger) {
		// Only an SMS_RECEIVED trigger replaces the list and the field; other types are ignored
		// silently.
		if(trigger.getType() == TriggerType.SMS_RECEIVED) {
			smsReceivedTrigger = (TriggerSmsReceived)trigger;
			triggers.clear();
			triggers.add(trigger);
		}
	}

	@Override
	public void addConditions(List<Condition> conditions) {
		this.conditions.clear();
		
		for (Condition condition : conditions) {
			addCondition(condition);
		}
	}
	
	@Override
	public void addCondition(Condition condition) {
		// Every condition is appended; AT_LOCATION and TIME_INTERVAL ones also become the objects
		// the wizard edits. If a loaded list lacks one of these types, the field keeps its
		// previous object.
		conditions.add(condition);
		if(condition.getType() == ConditionType.AT_LOCATION)
			atLocationCondition = (ConditionAtLocation) condition;
		else if(condition.getType() == ConditionType.TIME_INTERVAL)
			timeIntervalCondition = (ConditionTimeInterval) condition;
	}
}
