/*
 * Creates the step items that wizard pages show and seeds each page's data bundle with their
 * starting values. Every builder makes an item bound to the given page and id, then writes
 * defaults under keys formed by appending a suffix to the id. The "_" suffix holds the shown value
 * (a string, a string list or a place), "choice" holds Choice objects, and some items add keys of
 * their own. Ids must differ within a page, because two items sharing an id overwrite each other's
 * entries.
 */
package com.bradero.wizards.factory;

import android.database.MatrixCursor;

import co.dalbeto.libwizardpager.wizard.model.Choice;
import co.dalbeto.libwizardpager.wizard.model.ChoiceItem;
import co.dalbeto.libwizardpager.wizard.model.Page;

import com.bradero.main.DrawableIds;
import com.bradero.model.triggers.Trigger;
import com.bradero.services.location.Place;
import com.bradero.services.location.PlaceGroup;
import com.bradero.wizards.steps.AutoCompleteTextWizardItem;
import com.bradero.wizards.steps.HelpWizardItem;
import com.bradero.wizards.steps.MultipleChoiceWithSpinnerWizardItem;
import com.bradero.wizards.steps.MultipleChoiceWizardItem;
import com.bradero.wizards.steps.PickPlaceWizardItem;
import com.bradero.wizards.steps.PickRingtoneWizardItem;
import com.bradero.wizards.steps.SingleChoiceWizardItem;
import com.bradero.wizards.steps.TimeIntervalWizardItem;
import com.bradero.wizards.steps.TriggerOptionsWizardItem;

import java.util.ArrayList;
import java.util.Arrays;

import org.joda.time.DateTime;

public class WizardItemFactory {
	
	public PickRingtoneWizardItem createRingtoneItem(Page wizardPage, String id, String title, int icon, int ringtoneType, String value) {
		
		PickRingtoneWizardItem ringToneItem = new PickRingtoneWizardItem(wizardPage, id, title, icon);
		// The value is stored under id + "_" and the ringtone type under id + "ringtone_type_key",
		// with no separator between the id and the suffix.
		wizardPage.getData().putString(id + "_", value);
		wizardPage.getData().putInt(id + "ringtone_type_key", ringtoneType);
		return ringToneItem;
	}
	
	public PickPlaceWizardItem createPlaceItem(Page wizardPage, String id, String title, int icon, 
			Place place, PlaceGroup[] options) {
		
		PickPlaceWizardItem placeItem = new PickPlaceWizardItem(wizardPage, id, title, icon, options);
        // The starting place is stored under id + "_", and no "choice" entry is written for place
        // items.
        wizardPage.getData().putParcelable(id + "_", place);
		return placeItem;
	}
	
	public AutoCompleteTextWizardItem createChoiceItem(Page wizardPage, String id, 
			String title, int icon, String value, int imeOptions, String hint) {
		
		AutoCompleteTextWizardItem autoCompleteItem = new AutoCompleteTextWizardItem(wizardPage, id, title, icon, imeOptions, hint);
		// The text is stored twice: wrapped in a Choice with id 0 under id + "choice", and as a
		// plain string under id + "_".
		wizardPage.getData().putParcelable(id +"choice", new Choice(0, value));
        wizardPage.getData().putString(id +"_", value);
		return autoCompleteItem;
	}
	
	public TimeIntervalWizardItem createTimeIntervalItem(Page wizardPage, String id, String title,
			int icon, DateTime initialTime, DateTime endTime) {
		
		// the icon argument is not used, the item always shows the time interval icon
		TimeIntervalWizardItem timeIntervalItem = new TimeIntervalWizardItem(wizardPage, id, title, DrawableIds.ic_action_time_interval);
		// Both bounds are stored as epoch milliseconds, so a null initialTime or endTime throws a
		// NullPointerException here.
		wizardPage.getData().putLong(id + "initial_time", initialTime.getMillis());
		wizardPage.getData().putLong(id + "end_time", endTime.getMillis());
		return timeIntervalItem;
	}
	
