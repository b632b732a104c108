/*
 * Shows the saved places and routes additions, edits and deletions to PlacesDb. Request code 10
 * starts AddEditPlaceActivity for a new place. Code 20, started from PlaceListAdapter, edits an
 * existing one. The returned Place is saved or updated asynchronously, and PlacesDb calls back
 * through RefreshListener and RulesListener. Each listing delivers a fresh cursor to
 * onCursorLoaded, and the adapter takes it over.
 */
package com.bradero.ui.places;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.bradero.database.PlacesDb;
import com.bradero.database.RefreshListener;
import com.bradero.database.RulesListener;
import com.bradero.main.AlertHelper;
import com.bradero.main.App;
import com.bradero.main.IdRes;
import com.bradero.main.LayoutRes;
import com.bradero.main.RuleListFragmentActivity;
import com.bradero.main.StringResources;
import com.bradero.main.ViewIds;
import com.bradero.model.Action;
import com.bradero.model.Rule;
import com.bradero.services.location.Place;

import java.util.ArrayList;
import java.util.List;

public class ManagePlacesActivity extends SherlockActivity implements RefreshListener, RulesListener {

	private PlaceListAdapter adapter;

	private ListView listView;

	/**
	 * Package-visible so that PlaceListAdapter can call deletePlace on it directly.
	 */
	PlacesDb placeStore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.activity_manage_places);
		listView = (ListView)findViewById(ViewIds.list);
		listView.setEmptyView(findViewById(ViewIds.initialViewInactive));
		if (placeStore == null) {
			placeStore = new PlacesDb();
		}
		refresh();
	}

	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		return super.onCreateView(name, context, attrs);
	}

	@Override
	protected void onActivityResult(int requestCode, int responseCode, Intent data) {
		// Cancelled results are ignored. Both request codes read the returned Place from the
		// "insertedPlace" extra.
		if (responseCode == Activity.RESULT_OK) {
			// 10: a place was added, 20: a place was edited
			if (requestCode == 10) {
				Place p = data.getParcelableExtra("insertedPlace");
				placeStore.savePlaceAsync(p, ManagePlacesActivity.this);
			}else if (requestCode == 20) {
				Place p = data.getParcelableExtra("insertedPlace");
				placeStore.updatePlaceAsync(p, this);
			}
		}
	}

	@Override
	public void refresh() {
		placeStore.listPlaces(this);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(IdRes.manage_places, menu);		
		return true;
	}

	@Override
	public void onFinished(int requestCode) {
		if (requestCode == 10) {
			AlertHelper.showAlert(App.getContext().getString(StringResources.alert_cannot_delete_place_title), App.getContext().getString(StringResources.alert_cannot_delete_place_body), this);
		}
		placeStore.listPlaces(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		int id = item.getItemId();
		// Up navigation goes back to the rule list.
		if (id == android.R.id.home) {
			NavUtils.navigateUpTo(this, new Intent(this, RuleListFragmentActivity.class));
		}else if (id == ViewIds.menu_add_place) {
			Intent intent = new Intent(this, AddEditPlaceActivity.class);
			intent.putExtra("request_code", 10);
			startActivityForResult(intent, 10);			
		}else {
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	@Override
	public void onCursorLoaded(Cursor cursor) {
		// The first cursor creates the adapter. Later cursors are swapped in, and the cursor that
		// swapCursor returns is closed so that each reload releases the previous one.
		if (adapter == null) {
			adapter = new PlaceListAdapter(this, App.getContext(), LayoutRes.list_item_rule, cursor, new String[]{"title"}, new int[]{ViewIds.text_title});
			listView.setAdapter(adapter);
		}else {
			Cursor prevCursor = adapter.swapCursor(cursor);
			prevCursor.close();
		}
	}

	/**
	 * Left empty; it exists only to satisfy RulesListener.
	 */
	@Override
	public void onActionsLoaded(ArrayList<Action> actions) {
	}

	@Override
	public void onRulesLoaded(List<Rule> rules) {
	}		

	@Override
	protected void onDestroy() {
		// Closes the cursor the adapter still holds, since swapping only closes the cursors it
		// replaces.
		if (adapter != null) {
			Cursor cursor = adapter.getCursor();
			if (cursor != null) {
				cursor.close();
			}
		}
		super.onDestroy();
	}
	
}
