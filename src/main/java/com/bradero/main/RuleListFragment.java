/*
 * Shows one list of rules, either the active or the inactive set depending on a creation argument,
 * and keeps it in step with the rule store. Loading is asynchronous: reloadRules asks App's rule
 * manager, which answers through the RulesListener callbacks, and onRulesLoaded builds or refills
 * the adapter. Swiping a row calls RuleFactory.schedule with the opposite of this list's active
 * flag, removes the row locally and keeps a selection callback that runs after the next reload.
 * Row buttons edit, delete, play or stop a rule, and the active list also shows helper cards above
 * the rows.
 */
package com.bradero.main;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.SherlockFragment;
import com.bradero.database.RulesListener;
import com.bradero.model.Action;
import com.bradero.model.Rule;
import com.bradero.model.RuleFactory;
import com.bradero.model.alert.AlertType;
import com.bradero.receivers.BootReceiver;
import com.bradero.ui.DismissCallback;
import com.bradero.ui.SwipeDismissTouchListener;
import com.bradero.ui.TouchSimulator;
import com.bradero.ui.rulelist.RuleListItem;
import com.bradero.ui.rulelist.RuleType;
import com.bradero.utils.AndroidUtils;
import com.bradero.utils.CompatHelper;
import com.bradero.utils.ServiceScheduler;
import com.tjerkw.slideexpandable.library.ActionSlideExpandableListView;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public class RuleListFragment extends SherlockFragment implements RulesListener {
    /**
     * Swipe-to-dismiss handler for the list, also handed to TouchSimulator so the cancel button
     * can fake the same swipe.
     */
    SwipeDismissTouchListener gestureHelper;
    /**
     * Callback handed over by the dismiss gesture; onRulesLoaded runs it once after the next load
     * and then clears it.
     */
    protected Callback selection;
    ImageButton playButton;
    /**
     * Play toggle: true means the next play tap starts playback, false means it sends a stop;
     * onPlaybackStopped sets it back to true.
     */
    boolean refreshNeeded = true;
    public RuleListAdapter adapter;
    ActionSlideExpandableListView listView;
    /**
     * Read in onCreate, before onCreateView uses it; falls back to true when the fragment has no
     * arguments.
     */
    Boolean active;
    private View rootView;
    private LinearLayout helperContainer;

    private String title;

    RelativeLayout emptyStateView;

    /**
     * Host activity, set in onAttach and cleared in onDetach, so button handlers that use it
     * assume the fragment is attached.
     */
    RuleListFragmentActivity activity;

    /**
     * Values go into the arguments Bundle so onCreate can read them again when the fragment is
     * recreated.
     */
    static RuleListFragment newInstance(Boolean active, String title) {
        RuleListFragment fragment = new RuleListFragment();
        Bundle args = new Bundle();
        args.putBoolean("active", active);
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        active = getArguments() != null ? getArguments().getBoolean("active") : true;
        title = getArguments() != null ? getArguments().getString("title") : "";
        // Registration is paired with App.removeListener in onDestroy, so load callbacks reach
        // this fragment for its whole lifetime.
        App.addListener(this);
        // Migration is started only by the active-list instance.
        if (active) App.migrateIfNeeded();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateHelperViews();
    }

    @Override
    public void onDestroy() {
        App.removeListener(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutRes.fragment_main_rule_list, container, false);
        helperContainer = (LinearLayout) rootView.findViewById(ViewIds.helper_items);

        listView = (ActionSlideExpandableListView) rootView.findViewById(ViewIds.list);
        // Only the inactive list gets an empty view; the active list shows helper cards instead.
        if (!active) listView.setEmptyView(rootView.findViewById(ViewIds.initialViewInactive));

        listView.setOnItemExpandCollapseListener(new com.tjerkw.slideexpandable.library.ActionSlideExpandableListView.OnItemExpandCollapseListener() {

            @Override
            @TargetApi(11)
            public void onExpandCollapse(View titleContainer) {
                View expandableView = titleContainer.findViewById(ViewIds.expandable);
                View divider = titleContainer.findViewById(ViewIds.divider);
                // This branch runs while the expandable part is still GONE at callback time; it
                // hides the divider, scrolls the row and animates the add button.
                if (expandableView.getVisibility() == View.GONE) {
                    divider.setVisibility(View.GONE);
                    // Relies on the row's tag holding its Integer position.
                    final int position = (Integer) titleContainer.getTag();
                    if (CompatHelper.HAS_ICE_CREAM_SANDWICH) {
                        // The scroll waits for the adapter's animation duration so it runs after
                        // the expansion finishes; it is skipped below Ice Cream Sandwich.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                listView.smoothScrollToPositionFromTop(position, 0);
                            }
                        }, ((com.tjerkw.slideexpandable.library.SlideExpandableListAdapter) listView.getAdapter()).getAnimationDuration());
                    }

                    //Animating add_subitems
                    final View addView = titleContainer.findViewById(ViewIds.add_subitems);
                    if (addView != null) {
                        // Slides the add button in from one screen width to the left; fillAfter
                        // keeps it at its end position.
                        Animation animation = new TranslateAnimation(-AndroidUtils.getScreenWidth(getActivity()), 0, 0, 0);
                        animation.setDuration(600);
                        animation.setFillAfter(true);
                        addView.startAnimation(animation);
                    }
                } else {
                    divider.setVisibility(View.VISIBLE);
                }
            }

        });

        listView.setItemActionListener(new com.tjerkw.slideexpandable.library.ActionSlideExpandableListView.OnActionClickListener() {
            @Override
            public void onClick(View itemView, View buttonView, int position) {
                Long id = adapter.getItemId(position);
                App.log("RuleListFragment - ruleId is: " + id, LogType.LOG_TYPE_V);
                // Cancel fakes a swipe at the button's screen position, in the same direction
                // setDismissRight(active) allows: right for active, left for inactive.
                if (buttonView.getId() == ViewIds.text_cancel) {
                    int[] coordinates = new int[2];
                    buttonView.getLocationOnScreen(coordinates);
                    if (active) {
                        TouchSimulator.swipeRight(coordinates[0], coordinates[1], listView, gestureHelper);
                    } else {
                        TouchSimulator.swipeLeft(coordinates[0], coordinates[1], listView, gestureHelper);
                    }
                } else if (buttonView.getId() == ViewIds.text_edit) {
                    // Quick rules are edited in the sliding layer, other rules on the custom rule screen
                    if (((Rule) adapter.getItem(position)).isQuickRule()) {
                        activity.startRuleEditor(id, true, null, null, false);
                    } else {
                        Intent intent = new Intent(activity, CustomRuleActivity.class);
                        intent.putExtra("extra_action_type", "extra_value_action_type_edit");
                        // The id is narrowed with intValue, so an id outside int range would not
                        // round-trip.
                        intent.putExtra("extra_action_id", id.intValue());
                        activity.startActivityForResult(intent, 1);
                    }
                } else if (buttonView.getId() == ViewIds.text_delete) {
                    // Deletion notifies every registered listener, which includes this fragment,
                    // so the list reloads through onFinished.
                    App.getRuleManager().deleteRule(id, App.getListeners());
                } else if (buttonView.getId() == ViewIds.text_play) {
                    // First tap stores the play button and starts playback; the next tap sends a
                    // stop to the TTS service instead.
                    if (refreshNeeded) {
                        refreshNeeded = false;
                        playButton = (ImageButton) itemView.findViewById(ViewIds.text_play);
                        App.getRuleManager().playRule(id);
                    } else {
                        refreshNeeded = true;
                        if (getActivity() != null) ServiceScheduler.sendStopTts(getActivity());
                    }
                }
            }
        }, ViewIds.text_cancel, ViewIds.text_delete, ViewIds.text_edit, ViewIds.text_play);

        gestureHelper = new SwipeDismissTouchListener(
                listView,
                new DismissCallback() {
                    @Override
                    public void onDismiss(ListView listView, int[] reverseSortedPositions, Callback selection) {
                        RuleListFragment.this.selection = selection;
                        Log.d("BradeRo", "Size: " + reverseSortedPositions.length);
                        // Positions come highest first, so removing one row leaves the lower
                        // positions still valid.
                        for (int position : reverseSortedPositions) {
                            ListAdapter adapter = RuleListFragment.this.listView.getAdapter();
                            if (position < adapter.getCount()) {
                                // Free installs moving rules out of the inactive list are limited:
                                // the dialog shows when the active count has reached the maximum,
                                // or for every position except 0 in a multi-row dismiss. For
                                // example, positions [5, 2, 0] show the dialog twice and only
                                // position 0 can be scheduled.
                                if (!active && !App.isPaidInstall() && (activity.getActiveRulesCount() >= App.getConfig().getMaxItems() || (reverseSortedPositions.length > 1 && position > 0))) {
                                    AlertHelper.showUpgradeDialog(getActivity());
                                    // Reloading puts back rows the gesture had already hidden.
                                    onFinished(0);
                                } else {
                                    long id = ((Rule) adapter.getItem(position)).getId();
                                    RuleFactory ruleFactory = new RuleFactory();
                                    // Passes the opposite of this list's active flag.
                                    ruleFactory.schedule(id, active ? false : true, App.getListeners(), getActivity());
                                    RuleListFragment.this.adapter.removeItem(position);
                                }

                            }
                        }
                        // One refresh after the loop instead of one per removed row.
                        RuleListFragment.this.adapter.notifyDataSetChanged();
                    }
                });
        gestureHelper.setDismissRight(active);
        listView.setOnTouchListener(gestureHelper);
        listView.setOnScrollListener(gestureHelper.createScrollListener());
        // Runs after all listeners are set; the rows arrive later through onRulesLoaded.
        reloadRules();
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onActivityCreated(Bundle outState) {
        super.onActivityCreated(outState);
    }

    @Override
    public void onAttach(Activity activity) {
        // Throws ClassCastException if the host is not a RuleListFragmentActivity.
        this.activity = (RuleListFragmentActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        activity = null;
        super.onDetach();
    }

    private void reloadRules() {
        App.getRuleManager().loadRules(active, this);
    }

    /**
     * Rebuilds all helper cards on each call; nothing happens until the fragment is attached and
     * the first load has created the adapter.
     */
    public void updateHelperViews() {
        if (getActivity() == null || adapter == null) return;

        if (active) {

            // The add card is given the first rule, or null when the list is empty.
            View menuItemHelper = RuleListItem.create(getActivity(), adapter.getCount() == 0 ? null : (Rule) adapter.getItem(0), RuleType.ADD_BUTTON).createView(getActivity().getLayoutInflater(), null);
            menuItemHelper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.startNewRuleWizard();
                }
            });
            View noInternetHelper = RuleListItem.create(getActivity(), null, RuleType.NO_INTERNET).createView(getActivity().getLayoutInflater(), null);

            View locationHelper;
            // Defaults to an EMPTY card and becomes the location card only when the config has no
            // toggle state stored for IMPROVE_LOCATION.
            locationHelper = RuleListItem.create(getActivity(), null, RuleType.EMPTY).createView(getActivity().getLayoutInflater(), null);

            if (!App.getConfig().getToggleStates().containsKey(RuleType.IMPROVE_LOCATION)) {
                locationHelper = RuleListItem.create(getActivity(), null, RuleType.IMPROVE_LOCATION).createView(getActivity().getLayoutInflater(), null);
                locationHelper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                    }
                });
            }
            View setupLanguageHelper = RuleListItem.create(getActivity(), null, RuleType.SETUP_LANGUAGE).createView(getActivity().getLayoutInflater(), null);
            setupLanguageHelper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ServiceScheduler.openPreferences(getActivity());
                }
            });

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Bottom gap of 5 dp between cards.
            params.bottomMargin = (int) AndroidUtils.dpToPx(5.0F, getActivity());

            helperContainer.removeAllViews();
            helperContainer.addView(menuItemHelper, params);
            // A card gets the bottom gap only when the card after it is visible: location depends
            // on no-internet, no-internet depends on language, and the last card never gets it.
            if (noInternetHelper.getVisibility() == View.GONE)
                helperContainer.addView(locationHelper);
            else
                helperContainer.addView(locationHelper, params);
            if (setupLanguageHelper.getVisibility() == View.GONE)
                helperContainer.addView(noInternetHelper);
            else
                helperContainer.addView(noInternetHelper, params);
            helperContainer.addView(setupLanguageHelper);

            // The container is hidden only when all four cards are GONE.
            if (menuItemHelper.getVisibility() == View.GONE && locationHelper.getVisibility() == View.GONE
                    && noInternetHelper.getVisibility() == View.GONE && setupLanguageHelper.getVisibility() == View.GONE)
                helperContainer.setVisibility(View.GONE);
            else
                helperContainer.setVisibility(View.VISIBLE);

        } else {
            helperContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRulesLoaded(List<Rule> rules) {
        // The adapter is made on the first load and only refilled afterwards, so the ListView
        // keeps the same adapter.
        if (adapter == null) {
            adapter = new RuleListAdapter(this, App.getContext(), rules);
            listView.setAdapter(adapter);
        } else {
            adapter.setRules(rules);
        }

        if (selection != null) {
            // The field is cleared before execute so a reload started by the callback cannot run
            // it a second time.
            Callback pending = selection;
            selection = null;
            pending.execute();
        }

        // Row count may have changed, and the add card depends on the first rule.
        updateHelperViews();
    }

    @Override
    public void onCursorLoaded(Cursor cursor) {

    }

    public void refreshAdapter() {
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    /**
     * Any finished operation, whatever its id, triggers a full reload.
     */
    @Override
    public void onFinished(int id) {
        reloadRules();
    }

    @Override
    public void onActionsLoaded(ArrayList<Action> actions) {
        // Turns loaded actions into a hidden, speech-only rule and schedules it at once.
        Rule rule = RuleFactory.createRuleForActions(actions, EnumSet.of(AlertType.ALERT_OPTION_SPEAK));
        rule.setHidden(true);
        BootReceiver.scheduleRuleNow(getActivity(), rule);
    }

    public void showEmptyView() {
        if (listView != null) listView.setEmptyView(emptyStateView);
    }

    /**
     * Returns -1 before the first load so callers can tell "not loaded" from an empty list.
     */
    public Integer getRuleCount() {
        return adapter != null ? adapter.getCount() : -1;
    }

    public void onPlaybackStopped() {
        // Acts only once play has been tapped at least once; it resets the toggle and redraws the
        // rows.
        if (playButton != null) {
            refreshNeeded = true;
            adapter.notifyDataSetChanged();
        }
    }


}
