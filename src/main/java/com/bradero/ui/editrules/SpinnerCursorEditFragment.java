/*
 * Edits a cursor-backed wizard page through a Spinner and stores the chosen row in the page's
 * data. onCreate looks up the page by its "key" argument, casts it to CursorPage and passes this
 * fragment, as a CursorListener, to cursorPage.a. onCreateView builds the spinner with no adapter.
 * The CursorListener method c_() builds or refreshes a SimpleCursorAdapter over the cursor from
 * cursorPage.q(), sets it on the spinner and posts a restore of the saved selection. Picking an
 * item writes its title under "_" and its Choice under "choice".
 */
package com.bradero.ui.editrules;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import co.dalbeto.libwizardpager.wizard.model.Choice;
import co.dalbeto.libwizardpager.wizard.model.Page;
import co.dalbeto.libwizardpager.wizard.model.CursorPage;
import co.dalbeto.libwizardpager.wizard.model.CursorListener;
import co.dalbeto.libwizardpager.wizard.ui.PageFragmentCallbacks;

import com.bradero.main.LayoutRes;
import com.bradero.main.ViewIds;

public class SpinnerCursorEditFragment extends Fragment implements CursorListener {

    public static SpinnerCursorEditFragment newInstance(String s) {
        Bundle bundle = new Bundle();
        bundle.putString("key", s);
        SpinnerCursorEditFragment fragment = new SpinnerCursorEditFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails at attach time, so onCreate can rely on callbacks being set.
        if (!(activity instanceof PageFragmentCallbacks)) {
            throw new ClassCastException("Activity must implement PageFragmentCallbacks");
        } else {
            callbacks = (PageFragmentCallbacks) activity;
            return;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        pageKey = getArguments().getString("key");
        page = callbacks.a_(pageKey);
        // Throws ClassCastException if the page for the key is not a CursorPage.
        cursorPage = (CursorPage)page;
        // c_() uses spinner, which is assigned only in onCreateView, so it has to run after the
        // view exists.
        cursorPage.a(this);
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        View view = layoutinflater.inflate(LayoutRes.fragment_custom_edit, viewgroup, false);
        ((TextView)view.findViewById(ViewIds.title_edit)).setText(page.getTitle());
        ViewGroup customFragment = (ViewGroup) view.findViewById(ViewIds.custom_fragment);
        // The spinner has no adapter until c_() supplies one.
        spinner = (Spinner) layoutinflater.inflate(LayoutRes.custom_item_spinner, customFragment, false);
        spinner.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView adapterview, View view, int i, long l) {
                // The adapter item's title is stored under "_". selectSavedChoice later
                // compares it with cursorPage.a(i).a(), so both must give the same text for a
                // restore to match.
                Cursor cursor = (Cursor) adapter.getItem(i);
                String s = cursor.getString(cursor.getColumnIndex("title"));
                page.getData().putString("_", s);
                // The same position i indexes both the adapter's cursor and cursorPage, so the two
                // orders are expected to match.
                Choice choice = cursorPage.a(i);
                // This call receives the Choice even when it is null. Only the put below is
                // guarded, and in that case "_" is updated while the previous "choice" value stays
                // in the bundle.
                cursorPage.a(choice);
                if(choice != null) {
                    page.getData().putParcelable("choice", choice);
                }
            }

            @Override
            public void onNothingSelected(AdapterView adapter) {
            }
        });
        customFragment.addView(spinner);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callbacks = null;
    }

    /**
     * Posting defers the scan until after the current message, which comes after c_() has set the
     * adapter. It selects the first index from 0 up to cursorPage.p() whose text equals the saved
     * title. With no match, or nothing saved (equals(null) is false), the selection is left
     * unchanged.
     */
    private void selectSavedChoice() {
        (new Handler()).post(new Runnable() {

            @Override
            public void run() {
                String s = page.getData().getString("_");
                for (int i = 0; i < cursorPage.p(); i++) {
                    if (!cursorPage.a(i).a().equals(s)) {
                        continue;
                    }
                    spinner.setSelection(i);
                    return;
                }

            }
        });
    }

    @Override
    public void c_() {
        // The adapter is built only once. Later calls hand the new cursor to it through changeCursor().
        if (adapter == null) {
            // flags 0 turns off automatic requery, so the adapter only changes when a new cursor
            // is handed in.
            adapter = new SimpleCursorAdapter(getActivity(), android.R.layout.simple_spinner_item, cursorPage.q(), new String[] { "title" }, new int[] { android.R.id.text1 }, 0);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        } else {
            // changeCursor also closes the cursor the adapter held before.
            adapter.changeCursor(cursorPage.q());
        }
        // Set on every call; the saved selection is then restored against the new rows.
        spinner.setAdapter(adapter);
        selectSavedChoice();
    }

    private PageFragmentCallbacks callbacks;
    SimpleCursorAdapter adapter;
    CursorPage cursorPage;
    Page page;
    private String pageKey;
    Spinner spinner;
}
