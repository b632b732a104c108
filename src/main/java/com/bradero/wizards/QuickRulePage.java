/*
 * Builds the pages of the general quick-rule wizard, shaped by how many quick rule types the
 * configuration lists. With exactly one type, the root holds that rule's pages directly, built
 * with the allowed triggers and selected trigger from b's extras when present. With none or
 * several, a branch page offers a choice for each type. An empty list means every QuickRuleType
 * value. Types above the SDK version, QUICK_TIMER and types whose rule yields no pages are
 * skipped.
 */
package com.bradero.wizards;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import co.dalbeto.libwizardpager.wizard.model.Choice;
import co.dalbeto.libwizardpager.wizard.model.AbstractWizardModel;
import co.dalbeto.libwizardpager.wizard.model.BranchPage;
import co.dalbeto.libwizardpager.wizard.model.PageList;

import com.bradero.main.App;
import com.bradero.main.StringResources;
import com.bradero.model.QuickRule;
import com.bradero.model.QuickRuleType;
import com.bradero.model.triggers.Trigger;
import com.bradero.utils.CompatHelper;

import java.util.Arrays;

/**
 * Wizard page for creating quick rules
 *
 */
public class QuickRulePage extends AbstractWizardModel
{
    /**
     * Constructs a new wizard page from the given intent.
     *
     * @param context
     * @param intent
     */
    public QuickRulePage( Context context, Intent intent )
    {
        super(context, intent);
    }
    
    @Override
    public int c()
    {
        return StringResources.add_rule_button;
    }

    @Override
    protected PageList a()
    {        
        PageList rootPage = new PageList();

        String title =
            App.getContext().getString(StringResources.wizard_quick_rule_title);        
        
        if ( App.getConfig().getQuickRuleTypes().size() == 1 )
        {
            QuickRule rule = QuickRule.create(App.getConfig().getQuickRuleTypes().get(0));            

            Trigger[] allowedTriggers = null;
            Trigger selectedTrigger = null;
            
            // Allowed triggers arrive as "extra_allowed_triggers" and the selected one as
            // "extra_selected_trigger". The allowed ones are copied element by element into a
            // Trigger array, because an array typed Parcelable[] cannot be cast to Trigger[].
            if (b != null && b.getExtras() != null)
            {
                // The local b shadows the field, so this.b names the field while b in the lines
                // below names the extras Bundle.
                Bundle b = this.b.getExtras();
                Parcelable[] parcels = b.getParcelableArray("extra_allowed_triggers");
                allowedTriggers = new Trigger[parcels.length];                
                System.arraycopy(parcels, 0, allowedTriggers, 0, parcels.length);
                
                selectedTrigger = b.getParcelable("extra_selected_trigger");
            }
                        
            // Without extras null is passed for both the allowed triggers and the selected
            // trigger.
            rootPage.addAll(Arrays.asList(rule.createWizardPages(this, this, false, allowedTriggers, selectedTrigger)));            
        }
        else
        {        
            BranchPage page = new BranchPage(this, title);
            page.b(true);
            page.b(title);
            page.a(true);
            
            QuickRuleType[] ruleTypes = null;
            
            // An empty configured list offers every QuickRuleType value; a longer list offers just
            // those types, in the list's order.
            if ( App.getConfig().getQuickRuleTypes().size() == 0 )
            {
                ruleTypes = QuickRuleType.values();
            }
            else
            {
                ruleTypes = App.getConfig().getQuickRuleTypes().toArray(new QuickRuleType[0]);
            }
            
            for (QuickRuleType type: ruleTypes)
            {
                // QUICK_TIMER is never offered here. A type whose weight exceeds
                // CompatHelper.SDK_VERSION is hidden, so a weight of 21 is skipped on SDK 19.
                if (CompatHelper.SDK_VERSION < type.getWeight() || type == QuickRuleType.QUICK_TIMER) continue;
                
                Choice c = new Choice(type.getTypeId(), type.getItemTitle());
                c.a(type.getItemDescription());
                c.a(type.getDarkIcon());
                QuickRule rule = QuickRule.create(type);
        
                // Pages are built once to test for null and again to attach them to the choice, so
                // a type yielding no pages gets no choice.
                if (rule.createWizardPages(this, this, false, null, null) != null)
                {
                    page.a(c, rule.createWizardPages(this, this, false, null, null));
                }
            }        
            rootPage.add(page);
        }

        return rootPage;
    }
    
    @Override
    public Boolean b()
    {
        return false;
    }
}
