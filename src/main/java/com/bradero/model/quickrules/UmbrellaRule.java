/*
 * Builds a rain-warning rule whose default state is a weather condition with a rain threshold of
 * 70, a time trigger, and two actions: a fixed message ordered 1 and a weather forecast ordered 2.
 * createWizardPages builds an options page with a trigger item, adds a help list when the call is
 * not a first run, and then adds the shared alert options page. addWizardPages reads the trigger
 * choice from the page after index and the alert options from the page after that. The add methods
 * keep the typed fields in step with the inherited lists and filter triggers and conditions by
 * type.
 */
package com.bradero.model.quickrules;

import co.dalbeto.libwizardpager.wizard.model.Choice;
import co.dalbeto.libwizardpager.wizard.model.ProviderCallbacks;
import co.dalbeto.libwizardpager.wizard.model.ModelCallbacks;
import co.dalbeto.libwizardpager.wizard.model.Page;

import com.bradero.main.App;
import com.bradero.main.DrawableIds;
import com.bradero.main.LogType;
import com.bradero.main.StringResources;
import com.bradero.model.Action;
import com.bradero.model.ActionType;
import com.bradero.model.Condition;
import com.bradero.model.ConditionType;
import com.bradero.model.QuickRule;
import com.bradero.model.QuickRuleType;
import com.bradero.model.actions.ActionFixedMessage;
import com.bradero.model.actions.ActionWeatherForecast;
import com.bradero.model.conditions.ConditionWeather;
import com.bradero.model.triggers.IntervalType;
import com.bradero.model.triggers.Trigger;
import com.bradero.model.triggers.TriggerTime;
import com.bradero.model.triggers.TriggerType;
import com.bradero.wizards.pages.CustomOptionsPage;
import com.bradero.wizards.steps.HelpWizardItem;
import com.bradero.wizards.steps.TriggerOptionsWizardItem;
import com.bradero.wizards.factory.WizardItemFactory;

import java.util.ArrayList;
import java.util.List;

public class UmbrellaRule extends QuickRule {

    private ConditionWeather weatherCondition;
    private ActionFixedMessage fixedMessage;
    private ActionWeatherForecast weatherForecast;
    
    public UmbrellaRule() {
    
        super(QuickRuleType.QUICK_UMBRELLA);
        
        weatherCondition = new ConditionWeather();
        // The threshold of 70 is only a default. Wizard results never touch conditions; only
        // addConditions and addCondition can replace this condition.
        weatherCondition.setRainThreshold(70);
        
        this.conditions.add(weatherCondition);
        
        this.trigger = new TriggerTime();
        this.triggers.add(this.trigger);
        
        this.fixedMessage = new ActionFixedMessage();
        fixedMessage.setText("high_chance_of_rain");
        // The order values 1 and 2 place the fixed message ahead of the forecast.
        fixedMessage.setOrder(1);
        
        this.weatherForecast = new ActionWeatherForecast();
        weatherForecast.setOrder(2);
        
        this.actions.add(fixedMessage);
        this.actions.add(weatherForecast);
        
    }    
    
    /**
     * Creates the rule's wizard pages.
     */
    @Override
    public Page[] createWizardPages(ModelCallbacks callbacks, ProviderCallbacks page, Boolean isFirst, Trigger[] availableTriggers, Trigger trigger) {
        List<Page> result = new ArrayList<Page>();

        String itemTitle = App.getContext().getString(StringResources.wizard_umbrella_item_title);

        // Define the rule's pages
        CustomOptionsPage customOptionsPage = new CustomOptionsPage(callbacks, page, itemTitle);        
        
        customOptionsPage.a(true);
        customOptionsPage.setEnabled(Boolean.valueOf(true));
        customOptionsPage.b(itemTitle);
        customOptionsPage.b(true);
        
        // Repeat choices are limited to none, daily and weekly. When repeating is off,
        // addWizardPages falls back to daily with a count of 1.
        String[] repeatOptions = {App.getContext().getString(StringResources.time_no_recurrence), App.getContext().getString(StringResources.time_every_day), 
        		App.getContext().getString(StringResources.time_every_week)};        
        
        Trigger[] availableTriggers2;
        Trigger trigger2;
        // With no trigger list, a single new time trigger serves as both the only option and the
        // preselected one. Otherwise, the caller's list and selection are passed through.
        if (availableTriggers == null) {
        	trigger2 = new TriggerTime(App.getContext().getString(StringResources.wizard_reminder_trigger_title));
        	availableTriggers2 = new Trigger[]{ trigger2 };
        } else {
        	availableTriggers2 = availableTriggers;
        	trigger2 = trigger;
        }
    	WizardItemFactory factory = new WizardItemFactory(); 
        // The item id RuleQuickUmbrella:TRIGGER_OPTIONS is also the prefix of the page data keys
        // read in addWizardPages, such as the id plus choice or isRepeating. The id and those keys
        // must change together.
        TriggerOptionsWizardItem factorItem = factory.createTriggerItem(customOptionsPage, "RuleQuickUmbrella:TRIGGER_OPTIONS",
        		availableTriggers2, trigger2, repeatOptions);
        factorItem.setFlagged(true);
        factorItem.setEnabled(false);
        customOptionsPage.addItem("RuleQuickUmbrella:TRIGGER_OPTIONS", factorItem);

        // Add help section to show how the rule works.
        Choice choice1 = new Choice(1, App.getContext().getString(StringResources.help_umbrella_step1));
        choice1.a(DrawableIds.ic_action_clock);
        
        Choice choice2 = new Choice(2, App.getContext().getString(StringResources.help_umbrella_step2));
        choice2.a(DrawableIds.ic_action_umbrella);
        
        // The help list is added only when isFirst is false. The four-argument overload passes
        // true, so it never shows a help item.
        if (!isFirst) {
            HelpWizardItem customHelpItem = factory.createChoiceListItem(customOptionsPage,
                    "RuleQuickUmbrella:HELP", App.getContext().getString(StringResources.how_it_works), 0,
                    new Choice[]{choice1, choice2});
            customHelpItem.setFlagged(true);
            customOptionsPage.addItem("RuleQuickUmbrella:HELP", customHelpItem);
        }
        
        result.add(customOptionsPage);
        // The alert options page follows directly, which matches the index+1 read after the
        // increment in addWizardPages.
        result.add(super.buildAlertOptionsPage(callbacks, isFirst, itemTitle));     
        
        return result.toArray(new Page[0]); 
    }
    
