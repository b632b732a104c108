/*
 * Lists conditions in a ListView that starts empty and grows only through results from
 * AddConditionWizard, since nothing is loaded from the rule manager. The options menu launches the
 * wizard with request code 1, and a returned condition is appended to the adapter. The adapter
 * calls decorateView to fill each row's name and summary, and getConditions exposes the collected
 * items.
 */
package com.bradero.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.bradero.model.Condition;
import com.bradero.wizards.AddConditionWizard;

import java.util.List;

public class AddConditionFragment extends SherlockFragment implements RowDecorator {

	
	public AddConditionFragment() {
		Log.d("BradeRo", "Empty constructor");
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Created in onCreateView; onActivityResult, getConditions and decorateView all use it after
	 * that point.
	 */
	private TrackingArrayAdapter<Condition> conditionAdapter;
	private ListView conditionList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(LayoutRes.fragment_add_condition, container, false);
		
        // ViewIds.label is the same view decorateView fills with the condition name.
        conditionAdapter = new TrackingArrayAdapter<Condition>(getActivity(), LayoutRes.listview_conditions_row, ViewIds.label);
        conditionAdapter.setRowDecorator(this);
        conditionAdapter.notifyDataSetChanged();
        
        conditionList = (ListView) v.findViewById(ViewIds.listViewConditions);
        conditionList.setAdapter(conditionAdapter);
		
		return v;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		setMenuVisibility(true);
	    // setHasOptionsMenu makes the framework call onCreateOptionsMenu for this fragment.
	    setHasOptionsMenu(true);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	};

	@Override
	public void onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu,
			com.actionbarsherlock.view.MenuInflater inflater) {
	    inflater.inflate(IdRes.add_rule, menu);
	    super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
		boolean ret = true;
		
        switch (item.getItemId()) {
                case ViewIds.menu_new:
                	Intent intent = new Intent(getActivity(), AddConditionWizard.class);
                    // The wizard's answer comes back to onActivityResult under request code 1.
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
	            // An OK result must carry the insert extra; only the value "condition" adds the
	            // parcelled condition.
	            String stringExtra = (String) data.getStringExtra("insert");
	        	if (stringExtra.equals("condition")) {
	                Condition condition = (Condition) data.getParcelableExtra("condition");
	                Log.d("BradeRo", "Condition " + condition.toString());
					
					conditionAdapter.add(condition);
					// The list is refreshed after each single insert, so new conditions appear at
					// the end in arrival order.
					conditionAdapter.notifyDataSetChanged();
	        	}
	            break;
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
	
	public List<Condition> getConditions() {
		return conditionAdapter.getItems();
	}

	@Override
	public View decorateView(View current, int position,
			View recycled, ViewGroup parent) {
		// The condition is read by position from the same adapter that is building the row.
		Condition condition = conditionAdapter.getItem(position);
		
		ImageView icon = (ImageView) current.findViewById(ViewIds.icon);		
		
		TextView title = (TextView) current.findViewById(ViewIds.label);
		title.setText(condition.getName());
		
		TextView subtitle = (TextView) current.findViewById(ViewIds.subtitle);
		// The subtitle shows the condition's summary under its name.
		subtitle.setText(condition.getSummary());
		
		return current;
	}
}
