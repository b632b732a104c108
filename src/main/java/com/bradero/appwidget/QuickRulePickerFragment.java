/*
 * Shows the saved rules of the quick-rule types in a single-choice list and reports the chosen
 * rule to the host activity, which must implement RuleCallback. onCreateView sets the types,
 * builds the list and title, and asks the rule manager for the matching rules with this fragment
 * as the callback. onRulesLoaded fills the adapter, checks the preselected row or the first row,
 * and passes that rule, or null when there are none, to the activity. Each later tap passes the
 * tapped rule. decorateView draws each row's description and an icon that depends on whether the
 * rule is enabled.
 */
package com.bradero.appwidget;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bradero.database.RuleCallback;
import com.bradero.database.RulesCallback;
import com.bradero.main.App;
import com.bradero.main.LayoutRes;
import com.bradero.main.RowDecorator;
import com.bradero.main.StringResources;
import com.bradero.main.TrackingArrayAdapter;
import com.bradero.main.ViewIds;
import com.bradero.model.QuickRuleType;
import com.bradero.model.Rule;
import com.bradero.utils.CompatHelper;
import com.bradero.utils.MiscUtils;
import com.bradero.utils.SpeechTextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment for viewing a list im Quick Rule to apply as Quick Action. (Currently
 * only used for QuickAlarm).
 *
 */
public class QuickRulePickerFragment extends Fragment implements RulesCallback, RowDecorator {

    private ListView listView;
    TrackingArrayAdapter<Rule> adapter;
    private String selectedKey;
    private List<QuickRuleType> rules;
    private List<String> ruleNames;
    /**
     * Only a positive id selects a row; the default -1 selects the first row.
     */
    private long selectedRuleId = -1;
    /**
     * Boxed form of the type ids, passed to loadRulesOfTypes.
     */
    private Integer[] ruleTypes;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            selectedKey = args.getString("key");
            loadRules(args.getIntArray("quick_rule_type"));
        }
    }

    /**
     * Converts each type id to its QuickRuleType and keeps the matching title at the same index in
     * ruleNames; if the conversion returns null, both lists keep their previous contents.
     */
    private void loadRules(int[] ruleTypeIds) {
        this.ruleTypes = MiscUtils.toIntegerArray(ruleTypeIds);
        if (ruleTypes != null) {
            rules = new ArrayList<QuickRuleType>();
            ruleNames = new ArrayList<String>();
            for (Integer ruleTypeId : ruleTypes) {
                QuickRuleType quickRuleType = QuickRuleType.fromTypeId(ruleTypeId);
                rules.add(quickRuleType);
                ruleNames.add(quickRuleType.getTitle());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Replaces any types read from the arguments in onCreate, so the title and the loaded
        // rules cover QUICK_ALARM alone.
        loadRules(new int[]{QuickRuleType.QUICK_ALARM.getTypeId()});

        adapter = new TrackingArrayAdapter<Rule>(getActivity(), android.R.layout.simple_list_item_single_choice, android.R.id.text1);
        // Each row the adapter builds is passed through decorateView.
        adapter.setRowDecorator(this);

        View view = inflater.inflate(LayoutRes.fragment_item_picker, null, false);
        listView = (ListView) view.findViewById(ViewIds.list);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The cast throws ClassCastException if the host activity does not implement
                // RuleCallback.
                RuleCallback callback = (RuleCallback) getActivity();
                callback.onRuleLoaded(adapter.getItem(arg2));
            }
        });

        TextView pickTitle = (TextView) view.findViewById(ViewIds.pick_rule_title);
        // The names are joined with ", " and a localized "or", then lowercased in the app's
        // preferred locale for the title sentence.
        final String quickRuleNamesJoined = SpeechTextUtils.join(ruleNames, ", ", " " + getString(StringResources.or) + " ").toLowerCase(App.getPreferredLocale());
        pickTitle.setText(getString(StringResources.select_a_rule, quickRuleNamesJoined));

        // The matching rules are delivered through onRulesLoaded.
        App.getRuleManager().loadRulesOfTypes(ruleTypes, this);
        return view;
    }

    @Override
    public void onRulesLoaded(List<Rule> ruleList) {
        // addAll appends, so the adapter keeps any rules it already holds.
        adapter.addAll(ruleList);
        adapter.notifyDataSetChanged();
        if (ruleList.size() > 0) {
            int index = 0;
            // Searches the rows for the preselected id; for example, if that id is the rule at
            // position 2, index becomes 2, and an id that is not found leaves index at 0.
            if (selectedRuleId > 0) {
                for (int i = 0; i < listView.getCount(); i++) {
                    if (((Rule) listView.getItemAtPosition(i)).getId() == selectedRuleId) {
                        index = i;
                        break;
                    }
                }
            }
            listView.setItemChecked(index, true);		// Select default as first item

            // getActivity() is null when the fragment is detached, and then the callback is
            // skipped.
            if (getActivity() != null) {
                RuleCallback callback = (RuleCallback) getActivity();
                callback.onRuleLoaded(adapter.getItem(index));
            }

        } else {
            if (getActivity() != null) {
                RuleCallback callback = (RuleCallback) getActivity();
                // null tells the activity that no rule of these types exists.
                callback.onRuleLoaded(null);
            }
        }
    }

    @Override
    public View decorateView(View view, int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) view.findViewById(android.R.id.text1);
        Rule rule = adapter.getItem(position);
        // Enabled rules get the type's dark icon and disabled rules its holo icon, both on the
        // left side of the text.
        textView.setText(rule.getDescription());
        if (rule.isEnabled()) {
            CompatHelper.setCompoundDrawables(textView, rule.getType().getDarkIcon(), 0, 0, 0);
        } else {
            CompatHelper.setCompoundDrawables(textView, rule.getType().getHoloIcon(), 0, 0, 0);
        }
        return view;
    }

    /**
     * Set id of first rule to select when rules are loaded.
     *
     * @param id rule is to select.
     */
    public void setSelectedRuleId(long id) {
        // Takes effect only if set before onRulesLoaded runs.
        this.selectedRuleId = id;
    }

}
