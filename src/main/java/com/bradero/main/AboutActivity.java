/*
 * Builds the about screen in onCreate: four AboutItem entries feed an ArrayAdapter that fills each
 * row's title and subtitle, and a click listener opens a dialog with the tapped item's details.
 */
package com.bradero.main;

import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockListActivity;

/**
 * Lists the version, contact, terms of use and privacy entries. A tap shows the entry's details.
 */
public class AboutActivity extends SherlockListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.activity_about);

		String version;
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// When the package lookup fails, the version row shows an empty subtitle and the
			// screen still opens.
			version = "";
		}

		// Rows appear in this order; the terms and privacy rows have no subtitle, only details.
		AboutItem[] items = new AboutItem[] {
				new AboutItem(this, getString(StringResources.about_version_title), version, getString(StringResources.about_version_info)),
				new AboutItem(this, getString(StringResources.about_contact_title), App.getConfig().getSupportEmail(), getString(StringResources.about_contact_description)),
				new AboutItem(this, getString(StringResources.about_terms_use_title), "", getString(StringResources.about_terms_use_description)),
				new AboutItem(this, getString(StringResources.about_privacy_title), "", getString(StringResources.about_privacy_description)) };

		// The base adapter writes each item's toString() into ViewIds.title; getView then adds the
		// subtitle, recycled rows included.
		setListAdapter(new ArrayAdapter<AboutItem>(this, LayoutRes.list_item_about, ViewIds.title, items) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View row = super.getView(position, convertView, parent);
				((TextView) row.findViewById(ViewIds.subtitle)).setText(getItem(position).getSubtitle());
				return row;
			}
		});

		getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				AboutItem item = (AboutItem) parent.getItemAtPosition(position);
				// The dialog title uses the same toString() text that the row shows.
				new AlertDialog.Builder(AboutActivity.this).setTitle(item.toString()).setMessage(item.getDetails())
						.setPositiveButton(android.R.string.ok, null).show();
			}
		});
	}
}
