/*
 * Gives each rule list tab a new blank view with zero minimum size, whatever the tag, so the
 * TabHost shows only indicators and the rule list pages supply the visible content.
 */
package com.bradero.main;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

class RuleListTabContentFactory implements TabHost.TabContentFactory {

    final RuleListPagerAdapter pager;
    private final Context context;

    public RuleListTabContentFactory(RuleListPagerAdapter pager, Context context) {
        this.pager = pager;
        this.context = context;
    }

    @Override
    public View createTabContent(String tag) {
        View v = new View(context);
        v.setMinimumWidth(0);
        v.setMinimumHeight(0);
        return v;
    }

}
