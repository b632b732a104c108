/*
 * Keeps a TabHost and a ViewPager on the same page and supplies the pager's fragments. addTab
 * stores a TabInfo at the same position as the new TabHost tab, so one index names both. Swiping
 * the pager moves the tab through onPageSelected, and tapping a tab moves the pager through
 * onTabChanged. Each move reaches the other side's listener, but that side is then already on the
 * target, so the loop stops there.
 */
package com.bradero.main;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TabWidget;

import java.util.ArrayList;

public class TabsAdapter extends android.support.v4.app.FragmentPagerAdapter implements OnPageChangeListener, TabHost.OnTabChangeListener
{
    private final Context context;
    private final TabHost tabHost;
    private final ViewPager viewPager;
    private final ArrayList<TabInfo> tabInfos = new ArrayList<TabInfo>();

    public TabsAdapter(FragmentActivity activity, TabHost tabHost, ViewPager viewPager)
    {
        // Fragments are managed through the activity's support fragment manager.
        super(activity.getSupportFragmentManager());
        this.context = activity;
        this.tabHost = tabHost;
        this.viewPager = viewPager;
        // Registers this object as tab listener, pager adapter and page listener, so tabs must be
        // added only after construction.
        this.tabHost.setOnTabChangedListener(this);
        this.viewPager.setAdapter(this);
        this.viewPager.setOnPageChangeListener(this);
    }

    public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args)
    {
        // TabHost.addTab rejects a spec with no content, so every spec gets content from a
        // RuleListTabContentFactory here.
        tabSpec.setContent(new RuleListTabContentFactory(null, this.context));
        String tag = tabSpec.getTag();

        TabInfo tabInfo = new TabInfo(tag, clss, args);
        this.tabInfos.add(tabInfo);
        this.tabHost.addTab(tabSpec);
        // Tells the pager the count has grown, so it can build the new page.
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return this.tabInfos.size();
    }

    @Override
    public Fragment getItem(int position)
    {
        TabInfo info = this.tabInfos.get(position);

        // Reuses the fragment made for this tab earlier, so each tab gets one instance of its
        // class with its arguments.
        Fragment fragment = info.getFragment();

        if (fragment == null) {
            fragment = Fragment.instantiate(this.context, info.clazz.getName(), info.args);
            info.setFragment(fragment);
        }

        return fragment;
    }

    @Override
    public void finishUpdate(ViewGroup container)
    {
        super.finishUpdate(container);
        // The tab fragments show their menu when attached; only the shown tab (the pager's visible
        // hint) keeps it.
        for (TabInfo info : this.tabInfos)
            if (info.getFragment() != null) info.getFragment().setMenuVisibility(info.getFragment().getUserVisibleHint());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    @Override
    public void onPageSelected(int position)
    {
        // Unfortunately when TabHost changes the current tab, it kindly
        // also takes care of putting focus on it when not in touch mode.
        // The jerk.
        // This hack tries to prevent this from pulling focus out of our
        // ViewPager.
        TabWidget tabWidget = this.tabHost.getTabWidget();
        int oldFocusability = tabWidget.getDescendantFocusability();
        tabWidget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        this.tabHost.setCurrentTab(position);
        // Restores the saved focus mode so the tab widget can take focus again after the switch.
        tabWidget.setDescendantFocusability(oldFocusability);
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
    }

    @Override
    public void onTabChanged(String tabId)
    {
        // The tab index doubles as the pager position, which holds only while tabs and pages are
        // both added through addTab.
        int position = this.tabHost.getCurrentTab();
        this.viewPager.setCurrentItem(position);
    }

}