    /**
     * Creates the rule's wizard pages.
     */
    @Override
    public Page[] createWizardPages(ModelCallbacks callbacks, ProviderCallbacks page, Trigger[] availableTriggers, Trigger trigger) {
        // Treats the call as a first run with no trigger list, which selects the single default
        // time trigger.
        return this.createWizardPages(callbacks, page, true, null, null);
    }

    @Override
    public void updateWizardPages(List<Page> pages, int index) {
        this.addWizardPages(pages, index);
    }

    /**
     * Adds the resulting triggers to the rule object.
     * @param all_pages the list of pages previously filled in by the user.
     * @param index the current index in the page list.
     */
    @Override
    public void addWizardPages(List<Page> all_pages, int index) {
    	
    	// After this increment, index points to the options page and index+1 to the alert page,
    	// which are the caller's index+1 and index+2.
    	index++;

    	this.triggers.clear();    	
    	// A new trigger is created from the type looked up through the Choice parcelable stored
    	// under the item id plus choice.
    	this.trigger = Trigger.create(TriggerType.fromId((((Choice) all_pages.get(index).getData().getParcelable("RuleQuickUmbrella:TRIGGER_OPTIONSchoice")).b())));
	    
    	boolean isRepeating = all_pages.get(index).getData().getBoolean("RuleQuickUmbrella:TRIGGER_OPTIONSisRepeating");	    
    	// When repeating is off, an every-day label with a count of 1 is written into the page
    	// data before restoreState reads it, so the trigger always gets an interval. This also
    	// overwrites the values stored on the page.
    	if (!isRepeating) {
    		all_pages.get(index).getData().putString("RuleQuickUmbrella:TRIGGER_OPTIONStypeRepeat", IntervalType.EVERY_DAY.getRecurrenceLabel());
    		all_pages.get(index).getData().putString("RuleQuickUmbrella:TRIGGER_OPTIONSnumRepeat", "1");
    	}
    	this.trigger.restoreState("RuleQuickUmbrella:TRIGGER_OPTIONS", all_pages.get(index));

        // addTrigger ignores non-TIME triggers. If another type was selected, the triggers list
        // stays empty even though the trigger field holds the new instance.
        this.addTrigger(this.trigger);
        
        super.applyWizardResult(all_pages.get(index + 1));
    }

    @Override
    public String getDescription() {
    	String description;
    	// Only the app id "com.bradero.main" gets this fixed English text. Every other id
    	// uses the superclass description.
    	if ("com.bradero.main".equals(App.getConfig().getAppId())) {
    		description = "Remember the umbrella";
    	} else {
    		description = super.getDescription();
    	}
    	return description;
    }

    @Override
    public void addActions(List<Action> actions) {
        // Clears first and then adds every action, so any type is accepted. Only fixed-message and
        // forecast actions update the typed fields.
        this.actions.clear();
        
        for (Action action : actions) {
            this.addAction(action);
        }
    }

    @Override
    public void addAction(Action action) {
        if (action.getType() == ActionType.FIXED_MESSAGE) {
            this.fixedMessage = (ActionFixedMessage) action;
        } else if (action.getType() == ActionType.WEATHER_FORECAST) {
            this.weatherForecast = (ActionWeatherForecast) action;
        }

        this.actions.add(action);
    }

    @Override
    public void addTriggers(List<Trigger> triggers) {
    	this.triggers.clear();
    	
    	// Only TIME triggers are kept. If there are none, the triggers list ends up empty and the
    	// trigger field keeps its previous value.
    	for (Trigger trigger : triggers) {
    		if (trigger.getType() == TriggerType.TIME) {
    			this.trigger = trigger;
    			this.triggers.add(this.trigger);
    		}
    	}
    }

    @Override
    public void addTrigger(Trigger trigger) {
        if (trigger.getType() == TriggerType.TIME) {
            this.trigger = trigger;                
            this.triggers.clear();
            this.triggers.add(this.trigger);
        }
    }    
    
    @Override
    public void addConditions(List<Condition> conditions) {    	
    	// Non-weather conditions are logged as errors and dropped. If several weather conditions
    	// are passed, all are kept and the field points at the last one.
    	this.conditions.clear();
    	
        for (Condition condition : conditions) {
            if (condition.getType() == ConditionType.WEATHER) {
            	this.weatherCondition = (ConditionWeather) condition;
                this.conditions.add(condition);
            } else {
            	App.log("Wrong type of condition passed to this rule", LogType.LOG_TYPE_E);
            }
        }
    }

    @Override
    public void addCondition(Condition condition) {
        // The list is replaced only for a weather condition. Any other type is logged, and the
        // current condition stays.
        if (condition.getType() == ConditionType.WEATHER) {
        	this.weatherCondition = (ConditionWeather) condition;
        	this.conditions.clear();
            this.conditions.add(this.weatherCondition);
        } else {
            App.log("Wrong type of condition passed to this rule", LogType.LOG_TYPE_E);
        }
    }
    

}
