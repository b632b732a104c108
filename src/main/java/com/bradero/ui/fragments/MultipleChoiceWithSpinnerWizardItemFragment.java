/*
 * Adds a two-option spinner above the base multiple-choice list, where option 0 means "always" and
 * option 1 means a condition given by the checked choices. Picking "always" unchecks every choice.
 * The base class calls onFinish after each click or restore, and onFinish recolours the choices
 * and moves the spinner to "always" when nothing is checked, or to the conditional option
 * otherwise.
 */
package com.bradero.ui.fragments;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.bradero.main.LayoutRes;
import com.bradero.main.StringResources;
import com.bradero.utils.ViewFactory;

public class MultipleChoiceWithSpinnerWizardItemFragment extends MultipleChoiceWizardItemFragment implements FinishListener {
	Spinner spinner;

	public static int optionAlways = 0;
	public static int optionConditional = 1;

	public MultipleChoiceWithSpinnerWizardItemFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this fragment as the base class's listener so choice clicks and restored
		// selections reach onFinish.
		changeListener = this;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	@Override
	public View onCreateView(LayoutInflater inflater,

	ViewGroup container, Bundle savedInstanceState) {
		ViewGroup rootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);

		// The spinner row built below carries the item icon and takes the title's place.
		titleView.setVisibility(View.GONE);

		Pair<? extends View, Spinner> custom = ViewFactory.createSpinnerWithImageView(inflater, rootView, false, item.getIcon());
		spinner = custom.second;

		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (position == optionAlways) {
					// performClick runs the base click listener, which toggles the choice, saves
					// the selection and calls onFinish, so each cleared choice is written to the
					// page data.
					for (int i = 0; i < choiceViews.length; i++) {
						if (choiceViews[i].isChecked())
							choiceViews[i].performClick();
					}
				}
				updateTextColors();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// The entry order must match optionAlways = 0 and optionConditional = 1.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), LayoutRes.custom_item_spinner_item_wizard,
				new String[] { getString(StringResources.wizard_item_talk_if_options_always),
						getString(StringResources.wizard_item_talk_if_options) });
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);

		rootView.addView(custom.first, 0);

		return rootView;
	}

	final boolean updateTextColors() {
		boolean noChoiceSelected = true;
		for (int i = 0; i < choiceViews.length; i++)
			if (choiceViews[i].isChecked()) {
				noChoiceSelected = false;
				break;
			}

		// Choices are grayed only when none is checked and "always" is selected; for example, with
		// one choice checked all rows stay black.
		for (int i = 0; i < choiceViews.length; i++) {
			if (noChoiceSelected && spinner.getSelectedItemPosition() == optionAlways)
				choiceViews[i].setTextColor(Color.GRAY);
			else
				choiceViews[i].setTextColor(Color.BLACK);
		}

		return noChoiceSelected;
	}

	private void selectSpinnerOption(boolean alwaysOption) {
		if (alwaysOption)
			spinner.setSelection(optionAlways);
		else
			spinner.setSelection(optionConditional);
	}

	@Override
	public void onFinish() {
		// Checking any choice switches the spinner to the conditional option; clearing the last
		// checked one switches it back to "always".
		selectSpinnerOption(updateTextColors());
	}

}
