/*
 * Builds one action fragment per entry in the message fragment's actions list and keeps a TabHost
 * and a ViewPager in step: a tab click moves the pager, and a swipe moves the tab. The constructor
 * registers the adapter as the tab listener, the pager adapter and the page listener, so the tab
 * host and pager must exist before it is built. addTab adds tabs whose content is blank, because
 * the pages carry the real content. When the pager makes a different fragment primary, that
 * fragment is recorded as current and its execute() runs.
 */
package com.bradero.main;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.bradero.model.Action;
import com.bradero.ui.fragments.AbstractActionFragment;

public class ActionTabPagerAdapter extends android.support.v4.app.FragmentPagerAdapter implements OnPageChangeListener,
        TabHost.OnTabChangeListener {

    /**
     * The last fragment the pager made primary; null until setPrimaryItem first runs with a
     * fragment.
     */
    private AbstractActionFragment currentFragment;
    final ShowTalkerMessageFragment messageFragment;

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    private final Context context;
    private final TabHost tabHost;
    private final ViewPager viewPager;

    public ActionTabPagerAdapter(ShowTalkerMessageFragment fragment, FragmentActivity activity, TabHost tabHost, ViewPager pager) {
        // Uses the message fragment's child fragment manager, so the action fragments are nested
        // inside that fragment rather than held by the activity.
        super(fragment.getChildFragmentManager());
        this.messageFragment = fragment;
        context = activity;
        this.tabHost = tabHost;
        viewPager = pager;
        this.tabHost.setOnTabChangedListener(this);
        viewPager.setAdapter(this);
        viewPager.setOnPageChangeListener(this);
    }

    public void addTab(TabHost.TabSpec tabSpec) {
        tabSpec.setContent(new ActionTabContentFactory(this, context));
        tabHost.addTab(tabSpec);
        // getCount reads the actions list, not the tabs, so tabs and pages line up only if one tab
        // is added per action, in list order.
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        // A null actions list gives zero pages instead of an exception.
        return messageFragment.actions == null ? 0 : messageFragment.actions.size();
    }

    public AbstractActionFragment getFragment(int position) {
        // Each call creates a new fragment; FragmentPagerAdapter calls getItem only when its
        // fragment manager does not already hold a fragment for that position.
        AbstractActionFragment fragment = ((Action) messageFragment.actions.get(position)).createFragment(messageFragment.messageKey);
        // The message fragment receives this action fragment's events.
        fragment.setListener(messageFragment);
        return fragment;
    }

    @Override
    public void onTabChanged(String tabId) {
        // Uses the tab index, not the tag, so tab order must match page order.
        int position = tabHost.getCurrentTab();
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keep the tab widget from taking focus while the tab changes
        TabWidget widget = tabHost.getTabWidget();
        int oldFocusability = widget.getDescendantFocusability();
        widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        tabHost.setCurrentTab(position);
        // The previous focusability is restored right after the switch, so the block affects only
        // this tab change.
        widget.setDescendantFocusability(oldFocusability);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    public AbstractActionFragment getCurrentFragment() {
        return currentFragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // The identity check means execute() runs once each time the primary page changes, not on
        // every repeated setPrimaryItem call. For example, swiping from page 0 to page 1 executes
        // fragment 1 once, and swiping back to page 0 executes fragment 0 again.
        if (object != null && currentFragment != object) {
            currentFragment = (AbstractActionFragment) object;
            currentFragment.execute();
        }
    }

}
