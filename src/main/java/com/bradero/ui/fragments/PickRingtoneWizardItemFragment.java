package com.bradero.ui.fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.media.RingtoneManager;
import android.net.Uri;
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
import com.bradero.utils.RingtoneUtils;

/**
 * Wizard step picking the alarm's ringtone with the system ringtone picker. The page bundle holds
 * the ringtone URI string under key + "_" ("silent_ringtone_key" for silence) and the ringtone type
 * under key + "ringtone_type_key" (0: a ringtone of the RingtoneManager).
 */
public class PickRingtoneWizardItemFragment extends AbstractWizardItemFragment {

	/**
	 * Result of the ringtone picker.
	 */
	private static final int REQUEST_PICK_RINGTONE = 40;

	private Button ringtoneButton;

	public PickRingtoneWizardItemFragment() {
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(LayoutRes.fragment_wizard_template_item, container, false);

		TextView titleView = (TextView) rootView.findViewById(ViewIds.title);
		titleView.setText(item.getTitle());

		if (Build.VERSION.SDK_INT >= 17)
			titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(item.getIcon(), 0, 0, 0);
		else
			titleView.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), 0, 0, 0);

		if (TextUtils.isEmpty(item.getTitle()))
			titleView.setVisibility(View.GONE);

		ViewGroup fragmentContainer = (ViewGroup) rootView.findViewById(ViewIds.custom_fragment);

		// Button showing the chosen ringtone; a click opens the picker
		ringtoneButton = (Button) inflater.inflate(LayoutRes.custom_item_button_as_spinner, fragmentContainer, false);
		ringtoneButton.setText(getRingtoneTitle());
		ringtoneButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pickRingtone();
			}
		});

		fragmentContainer.addView(ringtoneButton);

		return rootView;
	}

	private void pickRingtone() {
		Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALARM);
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, App.getContext().getString(StringResources.ringtone_select));
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true);
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));

		String value = page.getData().getString(item.getKey() + "_");
		if (!TextUtils.isEmpty(value) && !"silent_ringtone_key".equals(value)) {
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(value));
		}

		// Results of a nested fragment reach only its parent, which passes them on to its
		// children.
		if (getParentFragment() != null)
			getParentFragment().startActivityForResult(intent, REQUEST_PICK_RINGTONE);
		else
			startActivityForResult(intent, REQUEST_PICK_RINGTONE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_PICK_RINGTONE || resultCode != Activity.RESULT_OK || data == null) {
			return;
		}

		// No URI picked means the silent choice.
		Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
		page.getData().putString(item.getKey() + "_", uri == null ? "silent_ringtone_key" : uri.toString());
		page.getData().putInt(item.getKey() + "ringtone_type_key", 0);
		page.notifyDataChanged();

		if (ringtoneButton != null) {
			ringtoneButton.setText(getRingtoneTitle());
		}
	}

	/**
	 * The title of the stored ringtone, the system's "silent" text, or the picker prompt when
	 * there is none.
	 */
	private String getRingtoneTitle() {
		String value = page.getData().getString(item.getKey() + "_");
		if ("silent_ringtone_key".equals(value)) {
			return App.getContext().getString(Resources.getSystem().getIdentifier("ringtone_silent", "string", "android"));
		}
		if (!TextUtils.isEmpty(value)) {
			String title = new RingtoneUtils(App.getContext(), Uri.parse(value),
					page.getData().getInt(item.getKey() + "ringtone_type_key")).getTitle();
			if (!TextUtils.isEmpty(title)) {
				return title;
			}
		}
		return App.getContext().getString(StringResources.ringtone_select);
	}
}
