/*
 * Base for quick rules, which hold a single trigger and are built through a wizard. create maps
 * each QuickRuleType to its concrete subclass, and subclasses build and refresh their own wizard
 * pages. buildAlertOptionsPage supplies a shared page for picking alert types. After the wizard,
 * applyWizardResult reads that page back into the inherited alertOptions set. When the remember
 * choice is ticked, it also stores the set as a bitmask in the "alert_options" preference, which
 * buildAlertOptionsPage then preselects for the next new rule.
 */
package com.bradero.model;

import android.content.SharedPreferences;

import co.dalbeto.libwizardpager.wizard.model.Choice;
import co.dalbeto.libwizardpager.wizard.model.ChoiceItem;
import co.dalbeto.libwizardpager.wizard.model.ProviderCallbacks;
import co.dalbeto.libwizardpager.wizard.model.ModelCallbacks;
import co.dalbeto.libwizardpager.wizard.model.Page;

import com.bradero.alarm.AlarmTimeUtils;
import com.bradero.main.App;
import com.bradero.main.DrawableIds;
import com.bradero.main.LogType;
import com.bradero.main.StringResources;
import com.bradero.model.alert.AlertType;
import com.bradero.model.quickrules.QuickAlarmRule;
import com.bradero.model.quickrules.QuickCallAnswerRule;
import com.bradero.model.quickrules.QuickCurrentNewsRule;
import com.bradero.model.quickrules.QuickLocationReminderRule;
import com.bradero.model.quickrules.QuickNotificationRule;
import com.bradero.model.quickrules.QuickPickPhoneRule;
import com.bradero.model.quickrules.QuickRandomPhraseRule;
import com.bradero.model.quickrules.QuickReminderRule;
import com.bradero.model.quickrules.QuickSmsRule;
import com.bradero.model.quickrules.ReminderRule;
import com.bradero.model.quickrules.UmbrellaRule;
import com.bradero.model.quickrules.WeatherRule;
import com.bradero.model.triggers.Trigger;
import com.bradero.model.triggers.TriggerTime;
import com.bradero.ui.triggers.TriggerBundleStore;
import com.bradero.wizards.factory.WizardItemFactory;
import com.bradero.wizards.steps.MultipleChoiceWizardItem;
import com.bradero.wizards.pages.CustomOptionsPage;

import java.util.EnumSet;
import java.util.List;

public abstract class QuickRule extends Rule {

    /**
     * The rule's single trigger, kept alongside the inherited triggers list. It starts as a fresh
     * TriggerTime that is not in that list until addTrigger or addTriggers replaces it.
     */
    protected Trigger trigger = new TriggerTime();
    /**
     * Set once by the constructor and returned by getType, which overrides Rule's null.
     */
    protected QuickRuleType type;

    /**
     * The only option of the remember item; applyWizardResult recognises it in the page data by
     * comparing b() against this instance. It is resolved when the class loads, so the App context
     * must already exist.
     */
    public static final Choice rememberChoice = new Choice(1, App.getContext().getString(StringResources.alert_option_remember_my_selection));

    public QuickRule(QuickRuleType type) {
        this.type = type;
    }

