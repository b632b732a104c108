/*
 * Shows a plain text message: onCreate takes the title from the action's speech text and the
 * subtitle from the action's title, onCreateView writes only the title into alertTitle, and
 * execute uses the subtitle solely to decide whether the primary button appears.
 */
package com.bradero.ui.fragments.messages;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradero.main.LayoutRes;
import com.bradero.main.ViewIds;
import com.bradero.ui.fragments.AbstractActionFragment;

public class GenericMessageFragment extends AbstractActionFragment {

    private TextView titleView;
    private View rootView;

    private String title;
    private String subtitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (action != null) {
            title = action.getSpeechText();
            subtitle = action.getTitle();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutRes.show_talker_message_fragment, container, false);
        titleView = (TextView) rootView.findViewById(ViewIds.alertTitle);

        // Without an action, title stays null, and TextView shows null as empty text.
        titleView.setText(title);

        return rootView;
    }

    @Override
    public void execute() {
        if (talkerActivity != null) {
            // A null or empty subtitle hides the primary button; any other text shows it.
            talkerActivity.setPrimaryButtonVisible(!TextUtils.isEmpty(subtitle));
            talkerActivity.setSecondaryButtonVisible(false);
        }
    }

}
