/*
 * Supplies a list with one view per rule of a RuleListFragment. It picks an item type from each
 * rule's quick-rule type and draws the full view while the fragment is active, or the alternate
 * view otherwise. setRules swaps the list and refreshes the display; removeItem changes the list
 * without notifying it.
 */
package com.bradero.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bradero.model.QuickRuleType;
import com.bradero.model.Rule;
import com.bradero.ui.rulelist.RuleListItem;
import com.bradero.ui.rulelist.RuleType;

import java.util.List;

class RuleListAdapter extends BaseAdapter
	{   
	    final RuleListFragment fragment;

		private List<Rule> rules;

		private Context context;

		public RuleListAdapter(RuleListFragment fragment, Context context, List<Rule> rules)
		{
		    this.fragment = fragment;
			this.rules = rules;
			this.context = context;
		}

		public void removeItem (int position)
		{
			// Shifts every later position down by one; the displayed views do not change until the
			// adapter is next notified.
			rules.remove(position);
		}

		public void setRules (List<Rule> rules)
		{
			this.rules = rules;
			this.notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			LayoutInflater inflater = fragment.getActivity().getLayoutInflater();
			RuleType ruleType;
			// Rules typed QUICK_ALARM get the alarm item, rules with a null type are custom rules,
			// and any other type is a plain quick rule.
			if (rules.size() == 0)
			{
				ruleType = RuleType.ADD_BUTTON;
			}
			else if (rules.get(position).getType() == QuickRuleType.QUICK_ALARM)
				ruleType = RuleType.QUICK_RULE_ALARM;
			else if (rules.get(position).getType() == null)
				ruleType = RuleType.CUSTOM_RULE;
			else
				ruleType = RuleType.QUICK_RULE;
			RuleListItem rul = RuleListItem.create (fragment.activity, rules.get(position), ruleType);
			rul.setLocation (fragment.activity.getCurrentLocation());
			// Items are marked as playing only when the fragment reports that no refresh is
			// pending.
			rul.setPlaying (!fragment.refreshNeeded);
			View view;
			if (fragment.active)
				view = rul.createView(inflater, convertView);
			else
				view = rul.createAltView(inflater, convertView);
			// Stores the list position on the view so the view carries the index of its rule.
			view.setTag (position);
			return view;
		}

		@Override
		public int getCount()
		{
			return rules.size();
		}

		@Override
		public Object getItem(int position)
		{
			return rules.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			// Item ids come from the rule ids, so a rule keeps its id when it moves to another
			// position.
			return rules.get(position).getId();
		}

	}