    /**
     * Creates the quick rule matching the given type.
     *
     * @param type
     *         the quick rule type.
     *
     * @return A new concrete rule, or null for an unknown type
     */
    public static QuickRule create(QuickRuleType type) {
        // Every current QuickRuleType constant has a case, so null can come back only for a
        // constant added later without one. A null type throws NullPointerException at the switch
        // itself.
        QuickRule newRule = null;
        switch (type) {
            case QUICK_TIMER:
                // QUICK_TIMER builds ReminderRule, a different class from the QuickReminderRule
                // used for QUICK_REMINDER.
                newRule = new ReminderRule();
                break;
            case QUICK_REMINDER:
                newRule = new QuickReminderRule();
                break;
            case QUICK_LOCATION_REMINDER:
                newRule = new QuickLocationReminderRule();
                break;
            case QUICK_ALARM:
                newRule = new QuickAlarmRule();
                break;
            case QUICK_CALL_ANSWER:
                newRule = new QuickCallAnswerRule();
                break;
            case QUICK_SMS:
                newRule = new QuickSmsRule();
                break;
            case QUICK_NOTIFICATION_MESSAGE:
                newRule = new QuickNotificationRule();
                break;
            case QUICK_WEATHER:
                newRule = new WeatherRule();
                break;
            case QUICK_CURRENT_NEWS:
                newRule = new QuickCurrentNewsRule();
                break;
            case QUICK_PICK_PHONE:
                newRule = new QuickPickPhoneRule();
                break;
            case QUICK_UMBRELLA:
                newRule = new UmbrellaRule();
                break;
            case QUICK_RANDOM_PHRASE:
                newRule = new QuickRandomPhraseRule();
                break;
        }
        return newRule;
    }

    /**
     * SaveRuleTask calls this with the host's pages and position -1 inside its save transaction,
     * before the rule is written.
     */
    public abstract void updateWizardPages(List<Page> pages, int position);

    public abstract void addWizardPages(List<Page> pages, int position);

    public abstract Page[] createWizardPages(ModelCallbacks ruleTemplateWizardModel, ProviderCallbacks callbacks, final Boolean isEditing, Trigger[] warningTriggers, Trigger triggerToUpdate);

    public abstract Page[] createWizardPages(ModelCallbacks ruleTemplateWizardModel, ProviderCallbacks callbacks, Trigger[] warningTriggers, Trigger triggerToUpdate);


    /**
     * Builds the shared alert-options page: a multi-select over every AlertType plus, for new
     * rules, a remember item. applyWizardResult reads both back under the same item keys.
     * isEditing is unboxed, so it must not be null.
     */
    protected Page buildAlertOptionsPage(final ModelCallbacks wizardModel, final Boolean isEditing, final String category) {
        CustomOptionsPage page = new CustomOptionsPage(wizardModel, App.getContext().getString(StringResources.wizard_alert_options_title));
        page.a(true);
        page.b(category);
        page.b(true);  // we want this page to be displayed in review always.
        final WizardItemFactory optionFactory = new WizardItemFactory();

        /**
         * Preselect the rule's options when editing, else the remembered ones.
         */
        final EnumSet<AlertType> defaultOptions = AlertType.fromBitmask(App.getPrefs().getInt("alert_options", 0));
        // Example: editing a rule whose alertOptions is {ALERT_OPTION_SPEAK} preselects that type
        // whatever the preference holds. A new rule preselects whatever set the stored
        // "alert_options" int decodes to.
        AlertType[] defaultAlertOptions = (isEditing ? this.alertOptions.toArray(new AlertType[0]) : defaultOptions.toArray(new AlertType[0]));
        MultipleChoiceWizardItem alertOptionsChoice = optionFactory.createMultiSelectionItem(page,
                "QUICK_RULE_ALERT_OPTIONS",
                App.getContext().getString(StringResources.wizard_alert_options_edit_title),
                DrawableIds.ic_action_bell_small,
                AlertType.values(),
                defaultAlertOptions);
        // Marked complete up front, before the user has touched it.
        alertOptionsChoice.setCompleted(true);
        alertOptionsChoice.setFlagged(true); // Alert options always show in review mode.
        page.addItem("QUICK_RULE_ALERT_OPTIONS", alertOptionsChoice);

        /**
         * We only offer to store these options if we are creating a new rule.
         */
        if (!isEditing) {
            // Its initial selection is an empty array, so remembering stays off until the user
            // ticks it.
            ChoiceItem[] rememberCurrentOptions = new ChoiceItem[]{rememberChoice};
            MultipleChoiceWizardItem saveOptionsChoice = optionFactory.createMultiSelectionItem(page,
                    "QUICK_RULE_SAVE_OPTIONS",
                    "",
                    DrawableIds.ic_action_options,
                    rememberCurrentOptions,
                    new ChoiceItem[0]);
            saveOptionsChoice.setFlagged(true);
            page.addItem("QUICK_RULE_SAVE_OPTIONS", saveOptionsChoice);
        }
        return page;
    }

