/*
 * Shows actions in a grid and adds the ones returned by AddActionWizard. When the host activity's
 * intent asks for edit mode, it first fills the grid from the rule manager, whose results arrive
 * through onActionsLoaded. The adapter calls decorateView for each row to set the icon, name and
 * summary, and getActions hands the collected items to callers.
 */
package com.bradero.main;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.bradero.database.RulesListener;
import com.bradero.model.Action;
import com.bradero.model.Rule;
import com.bradero.wizards.AddActionWizard;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AddActionFragment extends SherlockFragment implements RulesListener, RowDecorator {
	
	public AddActionFragment() {
		Log.d("BradeRo", "Empty constructor");
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Set only in edit mode, from extra_action_id, and -1 when that extra is absent.
	 */
	private int actionId;
	private TrackingArrayAdapter<Action> actionAdapter;
	private GridView actionGrid;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(LayoutRes.fragment_add_action, container, false);
		  
        // Created in onCreateView; onActionsLoaded, onActivityResult and getActions all use it, so
        // they depend on the view having been created first.
        actionAdapter = new TrackingArrayAdapter<Action>(getActivity(), LayoutRes.listview_actions_row, ViewIds.title);
        actionAdapter.setRowDecorator(this);
        actionGrid = (GridView) v.findViewById(ViewIds.listViewActions);
        actionGrid.setAdapter(actionAdapter);
		
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Intent i = getActivity().getIntent();
		// The intent must carry extra_action_type, because equals is called on the value that
		// getStringExtra returns.
		if (((String)i.getStringExtra("extra_action_type")).equals("extra_value_action_type_edit")) {
			actionId = i.getIntExtra("extra_action_id", -1);
			App.getRuleManager().loadActions(actionId, this);
		}
		
		super.onActivityCreated(savedInstanceState);
	}


	@Override
	public void onPause() {
		super.onPause();
	}

	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// setHasOptionsMenu is what makes the framework call onCreateOptionsMenu for this
		// fragment.
		setMenuVisibility(true);
	    setHasOptionsMenu(true);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}


	@Override
	public void onActionsLoaded(ArrayList<Action> impactedActions) {
		// Loaded actions are appended after any already present, without removing duplicates, and
		// the grid is refreshed once after the loop.
		Iterator<Action> impactedActionsIt = impactedActions.iterator();
		while (impactedActionsIt.hasNext()) {
			Action nextAction = impactedActionsIt.next();
			actionAdapter.add(nextAction);
		}
		actionAdapter.notifyDataSetChanged();
	}

	@Override
	public void onRulesLoaded(List<Rule> rules) {
	}

	@Override
	public void onFinished(int result) {
	}
	
	@Override
	public void onCursorLoaded(Cursor data) {
	}

	/**
	 * Return the current added actions
	 */
	public List<Action> getActions() {
		return actionAdapter.getItems();
	}

	@Override
	public void onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu,
			com.actionbarsherlock.view.MenuInflater inflater) {
	    // The menu comes from IdRes.add_rule, and its menu_new item opens the wizard.
	    inflater.inflate(IdRes.add_rule, menu);
	    super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
		boolean ret = true;
		
		switch (item.getItemId()) {
			case ViewIds.menu_new:
	            Intent intent = new Intent(getActivity(), AddActionWizard.class);
	            // Request code 1 is the value onActivityResult checks for.
	            startActivityForResult(intent, 1);
			break;
			
			default:
				ret = super.onOptionsItemSelected(item);
			break;
        }
        
        return ret;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (requestCode == 1) { // request code, we're sending here
			getActivity();
			
	        switch (resultCode) {
	        case Activity.RESULT_OK:
	        	// An OK result must carry the insert extra; only the value "action" adds the
	        	// parcelled action to the grid.
	        	String stringExtra = (String) data.getStringExtra("insert");
	        	if (stringExtra.equals("action")) {
	                Action action = (Action) data.getParcelableExtra("action");
	                Log.d("BradeRo", "Action " + action.toString());
	                actionAdapter.add(action);
					actionAdapter.notifyDataSetChanged();
	        	}
	            break;
	        // A cancelled wizard leaves the list unchanged.
	        case Activity.RESULT_CANCELED:
		        
	            break;
	        }

	    } 
	}
	
	
	/** Stores a placeholder entry in the saved state bundle. */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		 outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
	     super.onSaveInstanceState(outState);
	}

	@Override
	public View decorateView(View current, int position,
			View recycled, ViewGroup parent) {
		// Row data is read by position from the adapter, and the icon comes from the resource id
		// of the action's type.
		Action action = actionAdapter.getItem(position);
		
		ImageView icon = (ImageView) current.findViewById(ViewIds.icon);
		icon.setImageDrawable(App.getContext().getResources().getDrawable(action.getType().getIconResourceId()));
		
		TextView title = (TextView) current.findViewById(ViewIds.title);
		title.setText(action.getName());
		
		TextView subtitle = (TextView) current.findViewById(ViewIds.subtitle);
		subtitle.setText(action.getSummary());
		
		return current;
	}
}
