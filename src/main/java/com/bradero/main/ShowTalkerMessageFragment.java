package com.bradero.main;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.bradero.model.Action;
import com.bradero.model.MessageToTalk;
import com.bradero.ui.fragments.PositionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the actions of a {@link MessageToTalk} in a tabbed view pager, one tab per action.
 */
public class ShowTalkerMessageFragment extends Fragment implements TabHost.OnTabChangeListener, PositionListener {

    /**
     * Callback provided by the enclosing Activity.
     */
    private ActionFactory callback;
    /**
     * The current message to talk.
     */
    private MessageToTalk messageToTalk;
    /**
     * The key on the callback that should return the {@link MessageToTalk}.
     */
    String messageKey;
    /**
     * List of actions related to this MessageToTalk
     */
    List<Action> actions;
    /**
     * The ViewPager's tab host
     */
    private TabHost tabHost;
    /**
     * The ViewPager's tab adapter.
     */
    private ActionTabPagerAdapter tabAdapter;
    /**
     * The ViewPager's tab strip
     */
    private TabWidget tabWidget;
    /**
     * The ViewPager itself.
     */
    private ViewPager pager;

    /**
     * Create a new instance of the fragment.
     * @param key
     *            - the key on the callback that should return the MessageToTalk shown by this fragment.
     */
    public static ShowTalkerMessageFragment newInstance(String key) {

        // The message key travels in the arguments bundle under "key", and onCreate(Bundle) reads it back
        // with the same literal, so both places must change together.
        ShowTalkerMessageFragment f = new ShowTalkerMessageFragment();

        Bundle args = new Bundle();
        args.putString("key", key);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        messageKey = getArguments().getString("key");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Before a new view is built, every non-null Fragment in the list from getChildFragmentManager().getFragments() is handed
        // to its own committed transaction. Null slots are skipped, and a null list skips the
        // whole step.
        if (getChildFragmentManager().getFragments() != null) {
            for (Fragment childFragment : getChildFragmentManager().getFragments()) {
                if (childFragment != null) {
                    getChildFragmentManager().beginTransaction().remove(childFragment).commit();

                }
            }
        }

        View view = inflater.inflate(LayoutRes.fragment_tabs_show_actions, container, false);

        tabHost = (TabHost) view.findViewById(android.R.id.tabhost);
        tabHost.setup();
        tabHost.setOnTabChangedListener(this);
        tabWidget = (TabWidget) view.findViewById(android.R.id.tabs);
        pager = (ViewPager) view.findViewById(ViewIds.pager);

        // populateTabs dereferences tabAdapter, tabHost and tabWidget, so it only works after this
        // setup has run.
        tabAdapter = new ActionTabPagerAdapter(this, getActivity(), tabHost, pager);

        tabHost.getTabWidget().setStripEnabled(false);

        return view;
    }

    /**
     * Adds one tab per action to the tab host.
     */
    private void populateTabs() {

        TextView tv;

        // With zero or one action the strip is hidden. Nothing here makes it visible again.
        if (actions.size() < 2)
            tabWidget.setVisibility(View.GONE);

        for (Action action : actions) {
            // Each tab's tag is the action's instance id, and its indicator is only the small icon
            // with an empty label. Two actions with the same instance id would produce duplicate
            // tags.
            tabAdapter.addTab(tabHost.newTabSpec(action.getInstanceId()).setIndicator("", getResources().getDrawable(action.getType().getSmallIcon())));
        }

        // Child views without an android.R.id.title view keep their background. The rest get the
        // default tab indicator.
        for (int i = 0; i < tabWidget.getChildCount(); i++) {
            View v = tabWidget.getChildAt(i);
            tv = (TextView) v.findViewById(android.R.id.title);

            if (tv == null)
                continue;

            v.setBackgroundResource(DrawableIds.tab_indicator_default);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // callback is set in onAttach(Activity) and cleared in onDetach(), so this line needs an attached
        // activity. createMessage may return null; that case is logged below.
        messageToTalk = callback.createMessage(messageKey);

        // Only silent actions are shown. actions is never null after this, even when no message
        // was found.
        actions = new ArrayList<Action>();

        if (messageToTalk != null) {
            for (Action action : messageToTalk.getActions()) {
                if (action.isSilent()) {
                    actions.add(action);
                }
            }
        }
        else {
            App.log("ShowTalkerMessageFragment - No MessageToTalk found.", LogType.LOG_TYPE_WTF);
        }
        // An empty list is only logged. populateTabs still runs and adds no tabs.
        if (actions.size() == 0) {
            App.log("ShowTalkerMessageFragment - No actions to display were found.", LogType.LOG_TYPE_E);
        }

        populateTabs();
    }

    /**
     * @return The {@link MessageToTalk} that this fragment represents.
     */
    public MessageToTalk getMessage() {
        return messageToTalk;
    }

    /**
     * @return the currently active action.
     */
    public Action getAction() {
        // This assumes a current fragment exists. Unlike refreshTab, it does no null check.
        return tabAdapter.getCurrentFragment().getAction();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The saved tab tag is the selected action's instance id.
        outState.putString("tab", tabHost.getCurrentTabTag());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The attaching activity must implement ActionFactory, or attaching fails with
        // ClassCastException.
        if (!(activity instanceof ActionFactory))
            throw new ClassCastException("Activity must implement ActionFragmentCallback");

        callback = (ActionFactory) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callback = null;
    }

    @Override
    public void onTabChanged(String tabId) {

    }

    @Override
    public String toString() {
        // An empty list falls back to the default description, and
        // calling it before onActivityCreated() throws NullPointerException.
        if (actions.isEmpty())
            return super.toString();
        return actions.get(0).getSpeechText();
    }

    /**
     * Refreshes the action fragment currently shown.
     */
    public void refreshTab() {
        if (tabAdapter != null && tabAdapter.getCurrentFragment() != null) {
            tabAdapter.getCurrentFragment().execute();
        }
    }

    @Override
    public void onPositionChanged(int position) {
        // Tabs were added in action order, so a pager position selects the tab at the same index.
        tabHost.setCurrentTab(position);
    }
}
