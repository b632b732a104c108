/*
 * Loads the device's installed applications into a SelectMultipleAppsPage off the main thread,
 * then asks the waiting fragment to show them. The background step writes straight into the page's
 * package-private fields, replacing the installed, favorite and other app lists, the package-name
 * list and the cursor. Those fields are therefore only filled after the task finishes. When a
 * fragment was given, completion calls its populateAppList on the UI thread.
 */
package com.bradero.wizards.pages;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.MatrixCursor;
import android.os.AsyncTask;

import com.bradero.main.App;
import com.bradero.main.Constants;
import com.bradero.ui.fragments.pages.SelectMultipleAppsFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class LoadAppsTask extends AsyncTask<Void, Void, Void>{

	final SelectMultipleAppsPage owner;
	SelectMultipleAppsFragment fragment;
	
	public LoadAppsTask(SelectMultipleAppsPage owner, SelectMultipleAppsFragment fragment) {
		super();
		this.owner = owner;
		this.fragment = fragment;
	}
	
	@Override
	protected Void doInBackground(Void... params) {
    	
    	PackageManager pm = App.getContext().getPackageManager();
		this.owner.installedApps = pm.getInstalledApplications(PackageManager.GET_META_DATA);
		// Sorting by display name before the split keeps both groups in alphabetical order.
		Collections.sort(this.owner.installedApps, new ApplicationInfo.DisplayNameComparator(pm));
		this.owner.packageNames = new ArrayList<String>();
		this.owner.favoriteApps = new ArrayList<ApplicationInfo>();
		this.owner.otherApps = new ArrayList<ApplicationInfo>();
    	for(ApplicationInfo app: this.owner.installedApps) {
    		// Excluded packages are skipped entirely. Of the rest, tracked packages become
    		// favorites and all others go into the second group.
    		if(!Arrays.asList(Constants.excludedPackages).contains(app.packageName) ) {
    			if(Arrays.asList(Constants.trackedPackages).contains(app.packageName)) {
    				this.owner.favoriteApps.add(app);
    			}
    			else this.owner.otherApps.add(app);
    		}
    	}
    	// a header row precedes the favorite apps and another one the remaining apps
    	this.owner.cursor = new MatrixCursor(new String[] {"_id", "title", "package"});
		MatrixCursor.RowBuilder builder = this.owner.cursor.newRow();
		// Row ids count up across headers and apps alike. With two favorites, the first header
		// gets 1, the favorites get 2 and 3, and the second header gets 4. packageNames follows
		// the same row order, so entry i matches cursor row i.
		int iconId = 1;
		builder.add(iconId++);
		builder.add("Favorite apps");
		builder.add("favorite_apps");
		this.owner.packageNames.add("favorite_apps");
		for(ApplicationInfo app: this.owner.favoriteApps) {
			builder = this.owner.cursor.newRow();
			builder.add(iconId++);
			builder.add(app.loadLabel(pm).toString());
			builder.add(app.packageName);
			this.owner.packageNames.add(app.packageName);
		}
		builder = this.owner.cursor.newRow();
		builder.add(iconId++);
		builder.add("All other apps");
		builder.add("all_other_apps");
		this.owner.packageNames.add("all_other_apps");
		for(ApplicationInfo app: this.owner.otherApps) {
			builder = this.owner.cursor.newRow();
			builder.add(iconId++);
			builder.add(app.loadLabel(pm).toString());
			builder.add(app.packageName);
			this.owner.packageNames.add(app.packageName);
		}
    	return null;
    }
	
	@Override
	protected void onPostExecute(Void result) {
		this.refreshFragment(result);
	}
	
	protected void refreshFragment(Void result) {
		// A null fragment means the data is loaded without notifying any view.
		if(this.fragment != null) {
			this.fragment.populateAppList();
		}
	}

}
