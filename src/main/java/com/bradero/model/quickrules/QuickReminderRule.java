/*
 * Defines a reminder quick rule: the user types a message and picks a time trigger with a
 * recurrence, and a custom-message action carries the message. createReminderItem builds one
 * collapsible page holding a text item and a trigger item, and createWizardPages pairs it with the
 * inherited alert options page. addWizardPages reads the typed text and chosen trigger back from
 * that page, rebuilds the trigger and condition lists, and applies the alert page that follows.
 * The inherited trigger field holds the chosen trigger and also supplies the condition
 * description.
 */
package com.bradero.model.quickrules;

import android.os.Bundle;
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
import com.bradero.model.triggers.TriggerTime;
import com.bradero.model.triggers.TriggerType;
import com.bradero.wizards.pages.CustomOptionsPage;
import com.bradero.wizards.factory.WizardItemFactory;

import java.util.List;

import org.joda.time.DateTime;

public class QuickReminderRule extends QuickRule {

	private ActionCustomMessage customMessageAction;
	private ConditionTimeInterval timeIntervalCondition;
	
	/**
	 * Read once when the class is initialized, so the application context must already be
	 * available the first time this class is used.
	 */
	private static String reminderTitle = 
		App.getContext().getString(StringResources.wizard_reminder_item_title);
	
	public QuickReminderRule() {
		super(QuickRuleType.QUICK_REMINDER);

		// The interval condition is created here but only added to the conditions list in
		// addWizardPages.
		customMessageAction = new ActionCustomMessage();
		timeIntervalCondition = new ConditionTimeInterval();
		
		actions.add(customMessageAction);
	}

	public Page createReminderItem(ModelCallbacks callbacks, ProviderCallbacks parent) {
		CustomOptionsPage firstPage = new CustomOptionsPage(callbacks, parent, reminderTitle);
		firstPage.a(true);
		firstPage.setEnabled(true);
		firstPage.setSummary(reminderTitle);
		firstPage.setCollapsible(true);

		WizardItemFactory wizardItemFactory = new WizardItemFactory();
		// The text item starts with the action's current speech text, so editing a saved rule
		// shows its message.
		firstPage.addItem(
				"RuleQuickReminder:REMINDER_ITEM_TEXT", 
				wizardItemFactory.createChoiceItem(firstPage,
						"RuleQuickReminder:REMINDER_ITEM_TEXT", 
						App.getContext().getString(StringResources.wizard_item_description),
						DrawableIds.ic_action_options, 
						customMessageAction.getSpeechText(), 
						EditorInfo.IME_ACTION_DONE, 
						App.getContext().getString(StringResources.hint_time_reminder)));

		// Seven recurrence labels, offered by the trigger item in this order.
		String[] timeOptions = {App.getContext().getString(StringResources.time_no_recurrence),
								App.getContext().getString(StringResources.time_every_minute),
								App.getContext().getString(StringResources.time_every_hour),
								App.getContext().getString(StringResources.time_every_day),
								App.getContext().getString(StringResources.time_every_week),
								App.getContext().getString(StringResources.time_every_month),
								App.getContext().getString(StringResources.time_every_year)};
		
		// Offers a single time trigger and passes the inherited trigger field as the item's
		// current trigger.
		firstPage.addItem(
				"RuleQuickReminder:LOCATION_OPTIONS", 
				wizardItemFactory.createTriggerItem(firstPage, 
						"RuleQuickReminder:LOCATION_OPTIONS", 
						new Trigger[] {new TriggerTime(
								App.getContext().
								getString(StringResources.wizard_reminder_trigger_title))}, 
						trigger, 
						timeOptions));
        return firstPage;
	}
	
	@Override
	public Page[] createWizardPages(ModelCallbacks pageList,
								 ProviderCallbacks parentPage, Boolean includeLocation, Trigger[] triggerTypes, Trigger defaultTrigger) {
		
		// This form always builds the alert page without location; the four-argument form below
		// builds it with location.
		return new Page[] {
				createReminderItem(pageList, parentPage),
				super.buildAlertOptionsPage(pageList, false, reminderTitle) };
	}

