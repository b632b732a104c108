/*
 * Wizard page for choosing apps. loadApps starts a LoadAppsTask that fills the cursor and package
 * fields, and the fragment reads them through the getters. Completion and the review summary both
 * read the string list stored under "_" in the page data, so the page counts as complete once that
 * list holds at least one entry.
 */
package com.bradero.wizards.pages;

import android.content.pm.ApplicationInfo;
import android.database.MatrixCursor;
import android.support.v4.app.Fragment;

import co.dalbeto.libwizardpager.wizard.model.ModelCallbacks;
import co.dalbeto.libwizardpager.wizard.model.ReviewItem;
import co.dalbeto.libwizardpager.wizard.model.SingleFixedChoicePage;

import com.bradero.main.App;
import com.bradero.ui.fragments.pages.SelectMultipleAppsFragment;

import java.util.ArrayList;
import java.util.List;

public class SelectMultipleAppsPage extends SingleFixedChoicePage{

	/**
	 * These fields stay null until LoadAppsTask has run, and the getters return whatever is
	 * present when called.
	 */
	MatrixCursor cursor;
	List<ApplicationInfo> installedApps;
	List<ApplicationInfo> favoriteApps;
	List<ApplicationInfo> otherApps;
	List<String> packageNames;
	
	public SelectMultipleAppsPage(ModelCallbacks parent,
			String title) {
		super(parent, title);
	}

	public MatrixCursor getCursor() {
		return this.cursor;
	}
	
	public List<String> getPackageNames() {
		return this.packageNames;
	}

	@Override
	public boolean c() {
		ArrayList<String> result = c.getStringArrayList("_");
		return result != null && result.size() > 0;
	}

	@Override
	public Fragment a() {
		return SelectMultipleAppsFragment.newInstance(getKey());
	}

	@Override
	public void b(ArrayList<ReviewItem> summary) {
		// Entries are joined with ", ", so a list of a and b becomes "a, b". A missing or empty
		// list gives empty text, but the review item is still added.
		StringBuilder output = new StringBuilder();
		ArrayList<String> result = c.getStringArrayList("_");
		if(result != null && result.size() > 0) {
			for(String s: result) {
				if(output.length() > 0)
					output.append(", ");
				output.append(s);
			}
		}
			
		summary.add(new ReviewItem(getTitle(), output.toString(), getKey()));
	}

	
	
	@Override
	public Boolean a_() {
		Boolean skip = getData().getBoolean("skip");
		if(skip == null) return false;
		else return skip;
	}
	
	
	public void loadApps(final SelectMultipleAppsFragment fragment) {
		// The page passes itself so the task can fill its fields. A null fragment still loads the
		// data, with no refresh afterwards.
		App.executeTask(new LoadAppsTask(this, fragment), new Void[] { null });
	}

}
