/*
 * A wizard step that lets the user pick a calendar hashtag. A button opens
 * PickCalendarHashtagDialogFragment with the currently saved hashtag. The dialog reports its
 * choice back through onTextSelected, which stores it in the page data under the item key plus "_"
 * and shows it on the button.
 */
package com.bradero.ui.fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bradero.main.App;
import com.bradero.main.LayoutRes;
import com.bradero.main.StringResources;
import com.bradero.main.ViewIds;
import com.bradero.ui.PickCalendarHashtagDialogFragment;
import com.bradero.ui.StringCallback;

public class PickCalendarHashtagWizardItemFragment extends AbstractWizardItemFragment implements StringCallback {

	private Button hashtagButton;

	public PickCalendarHashtagWizardItemFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	@Override
	public View onCreateView(LayoutInflater inflater,

	ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(LayoutRes.fragment_wizard_template_item, container, false);

		TextView titleView = (TextView) rootView.findViewById(ViewIds.title);
		titleView.setText(item.getTitle());
		
		// The icon is set even when the title is empty; in that case the whole title view is
		// hidden just below.
		if (Build.VERSION.SDK_INT >= 17)
			titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(item.getIcon(), 0, 0, 0);
		else
			titleView
					.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), 0, 0, 0);

		if (TextUtils.isEmpty(item.getTitle()))
			titleView.setVisibility(View.GONE);

		ViewGroup fragmentContainer = (ViewGroup) rootView.findViewById(ViewIds.custom_fragment);

		// Button that opens the hashtag picker dialog
		hashtagButton = (Button) inflater.inflate(LayoutRes.custom_item_button_as_spinner, fragmentContainer, false);

		// The button always starts with the prompt text, not any saved hashtag; the saved value is
		// only passed to the dialog.
		hashtagButton.setText(App.getContext().getString(StringResources.pick_calendar_hashtag_spinner_title));

		hashtagButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The saved value is null until something is picked; the dialog is hosted by the
				// child fragment manager and gets this fragment as its callback.
				PickCalendarHashtagDialogFragment.newInstance(page.getData().getString(item.getKey() + "_"),
						PickCalendarHashtagWizardItemFragment.this).show(getChildFragmentManager(), "pick_hashtag_fragment");
			}

		});

		fragmentContainer.addView(hashtagButton);

		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onTextSelected(String text) {
		// An empty or null result is ignored, so picking nothing keeps the previous hashtag in
		// both the data and the button.
		if (!TextUtils.isEmpty(text)) {
			page.getData().putString(item.getKey() + "_", text);
			hashtagButton.setText(text);
		}
	}

}
