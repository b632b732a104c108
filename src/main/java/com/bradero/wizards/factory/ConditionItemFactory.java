/*
 * Builds the wizard items for a rule's conditions by handing off to the inherited
 * WizardItemFactory builders, adding a localized label from the app context and a fixed icon for
 * each kind. The page given to the constructor is shared by the condition, location and
 * time-interval builders, while createTalkBackOptions targets a page passed in on each call. Each
 * title argument also serves as the item's id, so it prefixes the keys under which that item's
 * defaults are written into the page's data.
 */
package com.bradero.wizards.factory;

import co.dalbeto.libwizardpager.wizard.model.ChoiceItem;
import co.dalbeto.libwizardpager.wizard.model.Page;

import com.bradero.main.App;
import com.bradero.main.DrawableIds;
import com.bradero.main.StringResources;
import com.bradero.model.Condition;
import com.bradero.model.ConditionType;
import com.bradero.model.RuleFactory;
import com.bradero.services.location.Place;
import com.bradero.services.location.PlaceGroup;
import com.bradero.wizards.steps.MultipleChoiceWizardItem;
import com.bradero.wizards.steps.PickPlaceWizardItem;
import com.bradero.wizards.steps.TimeIntervalWizardItem;

import java.util.List;

import org.joda.time.DateTime;

public class ConditionItemFactory extends WizardItemFactory{

	private Page page;
	
	public ConditionItemFactory(Page page) {
		this.page = page;
	}
	
	public MultipleChoiceWizardItem createConditionOptions(String title, 
			ConditionType[] options, List<Condition> conditions) {
		
		// The preselected entries come from RuleFactory.conditionTypes(conditions), and the
		// inherited builder keeps only those that also appear in options.
		return this.createMultiSelectionItem(page, 
				title,
				App.getContext().getString(StringResources.wizard_item_talk_if_options),
				DrawableIds.ic_action_options, options, RuleFactory.conditionTypes(conditions));
	}
	
	public PickPlaceWizardItem createLocationOptions(String title, Place place) {

		// Only public addresses and the user's saved addresses are offered as place groups.
		return this.createPlaceItem(page, 
				title, 
				App.getContext().getString(StringResources.wizard_item_location_options), 
				DrawableIds.ic_action_location, place, new PlaceGroup[] { 
						PlaceGroup.PLACE_PUBLIC_ADDRESS, PlaceGroup.PLACE_USER_SAVED_ADDRESS});
	}
	
	public TimeIntervalWizardItem createTimeIntervalOptions(String title, DateTime initialTime, DateTime endTime) {
		
		// The label and icon chosen here reach the builder, but the builder ignores the icon.
		return this.createTimeIntervalItem(page, 
				title, 
				App.getContext().getString(StringResources.wizard_item_time_interval_options), 
				DrawableIds.ic_action_clock_small, initialTime, endTime);
	}
	
	public MultipleChoiceWizardItem createTalkBackOptions(Page wizardPage, String title, String label,
			int icon, ChoiceItem[] options, ChoiceItem[] selection) {
		
		// The picked tasks are read back as a Choice list under title + "choice".
		return this.createMultiSelectionItem(wizardPage, title, label, icon, options, selection);
	}
}
