/*
 * Lets the user pick a rule, one of four actions and an optional alarm label, then returns them to
 * the host as a plug-in bundle plus a short blurb. onCreate restores the previous choices from the
 * incoming bundle. onRuleLoaded, the RuleCallback method, stores the loaded rule and shows the
 * label field only for rules with an alarm action. finish builds the result only when the user did
 * not cancel and a rule has been loaded. Building the blurb can also write an edited label back
 * into the stored rule.
 */
package com.bradero.tasker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.bradero.appwidget.QuickRulePickerFragment;
import com.bradero.database.RuleCallback;
import com.bradero.main.App;
import com.bradero.main.IntegerIds;
import com.bradero.main.LayoutRes;
import com.bradero.main.StringResources;
import com.bradero.main.ViewIds;
import com.bradero.model.ActionType;
import com.bradero.model.Rule;
import com.bradero.model.actions.ActionAlarm;
import com.bradero.utils.AndroidUtils;

/**
 * This is the "Edit" activity for a Locale Plug-in.
 * <p>
 * It is started either for a new plug-in instance or to re-edit an existing one, in which case its Intent carries
 * the previously saved bundle.
 */
public final class EditActivity extends AbstractPluginActivity implements RuleCallback
{
	RadioGroup actionGroup;	
	
	private EditText labelEdit;
	
	private Rule rule;
		
	/**
	 * Method called when this activity is created.  This may be called when starting a new plug-in instance, or when
	 * re-editing an existing one.
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		/*
		 * Clear exception-inducing corrupt extras from the Intent and from the saved bundle.
		 */
		BundleUtils.clearCorruptExtras(getIntent());
		// Corrupt extras are cleared first because reading them would throw. A cleared or missing
		// bundle then fails isValidBundle, and the screen opens with its layout defaults.
		final Bundle intentBundle = getIntent().getBundleExtra("com.twofortyfouram.locale.intent.extra.BUNDLE");
		BundleUtils.clearCorruptExtras(intentBundle);
		
		this.setContentView(LayoutRes.activity_tasker_pick_alarm);
		
		actionGroup = (RadioGroup) this.findViewById(ViewIds.radioAction);
		labelEdit = (EditText) this.findViewById(android.R.id.text1);

