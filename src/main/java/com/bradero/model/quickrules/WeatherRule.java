/*
 * Builds a weather-forecast rule from one silent forecast action, a trigger chosen between a time
 * trigger and a location trigger, and a time-interval condition. createWeatherPage builds the
 * options page from the current trigger and interval. Both createWizardPages overloads pair that
 * page with the alert options page and differ only in the flag passed to buildAlertOptionsPage.
 * addWizardPages rebuilds the trigger and the interval condition from the page after index and
 * applies the alert page after that.
 */
package com.bradero.model.quickrules;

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
import com.bradero.model.actions.ActionWeatherForecast;
import com.bradero.model.conditions.ConditionTimeInterval;
import com.bradero.model.triggers.Trigger;
import com.bradero.model.triggers.TriggerAtLocation;
import com.bradero.model.triggers.TriggerTime;
import com.bradero.model.triggers.TriggerType;
import com.bradero.wizards.pages.CustomOptionsPage;
import com.bradero.wizards.steps.TriggerOptionsWizardItem;
import com.bradero.wizards.factory.WizardItemFactory;

import java.util.List;

import org.joda.time.DateTime;

public class WeatherRule extends QuickRule {

    private ActionWeatherForecast weatherForecast;
    private ConditionTimeInterval timeInterval;

    /**
     * Resolved once per instance during construction, so App.getContext() must already be
     * available whenever a WeatherRule is created.
     */
    private final String title = App
            .getContext().getString(StringResources.wizard_weather_item_title);

    public WeatherRule() {
        super(QuickRuleType.QUICK_WEATHER);
        this.weatherForecast = new ActionWeatherForecast();
        this.weatherForecast.setSilent(true);
        this.timeInterval = new ConditionTimeInterval();
        // The constructed time interval is not put into conditions here; it joins that list only
        // in addWizardPages.
        this.actions.add(this.weatherForecast);
    }

    public Page createWeatherPage(ModelCallbacks callbacks,
            ProviderCallbacks page) {
        CustomOptionsPage customOptionsPage = new CustomOptionsPage(callbacks, page, App.getContext().getString(StringResources.wizard_weather_title));
        customOptionsPage.a(true);
        customOptionsPage.b(title);
        customOptionsPage.b(true);

        WizardItemFactory factory = new WizardItemFactory();
        String[] repeatOptions = { App.getContext().getString(StringResources.time_no_recurrence), App.getContext().getString(
                StringResources.time_every_hour), App.getContext().getString(StringResources.time_every_day),
                App.getContext().getString(StringResources.time_every_week) };

        // Offers a time trigger and a location trigger and preselects the inherited trigger field.
        // The item id is also the key prefix that addWizardPages reads back.
        TriggerOptionsWizardItem factorItem = factory.createTriggerItem(customOptionsPage,
                "RuleQuickReminder:LOCATION_OPTIONS",
                new Trigger[]{
                        new TriggerTime(App.getContext()
                                .getString(StringResources.wizard_weather_time_title)),
                        new TriggerAtLocation(App.getContext()
                                .getString(StringResources.wizard_weather_location_title))
                },
                this.trigger, repeatOptions);
        customOptionsPage.addItem("RuleQuickReminder:LOCATION_OPTIONS", factorItem);

        // The interval item starts from the condition's current start and end times.
        // addWizardPages later reads them back as longs under the item id plus initial_time and
        // end_time.
        customOptionsPage.addItem("RuleQuickReminder:TIME_INTERVAL", factory
                .createTimeIntervalItem(customOptionsPage, "RuleQuickReminder:TIME_INTERVAL",
                        App.getContext().getString(
                                StringResources.wizard_item_time_interval_options), DrawableIds
                                .ic_action_clock_small, timeInterval.getStartTime(), timeInterval
                                .getEndTime()));
        
        return customOptionsPage;
    }

    /**
     * Creates the rule's wizard pages.
     */
    @Override
    public Page[] createWizardPages(ModelCallbacks callbacks,
            ProviderCallbacks page, Boolean isFirst, Trigger[] availableTriggers, Trigger trigger) {
        // This form ignores isFirst and the trigger arguments and always passes false to
        // buildAlertOptionsPage, while the four-argument form passes true.
        Page[] result = new Page[]{
                this.createWeatherPage(callbacks, page),
                super.buildAlertOptionsPage(callbacks, false, this.title)
        };
        return result;
    }

    /**
     * Creates the rule's wizard pages.
     */
    @Override
    public Page[] createWizardPages(ModelCallbacks callbacks,
            ProviderCallbacks page, Trigger[] availableTriggers, Trigger trigger) {
        Page[] result = new Page[]{
                this.createWeatherPage(callbacks, page),
                super.buildAlertOptionsPage(callbacks, true, this.title)
        };
        return result;
    }

    @Override
    public void updateWizardPages(List<Page> pages, int index) {
        this.addWizardPages(pages, index);
    }

    /**
     * Adds the resulting conditions and triggers to the rule object
     *
     * @param all_pages the list of pages previously filled in by the user.
     * @param index the current index in the page list.
     */
    @Override
    public void addWizardPages(List<Page> all_pages, int index) {

        // Both lists are cleared first, so the result holds exactly the chosen trigger and the
        // interval condition.
        this.triggers.clear();
        this.conditions.clear();

        this.trigger = Trigger.create(TriggerType.fromId((((Choice) all_pages.get(index + 1).getData()
                .getParcelable("RuleQuickReminder:LOCATION_OPTIONSchoice")).b())));
        this.trigger.restoreState("RuleQuickReminder:LOCATION_OPTIONS", all_pages.get(index + 1));
        this.triggers.add(this.trigger);

        // Joda's DateTime(long) reads each stored long as milliseconds since the epoch, in the
        // default time zone.
        DateTime startTime = new DateTime(all_pages.get(index + 1).getData().getLong("RuleQuickReminder:TIME_INTERVALinitial_time"));
        DateTime endTime = new DateTime(all_pages.get(index + 1).getData().getLong("RuleQuickReminder:TIME_INTERVALend_time"));

        // The same ConditionTimeInterval instance is updated in place and re-added, so
        // createWeatherPage shows these times the next time it runs.
        this.timeInterval.setInterval(startTime, endTime);
        this.conditions.add(this.timeInterval);

        super.applyWizardResult(all_pages.get(index + 2));
    }

    @Override
    public String getDescription() {
        
        return App.getContext().getString(StringResources.wizard_weather_title);
    }

    @Override
    public void addActions(List<Action> actions) {
        // Only a WEATHER_FORECAST action found by RuleFactory is taken. When none is found, the
        // existing action stays.
        Action action = RuleFactory.findAction(ActionType.WEATHER_FORECAST, actions);

        if (action != null) {
            this.addAction(action);
        }
    }

    @Override
    public void addAction(Action action) {
        // Other action types are ignored entirely, and the list is cleared before each add, so it
        // never holds more than one forecast action.
        if (action.getType() == ActionType.WEATHER_FORECAST) {
            this.actions.clear();
            this.actions.add(action);
            this.weatherForecast = (ActionWeatherForecast) action;
        }
    }

    @Override
    public void addConditions(List<Condition> conditions) {
        // Each condition goes through addCondition, so conditions of every type are kept in order
        // while the typed field tracks the last time-interval condition.
        this.conditions.clear();

        for (Condition condition : conditions) {
            this.addCondition(condition);
        }
    }

    @Override
    public void addCondition(Condition condition) {
        if (condition.getType() == ConditionType.TIME_INTERVAL) {
            this.timeInterval = (ConditionTimeInterval) condition;
        }
        this.conditions.add(condition);
    }
}