    @Override
    public QuickRuleType getType() {
        return type;
    }

    @Override
    public boolean isQuickRule() {
        return true;
    }

    /**
     * Must be given the page built by buildAlertOptionsPage, because it reads that page's item
     * keys with "choice" appended; renaming a key there requires renaming it here too.
     */
    protected void applyWizardResult(Page alertOptionsPage) {
        List<Choice> options = alertOptionsPage.getData().getParcelableArrayList("QUICK_RULE_ALERT_OPTIONSchoice");
        // Cleared first, so an empty or missing selection leaves the rule with no alert types
        // rather than its previous ones.
        alertOptions.clear();
        if (options != null) {
            for (Choice choiceOpt : options) {
                // Each selected Choice is mapped back to its AlertType through fromId.
                AlertType optionSelected = AlertType.fromId(choiceOpt.b());
                alertOptions.add(optionSelected);
            }
        }

        /**
         * Store these selections only if the user chose to remember them.
         */
        List<Choice> saveOptions = alertOptionsPage.getData().getParcelableArrayList("QUICK_RULE_SAVE_OPTIONSchoice");

        // Stays false when the remember item is absent (the editing page omits it) or unticked,
        // and then the preference is left as it was.
        boolean updateSavedOptions = false;
        if (saveOptions != null) {
            for (Choice choiceSaved : saveOptions) {
                if (choiceSaved.b() == rememberChoice.b()) {
                    /**
                     * Save the selection
                     */
                    updateSavedOptions = true;
                }
            }
        }
        if (updateSavedOptions) {
            SharedPreferences.Editor edit = App.getPrefs().edit();
            // Written under the same key buildAlertOptionsPage decodes, so the next new rule
            // starts with this selection; apply() writes to disk asynchronously.
            edit.putInt("alert_options", AlertType.toBitmask(alertOptions));
            edit.apply();
        }
    }

    @Override
    public String getDescription() {
            // Applies only when the trigger implements TriggerBundleStore: it returns the
            // formatted next run date, or the no-events string when there is no next run. Any
            // other trigger falls back to Rule's action-based description.
            if (this.trigger instanceof TriggerBundleStore) {
                TriggerBundleStore timerTriggerBundle = (TriggerBundleStore) this.trigger;
                if (timerTriggerBundle.hasNextRun(App.getContext())) {
                    return AlarmTimeUtils.formatAlarmDateTime(App.getContext(), timerTriggerBundle.getDateToRun(), true);
                }
                else {
                    return App.getContext().getString(StringResources.action_calendar_no_events);
                }
            }
            return super.getDescription();
    }

    @Override
    public void addActions(List<Action> actions) {
        super.addActions(actions);
    }

    @Override
    public void addAction(Action action) {
        super.addAction(action);
    }

    @Override
    public void addTrigger(Trigger trigger) {
        // Replaces rather than appends. After this call the triggers list holds just this trigger,
        // with its ruleId set by Rule.addTrigger.
        this.trigger = trigger;
        /**
         * QuickRules contain only one trigger
         */
        triggers.clear();
        super.addTrigger(trigger);
    }

    @Override
    public void addTriggers(List<Trigger> triggers) {
        // A list whose size is not one is logged as an error and leaves the trigger field as it
        // was. The given list still replaces the stored triggers whole. Unlike Rule.addTriggers,
        // no ruleId is stamped here.
        if (triggers.size() != 1) {
            App.log("QuickRule - Wrong number of triggers passed to this rule", LogType.LOG_TYPE_E);
        }
        else {
            this.trigger = triggers.get(0);
        }
        this.triggers.clear();
        this.triggers.addAll(triggers);
    }

}
