/*
 * Gives each action tab an empty view with zero minimum width and height, whatever the tag, so the
 * TabHost shows only its tab indicators and the pager set up by ActionTabPagerAdapter shows the
 * action content.
 */
package com.bradero.main;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

class ActionTabContentFactory implements TabHost.TabContentFactory {

    final ActionTabPagerAdapter pagerAdapter;
    private final Context context;

    public ActionTabContentFactory(ActionTabPagerAdapter pagerAdapter, Context context) {
        this.pagerAdapter = pagerAdapter;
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
