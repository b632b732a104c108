/*
 * Activity that runs the general quick-rule wizard from QuickRulePage, titled with the menu_new
 * string. On finish it stores a QuickRule built from the answered pages. The rule type comes from
 * the configuration when that lists exactly one type, and otherwise from the Choice saved on the
 * page at the current position. The new rule's type id and whether it has a notification-received
 * trigger are returned as the activity result.
 */
package com.bradero.wizards;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import co.dalbeto.libwizardpager.wizard.model.Choice;
import co.dalbeto.libwizardpager.wizard.model.AbstractWizardModel;
import co.dalbeto.libwizardpager.wizard.model.ProviderCallbacks;
import co.dalbeto.libwizardpager.wizard.model.SuggestionField;
import co.dalbeto.libwizardpager.wizard.model.Page;

import com.bradero.main.App;
import com.bradero.main.StringResources;
import com.bradero.model.QuickRule;
import com.bradero.model.QuickRuleType;
import com.bradero.model.triggers.TriggerType;

import java.util.List;

/**
 * Wizard for creating a quick rule
 *
 */
public class NewQuickRuleWizard extends AbstractAddWizard implements ProviderCallbacks
{    
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        this.defaultTitle = getString(StringResources.menu_new);
    }

    @Override
    protected AbstractWizardModel createModel()
    {
        AbstractWizardModel model = new QuickRulePage(this, getIntent());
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
        
        QuickRuleType ruleType = null;
        if ( App.getConfig().getQuickRuleTypes().size() == 1 )
        {
            ruleType = App.getConfig().getQuickRuleTypes().get(0);
            // With one configured type QuickRulePage adds no choice page, only that rule's own
            // pages. The position is therefore moved back one before addWizardPages; finishing at
            // 3 passes 2.
            currentPos--;
        }
        else
        {
            // Otherwise the page at currentPos holds the picked Choice under "choice", and the
            // value of c.b() is resolved with QuickRuleType.fromTypeId.
            Choice c = (Choice)rules.get(currentPos).getData().getParcelable("choice");            
            ruleType = QuickRuleType.fromTypeId(c.b());            
        }
        
        QuickRule rule = QuickRule.create(ruleType);
        rule.addWizardPages(rules, currentPos);
        App.getRuleManager().addRule(rule, App.getListeners());
        
        Intent intent = new Intent();
        intent.putExtra("insertedRule", rule.getType().getId());
        intent.putExtra("hasNotificationCondition", rule.hasTriggerOfType(TriggerType.NOTIFICATION_RECEIVED));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void a(Cursor c)
    {
    }
}
