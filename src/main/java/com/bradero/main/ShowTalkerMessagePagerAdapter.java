/*
 * Pages through the activity's messages list, creating a new show fragment for each position, and
 * keeps the activity's page strip, message adapter and menu matched to the page on screen.
 * setPrimaryItem records the shown fragment and its position. notifyDataSetChanged then uses that
 * position to reset the strip after the list changes, clamping it to the new size. getItemPosition
 * returns a constant, so every page is rebuilt whenever the data changes.
 */
package com.bradero.main;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.bradero.model.MessageToTalk;

public class ShowTalkerMessagePagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {

    private ShowTalkerMessageFragment fragment;
    final ShowTalkerMessageActivity activity;
    /**
     * The position last passed to setPrimaryItem; it starts at 0.
     */
    private int currentPosition = 0;

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    public ShowTalkerMessagePagerAdapter(ShowTalkerMessageActivity activity, android.support.v4.app.FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem (container, position, object);
    }

    public void refreshCurrentFragment () {
        if (activity.messages.size() > 0) {
            // setPrimaryItem already recorded the displayed fragment while the pager repopulated.
            activity.pagerStrip.setCurrentPage (Math.min (this.currentPosition, activity.messages.size() - 1));
        } else {
            // With no messages there is no current fragment, so getCurrentFragment returns null.
            fragment = null;
        }
    }

    // POSITION_NONE: pages are always recreated
    @Override
    public int getItemPosition (Object object) {
        return -2;
    }

    @Override
    public int getCount() {
        return activity.messages.size();
    }
    
    public ShowTalkerMessageFragment getFragment (int position) {
        // FragmentStatePagerAdapter calls getItem only when it has no live fragment for that
        // position, so each call builds a new fragment from the message.
        return ((MessageToTalk) activity.messages.get(position)).createShowFragment ();
    }

    @Override
    public void notifyDataSetChanged() {
        // The base call runs first so the pager has handled the change before the strip position
        // and page count are updated.
        super.notifyDataSetChanged ();
        this.refreshCurrentFragment ();
        activity.pagerStrip.setPageCount (activity.messages.size());
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final ShowTalkerMessageFragment instance = (ShowTalkerMessageFragment) super.instantiateItem (container, position);
        return instance;
    }
    
    public ShowTalkerMessageFragment getCurrentFragment () {
        return this.fragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem (container, position, object);
        // The unchecked cast relies on getFragment producing every page.
        this.fragment = (ShowTalkerMessageFragment) object;
        this.currentPosition = position;
        if (this.fragment != null)
            this.fragment.refreshTab ();
        activity.messageAdapter.notifyDataSetChanged();
        // Simulates a click on the menu row at the same position, with a null parent and an id of
        // 0; getChildAt returns null when that row is not among the list's current child views.
        activity.menuItemClickListener.onItemClick (null, activity.menuListView.getChildAt (position), position, 0);
    }

}
