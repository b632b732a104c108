/*
 * Models a timed reminder rule that holds one custom-message action and one time trigger, and
 * moves that state to and from a two-page wizard. createWizardPages fills a reminder page from the
 * current message and trigger, then adds the shared alert options page. addWizardPages reads the
 * reminder page at index+1 and the alert page at index+2, then rebuilds the action and trigger.
 * The page stores the repeat unit as a short unit word, while the trigger stores it as a
 * recurrence label, so both methods translate between the two string forms. The add methods keep
 * at most one action and one trigger and cache the typed instances in fields.
 */
package com.bradero.model.quickrules;

import co.dalbeto.libwizardpager.wizard.model.ProviderCallbacks;
import co.dalbeto.libwizardpager.wizard.model.ModelCallbacks;
import co.dalbeto.libwizardpager.wizard.model.Page;
import co.dalbeto.libwizardpager.wizard.model.ReminderPage;

import com.bradero.main.App;
import com.bradero.main.StringResources;
import com.bradero.model.Action;
import com.bradero.model.ActionType;
import com.bradero.model.Condition;
import com.bradero.model.QuickRule;
import com.bradero.model.QuickRuleType;
import com.bradero.model.RuleFactory;
import com.bradero.model.actions.ActionCustomMessage;
import com.bradero.model.triggers.IntervalType;
import com.bradero.model.triggers.Trigger;
import com.bradero.model.triggers.TriggerTime;
import com.bradero.model.triggers.TriggerType;

import java.util.List;

import org.joda.time.DateTime;

public class ReminderRule extends QuickRule {

	/**
	 * Cached typed reference to the message action. addAction replaces it when it receives a
	 * CUSTOM_MESSAGE action, and it supplies the page text and the description.
	 */
	private ActionCustomMessage customMessage;
	/**
	 * Cached time trigger. addTrigger replaces it for TIME triggers, and addWizardPages
	 * reconfigures it in place.
	 */
	private TriggerTime timeTrigger;

	/**
	 * Class constructor.
	 */
	public ReminderRule() {
		super(QuickRuleType.QUICK_TIMER);
		
		this.customMessage = new ActionCustomMessage();
		this.timeTrigger = new TriggerTime();
	}
	
	/**
	 * Turns off the repeating flag of the time trigger.
	 */
	private void clearRepeat() {
		this.timeTrigger.setRepeating(false);
	}
	
