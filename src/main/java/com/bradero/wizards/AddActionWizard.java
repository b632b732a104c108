/*
 * Runs the wizard with an action choice page as its model and, on finish, hands the chosen action
 * back to the caller.
 */
package com.bradero.wizards;

import android.content.Intent;

import co.dalbeto.libwizardpager.wizard.model.Choice;
import co.dalbeto.libwizardpager.wizard.model.AbstractWizardModel;
import co.dalbeto.libwizardpager.wizard.model.Page;

import com.bradero.model.Action;
import com.bradero.model.ActionType;

public class AddActionWizard extends AbstractAddWizard {


	@Override
	protected AbstractWizardModel createModel() {

		return new ActionChoicePage(this);
	}

	@Override
	protected void onFinish(int result) {
		// Getting the id from the page.
		Page instantiationPage = (Page) wizardModel.f().get(0);
		Choice choice = instantiationPage.getData().getParcelable("choice");

		// The type id in the "choice" parcelable picks the Action kind; the action then reads its
		// settings from the model, and is returned with RESULT_OK whatever result is passed in.
		Action action = Action.create(ActionType.fromId(choice.b()));
		action.onWizardEvent(wizardModel);
		Intent intent = new Intent();
		intent.putExtra("action", action);
		intent.putExtra("insert", "action");
		setResult(RESULT_OK, intent);
		finish();
	}


}
