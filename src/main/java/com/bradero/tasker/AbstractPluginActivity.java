/*
 * Base edit screen for a Locale-style plug-in. It titles itself after the calling app, inflates a
 * save/don't-save menu, and records whether the user chose not to save. All three handled menu
 * items, including home, end the screen through finish. A subclass such as EditActivity checks
 * isCancelled inside its own finish to decide whether to return a result.
 */
package com.bradero.tasker;

import android.annotation.TargetApi;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.plugin.api.Breadcrumbs;
import com.bradero.main.App;
import com.bradero.main.LogType;
import com.bradero.main.IdRes;
import com.bradero.main.StringResources;
import com.bradero.main.ViewIds;

/**
 * Superclass that implements all common functionality required by Edit Activities
 */
public abstract class AbstractPluginActivity extends FragmentActivity
{
	/**
	 * Flag boolean that is set if the user hit the "Don't Save" menu item.
	 */
	private boolean cancelled = false;

	/**
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// From API 11 the title is the caller's app label. Older versions get a breadcrumb built
		// from the intent and this app's name.
		if (Build.VERSION.SDK_INT >= 11) {
			setTitleFromCaller();
		} else {
			this.setTitle(Breadcrumbs.generateBreadcrumb(getApplicationContext(), getIntent(), getString(StringResources.app_name)));
		}
	}
	
	@TargetApi(11)
	private void setTitleFromCaller() {
		CharSequence developerName = null;
		try {
			// If the calling package cannot be resolved, the error is logged and the default title
			// stays.
			developerName = this.getPackageManager().getApplicationLabel(this.getPackageManager().getApplicationInfo(this.getCallingPackage(), 0));
		} catch (NameNotFoundException e) {
			App.log("AbstractPluginActivity - Calling package couldn't be found", LogType.LOG_TYPE_E);
		}
		if (developerName != null) this.setTitle(developerName);
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu)
	{
		super.onCreateOptionsMenu(menu);

		final MenuInflater inflater = this.getMenuInflater();
		inflater.inflate(IdRes.twofortyfouram_locale_help_save_dontsave, menu);

		// The action bar subtitle needs API 11 and the host icon needs API 14, so earlier versions
		// keep only the title set in onCreate.
		if (Build.VERSION.SDK_INT >= 11) {
			setSubtitleFromCaller();
		}
		
		if (Build.VERSION.SDK_INT >= 14) {
			setHostIcon();
		}

		return true;
	}
	
	@TargetApi(11)
	private void setSubtitleFromCaller() {
		this.getActionBar().setSubtitle(Breadcrumbs.generateBreadcrumb(getApplicationContext(), this.getIntent(), getString(StringResources.app_name)));
	}
	
	@TargetApi(14)
	private void setHostIcon() {
		this.getActionBar().setDisplayHomeAsUpEnabled(true);
		try {
			this.getActionBar().setIcon(this.getPackageManager().getApplicationIcon(this.getCallingPackage()));
		} catch (NameNotFoundException e) {
			App.log("AbstractPluginActivity - An error occurred loading the host's icon", LogType.LOG_TYPE_E);
		}
	}

	@Override
	public boolean onMenuItemSelected(final int featureId, final MenuItem item)
	{
		boolean result;

		final int id = item.getItemId();
		if (android.R.id.home == id)
		{
			finish();
			result = true;
		}
		else if (ViewIds.twofortyfouram_locale_menu_dontsave == id)
		{
			// Only this item sets cancelled, so home and save both count as saving when the
			// subclass checks isCancelled.
			cancelled = true;
			finish();
			result = true;
		}
		else if (ViewIds.twofortyfouram_locale_menu_save == id)
		{
			finish();
			result = true;
		}
		else
		{
			result = super.onOptionsItemSelected(item);
		}

		return result;
	}

	/**
	 * @return {@code true} if the user chose not to save.
	 */
	protected boolean isCancelled()
	{
		return cancelled;
	}
}
