/*
 * Runs the wizard with a condition choice page as its model and, on finish, returns a condition
 * built from the chosen type and the pages after the choice.
 */
package com.bradero.wizards;

import android.content.Intent;

import co.dalbeto.libwizardpager.wizard.model.Choice;
import co.dalbeto.libwizardpager.wizard.model.AbstractWizardModel;
import co.dalbeto.libwizardpager.wizard.model.Page;

import com.bradero.model.Condition;
import com.bradero.model.ConditionType;

import java.util.Arrays;

public class AddConditionWizard extends AbstractAddWizard {

	@Override
	protected AbstractWizardModel createModel() {
		return new ConditionChoicePage(this);
	}

	@Override
	protected void onFinish(int result) {
		// Getting the id from the page.
		Page instantiationPage = (Page) wizardModel.f().get(0);
		Choice choice = instantiationPage.getData().getParcelable("choice");

		Condition condition = Condition.create(ConditionType.fromId(choice.b()));

		Page[] steps = new Page[wizardModel.f().size()];
		// The array is sized to the page list, so toArray fills it; with four pages,
		// copyOfRange(steps, 1, 4) hands the condition the last three and leaves out the choice
		// page.
		steps = (Page[]) wizardModel.f().toArray(steps);

		// Removing the first page (the choice page).
		condition.setWizardPages(Arrays.copyOfRange(
			steps, 1, steps.length
		));

		Intent intent = new Intent();
		intent.putExtra("condition", condition);
		intent.putExtra("insert", "condition");
		setResult(RESULT_OK, intent);
		finish();
	}
}
