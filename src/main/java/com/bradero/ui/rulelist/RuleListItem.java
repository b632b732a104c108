/*
 * Base for every row in the rule list. It holds the context, the rule and two pieces of settable
 * state, and a factory maps a row type to the concrete class. Subclasses build their normal and
 * alternate views from this state.
 */
package com.bradero.ui.rulelist;

import android.content.Context;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;

import com.bradero.model.Rule;

public abstract class RuleListItem {

    /**
     * Null until setLocation is called. The alarm row reads it for its weather sub-row.
     */
    protected Location location;
    protected boolean playing = false;
    protected Context context;
    protected Rule rule;

    public RuleListItem(Context context, Rule rule) {
        this.context = context;
        this.rule = rule;
    }

    /**
     * QUICK_RULE, CUSTOM_RULE and any unlisted type all yield a QuickRuleView. A null type makes
     * the switch throw a NullPointerException.
     */
    public static RuleListItem create(Context context, Rule rule, RuleType type) {
        RuleListItem listItem;

        switch (type) {
            case EMPTY:
                listItem = new EmptyRuleView(context, rule);
                break;
            case ADD_BUTTON:
                listItem = new AddRuleView(context, rule);
                break;
            case QUICK_RULE:
                listItem = new QuickRuleView(context, rule);
                break;
            case QUICK_RULE_ALARM:
                listItem = new QuickRuleAlarmView(context, rule);
                break;
            case CUSTOM_RULE:
                listItem = new QuickRuleView(context, rule);
                break;
            case IMPROVE_LOCATION:
                listItem = new ImproveLocationView(context, rule);
                break;
            case NO_INTERNET:
                listItem = new NoInternetView(context, rule);
                break;
            case SETUP_LANGUAGE:
                listItem = new SetupLanguageView(context, rule);
                break;
            default:
                listItem = new QuickRuleView(context, rule);
                break;

        }
        return listItem;
    }

    public abstract View createView(LayoutInflater inflater, View view);

    /**
     * May return null, and the banner rows do so.
     */
    public abstract View createAltView(LayoutInflater inflater, View view);

    public void setLocation(Location location) {
        this.location = location;
    }

    /**
     * Must be called before the view is built, or the play button will not show the pause icon.
     */
    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}
