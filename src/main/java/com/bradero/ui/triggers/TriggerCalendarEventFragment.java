/*
 * Builds its view in code from two controls: a button that shows the stored hashtag and opens a
 * picker dialog, and a numeric field for the minutes. Both take their starting values from the
 * page data and write changes back, calling notifyDataChanged after each write. The picked hashtag
 * returns through onTextSelected, because this fragment is the dialog's StringCallback. The code
 * relies on page and itemKey already being set by TriggerFragment.onCreate before onCreateView
 * runs.
 */
package com.bradero.ui.triggers;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.bradero.main.LayoutRes;
import com.bradero.main.StringResources;
import com.bradero.model.triggers.TriggerCalendarEvent;
import com.bradero.ui.PickCalendarHashtagDialogFragment;
import com.bradero.ui.StringCallback;

/**
 * Fragment of TriggerCalendarEvent: the hashtag of the events and the minutes before their start.
 * Both go straight into the page, under the keys TriggerCalendarEvent.buildPreferenceKey gives for
 * the item key and "_" / "minutes_interval".
 */
public class TriggerCalendarEventFragment extends TriggerFragment implements StringCallback {

    /**
     * Kept as a field so that onTextSelected can relabel the button.
     */
    private Button hashtagButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);

        // Both keys are computed once and captured by the listeners below.
        final String hashtagKey = TriggerCalendarEvent.buildPreferenceKey(itemKey, "_");
        final String minutesKey = TriggerCalendarEvent.buildPreferenceKey(itemKey, "minutes_interval");

        // Button that opens the hashtag picker dialog. It shows the stored hashtag, if any.
        hashtagButton = (Button) inflater.inflate(LayoutRes.custom_item_button_as_spinner, layout, false);
        // A missing or empty hashtag shows the picker title instead.
        String hashtag = page.getData().getString(hashtagKey);
        hashtagButton.setText(TextUtils.isEmpty(hashtag)
                ? getString(StringResources.pick_calendar_hashtag_spinner_title) : hashtag);
        hashtagButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored hashtag is read at click time, so the dialog opens with the latest
                // selection rather than the value from when the view was built.
                PickCalendarHashtagDialogFragment.newInstance(page.getData().getString(hashtagKey),
                        TriggerCalendarEventFragment.this).show(getFragmentManager(), "pick_hashtag_fragment");
            }
        });
        layout.addView(hashtagButton);

        // Minutes before the event's start, kept as text like TriggerCalendarEvent.saveState does.
        EditText minutesText = new EditText(getActivity());
        // Only digits can be typed. Clearing the field stores an empty string.
        minutesText.setInputType(InputType.TYPE_CLASS_NUMBER);
        minutesText.setHint(getString(StringResources.time_minute));
        minutesText.setText(page.getData().getString(minutesKey));
        minutesText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable text) {
                // Each keystroke writes and notifies. For example, typing "15" first stores "1"
                // and then "15".
                page.getData().putString(minutesKey, text.toString());
                page.notifyDataChanged();
            }
        });
        layout.addView(minutesText);

        return layout;
    }

    @Override
    public void onTextSelected(String text) {
        // An empty result keeps the stored hashtag.
        if (!TextUtils.isEmpty(text)) {
            // This is the same key that onCreateView read the starting hashtag from.
            page.getData().putString(TriggerCalendarEvent.buildPreferenceKey(itemKey, "_"), text);
            hashtagButton.setText(text);
            page.notifyDataChanged();
        }
    }
}
