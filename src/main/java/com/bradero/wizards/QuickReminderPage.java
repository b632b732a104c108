/*
 * Builds a wizard model with one root branch page, titled by wizard_quick_rule_title, offering the
 * reminder and location reminder quick rule types. A type is left out when
 * CompatHelper.SDK_VERSION is below its weight, or when its rule yields no wizard pages. Each
 * remaining choice shows the type's title, description and dark icon and leads into the pages of a
 * new rule of that type.
 */
package com.bradero.wizards;

import android.content.Context;

import co.dalbeto.libwizardpager.wizard.model.Choice;
import co.dalbeto.libwizardpager.wizard.model.AbstractWizardModel;
import co.dalbeto.libwizardpager.wizard.model.BranchPage;
import co.dalbeto.libwizardpager.wizard.model.PageList;

import com.bradero.main.App;
import com.bradero.main.StringResources;
import com.bradero.model.QuickRule;
import com.bradero.model.QuickRuleType;
import com.bradero.utils.CompatHelper;

/**
 * Wizard page for creating reminders
 *
 */
public class QuickReminderPage extends AbstractWizardModel
{
    /**
     * Constructs a new wizard page.
     *
     * @param context
     */
    public QuickReminderPage( Context context )
    {
        super(context);
    }
    
    @Override
    public int c()
    {
        return StringResources.add_reminder_button;
    }

    @Override
    protected PageList a()
    {        
        PageList rootPage = new PageList();

        String title =
            App.getContext().getString(StringResources.wizard_quick_rule_title);        
        BranchPage page = new BranchPage(this, title);
        page.b(true);
        page.b(title);
        page.a(true);
        
        // Only these two types are offered here, in this order, whatever the configuration lists.
        QuickRuleType[] ruleTypes = new QuickRuleType[]
        { 
            QuickRuleType.QUICK_REMINDER,
            QuickRuleType.QUICK_LOCATION_REMINDER 
        };          
        
        for (QuickRuleType type: ruleTypes)
        {
            // The weight acts as the lowest SDK version that shows the type; for example a weight
            // of 19 hides it on SDK 18.
            if (CompatHelper.SDK_VERSION < type.getWeight()) continue; 
            
            Choice c = new Choice(type.getTypeId(), type.getItemTitle());
            c.a(type.getItemDescription());
            c.a(type.getDarkIcon());
            QuickRule rule = QuickRule.create(type);
    
            // A new rule per type builds its pages twice, once to test for null and once to attach
            // them to the choice.
            if (rule.createWizardPages(this, this, false, null, null) != null)
            {
                page.a(c, rule.createWizardPages(this, this, false, null, null));
            }
        }        
        rootPage.add(page);

        return rootPage;
    }
    
    @Override
    public Boolean b()
    {
        return false;
    }
}
