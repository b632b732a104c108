/*
 * Base activity that applies the configured action bar background, if there is one, and on KitKat
 * and later tints the translucent status bar with the logo blue color.
 */
package com.bradero.ui.activity;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.bradero.main.App;
import com.bradero.main.ColorIds;
import com.bradero.ui.SystemBarTintManager;
import com.bradero.utils.CompatHelper;

public class MindMeActivity extends SherlockFragmentActivity {
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// super.onCreate runs first so the support action bar exists before its background is set.
		super.onCreate(savedInstanceState);

		if (App.getConfig().getActionBarBackground() != null)
			getSupportActionBar().setBackgroundDrawable(App.getConfig().getActionBarBackground());

		//Set color for translucent status bar
		if (CompatHelper.HAS_KITKAT) {
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarVisible(true);
			tintManager.setTintColor(getResources().getColor(ColorIds.blue_mindme_logo));
		}
	}
}
