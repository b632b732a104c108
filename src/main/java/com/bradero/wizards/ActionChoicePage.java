package com.bradero.wizards;

import android.content.Context;

import co.dalbeto.libwizardpager.wizard.model.Choice;
import co.dalbeto.libwizardpager.wizard.model.a;
import co.dalbeto.libwizardpager.wizard.model.b;
import co.dalbeto.libwizardpager.wizard.model.h;
import co.dalbeto.libwizardpager.wizard.model.k;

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
public class ActionChoicePage extends a
{
    public ActionChoicePage( Context context )
    {
        super(context);
        super.a(StringResources.finish_add_action);
    }

    @Override
    protected k a()
    {
        k rootPage = new k();
        b actionChoice =
            new b(this, App.getContext().getString(StringResources.action_title));

        actionChoice.a(true);

        ItemOrderComparator orderComparator = new ItemOrderComparator();
        ActionType[] actions = ActionType.values();
        // Actions are listed in ItemOrderComparator order, not declaration order. values() returns
        // a fresh array, so sorting it leaves the enum untouched.
        Arrays.sort(actions, orderComparator);

        for ( ActionType actionType : actions )
        {
            Action action = Action.create(actionType);
            Choice actionChoiceItem = 
                new Choice(actionType.getTypeId(), actionType.getTitle());
            
            // The trigger label is added only for action types tied to a trigger type.
            if (actionType.getTriggerType() != null)
                actionChoiceItem.b(actionType.getTriggerType().getLabel());
                
            // An Action is created for every type just to build its pages, whether or not it is
            // ever chosen.
            actionChoice.a(actionChoiceItem, action.createWizardPages((h)this));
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
