/*
 * Models a rule that speaks incoming notifications from chosen apps, optionally limited by headset
 * or screen-state conditions, a place and a time interval. The first page holds a condition check
 * list, a place item and a time-interval item; the second page selects apps; the third holds alert
 * options. `addWizardPages` reads these at `position + 1`, `+ 2` and `+ 3`. It replaces only the
 * check-list conditions and updates the location and interval objects in place, since those are
 * the same instances kept in `conditions`. It can also save the app selection to preferences.
 * `getConditionDescription` turns the package list into app labels or a count, with the other
 * conditions appended.
 */
package com.bradero.model.quickrules;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;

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
import com.bradero.model.RuleFactory;
import com.bradero.model.actions.ActionNotificationMessage;
import com.bradero.model.conditions.ConditionAtLocation;
import com.bradero.model.conditions.ConditionTimeInterval;
import com.bradero.model.triggers.Trigger;
import com.bradero.model.triggers.TriggerNotificationReceived;
import com.bradero.model.triggers.TriggerType;
import com.bradero.alarm.PrefsHelper;
import com.bradero.services.location.Place;
import com.bradero.services.location.PlaceGroup;
import com.bradero.utils.SpeechTextUtils;
import com.bradero.wizards.pages.CustomOptionsPage;
import com.bradero.wizards.pages.SelectMultipleAppsPage;
import com.bradero.wizards.factory.WizardItemFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.joda.time.DateTime;

public class QuickNotificationRule extends QuickRule {


    /**
     * The types offered in the check list; `addWizardPages` also uses them to decide which
     * existing conditions to drop, so location and interval conditions are never removed by that
     * step.
     */
    ConditionType[] conditionTypes = new ConditionType[]{
            ConditionType.HEADSET,
            ConditionType.PHONE_SCREEN_STATE};

    /**
     * The field `notification` and the typed fields below always point at the same objects stored
     * in the inherited lists, so changes through a field show up in the rule.
     */
    private ActionNotificationMessage notification;
    private TriggerNotificationReceived trigger2;
    private ConditionAtLocation location;
    private ConditionTimeInterval interval;

    /**
     * Location and interval are placed in `conditions` from the start, so later in-place updates
     * need no re-adding.
     */
    public QuickNotificationRule() {
        super(QuickRuleType.QUICK_NOTIFICATION_MESSAGE);

        notification = new ActionNotificationMessage();
        this.actions.add(notification);

        trigger2 = new TriggerNotificationReceived();
        this.triggers.add(trigger2);

        location = new ConditionAtLocation();
        this.conditions.add(location);

        interval = new ConditionTimeInterval();
        this.conditions.add(interval);
    }

    @Override
    public Page[] createWizardPages(ModelCallbacks model, ProviderCallbacks fragment, Boolean includeAlertOptions, Trigger[] theTriggers, Trigger theTimeTrigger) {

        // Exactly three pages; their indexes line up with the `i`, `j` and `k` offsets in
        // `addWizardPages`.
        Page[] pages = new Page[3];
        String title = App.getContext().getString(StringResources.wizard_notification_item_title);

        CustomOptionsPage page0 = new CustomOptionsPage(model, App.getContext().getString(StringResources.wizard_notification_item_title));
        page0.b(title);
        page0.b(true);

        WizardItemFactory factory = new WizardItemFactory();

        String notificationOptions = "NOTIFICATION_OPTIONS";
        // The check list is preselected with the types already present in `conditions`, as
        // computed by `RuleFactory.conditionTypes`.
        page0.addItem(notificationOptions,
                factory.createCheckListItem(
                        page0,
                        notificationOptions,
                        App.getContext().getString(StringResources.wizard_item_talk_if_options),
                        DrawableIds.ic_action_options,
                        conditionTypes,
                        RuleFactory.conditionTypes(conditions)));

        String locationOptionsKey = "NOTIFICATION_LOCATION_OPTIONS";
        // Offers public and user-saved addresses, prefilled with the current place.
        page0.addItem(locationOptionsKey,
                factory.createPlaceItem(
                        page0,
                        locationOptionsKey,
                        App.getContext().getString(StringResources.wizard_item_location_options),
                        DrawableIds.ic_action_location,
                        location.getPlace(),
                        new PlaceGroup[]{
                                PlaceGroup.PLACE_PUBLIC_ADDRESS,
                                PlaceGroup.PLACE_USER_SAVED_ADDRESS}));

        String timeIntervalKey = "NOTIFICATION_TIME_INTERVAL";
        page0.addItem(timeIntervalKey,
                factory.createTimeIntervalItem(
                        page0,
                        timeIntervalKey,
                        App.getContext().getString(StringResources.wizard_item_time_interval_options),
                        DrawableIds.ic_action_clock_small,
                        interval.getStartTime(),
                        interval.getEndTime()));

        pages[0] = page0;

        String appsTitle = App.getContext().getString(StringResources.wizard_notification_item_app_select_title);

        SelectMultipleAppsPage page1 = new SelectMultipleAppsPage(model, appsTitle);
        page1.b(title);
        page1.a(true);

        // The key is written only when the trigger holds a package list, copied into an
        // `ArrayList` as `putStringArrayList` requires.
        if (trigger2.getNotificationPackages() != null) {
            ArrayList<String> notificationPackages = new ArrayList<String>(trigger2.getNotificationPackages());
            page1.getData().putStringArrayList("_", notificationPackages);
        }

        pages[1] = page1;

        // The trigger-array arguments of this overload are not used anywhere in it.
        pages[2] = super.buildAlertOptionsPage(model, includeAlertOptions, title);

        return pages;
    }

