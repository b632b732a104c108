/*
 * Inflates a single button as the fragment's whole view, sets its margins through ViewFactory and
 * attaches the click listener held in a field.
 */
package com.bradero.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.bradero.main.LayoutRes;
import com.bradero.utils.ViewFactory;

public class MoreOptionsButtonFragment extends Fragment {

	private Button button;
	private View.OnClickListener clickListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		button = (Button) inflater.inflate(LayoutRes.custom_item_button_as_textview, container, false);
		
		ViewFactory.setMargins(getActivity(), button, 0, 12, 0, 0,5);
		button.setOnClickListener(clickListener);

		return button;
	}

	/**
	 * Must be called before the view is created, because the listener is passed to the button only
	 * in onCreateView; later calls don't reach an existing button.
	 */
	public void setClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	} 
}
