/*
 * Shows a dialog for choosing a calendar hashtag with an autocomplete field, prefilled with the
 * current hashtag, and reports the result to the target fragment as a StringCallback. newInstance
 * puts the current value into the arguments, onCreate reads it, and onCreateDialog builds the
 * dialog, whose Set button validates before closing. A value is accepted either as a hashtag
 * selected in the autocomplete or as typed text that HashtagSearch.containsHashtag accepts;
 * anything else raises an alert and leaves the dialog open.
 */
package com.bradero.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.bradero.main.AlertHelper;
import com.bradero.main.App;
import com.bradero.main.LayoutRes;
import com.bradero.main.StringResources;
import com.bradero.main.ViewIds;
import com.bradero.services.HashtagSearch;
import com.bradero.ui.widgets.CalendarHashtagAutoCompleteEditText;
import com.bradero.utils.AndroidUtils;
import com.bradero.utils.CompatHelper;

public class PickCalendarHashtagDialogFragment extends DialogFragment {

    private String hashtag;

    /**
     * cb is cast to Fragment without a check, so callers must pass a Fragment that implements
     * StringCallback; it is fetched back through getTargetFragment when Set is pressed.
     */
    public static PickCalendarHashtagDialogFragment newInstance(String curr, StringCallback cb) {
        PickCalendarHashtagDialogFragment fragment = new PickCalendarHashtagDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("curr_hashtag", curr);
        fragment.setArguments(bundle);
        fragment.setTargetFragment((Fragment) cb, 0);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when newInstance received null, and then setSelectedHashtag is skipped.
        hashtag = getArguments().getString("curr_hashtag");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The dialog exists by now because onCreateDialog runs before onCreateView; it is placed
        // at the top of the window.
        getDialog().getWindow().setGravity(Gravity.TOP);
        // When the ICE_CREAM_SANDWICH flag is false, the gravity is also written straight into the
        // window attributes.
        if(!CompatHelper.HAS_ICE_CREAM_SANDWICH)
        getDialog().getWindow().getAttributes().gravity = 48;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(LayoutRes.dialog_pick_calendar_hashtag, null);
        final CalendarHashtagAutoCompleteEditText text = (CalendarHashtagAutoCompleteEditText) view.findViewById(ViewIds.hashtag_autocomplete);
        text.setHint(App.getContext().getString(StringResources.pick_calendar_hint));
        if(hashtag != null) {
            text.setSelectedHashtag(hashtag);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);

        builder.setMessage(App.getContext().getString(StringResources.pick_calendar_hashtag_title))
                .setPositiveButton(getActivity().getString(StringResources.button_set), null)
                .setNegativeButton(getActivity().getString(StringResources.button_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Hides the soft keyboard tied to the field before the dialog's default
                        // dismissal on Cancel.
                        AndroidUtils.hideKeyboard(getActivity(), text.getWindowToken());
                    }
                });

        final AlertDialog dialog = builder.create();
        // The positive button is wired on show so the dialog stays open on an invalid hashtag
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        StringCallback callback = (StringCallback) getTargetFragment();
                        // A selected hashtag is returned as is; otherwise the raw typed text is
                        // returned when it is non-empty and HashtagSearch.containsHashtag accepts
                        // it, and an empty field always ends in the alert.
                        if(text.hasSelectedHashtag()) {
                            callback.onTextSelected(text.getSelectedHashtag());
                            dialog.dismiss();
                        } else {
                            String str = text.getText();
                            if(!TextUtils.isEmpty(str) && HashtagSearch.containsHashtag(str)) {
                                callback.onTextSelected(str);
                                dialog.dismiss();
                            } else {
                                AlertHelper.showAlert(
                                        App.getContext().getString(StringResources.pick_calendar_hashtag_invalid),
                                        getActivity());
                            }
                        }
                    }
                });
            }
        });
        return dialog;
    }
}
