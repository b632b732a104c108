/*
 * Activity that runs the reminder wizard from QuickReminderPage and, on finish, turns the selected
 * pages into a quick rule of the type the user picked. The rule is added through the rule manager
 * with the app listeners. Its type id and whether it has a notification-received trigger are
 * returned as the result. A reminder-inserted message is shown before the activity closes.
 */
package com.bradero.wizards;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;

import co.dalbeto.libwizardpager.wizard.model.Choice;
import co.dalbeto.libwizardpager.wizard.model.AbstractWizardModel;
import co.dalbeto.libwizardpager.wizard.model.ProviderCallbacks;
import co.dalbeto.libwizardpager.wizard.model.SuggestionField;
import co.dalbeto.libwizardpager.wizard.model.Page;

import com.bradero.main.AlertHelper;
import com.bradero.main.App;
import com.bradero.main.StringResources;
import com.bradero.model.QuickRule;
import com.bradero.model.QuickRuleType;
import com.bradero.model.triggers.TriggerType;

import java.util.List;

/**
 * Wizard for creating a quick rule of type Reminder
 *
 */
public class NewQuickReminderWizard extends AbstractAddWizard implements ProviderCallbacks
{    
    @Override
    protected AbstractWizardModel createModel()
    {
        AbstractWizardModel model = new QuickReminderPage(this);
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
        List<Page> rules = wizardModel.f();
        
        // The page at currentPos must carry the picked Choice under "choice". The value of c.b()
        // is resolved with QuickRuleType.fromTypeId, giving one of the types QuickReminderPage
        // offered.
        Choice c = (Choice)rules.get(currentPos).getData().getParcelable("choice");
        QuickRuleType ruleType = QuickRuleType.fromTypeId(c.b());
        
        QuickRule rule = QuickRule.create(ruleType);
        rule.addWizardPages(rules, currentPos);
        App.getRuleManager().addRule(rule, App.getListeners());
        
        Intent intent = new Intent();
        intent.putExtra("insertedRule", rule.getType().getId());
        intent.putExtra("hasNotificationCondition", rule.hasTriggerOfType(TriggerType.NOTIFICATION_RECEIVED));
        setResult(Activity.RESULT_OK, intent);
        AlertHelper.showMessage(getString(StringResources.alert_reminder_inserted), this);

        finish();
    }

    @Override
    public void a(Cursor c)
    {
    }
}