		// Only restore from the saved bundle on a fresh start
		if (savedInstanceState == null)
		{
			if (PluginBundles.isValidBundle(intentBundle))
			{
				QuickRulePickerFragment fragment = (QuickRulePickerFragment) getSupportFragmentManager().findFragmentById(ViewIds.pick_rule_fragment);
				// The saved rule id is passed to the picker. The rule field itself is set only
				// through onRuleLoaded.
				messageId = intentBundle.getLong(PluginBundles.BUNDLE_EXTRA_MESSAGE);
				
				fragment.setSelectedRuleId(messageId);			
				labelEdit.setText(intentBundle.getString(PluginBundles.BUNDLE_EXTRA_ALARM_LABEL));
				
				// Action codes 0 to 3 map to toggle, enable, disable and run. This is the same
				// order as actionName and FireReceiver. Any other value keeps the layout's toggle.
				final int action = intentBundle.getInt(PluginBundles.BUNDLE_EXTRA_ACTION);
				if (action == 0) {
					actionGroup.check(ViewIds.radioToggle);
				} else if (action == 1) {
					actionGroup.check(ViewIds.radioEnable);
				} else if (action == 2) {
					actionGroup.check(ViewIds.radioDisable);
				} else if (action == 3) {
					actionGroup.check(ViewIds.radioRun);
				}
			}
		}
	}
	
	/**
	 * Rule id read from the incoming bundle, -1 until one is restored. finish uses rule.getId()
	 * rather than this field.
	 */
	long messageId = -1;
	
	/**
	 * Filled by buildBlurb just before finish attaches it to the result.
	 */
	String blurb = "";
	
    @Override
    public void finish() {
    	
		// When this test fails, no result is set, so the host receives RESULT_CANCELED from
		// super.finish().
		if (!isCancelled() && rule != null) {
    	
	    	final int checkedRadioButton = actionGroup.getCheckedRadioButtonId();
	    	final View checkedRadioButtonView = findViewById(checkedRadioButton);
	    	// The action code is the checked button's position within the group. The order of the
	    	// radio buttons therefore defines codes 0 to 3, matching onCreate, actionName and
	    	// FireReceiver.
	    	final int index = actionGroup.indexOfChild(checkedRadioButtonView);
	    	
	    	final Intent returnIntent = new Intent();
	    	final Bundle returnBundle = PluginBundles.createBundle(getApplicationContext(), labelEdit.getText().toString(), index, rule.getId());
	    	// The label key is marked for variable replacement only when the host reports that it
	    	// supports it.
	    	if (HostCapabilities.supportsVariableReplacement(this)) {
				HostCapabilities.setVariableReplaceKeys(returnBundle, new String[] { PluginBundles.BUNDLE_EXTRA_ALARM_LABEL });
	    	}
	    	returnIntent.putExtra("com.twofortyfouram.locale.intent.extra.BUNDLE", returnBundle);
	    	
	    	buildBlurb();
	    	
	        // The blurb is cut to the host's maximum length, which is read from resources.
	        returnIntent.putExtra("com.twofortyfouram.locale.intent.extra.BLURB", truncateBlurb(getApplicationContext(), blurb));
	    	            
			this.setResult(RESULT_OK, returnIntent);
		}
        
        super.finish();
    }
    
	static String truncateBlurb(final Context context, final String s)
	{
		final int maxBlurbLength = context.getResources().getInteger(IntegerIds.twofortyfouram_locale_maximum_blurb_length);

		// Example: with a limit of 60, a 75-character blurb keeps its first 60 characters, and
		// shorter blurbs pass unchanged.
		return (s.length() > maxBlurbLength) ? s.substring(0, maxBlurbLength) : s;
	}

	@Override
	public void onRuleLoaded(Rule rule) {
		
		// A null rule is ignored, which keeps any earlier rule and leaves the label field as it
		// was.
		if (rule != null) {
			this.rule = rule;
	
			if (rule.hasAction(ActionType.ALARM)) {
				final ActionAlarm action = (ActionAlarm) rule.getActionOfType(ActionType.ALARM);
				labelEdit.setVisibility(View.VISIBLE);
				// When this runs after onCreate, it replaces the label restored from the bundle
				// with the rule's own alarm label.
				labelEdit.setText(action.label);
			} else {
				labelEdit.setVisibility(View.GONE);
			}
		}
	}
    
    private void buildBlurb() {
    	final int checkedRadioButton = actionGroup.getCheckedRadioButtonId();
    	final View checkedRadioButtonView = findViewById(checkedRadioButton);
    	final int index = actionGroup.indexOfChild(checkedRadioButtonView);
    	
    	StringBuilder builder = new StringBuilder();
        builder.append(actionName(index) + ": ");
        // A rule with an active time yields "action: time | label | trigger description", and the
        // label part is omitted when empty. Any other rule yields "action: description".
        if (rule.hasActiveTime()) {
        	builder.append(AndroidUtils.getTimeFormat(EditActivity.this).format(rule.getTimeTrigger().getDateToRun().toDate()));
        	if (rule.hasAction(ActionType.ALARM)) {
	        	final ActionAlarm action = (ActionAlarm) rule.getActionOfType(ActionType.ALARM);
	        	
	        	final String label = labelEdit.getText().toString();
				// An edited label is saved into the rule through the rule manager, so the change
				// persists beyond the plug-in bundle.
				if (!label.equals(action.label)) {
					action.label = label;
		    		App.getRuleManager().updateRule(rule, App.getListeners());
				}
	        	
				if (!TextUtils.isEmpty(label)) {
					builder.append(" | " + label);
				}
        	}
			builder.append(" | " + rule.getTimeTrigger().getShortDescription());
        } else {
        	builder.append(rule.getDescription());
        }
        blurb = builder.toString();
    }
    
    private String actionName(final int checkedRadioButton) {
    	if (checkedRadioButton == 0) {
			return getString(StringResources.tasker_rule_toggle_status);
		} else if (checkedRadioButton == 1) {
			return getString(StringResources.tasker_rule_enable);
		} else if (checkedRadioButton == 2) {
			return getString(StringResources.tasker_rule_disable);
		} else if (checkedRadioButton == 3) {
			return getString(StringResources.tasker_rule_run);
		}
		return null;
    }
}
