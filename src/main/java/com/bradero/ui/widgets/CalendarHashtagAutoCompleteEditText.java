/*
 * Wraps a single-line AutoCompleteTextView in a vertical LinearLayout and feeds it a cursor
 * adapter whose queries come from HashtagSearch's filter query provider. The text watcher and the
 * item-click listener share selectedHashtag and the clearSelectionOnEdit flag. A pick goes through
 * setSelectedHashtag, which lowers the flag while it writes the text, so only edits made
 * afterwards by the user clear the selection.
 */
package com.bradero.ui.widgets;

import static android.os.Build.VERSION_CODES.HONEYCOMB;
import static android.os.Build.VERSION_CODES.JELLY_BEAN_MR1;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.support.v4.widget.SimpleCursorAdapter;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

import com.bradero.services.HashtagSearch;
import com.bradero.utils.AndroidUtils;

/**
 * Text field for a calendar hashtag, suggesting the hashtags found in the next week's calendar
 * events (HashtagSearch). Picking a suggestion selects it; typing afterwards drops the selection,
 * and getText() then gives the typed text.
 */
public class CalendarHashtagAutoCompleteEditText extends LinearLayout {

    AutoCompleteTextView editText;
    SimpleCursorAdapter adapter;
    /**
     * Null when the text was typed rather than picked; only setSelectedHashtag sets it and only
     * the text watcher clears it.
     */
    String selectedHashtag;
    /**
     * False while the text is set from a selection, so that change does not drop it.
     */
    private boolean clearSelectionOnEdit = true;

    public CalendarHashtagAutoCompleteEditText(Context context) {
        super(context);
        // Each constructor builds the inner field, so it exists whichever constructor layout
        // inflation uses.
        createEditText(context);
    }

    @TargetApi(HONEYCOMB)
    public CalendarHashtagAutoCompleteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        createEditText(context);
    }

    @TargetApi(HONEYCOMB)
    public CalendarHashtagAutoCompleteEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        createEditText(context);
    }

    /**
     * Columns of the hashtag cursor: _id, hashtag.
     */
    private void createEditText(Context context) {
        setOrientation(VERTICAL);
        editText = new AutoCompleteTextView(context);
        editText.setSingleLine(true);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // The adapter starts with no cursor; each filter pass supplies one. The converter makes a
        // pick write the hashtag column into the field instead of the cursor's toString.
        adapter = new SimpleCursorAdapter(context, android.R.layout.simple_dropdown_item_1line,
                null, new String[]{"hashtag"}, new int[]{android.R.id.text1}, 0);
        adapter.setCursorToStringConverter(new SimpleCursorAdapter.CursorToStringConverter() {
            @Override
            public CharSequence convertToString(Cursor cursor) {
                return cursor.getString(cursor.getColumnIndexOrThrow("hashtag"));
            }
        });
        adapter.setFilterQueryProvider(new HashtagSearch(context).getFilterQueryProvider());
        editText.setAdapter(adapter);
        // A search runs from the first typed character.
        editText.setThreshold(1);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any change, deletions included, drops the selection unless setSelectedHashtag is
                // the one writing the text.
                if (clearSelectionOnEdit) {
                    selectedHashtag = null;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        editText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the cursor of the last filter pass, so the hashtag comes
                // from that row and not from the field's text.
                Cursor cursor = adapter.getCursor();
                cursor.moveToPosition(position);
                setSelectedHashtag(cursor.getString(cursor.getColumnIndexOrThrow("hashtag")));
                AndroidUtils.hideKeyboard(getContext(), getWindowToken());
            }
        });
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }

    /**
     * Shows the hashtag and selects it.
     */
    @TargetApi(JELLY_BEAN_MR1)
    public void setSelectedHashtag(String hashtag) {
        // The flag is lowered before setText and raised again after it, and the hashtag is stored
        // last, so the selection survives its own text change.
        clearSelectionOnEdit = false;
        // No new search for a text that is already a result
        if (Build.VERSION.SDK_INT >= JELLY_BEAN_MR1) {
            // Passing false skips a filter pass for this text; older APIs lack that overload, so
            // they may filter, and the dropdown is dismissed just after.
            editText.setText(hashtag, false);
        } else {
            editText.setText(hashtag);
        }
        editText.setSelection(editText.getText().length());
        editText.dismissDropDown();
        clearSelectionOnEdit = true;
        selectedHashtag = hashtag;
    }

    public boolean hasSelectedHashtag() {
        return selectedHashtag != null;
    }

    /**
     * Null when nothing is selected.
     */
    public String getSelectedHashtag() {
        return selectedHashtag;
    }

    /**
     * The text as typed.
     */
    public String getText() {
        // Read from the inner field whether or not a hashtag is selected.
        return editText.getText().toString();
    }
}
