package com.bradero.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TabHost;

import com.bradero.ui.activity.MindMeActivity;

/**
 * Hosts the action and condition lists of a custom rule in two tabs. The launching intent's
 * "extra_action_type" tells AddActionFragment whether it inserts or edits.
 */
public class CustomRuleActivity extends MindMeActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.activity_add_rule);

		TabHost tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabHost.setup();
		TabsAdapter tabsAdapter = new TabsAdapter(this, tabHost, (ViewPager) findViewById(ViewIds.pager));
		tabsAdapter.addTab(tabHost.newTabSpec("actions").setIndicator(getString(StringResources.action_title)), AddActionFragment.class, null);
		tabsAdapter.addTab(tabHost.newTabSpec("conditions").setIndicator(getString(StringResources.condition_title)), AddConditionFragment.class, null);
	}

	@Override
	public void onBackPressed() {
		// The rule list reads the result's extras on RESULT_OK
		setResult(RESULT_OK, new Intent());
		super.onBackPressed();
	}
}
