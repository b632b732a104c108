/*
 * Defines a quick rule that speaks a fixed "pick_phone" message on a time trigger, guarded by a
 * phone-mode condition set to still mode. The constructor puts one action, one condition and one
 * trigger into the inherited lists and keeps typed references to them in fields. createWizardPages
 * asks the time trigger for its pages and appends the inherited alert options page. addWizardPages
 * later reads the user's answers back from those pages in the same order. The add methods replace
 * the inherited lists from stored data and keep the typed fields pointing at the matching objects.
 */
package com.bradero.model.quickrules;

import co.dalbeto.libwizardpager.wizard.model.ProviderCallbacks;
import co.dalbeto.libwizardpager.wizard.model.ModelCallbacks;
import co.dalbeto.libwizardpager.wizard.model.Page;

import com.bradero.main.App;
import com.bradero.main.LogType;
import com.bradero.main.StringResources;
import com.bradero.model.Action;
import com.bradero.model.ActionType;
import com.bradero.model.Condition;
import com.bradero.model.ConditionType;
import com.bradero.model.QuickRule;
import com.bradero.model.QuickRuleType;
import com.bradero.model.actions.ActionFixedMessage;
import com.bradero.model.conditions.ConditionPhoneMode;
import com.bradero.model.triggers.Trigger;
import com.bradero.model.triggers.TriggerTime;
import com.bradero.model.triggers.TriggerType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class QuickPickPhoneRule extends QuickRule {

	/**
	 * Typed references into the inherited lists. The wizard methods use these fields, not the
	 * lists, so the add methods must keep them in step.
	 */
	private ConditionPhoneMode phoneModeCondition;
	private ActionFixedMessage fixedMessageAction;
	private TriggerTime timeTrigger;
	
	public QuickPickPhoneRule() {
		super(QuickRuleType.QUICK_PICK_PHONE);
		
		fixedMessageAction = new ActionFixedMessage();
		fixedMessageAction.setText("pick_phone");
		actions.add(fixedMessageAction);
		
		phoneModeCondition = new ConditionPhoneMode();
		phoneModeCondition.setStillMode(true);
		
		timeTrigger = new TriggerTime();
		
		conditions.add(phoneModeCondition);
		triggers.add(timeTrigger);
	}
	
	@Override
	public Page[] createWizardPages(ModelCallbacks pageList,
			ProviderCallbacks parentPage, Boolean includeLocation, Trigger[] triggerTypes, Trigger defaultTrigger) {

		// One title labels both the trigger pages and the alert options page.
		String itemTitle = App.getContext().getString(StringResources.wizard_pick_phone_item_title);
        List<Page> pageArray = new ArrayList<Page>();
        
		String[] timeOptions = {App.getContext().getString(StringResources.time_no_recurrence),
								App.getContext().getString(StringResources.time_every_hour),
								App.getContext().getString(StringResources.time_every_day),
								App.getContext().getString(StringResources.time_every_week)};
		
		// The time trigger builds its own pages from the one-entry title array and the four
		// recurrence labels, shown in the order of timeOptions.
		pageArray.addAll(Arrays.asList(timeTrigger.buildDialogPagesWithHint(pageList, 
				new String[] {App.getContext().getResources().getString(StringResources.condition_time_title)}, 
				timeOptions, itemTitle)));
		
		pageArray.add(super.buildAlertOptionsPage(pageList, includeLocation, itemTitle));
        return pageArray.toArray(new Page[0]);
	}

	@Override
	public Page[] createWizardPages(ModelCallbacks pageList,
			ProviderCallbacks parentPage, Trigger[] triggerTypes, Trigger defaultTrigger) {
		// Delegates with location included. It passes null for trigger types and default trigger,
		// which the five-argument form does not read.
		return createWizardPages(pageList, parentPage, true, null, null);
	}

	@Override
	public void updateWizardPages(List<Page> pages, int afterPage) {	
		addWizardPages(pages, afterPage);
	}

	@Override
	public void addWizardPages(List<Page> pages, int afterPage) {
		// The page right after afterPage is read as the time trigger's and the next one as the
		// alert options page, the order createWizardPages adds them; a different page layout would
		// read the wrong page.
		timeTrigger.restoreFromBundle(new Page[] {pages.get(afterPage + 1)});
		super.applyWizardResult(pages.get(afterPage + 2));
	}

	@Override
	public String getDescription() {
		return App.getContext().getString(StringResources.quick_rule_pick_phone_description);
	}

	@Override
	public void addActions(List<Action> actions) {
		// More than one action, or one of another type, is logged and the field keeps its old
		// value; an empty list makes get(0) throw IndexOutOfBoundsException.
		if(actions.size() > 1 || actions.get(0).getType() != ActionType.FIXED_MESSAGE)
			App.log("Wrong types of actions passed to this rule", LogType.LOG_TYPE_E);
		else
			fixedMessageAction = (ActionFixedMessage) actions.get(0);
		
		this.actions.clear();
		this.actions.addAll(actions);
	}

	@Override
	public void addAction(Action action) {
		if(action.getType() != ActionType.FIXED_MESSAGE)
			App.log("Wrong type of action passed to this rule", LogType.LOG_TYPE_E);
		else
			fixedMessageAction = (ActionFixedMessage) action;
		
		this.actions.clear();
		this.actions.add(action);
	}

	@Override
	public void addTriggers(List<Trigger> triggers) {
		// Only TIME triggers are kept. With several, all stay in the list and the field points at
		// the last; with none, the list ends empty while the field keeps its previous trigger.
		this.triggers.clear();
		
		for (Trigger trigger : triggers) {
			if(trigger.getType() != TriggerType.TIME) {
				App.log("Wrong type of trigger passed to this rule", LogType.LOG_TYPE_E);
			} else {
				timeTrigger = (TriggerTime) trigger;
				this.triggers.add(trigger);
			}
		}
	}

	@Override
	public void addConditions(List<Condition> conditions) {
		this.conditions.clear();
		
		for (Condition condition : conditions) {
			if(condition.getType() != ConditionType.PHONE_MODE) {
				App.log("Wrong type of condition passed to this rule", LogType.LOG_TYPE_E);
			} else {
				phoneModeCondition = (ConditionPhoneMode) condition;
				this.conditions.add(condition);
			}
		}
	}
	
	@Override
	public void addTrigger(Trigger trigger) {
		// Triggers of any other type are ignored without logging, leaving the list as it was.
		if(trigger.getType() == TriggerType.TIME) {
			timeTrigger = (TriggerTime) trigger;
			triggers.clear();
			triggers.add(trigger);
		}
	}
	
	@Override
	public void addCondition(Condition condition) {
		// A PHONE_MODE condition replaces the whole list; any other type is logged and the list is
		// left unchanged.
		if(condition.getType() == ConditionType.PHONE_MODE) {
			phoneModeCondition= (ConditionPhoneMode) condition;
			conditions.clear();
			conditions.add(condition);
		} else {
			App.log("Wrong type of condition passed to this rule", LogType.LOG_TYPE_E);
		}
	}

}