	/**
	 * Each trigger either saves selectedTrigger's state, when its type equals the selected type,
	 * or clears its own state. As a result only the matching trigger keeps saved values on the
	 * page, and a null selectedTrigger throws on the first comparison.
	 */
	public TriggerOptionsWizardItem createTriggerItem(Page wizardPage, String id, Trigger[] triggers, Trigger selectedTrigger, String[] summaries) {
		TriggerOptionsWizardItem wizardItem = new TriggerOptionsWizardItem(wizardPage, id);
		wizardItem.setOptions(summaries);
		ChoiceItem[] choices = new ChoiceItem[triggers.length];
		int index = 0;
		for(Trigger trigger: triggers) {
			Choice choice = new Choice(trigger.getTypeId(), trigger.getLabel());
			choice.a(trigger.getType().h());
			choices[index++] = choice;
			if(selectedTrigger.getType().equals(trigger.getType()))
				trigger.saveState(id, wizardPage, selectedTrigger);
			else
				trigger.clearState(id, wizardPage);
			wizardItem.addTrigger(trigger);
		}
		// Each row mirrors a choice: b() fills _id, a() fills title and f() fills icon, in that
		// column order.
		MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "title", "icon"});
		Choice selectedChoice = null;
		for(Choice choice: Choice.a(choices)) {
			MatrixCursor.RowBuilder builder = cursor.newRow();
			builder.add(choice.b());
			builder.add(choice.a());
			builder.add(choice.f());
			// The selected choice is found by comparing b() with selectedTrigger.getTypeId(). For
			// example, with type ids 1, 2 and 3 and a selected id of 2, the second row is kept. If
			// no id matches, selectedChoice stays null and the later selectedChoice.a() throws a
			// NullPointerException.
			if(choice.b() == selectedTrigger.getTypeId())
				selectedChoice = choice;
		}
		wizardItem.setCursor(cursor);
		wizardPage.getData().putParcelable(id + "choice", selectedChoice);
        wizardPage.getData().putString(id + "_", selectedChoice.a());
		return wizardItem;
	}
	
	public MultipleChoiceWizardItem createMultiSelectionItem(Page wizardPage, String id, String title, 
			int icon, ChoiceItem[] availableChoices, ChoiceItem[] selectedChoices) {
		
		// Defaults are filtered against availableChoices using equals. For example, with A, B and
		// C available and B and D selected, only B is stored. A null selection stores empty lists,
		// which still replace any earlier entries under the same keys.
		MultipleChoiceWizardItem multipleChoiceWizardItem = new MultipleChoiceWizardItem(wizardPage, id, title, icon);
		multipleChoiceWizardItem.addChoices(Choice.a(availableChoices));
		ArrayList<String> selection = new ArrayList<String>();
		ArrayList<Choice> selectedChoicesParcelable = new ArrayList<Choice>();
		if(selectedChoices != null) {
			for(ChoiceItem choice : selectedChoices) {
				if(Arrays.asList(availableChoices).contains(choice)){
					selection.add(choice.a());
					// The stored Choice copies only b() and a(), whereas createSelectionItem also
					// copies h().
					selectedChoicesParcelable.add(new Choice(choice.b(), choice.a()));
				}	
			}
		}
        wizardPage.getData().putParcelableArrayList(id +"choice", selectedChoicesParcelable);
        wizardPage.getData().putStringArrayList(id +"_", selection);
		return multipleChoiceWizardItem;
	}

	public HelpWizardItem createChoiceListItem(Page wizardPage, String id,
			String title, int icon, ChoiceItem[] choices) {
		
		// Only the choices are attached, and nothing is written to the page data.
		HelpWizardItem wizardItem = new HelpWizardItem(wizardPage, id, title, icon);
		wizardItem.addChoices(Choice.a(choices));
		return wizardItem;
	}
	
	public SingleChoiceWizardItem createSelectionItem(Page wizardPage, String id, String title, int icon, 
			ChoiceItem[] choices, ChoiceItem selection) {
		
		SingleChoiceWizardItem wizardItem = new SingleChoiceWizardItem(wizardPage, id, title, icon);
		wizardItem.addChoices(Choice.a(choices));
		
		// With a null selection nothing is written, so any values already stored under this id
		// stay as they were.
		if(selection != null) {
			String defaultValue = selection.a();
			Choice defaultChoice = new Choice(selection.b(), selection.a());
			defaultChoice.a(selection.h());
			wizardPage.getData().putParcelable(id + "choice", defaultChoice);
			wizardPage.getData().putString(id + "_", defaultValue);
		}
		return wizardItem;
	}
	
	public MultipleChoiceWithSpinnerWizardItem createCheckListItem(Page wizardPage, String id, 
			String title, int resourceIcon, ChoiceItem[] choices, ChoiceItem[] selection) {
		
		MultipleChoiceWithSpinnerWizardItem checkListItem = new MultipleChoiceWithSpinnerWizardItem(wizardPage, id, title, resourceIcon);
		checkListItem.addChoices(Choice.a(choices));
		ArrayList<String> defaultValues = new ArrayList<String>();
		ArrayList<Choice> defaultChoices = new ArrayList<Choice>();
		if(selection != null) {
			for(ChoiceItem choice : selection) {
				// The filtering matches createMultiSelectionItem: selected items missing from
				// choices are dropped before the defaults are stored.
				if(Arrays.asList(choices).contains(choice)){
					defaultValues.add(choice.a());
					defaultChoices.add(new Choice(choice.b(), choice.a()));
				}
			}
		}
        wizardPage.getData().putParcelableArrayList(id +"choice", defaultChoices);
        wizardPage.getData().putStringArrayList(id +"_", defaultValues);
		return checkListItem;
		
	}

}