    /**
     * Delegates with alert options enabled; the null trigger arguments are safe because the
     * overload above never reads them.
     */
    @Override
    public Page[] createWizardPages(ModelCallbacks model, ProviderCallbacks fragment, Trigger[] theTriggers, Trigger theTimeTrigger) {
        return createWizardPages(model, fragment, true, null, null);
    }

    /**
     * The add path can serve edits because it removes stale check-list conditions itself and
     * updates location and interval in place.
     */
    @Override
    public void updateWizardPages(List<Page> pages, int position) {
        addWizardPages(pages, position);
    }

    @Override
    public void addWizardPages(List<Page> pages, int position) {

        // `i` is the options page, `j` the app selection page and `k` the alert page, matching the
        // order `createWizardPages` builds.
        int i = position + 1;
        int j = position + 2;
        int k = position + 3;

        //Update conditions

        //First erase old ones
        for (Iterator<Condition> conditionIterator = conditions.iterator(); conditionIterator.hasNext(); ) {
            Condition nextCondition = conditionIterator.next();
            if (Arrays.asList(conditionTypes).contains(nextCondition.getType())) {
                conditionIterator.remove();
            }
        }

        // When the key is absent this is null, and no check-list condition is added.
        @SuppressWarnings("unchecked") ArrayList<Choice> selectedConditions =
                pages.get(i).getData().getParcelableArrayList("NOTIFICATION_OPTIONSchoice");

        if (selectedConditions != null) {
            for (Choice selectedCondition : selectedConditions) {
                // Each checked choice id maps to a `ConditionType`, and a fresh condition of that
                // type is created. Re-running this method therefore yields new instances.
                Condition condition = Condition.create(ConditionType.fromId(selectedCondition.b()));
                conditions.add(condition);
            }
        }

        //Location condition
        Place place = (Place) pages.get(i).getData().getParcelable("NOTIFICATION_LOCATION_OPTIONS_");
        // Updates the `location` instance already stored in `conditions` rather than adding a new
        // one.
        location.setPlace(place, true);

        // Absent keys read as 0, so an unset bound becomes the epoch start.
        long starTimeInMillis = pages.get(i).getData().getLong("NOTIFICATION_TIME_INTERVALinitial_time");
        long endTimeInMillis = pages.get(i).getData().getLong("NOTIFICATION_TIME_INTERVALend_time");

        DateTime startTime = new DateTime(starTimeInMillis);
        DateTime endTime = new DateTime(endTimeInMillis);

        interval.setInterval(startTime, endTime);


        ArrayList<String> packageNames = pages.get(j).getData().getStringArrayList("_");
        // The trigger takes the list as read, so the apps page's key "_" decides which
        // notifications fire the rule.
        trigger2.setNotificationPackages(packageNames);

        //Keep (remember) or not the selected apps
        if (pages.get(j).getData().getBoolean("remember_selection_key", false)) {

            SharedPreferences.Editor editor = App.getPrefs().edit();
            PrefsHelper.putStringSet(editor, "remember_app_filter_list", new HashSet<String>(packageNames));
            editor.apply();
        }

        super.applyWizardResult(pages.get(k));
    }

