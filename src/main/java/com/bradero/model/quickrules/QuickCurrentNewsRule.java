/*
 * Models a quick rule that pairs one time trigger with one news action; the `time` and `news`
 * fields are the same objects held in the inherited `triggers` and `actions` lists. The two
 * `createWizardPages` overloads build a news-source cursor page, the time trigger's pages and an
 * alert options page, in opposite orders. `addWizardPages` reads the pages back in the first
 * overload's order and `updateWizardPages` in the second's, so each must stay paired with its
 * overload. As the `CursorPageLoader`, the class refreshes the feed database and attaches each
 * feed row's URL to its `Choice`, which is later read back to set the feed.
 */
package com.bradero.model.quickrules;

import android.database.Cursor;
import android.os.Bundle;

import co.dalbeto.libwizardpager.wizard.model.Choice;
import co.dalbeto.libwizardpager.wizard.model.ProviderCallbacks;
import co.dalbeto.libwizardpager.wizard.model.ModelCallbacks;
import co.dalbeto.libwizardpager.wizard.model.Page;
import co.dalbeto.libwizardpager.wizard.model.CursorPage;
import co.dalbeto.libwizardpager.wizard.model.CursorPageLoader;

import com.bradero.database.FeedDatabase;
import com.bradero.main.App;
import com.bradero.main.LogType;
import com.bradero.main.StringResources;
import com.bradero.model.Action;
import com.bradero.model.ActionType;
import com.bradero.model.Condition;
import com.bradero.model.QuickRule;
import com.bradero.model.QuickRuleType;
import com.bradero.model.actions.ActionNews;
import com.bradero.model.triggers.Trigger;
import com.bradero.model.triggers.TriggerTime;
import com.bradero.model.triggers.TriggerType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class QuickCurrentNewsRule extends QuickRule implements CursorPageLoader {

    /**
     * Resolved once per instance and reused as the hint text on every page these overloads build.
     */
    private final String title = App.getContext().getString(StringResources.wizard_current_updates_new_title);
    /**
     * Starts as a fresh trigger already registered in `triggers`; `addTrigger`/`addTriggers` swap
     * it for a loaded one.
     */
    private TriggerTime time = new TriggerTime();
    private ActionNews news;

    /**
     * Registering the field instances in the inherited lists means wizard edits made through
     * `time` and `news` show up in those lists without re-adding.
     */
    public QuickCurrentNewsRule() {
        super(QuickRuleType.QUICK_CURRENT_NEWS);
        this.triggers.add(time);

        news = new ActionNews();
        this.actions.add(news);
    }


    /**
     * Page order is news source, time page(s), alert options; `addWizardPages` reads them at
     * position + 1, + 2 and + 3. The trigger arrays are not used here.
     */
    @Override
    public Page[] createWizardPages(ModelCallbacks model, ProviderCallbacks fragment, Boolean includeAlertOptions, Trigger[] theTriggers, Trigger theTimeTrigger) {

        List<Page> pages = new ArrayList<Page>();

        CursorPage page0 = new CursorPage(model, App.getContext().getResources().getString(StringResources.quick_rule_select_news_source), this);
        page0.a(true);
        page0.b(title);
        page0.b(true);
        // Stores the current feed name under key "_" so the source page opens with the existing
        // selection.
        page0.getData().putString("_", news.getFeedName());
        pages.add(page0);


        // Only these five recurrence labels are offered; the same array is built in both overloads
        // and must stay identical in each.
        String[] choices = {App.getContext().getString(StringResources.time_no_recurrence),
                App.getContext().getString(StringResources.time_every_minute),
                App.getContext().getString(StringResources.time_every_hour),
                App.getContext().getString(StringResources.time_every_day),
                App.getContext().getString(StringResources.time_every_week)};

        Page[] pages1 = time.buildDialogPagesWithHint(model,
                new String[]{App.getContext().getResources().getString(StringResources.condition_time_title)},
                choices,
                title);
        pages.addAll(Arrays.asList(pages1));


        pages.add(super.buildAlertOptionsPage(model, includeAlertOptions, title));

        return pages.toArray(new Page[0]);
    }




    /**
     * Time page(s) come first here, then the news source, and the alert page always gets alert
     * options (`true`); `updateWizardPages` relies on this order.
     */
    @Override
    public Page[] createWizardPages(ModelCallbacks model, ProviderCallbacks fragment, Trigger[] theTriggers, Trigger theTimeTrigger) {
        List<Page> pages = new ArrayList<Page>();

        String[] choices = {App.getContext().getString(StringResources.time_no_recurrence),
                App.getContext().getString(StringResources.time_every_minute),
                App.getContext().getString(StringResources.time_every_hour),
                App.getContext().getString(StringResources.time_every_day),
                App.getContext().getString(StringResources.time_every_week)};

        Page[] pages1 = time.buildDialogPagesWithHint(model,
                new String[]{App.getContext().getResources().getString(StringResources.condition_time_title)},
                choices,
                title);
        pages.addAll(Arrays.asList(pages1));


        CursorPage page0 = new CursorPage(model, App.getContext().getResources().getString(StringResources.quick_rule_select_news_source), this);
        page0.a(true);
        page0.getData().putString("_", news.getFeedName());
        pages.add(page0);

        pages.add(super.buildAlertOptionsPage(model, true, title));

        return pages.toArray(new Page[0]);
    }




    @Override
    public void updateWizardPages(List<Page> pages, int position) {
        // Offsets follow the page order of the overload without includeAlertOptions: time at
        // position + 1, news source at position + 2. Both offsets assume time.buildDialogPagesWithHint returns
        // exactly one page.
        time.restoreFromBundle(new Page[]{pages.get(position + 1)});
        // The "choice" parcelable's extras bundle is the one filled by `a(Cursor, Choice)`, which
        // is why "extra_url" is present.
        Choice theChoice = pages.get(position + 2).getData().getParcelable("choice");
        news.setFeed(theChoice.b(), theChoice.a(), theChoice.g().getString("extra_url"));
    }

    @Override
    public void addWizardPages(List<Page> pages, int position) {
        // The news source sits one page after `position` in the first overload's order, the time
        // page after it, then the alert page.
        Choice theChoice = pages.get(position + 1).getData().getParcelable("choice");
        news.setFeed(theChoice.b(), theChoice.a(), theChoice.g().getString("extra_url"));

        time.restoreFromBundle(new Page[]{pages.get(position + 2)});

        // The inherited handler reads the alert options page that closes the wizard.
        super.applyWizardResult(pages.get(position + 3));
    }


    /**
     * Accepts only a single NEWS action into `news`. Otherwise it logs an error and `news` keeps
     * its old instance, but the list is still replaced with what was passed. An empty list fails
     * at `get(0)`.
     */
    @Override
    public void addActions(List<Action> actionList) {
        if (actionList.size() > 1 || actionList.get(0).getType() != ActionType.NEWS) {
            App.log("Wrong types of actions passed to this rule", LogType.LOG_TYPE_E);
        } else {
            news = (ActionNews) actionList.get(0);
        }
        this.actions.clear();
        this.actions.addAll(actionList);
    }

    /**
     * Same rule as `addActions` for one action: `news` changes only for a NEWS action, while the
     * list always ends up holding exactly this action.
     */
    @Override
    public void addAction(Action action) {
        if (action.getType() != ActionType.NEWS) {
            App.log("Wrong type of action passed to this rule", LogType.LOG_TYPE_E);
        } else {
            news = (ActionNews) action;
        }
        this.actions.clear();
        this.actions.add(action);
    }


    /**
     * Mirrors `addActions` for triggers: `time` is replaced only by a single TIME trigger, yet
     * `triggers` always takes the whole list.
     */
    @Override
    public void addTriggers(List<Trigger> triggerList) {
        if (triggerList.size() > 1 || triggerList.get(0).getType() != TriggerType.TIME) {
            App.log("Wrong types of triggers passed to this rule", LogType.LOG_TYPE_E);
        } else {
            time = (TriggerTime) triggerList.get(0);
        }
        this.triggers.clear();
        this.triggers.addAll(triggerList);
    }

    @Override
    public void addTrigger(Trigger trigger) {
        if (trigger.getType() != TriggerType.TIME) {
            App.log("Wrong type of trigger passed to this rule", LogType.LOG_TYPE_E);
        } else {
            time = (TriggerTime) trigger;

        }
        this.triggers.clear();
        this.triggers.add(trigger);
    }


    @Override
    public String getDescription() {
        // For example, with a feed named "World" this yields the localized action-news label
        // followed by ": World".
        String text = App.getContext().getString(StringResources.action_news) + ": " + news.getFeedName();
        return text;
    }


    /**
     * Called with the wizard fragment; a new `FeedDatabase` refreshes itself from it before the
     * cursor page lists feeds.
     */
    @Override
    public void a(ProviderCallbacks fragment) {
        FeedDatabase feedDatabase = new FeedDatabase();
        feedDatabase.updateFromWizard(fragment);
    }


    /**
     * Column index 2 of the current cursor row is copied into the choice's extras as "extra_url";
     * both page-reading methods pass it to `news.setFeed`.
     */
    @Override
    public void a(Cursor cursor, Choice outputChoice) {
        Bundle extras = new Bundle();
        extras.putString("extra_url", cursor.getString(2)); //URL
        outputChoice.a(extras);
    }

    /**
     * Appends without clearing, so repeated calls keep duplicates.
     */
    @Override
    public void addConditions(List<Condition> conditionList) {
        this.conditions.addAll(conditionList);
    }

    @Override
    public void addCondition(Condition condition) {
        this.conditions.add(condition);
    }
}
