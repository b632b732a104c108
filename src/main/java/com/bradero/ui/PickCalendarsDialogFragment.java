/*
 * Builds a dialog holding a list in multiple-choice mode, positioned at the top of the window,
 * with Set and Cancel buttons. onCreate reads the selected calendar ids from the arguments, and
 * onCreateDialog inflates the list layout and creates the AlertDialog.
 */
package com.bradero.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.bradero.main.App;
import com.bradero.main.LayoutRes;
import com.bradero.main.StringResources;
import com.bradero.main.ViewIds;
import com.bradero.utils.CompatHelper;

public class PickCalendarsDialogFragment extends DialogFragment {

    /**
     * Read under the key curr_selected_calendats; callers must set the arguments under that exact
     * key before onCreate runs.
     */
    private int[] selectedCalendars;
    /**
     * Assigned in onCreateDialog and null before then.
     */
    private ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        selectedCalendars = getArguments().getIntArray("curr_selected_calendats");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The dialog already exists here since onCreateDialog runs first; it is placed at the top,
        // with the attribute also set directly when the ICE_CREAM_SANDWICH flag is false.
        getDialog().getWindow().setGravity(Gravity.TOP);
        if(!CompatHelper.HAS_ICE_CREAM_SANDWICH)
            getDialog().getWindow().getAttributes().gravity = 48;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();

        View view = inflater.inflate(LayoutRes.fragment_item_picker, null, false);
        listView = (ListView) view.findViewById(ViewIds.list);
        // Multiple-choice mode lets several rows be checked at once.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);

        builder.setMessage(App.getContext().getString(StringResources.pick_calendar_hashtag_title))
                .setPositiveButton(getActivity().getString(StringResources.button_set), null)
                .setNegativeButton(getActivity().getString(StringResources.button_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });

        final AlertDialog dialog = builder.create();
        // Set is created with a null listener and its click handler is replaced once shown, so a
        // press does not dismiss the dialog by itself.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
            }
        });
        return dialog;
    }
}
