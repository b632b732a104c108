/*
 * Builds a wizard model with one root branch page that offers a choice for each ConditionType, in
 * the enum's declared order. Each choice holds the type's id and label. It leads into the wizard
 * pages of a new Condition of that type, built against this model.
 */
package com.bradero.wizards;

import android.content.Context;

import co.dalbeto.libwizardpager.wizard.model.Choice;
import co.dalbeto.libwizardpager.wizard.model.AbstractWizardModel;
import co.dalbeto.libwizardpager.wizard.model.BranchPage;
import co.dalbeto.libwizardpager.wizard.model.PageList;

import com.bradero.main.App;
import com.bradero.main.StringResources;
import com.bradero.model.Condition;
import com.bradero.model.ConditionType;

/**
 * Class which builds the list of conditions to present to the user, each
 * with the wizard pages of its condition
 * 
 *
 */
public class ConditionChoicePage extends AbstractWizardModel
{
    public ConditionChoicePage( Context context )
    {
        super(context);
        super.a(StringResources.finish_add_condition);
    }

    @Override
    protected PageList a()
    {
        PageList rootPage = new PageList();
        BranchPage conditionChoice =
            new BranchPage(this, App.getContext().getString(StringResources.condition_title));

        conditionChoice.a(true);

        int index = 0;
        ConditionType[] conditions = ConditionType.values();        
        for ( ConditionType conditionType : conditions )
        {
            index++;
            // A fresh Condition per type serves only to produce the pages for its choice; the
            // branch page receives those pages, not the condition itself.
            Condition condition = Condition.create(conditionType);
            conditionChoice.a(new Choice(conditionType.getTypeId(), conditionType.getLabel()), condition.createWizardPages(this));                        
        }        

        rootPage.add(conditionChoice);

        return rootPage;
    }
    
    @Override
    public Boolean b()
    {
        return false;
    }
}