    /**
     * Worked cases: one package gives the capitalized "from" text plus that app's label. Two to
     * four packages with no other conditions give all the labels joined by ", ". Any other case,
     * such as zero packages, more than four, or two with conditions present, gives for example "5
     * " plus the apps-selected text. The other conditions, when present, follow after ", ".
     */
    @Override
    public String getConditionDescription() {

        // Trimmed so a whitespace-only base description counts as empty in the checks below.
        String conditions = super.getConditionDescription().trim();
        String packages = "";

        //Get selected apps' label and build the string
        PackageManager packageManager = App.getContext().getPackageManager();
        // A null package list is treated as empty, which leads to the count text with 0.
        List<String> notificationPackages = trigger2.getNotificationPackages() != null
                ? trigger2.getNotificationPackages() : new ArrayList<String>();
        // If any label lookup throws, `packages` is still empty (the single case never assigns it
        // and the multi case assigns only after the loop), so the count fallback below applies.
        try {
            if (notificationPackages.size() == 1) {
                packages = SpeechTextUtils.capitalize(App.getContext().getString(StringResources.from)) + " " +
                        (packageManager.getApplicationInfo(notificationPackages.
                                get(0), PackageManager.GET_META_DATA)).loadLabel(packageManager).toString();
            } else if (notificationPackages.size() <= 4 && TextUtils.isEmpty(conditions)) {

                List<String> packagesNames = new ArrayList<String>();
                for (String packageName : notificationPackages) {
                    String appName = (packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)).loadLabel(packageManager).toString();
                    packagesNames.add(appName);
                }
                packages = SpeechTextUtils.capitalize(App.getContext().getString(StringResources.from)) + " " + SpeechTextUtils.join(packagesNames, ", ");
            }

        } catch (PackageManager.NameNotFoundException e) {
            App.log("RuleQuickNotification - Could not find package name", LogType.LOG_TYPE_E);
        }

        // Reached when no label text was built, either because the cases above did not match or
        // because a lookup failed.
        if (TextUtils.isEmpty(packages)) {
            packages = notificationPackages.size() + " " + App.getContext().getString(StringResources.trigger_notification_received_apps_selected);
        }

        packages += TextUtils.isEmpty(conditions) ? "" : ", " + conditions;
        return packages;
    }

    @Override
    public String getDescription() {
        // A fixed text; unlike the other quick rules, it does not depend on the rule's state.
        return App.getContext().getString(StringResources.quick_rule_notification_description);
    }

    @Override
    public void addActions(List<Action> actionList) {
        // Keeps the current action when `RuleFactory.findAction` finds no NOTIFICATION_MESSAGE
        // action.
        Action action = RuleFactory.findAction(ActionType.NOTIFICATION_MESSAGE, actionList);
        if (action != null) addAction(action);
    }

    @Override
    public void addAction(Action action) {
        // Other action types are ignored without logging.
        if (action.getType() == ActionType.NOTIFICATION_MESSAGE) {
            this.actions.clear();           //Only one NotificationMessage is allowed
            this.actions.add(action);
            notification = (ActionNotificationMessage) action;
        }
    }

    @Override
    public void addTriggers(List<Trigger> triggerList) {
        // Keeps the current trigger when no NOTIFICATION_RECEIVED trigger is found.
        Trigger trigger = RuleFactory.findTrigger(TriggerType.NOTIFICATION_RECEIVED, triggerList);
        if (trigger != null) addTrigger(trigger);
    }

    @Override
    public void addTrigger(Trigger trigger) {
        // Other trigger types are ignored, so `trigger2` always stays a notification-received
        // trigger.
        if (trigger.getType() == TriggerType.NOTIFICATION_RECEIVED) {
            this.triggers.clear();           //Only one NotificationReceived is allowed
            this.triggers.add(trigger);
            trigger2 = (TriggerNotificationReceived) trigger;
        }
    }

    @Override
    public void addConditions(List<Condition> conditionList) {
        // Rebuilds through `addCondition` so that `location` and `interval` end up pointing at the
        // last matching instances in the new list.
        conditions.clear();
        for (Condition condition : conditionList) {
            addCondition(condition);
        }
    }

    @Override
    public void addCondition(Condition condition) {
        // Every condition is stored whatever its type; only AT_LOCATION and TIME_INTERVAL also
        // retarget their fields.
        this.conditions.add(condition);

        if (condition.getType() == ConditionType.AT_LOCATION) {
            location = (ConditionAtLocation) condition;
        } else if (condition.getType() == ConditionType.TIME_INTERVAL) {
            interval = (ConditionTimeInterval) condition;
        }

    }
}
