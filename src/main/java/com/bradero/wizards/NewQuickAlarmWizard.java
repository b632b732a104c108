/*
 * Activity that runs the alarm wizard AlarmWizardPage builds from the launching intent and, on
 * finish, saves the answers as a quick alarm rule. The rule is added through the rule manager with
 * the app listeners. Its type id and whether it has a notification-received trigger go back as the
 * result. A message then shows the alarm's formatted run time. When the model set skipUi, onFinish
 * runs straight from onCreate without waiting for input.
 */
package com.bradero.wizards;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import co.dalbeto.libwizardpager.wizard.model.AbstractWizardModel;
import co.dalbeto.libwizardpager.wizard.model.ProviderCallbacks;
import co.dalbeto.libwizardpager.wizard.model.SuggestionField;
import co.dalbeto.libwizardpager.wizard.model.Page;

import com.bradero.alarm.AlarmTimeUtils;
import com.bradero.main.AlertHelper;
import com.bradero.main.App;
import com.bradero.main.StringResources;
import com.bradero.model.QuickRule;
import com.bradero.model.QuickRuleType;
import com.bradero.model.triggers.TriggerType;

import java.util.List;

/**
 * Wizard for creating a quick rule of type Alarm
 *
 */
public class NewQuickAlarmWizard extends AbstractAddWizard implements ProviderCallbacks
{        
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The cast holds because createModel returns an AlarmWizardPage. onFinish(0) then hands
        // addWizardPages a position of -1, since onFinish lowers the position by one.
        if (((AlarmWizardPage)wizardModel).skipUi) onFinish(0);
    }

    @Override
    protected AbstractWizardModel createModel()
    {
        AbstractWizardModel model = new AlarmWizardPage(this, getIntent());
        model.a((ProviderCallbacks) this);
        return model;
    }
    
    @Override
    public void a(SuggestionField root) 
    {        
        root.a(App.getRuleManager().getDatabase());
    }

    @Override
    protected void onFinish( int currentPos )
    {         
        List<Page> selectedPages = wizardModel.f();
        QuickRule rule = QuickRule.create(QuickRuleType.QUICK_ALARM);
        rule.addWizardPages(selectedPages, currentPos - 1);
        App.getRuleManager().addRule(rule, App.getListeners());
        
        Intent intent = new Intent();
        intent.putExtra("insertedRule", rule.getType().getId());
        intent.putExtra("hasNotificationCondition", rule.hasTriggerOfType(TriggerType.NOTIFICATION_RECEIVED));
        setResult(Activity.RESULT_OK, intent);
        // The message is built from the date to run of the rule's time trigger, so this step
        // relies on the pages having produced that trigger.
        AlertHelper.showMessage(getString(StringResources.alert_alarm_inserted, 
                AlarmTimeUtils.formatAlarmDateTime(this, rule.getTimeTrigger().getDateToRun(), false)), this);

        finish();
    }

    @Override
    public void a(Cursor c)
    {
    }
}