	/**
	 * Creates the rule's wizard pages.
	 */	
	@Override
	public Page[] createWizardPages(ModelCallbacks callbacks, ProviderCallbacks page, Boolean isFirst, Trigger[] availableTriggers, Trigger trigger) {
		Page[] result = new Page[2];
		
		// The first page is prefilled from the current state, so editing an existing rule shows
		// its saved text, count, unit and delete flag.
		ReminderPage customOptionsPage = new ReminderPage(callbacks, page, this.type.getTitle());
		
		customOptionsPage.a(true);
		customOptionsPage.getData().putString("textReminder", this.customMessage.getCustomText());
		
		// An interval of 60 is not written, which leaves the page data with no numRepeatReminder
		// entry. Any other value, such as 5, is stored as the string "5".
		if (this.timeTrigger.getInterval() != 60) {
			customOptionsPage.getData().putString("numRepeatReminder", Integer.toString(this.timeTrigger.getInterval()));
		}
		
		// The marked flag is shown as the deleteAfter option and is written back with setMarked in
		// addWizardPages.
		customOptionsPage.getData().putBoolean("deleteAfter", super.isMarked());
		
		// Maps the trigger's localized recurrence label to the matching unit word; for example,
		// the every-hour label becomes the hour word. A label that matches none of the six leaves
		// typeRepeatReminder unset.
		if (this.timeTrigger.getIntervalType().getRecurrenceLabel().equals(App.getContext().getString(StringResources.time_every_minute))) {
			customOptionsPage.getData().putString("typeRepeatReminder", App.getContext().getString(StringResources.time_minute));
		} else if (this.timeTrigger.getIntervalType().getRecurrenceLabel().equals(App.getContext().getString(StringResources.time_every_hour))) {
			customOptionsPage.getData().putString("typeRepeatReminder", App.getContext().getString(StringResources.time_hour));
		} else if (this.timeTrigger.getIntervalType().getRecurrenceLabel().equals(App.getContext().getString(StringResources.time_every_day))) {
			customOptionsPage.getData().putString("typeRepeatReminder", App.getContext().getString(StringResources.time_day));
		} else if (this.timeTrigger.getIntervalType().getRecurrenceLabel().equals(App.getContext().getString(StringResources.time_every_week))) {
			customOptionsPage.getData().putString("typeRepeatReminder", App.getContext().getString(StringResources.time_week));
		} else if (this.timeTrigger.getIntervalType().getRecurrenceLabel().equals(App.getContext().getString(StringResources.time_every_month))) {
			customOptionsPage.getData().putString("typeRepeatReminder", App.getContext().getString(StringResources.time_month));			
		} else if (this.timeTrigger.getIntervalType().getRecurrenceLabel().equals(App.getContext().getString(StringResources.time_every_year))) {
			customOptionsPage.getData().putString("typeRepeatReminder", App.getContext().getString(StringResources.time_year));
		} 
		
		result[0] = customOptionsPage;		
		// The alert options page always follows the reminder page, which is why addWizardPages
		// reads it at index+2.
		result[1] = super.buildAlertOptionsPage(callbacks, isFirst, App.getContext().getString(StringResources.wizard_reminder_item_title));
		
		return result;
	}
	
	/**
	 * Creates the rule's wizard pages.
	 */
	@Override
	public Page[] createWizardPages(ModelCallbacks callbacks, ProviderCallbacks page, Trigger[] availableTriggers, Trigger trigger) {
		// Delegates as a first-time wizard with no trigger list. The triggers passed in are
		// ignored.
		return this.createWizardPages(callbacks, page, true, null, null);		
	}

	@Override
	public void updateWizardPages(List<Page> pages, int index) {
		// Re-reads the pages and reapplies them, so the rule's action and trigger are replaced
		// rather than merged.
		this.addWizardPages(pages, index);
	}
	
