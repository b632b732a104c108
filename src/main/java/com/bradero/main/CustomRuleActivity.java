package com.bradero.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TabHost;

import com.bradero.model.Action;
import com.bradero.model.Condition;
import com.bradero.model.ConditionType;
import com.bradero.model.Rule;
import com.bradero.model.triggers.Trigger;
import com.bradero.ui.activity.MindMeActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the action and condition lists of a custom rule in two tabs. The launching intent's
 * "extra_action_type" tells AddActionFragment whether it inserts or edits.
 */
public class CustomRuleActivity extends MindMeActivity {

	private TabsAdapter tabsAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.activity_add_rule);

		TabHost tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabHost.setup();
		tabsAdapter = new TabsAdapter(this, tabHost, (ViewPager) findViewById(ViewIds.pager));
		tabsAdapter.addTab(tabHost.newTabSpec("actions").setIndicator(getString(StringResources.action_title)), AddActionFragment.class, null);
		tabsAdapter.addTab(tabHost.newTabSpec("conditions").setIndicator(getString(StringResources.condition_title)), AddConditionFragment.class, null);
	}

	@Override
	public void onBackPressed() {
		// Leaving with at least one action stores the rule (it has no trigger); the rule list reads
		// the result's extras on RESULT_OK
		List<Action> actions = ((AddActionFragment) tabsAdapter.getItem(0)).getActions();
		if (!actions.isEmpty()) {
			List<Condition> conditions = ((AddConditionFragment) tabsAdapter.getItem(1)).getConditions();
			Rule rule = new Rule(actions, conditions, new ArrayList<Trigger>());
			if ("extra_value_action_type_edit".equals(getIntent().getStringExtra("extra_action_type"))) {
				// The edited rule is stored in place of the old one: same id, its stored conditions
				// and the added ones, the listed actions
				rule = App.getRuleManager().getRule(getIntent().getIntExtra("extra_action_id", -1));
				rule.getActions().clear();
				rule.addActions(actions);
				rule.addConditions(conditions);
				App.getRuleManager().updateRule(rule, App.getListeners());
			} else {
				App.getRuleManager().addRule(rule, App.getListeners());
			}

			Intent intent = new Intent();
			intent.putExtra("hasNotificationCondition", rule.hasCondition(ConditionType.NOTIFICATION_RECEIVED));
			setResult(RESULT_OK, intent);
		}
		super.onBackPressed();
	}
}
