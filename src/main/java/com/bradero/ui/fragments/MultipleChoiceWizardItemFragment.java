/*
 * Shows the choices of a MultipleChoiceWizardItem as checkable rows and stores the checked ones in
 * the wizard page data. onCreate reads the choice labels, and onCreateView inflates one
 * CheckedTextView per label and then, in a deferred step, restores checks saved earlier. Each
 * click toggles a row, calls saveSelection and notifies changeListener. Saved values use two keys:
 * the item key plus "_" holds the checked labels, and the key plus "choice" holds the matching
 * parcelable choices. The hosting activity must implement PageFragmentCallbacks.
 */
package com.bradero.ui.fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import co.dalbeto.libwizardpager.wizard.ui.PageFragmentCallbacks;

import com.bradero.main.LayoutRes;
import com.bradero.main.ViewIds;
import com.bradero.wizards.steps.MultipleChoiceWizardItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MultipleChoiceWizardItemFragment extends AbstractWizardItemFragment {

	protected MultipleChoiceWizardItem choicePage;

	protected List<String> choices;
	protected TextView titleView;

	protected CheckedTextView[] choiceViews;
	/**
	 * Optional; subclasses set it to receive onFinish after every click and after a restore.
	 */
	protected FinishListener changeListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		choicePage = (MultipleChoiceWizardItem) item;
		choices = new ArrayList<String>();
		for (int i = 0; i < choicePage.getChoiceCount(); i++) {
			// choices keeps the a() value of each choice in index order, and choiceViews uses the
			// same indices.
			choices.add(choicePage.getChoice(i).a());
		}
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(LayoutRes.fragment_wizard_template_item, container, false);

		titleView = (TextView) rootView.findViewById(ViewIds.title);

		// Title and icon are shown only for a non-empty title; an icon id of 0 or less draws no
		// icon.
		if (!TextUtils.isEmpty(item.getTitle())) {
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(item.getTitle());

			if (item.getIcon() > 0) {
				if (Build.VERSION.SDK_INT >= 17)
					titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(item.getIcon(), 0, 0, 0);
				else
					titleView.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), 0, 0, 0);
			}
		} else
			titleView.setVisibility(View.GONE);

		ViewGroup fragmentContainer = (ViewGroup) rootView.findViewById(ViewIds.custom_fragment);

		choiceViews = new CheckedTextView[choices.size()];
		for (int i = 0; i < choices.size(); i++) {
			final int index = i;
			choiceViews[i] = (CheckedTextView) inflater.inflate(LayoutRes.custom_item_checkbox, fragmentContainer, false);

			choiceViews[i].setText(choices.get(i));
			choiceViews[i].setChecked(false);
			choiceViews[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// CheckedTextView does not toggle itself on click, so the listener flips the
					// check before saving.
					choiceViews[index].toggle();
					saveSelection();

					if (changeListener != null)
						changeListener.onFinish();
				}

			});

			fragmentContainer.addView(choiceViews[i]);
		}

		Handler handler = new Handler();
		// The restore is posted so it runs after onCreateView returns, including a subclass's
		// onCreateView, whose views onFinish may use.
		handler.post(new Runnable() {

			@SuppressWarnings("unchecked")
			@Override
			public void run() {
				ArrayList<String> textValues = page.getData().getStringArrayList(item.getKey() + "_");

				// A missing or empty saved list leaves every row unchecked and skips onFinish;
				// saved labels not among the current choices are ignored.
				if (textValues != null && textValues.size() != 0) {
					Set<String> selectedValues = new HashSet<String>(textValues);

					for (int i = 0; i < choices.size(); i++) {
						if (selectedValues.contains(choices.get(i)))
							choiceViews[i].setChecked(true);
						else
							choiceViews[i].setChecked(false);
					}

					if (changeListener != null)
						changeListener.onFinish();
				}
			}

		});

		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		if (!(activity instanceof PageFragmentCallbacks)) {
			// Failing here stops the fragment from attaching to a host that cannot receive the
			// page callbacks.
			throw new ClassCastException("Activity must implement PageFragmentCallbacks");
		}

		callbacks = (PageFragmentCallbacks) activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		callbacks = null;
	}

	private void saveSelection() {
		// On change of selection

		// Update values in the bundle
		ArrayList<String> textResults = new ArrayList<String>();

		ArrayList<Parcelable> results = new ArrayList<Parcelable>();
		// Results follow choice order, not click order: with choices A, B, C and C then A checked,
		// both lists hold A then C.
		for (int i = 0; i < choices.size(); i++) {
			if (this.choiceViews[i].isChecked()) {
				String val = choices.get(i);
				textResults.add(val);
				results.add(item.findChoice(val));
			}
		}
		// Both lists are rewritten in full on every change, so clearing all choices stores empty
		// lists.
		page.getData().putParcelableArrayList(item.getKey() + "choice", results);
		page.getData().putStringArrayList(item.getKey() + "_", textResults);
		page.notifyDataChanged();
	}

}