	/**
	 * Adds the resulting actions and triggers to the rule object.
	 * @param all_pages the list of pages previously filled in by the user.
	 * @param index the current index in the page list. 
	 */
	@Override
	public void addWizardPages(List<Page> all_pages, int index) {
		
    	// The reminder page is expected at index+1, directly after the page at index.
    	String remindText = all_pages.get(index + 1).getData().getString("textReminder");
    	String numRepeatStr = all_pages.get(index + 1).getData().getString("numRepeatReminder");
    	String typeRepeatStr = all_pages.get(index + 1).getData().getString("typeRepeatReminder");
    	Boolean deleteAfter = all_pages.get(index + 1).getData().getBoolean("deleteAfter");
    	String translatedRepeat;
    	
    	// Map the repeat unit to its recurrence label
		if (typeRepeatStr.equals(App.getContext().getString(StringResources.time_minute))) {
			translatedRepeat = App.getContext().getString(StringResources.time_every_minute);		
		} else if (typeRepeatStr.equals(App.getContext().getString(StringResources.time_hour))) {
			translatedRepeat = App.getContext().getString(StringResources.time_every_hour);		
		} else if (typeRepeatStr.equals(App.getContext().getString(StringResources.time_day))) {
			translatedRepeat = App.getContext().getString(StringResources.time_every_day);
		} else if (typeRepeatStr.equals(App.getContext().getString(StringResources.time_week))) {
			translatedRepeat = App.getContext().getString(StringResources.time_every_week);		
		} else if (typeRepeatStr.equals(App.getContext().getString(StringResources.time_month))) {
			translatedRepeat = App.getContext().getString(StringResources.time_every_month);		
		} else if (typeRepeatStr.equals(App.getContext().getString(StringResources.time_year))) {
			translatedRepeat = App.getContext().getString(StringResources.time_every_year);		
		} else {
			// no changes
			translatedRepeat = typeRepeatStr;
		}    	
		
		// Save current reminder
		if (numRepeatStr != null) {
			
	    	// Only a page that carries numRepeatReminder updates the message and trigger;
	    	// otherwise, just the alert options below are applied. The reminder text is also
	    	// recorded as a recent text.
	    	App.getRuleManager().addRecentText(remindText);
	    	this.clearRepeat();
	    	this.customMessage.setCustomText(remindText);
	    	super.setMarked(deleteAfter);
	    	
	    	IntervalType interval = IntervalType.fromLabel(translatedRepeat);
			// Integer.valueOf throws NumberFormatException unless the count is a whole number, so
			// "3" becomes 3 but "3.5" fails.
			this.timeTrigger.setRepetition(interval, Integer.valueOf(numRepeatStr));
			this.timeTrigger.setRepeating(false);
			this.timeTrigger.setTimeElapsed(true);
			
			// The run date is set to the moment the wizard result is applied.
			this.timeTrigger.setDateToRun(DateTime.now());
			this.timeTrigger.setDateToRun(DateTime.now());
			
			// addAction and addTrigger clear their lists first, so saving repeatedly does not
			// accumulate duplicates.
			this.addAction(this.customMessage);
			this.addTrigger(this.timeTrigger);
		}
		
		// Runs even when numRepeatStr is null, so the alert options are saved in every case.
		super.applyWizardResult(all_pages.get(index + 2));		
	}

	@Override
	public String getDescription() {
		// Produces label: "text" and appends ... when the alternate text is shorter than the full
		// custom text, for example 20 characters of a 40-character message.
		String description = App.getContext().getString(StringResources.quick_rule_timer_description) + ": \"";
		
		String customMsg = this.customMessage.getAlternateText();
		description += customMsg;
		
		if (customMsg.length() < this.customMessage.getCustomText().length()) {
			description += "...";
		}
		
		description += "\"";
		
		return description;
	}

	@Override
	public void addActions(List<Action> actions) {
		// Picks a CUSTOM_MESSAGE action from the list through RuleFactory. When none is found, the
		// current actions are left untouched.
		Action action = RuleFactory.findAction(ActionType.CUSTOM_MESSAGE, actions);
		
		if (action != null) { 
			this.addAction(action);
		}
	}

	@Override
	public void addAction(Action action) {
		// Clearing first keeps the rule at one action. An action of another type is still stored
		// but does not replace customMessage.
		this.actions.clear();
		
		if (action.getType() == ActionType.CUSTOM_MESSAGE) {
			this.customMessage = (ActionCustomMessage) action;
		}
		
		this.actions.add(action);		
	}

	@Override
	public void addConditions(List<Condition> conditions) {
		// Unlike addCondition, this appends without clearing, so existing conditions are kept.
		this.conditions.addAll(conditions);
	}

	@Override
	public void addCondition(Condition condition) {
		this.conditions.clear();		
		this.conditions.add(condition);
	}	

	@Override
	public void addTriggers(List<Trigger> triggers) {
		// Selects a TIME trigger through RuleFactory. When none is found, the current trigger is
		// kept.
		TriggerTime trigger = (TriggerTime) RuleFactory.findTrigger(TriggerType.TIME, triggers);
		
		if (trigger != null) {
			this.addTrigger(trigger);
		}		
	}
	
	@Override
	public void addTrigger(Trigger trigger) {
		// Only TIME triggers replace timeTrigger, but a trigger of any type replaces the list's
		// single entry.
		if (trigger.getType() == TriggerType.TIME) {
			this.timeTrigger = (TriggerTime) trigger;			
		}
		
		this.triggers.clear();
		this.triggers.add(trigger);
	}	
	
}
