/*
 * Defines a quick rule that runs a random-phrase action on a time trigger and has no conditions of
 * its own. The constructor seeds the inherited triggers and actions lists and keeps typed
 * references to the created objects. createWizardPages returns the time trigger's pages followed
 * by the alert options page. addWizardPages reads them back at the matching offsets after
 * afterPage. The add methods swap in stored objects and keep the typed fields aligned with the
 * lists.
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
import com.bradero.model.QuickRule;
import com.bradero.model.QuickRuleType;
import com.bradero.model.actions.ActionRandomPhrase;
import com.bradero.model.triggers.Trigger;
import com.bradero.model.triggers.TriggerTime;
import com.bradero.model.triggers.TriggerType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class QuickRandomPhraseRule extends QuickRule {

	private ActionRandomPhrase randomPhraseAction;
	private TriggerTime timeTrigger;
	
	public QuickRandomPhraseRule() {
		super(QuickRuleType.QUICK_RANDOM_PHRASE);
		
		timeTrigger = new TriggerTime();
		triggers.add(timeTrigger);
	
		randomPhraseAction = new ActionRandomPhrase();
		actions.add(randomPhraseAction);
	}

	@Override
	public Page[] createWizardPages(ModelCallbacks callbacks, ProviderCallbacks parent,
								 Boolean includeLocation, Trigger[] triggerTypes, Trigger defaultTrigger) {
		
		String itemTitle = App.getContext().getString(StringResources.wizard_random_phrase_item_title);
        List<Page> pageArray = new ArrayList<Page>();
        
		// Five recurrence labels, including every minute; the trigger pages list them in this
		// order.
		String[] timeOptions = {App.getContext().getString(StringResources.time_no_recurrence),
								App.getContext().getString(StringResources.time_every_minute),
								App.getContext().getString(StringResources.time_every_hour),
								App.getContext().getString(StringResources.time_every_day),
								App.getContext().getString(StringResources.time_every_week)};
		
		pageArray.addAll(Arrays.asList(timeTrigger.buildDialogPagesWithHint(callbacks, 
				new String[] {App.getContext().getResources().getString(StringResources.condition_time_title)}, 
				timeOptions, itemTitle)));
		
		pageArray.add(super.buildAlertOptionsPage(callbacks, includeLocation, itemTitle));
        return pageArray.toArray(new Page[0]);
	}

	@Override
	public Page[] createWizardPages(ModelCallbacks callbacks, ProviderCallbacks parent, 
			Trigger[] triggerTypes,	Trigger defaultTrigger) {
		// Always includes location. It passes null for triggerTypes and defaultTrigger, which the
		// five-argument form does not read.
		return createWizardPages(callbacks, parent, true, null, null);
	}

	@Override
	public void updateWizardPages(List<Page> pages, int afterPage) {	
		addWizardPages(pages, afterPage);
	}

	@Override
	public void addWizardPages(List<Page> pages, int afterPage) {
		// The offsets assume the trigger's page directly follows afterPage and the alert options
		// page comes next, as createWizardPages orders them.
		timeTrigger.restoreFromBundle(new Page[] {pages.get(afterPage + 1)});
		super.applyWizardResult(pages.get(afterPage + 2));
	}

	@Override
	public String getDescription() {
		return App.getContext().getString(StringResources.wizard_random_phrase_title);
	}

	@Override
	public void addActions(List<Action> actions) {
		// More than one action, or one of another type, is only logged and leaves the field
		// unchanged; an empty list throws IndexOutOfBoundsException at get(0).
		if(actions.size() > 1 || actions.get(0).getType() != ActionType.RANDOM_PHRASE)
			App.log("Wrong types of actions passed to this rule", LogType.LOG_TYPE_E);
		else
			randomPhraseAction = (ActionRandomPhrase) actions.get(0);
		
		this.actions.clear();
		this.actions.addAll(actions);
	}

	@Override
	public void addAction(Action action) {
		if(action.getType() != ActionType.RANDOM_PHRASE)
			App.log("Wrong type of action passed to this rule", LogType.LOG_TYPE_E);
		else
			randomPhraseAction = (ActionRandomPhrase) action;
		
		this.actions.clear();
		this.actions.add(action);
	}

	@Override
	public void addTriggers(List<Trigger> triggers) {
		// The same check for triggers: exactly one TIME trigger updates the field. Otherwise the
		// mismatch is logged, and the field keeps its previous trigger, which the wizard methods
		// go on using.
		if(triggers.size() > 1 || triggers.get(0).getType() != TriggerType.TIME)
			App.log("Wrong types of trigger passed to this rule", LogType.LOG_TYPE_E);
		else
			timeTrigger = (TriggerTime) triggers.get(0);
		
		this.triggers.clear();
		this.triggers.addAll(triggers);
	}

	@Override
	public void addTrigger(Trigger trigger) {
		if(trigger.getType() != TriggerType.TIME)
			App.log("Wrong type of trigger passed to this rule", LogType.LOG_TYPE_E);
		else
			timeTrigger = (TriggerTime) trigger;
	
		this.triggers.clear();
		this.triggers.add(trigger);
	}

	@Override
	public void addConditions(List<Condition> conditions) {
		// Conditions of any type are accepted, and no field tracks them.
		this.conditions.clear();
		this.conditions.addAll(conditions);
	}
	
	@Override
	public void addCondition(Condition condition) {
		conditions.clear();
		this.conditions.add(condition);
	}

}
