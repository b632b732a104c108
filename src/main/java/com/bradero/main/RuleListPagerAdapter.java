/*
 * Holds the rule list fragments that appear as pages under RuleListFragmentActivity's tabs and
 * makes the tab host follow the pager's current page. addTab registers a fragment and adds a tab
 * with blank content, so the fragment order sets the page order. Whenever the page 0 fragment is
 * fetched or instantiated, it is stored in the activity as activeRulesFragment.
 */
package com.bradero.main;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.TabHost;

import com.bradero.database.RulesListener;

import java.util.ArrayList;

public class RuleListPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    final RuleListFragmentActivity activity;
    
    private ArrayList<RuleListFragment> fragments = new ArrayList<RuleListFragment>();

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    public RuleListPagerAdapter(RuleListFragmentActivity activity, android.support.v4.app.FragmentManager fm, RuleListFragmentActivity ruleListFragmentActivity) {
        super(fm);
        
        this.activity = activity;
    }
    
    public void addTab(RuleListFragment fragment, TabHost.TabSpec tabSpec) {
        // Checking at add time makes a wrong fragment fail at once with ClassCastException, not
        // later when it is used as a RulesListener.
        if (!(fragment instanceof RulesListener))
            throw new ClassCastException ("Fragment must implement DatabaseHandler.RulesHeaderCursorListener");

        fragments.add (fragment);

        tabSpec.setContent(new RuleListTabContentFactory(this, activity));
        activity.tabHost.addTab (tabSpec);
        this.notifyDataSetChanged ();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
    
    public RuleListFragment getFragment (int position) {
        if (position == 0)
            activity.activeRulesFragment = fragments.get(position);
        return fragments.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RuleListFragment instance = (RuleListFragment) super.instantiateItem(container, position);
        // The fragment manager can return a fragment it already holds instead of the one passed to
        // addTab; replacing the list entry keeps getFragment and activeRulesFragment pointing at
        // the live instance.
        fragments.set (position, instance);
        if (position == 0)
            activity.activeRulesFragment = instance;
        return instance;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Every time the pager sets its primary page, the tab host switches to the same index
        // before the base class runs.
        activity.tabHost.setCurrentTab(position);
        super.setPrimaryItem (container, position, object);
    }

}