	@Override
	public Page[] createWizardPages(ModelCallbacks pageList,
			ProviderCallbacks parentPage, Trigger[] triggerTypes, Trigger defaultTrigger) {

		return new Page[] {
				createReminderItem(pageList, parentPage),
				super.buildAlertOptionsPage(pageList, true, reminderTitle) };
	}
	
	@Override
	public void updateWizardPages(List<Page> pages, int afterPage) {	
		addWizardPages(pages, afterPage);
	}

	@Override
	public void addWizardPages(List<Page> pages, int afterPage) {
		int firstPageIndex = afterPage + 1;
		
		// Both lists are rebuilt from scratch; this method then adds exactly one trigger and one
		// condition.
		triggers.clear();
		conditions.clear();
		
		Bundle bundle = pages.get(firstPageIndex).getData();
		
		// The keys read here are the item keys from createReminderItem plus a suffix, so renaming
		// an item key means renaming these reads too.
		String customText = bundle.getString("RuleQuickReminder:REMINDER_ITEM_TEXT_");
		customMessageAction.setCustomText(customText);
		
		Choice choice = (Choice) 
				bundle.getParcelable("RuleQuickReminder:LOCATION_OPTIONSchoice");
		
		// The trigger type comes from the stored Choice, and the new trigger restores its settings
		// from the same page under the item key. If no choice is stored, getParcelable returns
		// null and choice.b() throws NullPointerException.
		trigger = Trigger.create(TriggerType.fromId(choice.b()));
		trigger.restoreState("RuleQuickReminder:LOCATION_OPTIONS", pages.get(firstPageIndex));
		triggers.add(trigger);
		
		// The interval is always set from the START_OF_DAY constant to the END_OF_DAY constant;
		// the wizard offers no field for it.
		DateTime startTime = ConditionTimeInterval.START_OF_DAY;
		DateTime endTime = ConditionTimeInterval.END_OF_DAY;
		
		timeIntervalCondition.setInterval(startTime, endTime);
		conditions.add(timeIntervalCondition);
		
		// The alert options page must sit right after the reminder page.
		super.applyWizardResult(pages.get(afterPage + 2));
	}

	@Override
	public String getDescription() {
		// Builds prefix: "text", adding an ellipsis when the alternate text is shorter than the
		// speech text. For example, speech text "Buy milk and eggs" (17 chars) with alternate text
		// "Buy milk" (8) gives the prefix followed by : "Buy milk...".
		String description = App.getContext().getString(StringResources.quick_rule_reminder_description) + ": \"";
		String customText = customMessageAction.getAlternateText();
		description += customText;
				
		if(customText.length() < customMessageAction.getSpeechText().length()) 
			description += "...";

		description += "\"";
		return description;
	}

	@Override
	public String getConditionDescription() {
		// Relies on the trigger field having been set, for example by addWizardPages; there is no
		// null check here.
		return trigger.getDescription();
	}
	
	@Override
	public void addActions(List<Action> actions) {
		// If RuleFactory finds no CUSTOM_MESSAGE action in the list, the current action and list
		// stay as they were.
		Action action = RuleFactory.findAction(ActionType.CUSTOM_MESSAGE, actions);
		if(action != null)
			addAction(action);
	}
	
	@Override
	public void addAction(Action action) {
		// Other action types are ignored silently, leaving both list and field unchanged.
		if(action.getType() == ActionType.CUSTOM_MESSAGE) {
			this.actions.clear();
			this.actions.add(action);
			customMessageAction = (ActionCustomMessage)action;
		}
	}
	
	@Override
	public void addConditions(List<Condition> conditions) {
		// Clears first, then sends each condition through addCondition, so the field ends at the
		// last TIME_INTERVAL condition in the list.
		this.conditions.clear();
		for (Condition condition : conditions) {
			addCondition(condition);
		}
	}
	
	@Override
	public void addCondition(Condition condition) {
		// Every condition is appended whatever its type; only TIME_INTERVAL conditions update the
		// field.
		if(condition.getType() == ConditionType.TIME_INTERVAL)
			timeIntervalCondition = (ConditionTimeInterval) condition;
		conditions.add(condition);
	}

}
