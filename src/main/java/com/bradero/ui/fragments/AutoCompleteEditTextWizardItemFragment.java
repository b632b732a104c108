/*
 * Shows a wizard item as an AutoCompleteTextView whose text lives in the page's data under the
 * item key plus "_". onCreate hands this fragment to its AutoCompleteTextWizardItem. onCreateView
 * fills the field from the saved text, and onViewCreated attaches a suggestion adapter, whose
 * FilterQueryProvider arrives through a(), plus a watcher that writes each edit back. Text passed
 * to setPendingText is held until the field exists, is empty and the checked conditions hold.
 */
package com.bradero.ui.fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.FilterQueryProvider;
import android.widget.TextView;

import co.dalbeto.libwizardpager.wizard.model.SuggestionField;

import com.bradero.main.LayoutRes;
import com.bradero.main.ViewIds;
import com.bradero.utils.AndroidUtils;
import com.bradero.utils.CompatHelper;
import com.bradero.wizards.steps.AutoCompleteTextWizardItem;

public class AutoCompleteEditTextWizardItemFragment extends AbstractWizardItemFragment implements SuggestionField {

    private AutoCompleteTextView editText;
    private SimpleCursorAdapter adapter;
    private AutoCompleteTextWizardItem autoItem;
    private String pendingText;
    /**
     * Kept apart from pendingText so that a null text can still count as pending.
     */
    private boolean hasPendingText = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        autoItem = (AutoCompleteTextWizardItem) item;
        autoItem.setFragment(this);
    }

    @TargetApi(17)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                LayoutRes.fragment_wizard_template_item, container, false);

        TextView title = (TextView) rootView.findViewById(ViewIds.title);
        title.setText(item.getTitle());

        // Only positive resource ids are applied. On API 17 and up the relative variant places the
        // icon at the start edge, which respects right-to-left layouts.
        if (item.getIcon() > 0) {
            if (Build.VERSION.SDK_INT >= 17)
                title.setCompoundDrawablesRelativeWithIntrinsicBounds(item.getIcon(), 0, 0, 0);
            else
                title.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), 0, 0, 0);
        }

        // The title is set up but then hidden, so only the field shows.
        title.setVisibility(View.GONE);

        ViewGroup customFragment = (ViewGroup) rootView.findViewById(ViewIds.custom_fragment);

        View shadowyLine = inflater.inflate(LayoutRes.custom_view_shadowy_line, customFragment, false);

        editText = (AutoCompleteTextView) inflater.inflate(
                LayoutRes.custom_item_autocomplete_edittext, customFragment, false);
        // Filled before the watcher is added in onViewCreated, so restoring the text does not
        // write it back or notify the page.
        editText.setText(page.getData().getString(item.getKey() + "_"));

        if (autoItem != null) {
            editText.setImeOptions(autoItem.getImeOptions());
            editText.setHint(autoItem.getHint());
        }
        customFragment.addView(editText);
        customFragment.addView(shadowyLine);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Starts with a null cursor; rows arrive only once a filter query provider is set through
        // a().
        adapter = new SimpleCursorAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line, null,
                new String[]{"text"}, new int[]{android.R.id.text1});
        // Makes a picked suggestion insert the "text" column value instead of the cursor's
        // toString().
        adapter.setCursorToStringConverter(new SimpleCursorAdapter.CursorToStringConverter() {

            @Override
            public CharSequence convertToString(Cursor cursor) {
                return textOf(cursor);
            }

            public String textOf(Cursor cursor) {
                // getColumnIndexOrThrow throws IllegalArgumentException if the cursor has no
                // "text" column.
                return cursor.getString(cursor.getColumnIndexOrThrow("text"));
            }
        });


        // The adapter is created before this call because a() dereferences it.
        page.b(this);
        editText.setAdapter(adapter);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit is stored at once under the same key the field was filled from, and
                // then page.notifyDataChanged() is called.
                page.getData()
                        .putString(item.getKey() + "_", s != null ? s.toString() : null);
                page.notifyDataChanged();
            }
        });

        // Retries text that was set before the view existed.
        fillPendingText();
    }

    private void fillPendingText() {
        // Applies only while the field is empty, so pending text never replaces typed text. The
        // flag is cleared only on success, so the text stays pending until a later call finds
        // every condition met.
        if (hasPendingText && getActivity() != null && editText != null && TextUtils.isEmpty(editText.getText())
                && CompatHelper.HAS_ICE_CREAM_SANDWICH && page.m()) {
            hasPendingText = false;
            // The watcher is already attached at this point, so the pending text is also saved to
            // the page's data.
            editText.setText(pendingText);
            editText.requestFocus();
            AndroidUtils.showKeyboard(getActivity(), editText);
        }
    }

    /**
     * Only delegates; the PageFragmentCallbacks check in the base class still runs.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void a(FilterQueryProvider filterqueryprovider) {
        adapter.setFilterQueryProvider(filterqueryprovider);
    }

    /**
     * Safe to call before the view exists: the text is stored, and fillPendingText runs again from
     * onViewCreated.
     */
    public void setPendingText(String text) {
        hasPendingText = true;
        pendingText = text;
        fillPendingText();
    }
}
