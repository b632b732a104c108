/*
 * Builds a wizard model whose single root page is a branch offering one choice per action type,
 * ordered by ItemOrderComparator. Each choice carries the type's id and title and, when the type
 * has a trigger type, that trigger type's label. Picking a choice leads into the wizard pages of a
 * fresh Action of that type.
 */
package com.bradero.wizards;

import android.content.Context;

import co.dalbeto.libwizardpager.wizard.model.Choice;
import co.dalbeto.libwizardpager.wizard.model.AbstractWizardModel;
import co.dalbeto.libwizardpager.wizard.model.BranchPage;
import co.dalbeto.libwizardpager.wizard.model.ModelCallbacks;
import co.dalbeto.libwizardpager.wizard.model.PageList;

import com.bradero.main.App;
import com.bradero.main.StringResources;
import com.bradero.model.Action;
import com.bradero.model.ActionType;
import com.bradero.model.comparators.ItemOrderComparator;

import java.util.Arrays;

/**
 * Class which builds the list of actions to present to the user, each
 * with the wizard pages of its action
 * 
 *
 */
public class ActionChoicePage extends AbstractWizardModel
{
    public ActionChoicePage( Context context )
    {
        super(context);
        super.a(StringResources.finish_add_action);
    }

    @Override
    protected PageList a()
    {
        PageList rootPage = new PageList();
        BranchPage actionChoice =
            new BranchPage(this, App.getContext().getString(StringResources.action_title));

        actionChoice.a(true);

        ItemOrderComparator orderComparator = new ItemOrderComparator();
        ActionType[] actions = ActionType.values();
        // The array from values() is a new copy, so sorting it sets the order of the choices
        // without touching the enum's declared order.
        Arrays.sort(actions, orderComparator);

        for ( ActionType actionType : actions )
        {
            // A new Action per type serves only to build the pages for its choice, and those pages
            // get this model as their ModelCallbacks.
            Action action = Action.create(actionType);
            Choice actionChoiceItem = 
                new Choice(actionType.getTypeId(), actionType.getTitle());
            
            if (actionType.getTriggerType() != null)
                actionChoiceItem.b(actionType.getTriggerType().getLabel());
                
            actionChoice.a(actionChoiceItem, action.createWizardPages((ModelCallbacks)this));
        }

        rootPage.add(actionChoice);

        return rootPage;
    }
    
    @Override
    public Boolean b()
    {
        return false;
    }
}
