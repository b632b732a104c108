/*
 * Shows a wizard step as a title plus a Spinner whose rows come from the cursor of a
 * SpinnerCursorWizardItem, reading its "title" column. onCreateView builds the spinner and calls
 * c_(), which creates or refreshes the SimpleCursorAdapter and then schedules restoreSelection();
 * as a CursorListener, the same c_() handles later cursor updates. Picking a row saves its title
 * under the item key plus "_" and, when present, its Choice under the key plus "choice".
 * restoreSelection() finds the saved title again by scanning cursorPage's choices.
 */
package com.bradero.ui.fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import co.dalbeto.libwizardpager.wizard.model.Choice;
import co.dalbeto.libwizardpager.wizard.model.CursorListener;
import co.dalbeto.libwizardpager.wizard.ui.PageFragmentCallbacks;

import com.bradero.main.LayoutRes;
import com.bradero.main.ViewIds;
import com.bradero.wizards.steps.SpinnerCursorWizardItem;

/**
 * A fragment with a spinner backed by a CursorAdapter, and acting as a CursorListener. Use with {@link SpinnerCursorWizardItem}.
 */
public class SpinnerCursorWizardItemFragment extends AbstractWizardItemFragment implements CursorListener {

    /**
     * Created on the first c_() call and reused on later calls.
     */
    SimpleCursorAdapter adapter;
    Spinner spinner;
    SpinnerCursorWizardItem cursorPage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // item must be a SpinnerCursorWizardItem or this cast throws ClassCastException; c_(),
        // restoreSelection() and the selection listener all read cursorPage.
        cursorPage = (SpinnerCursorWizardItem)item;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(
                LayoutRes.fragment_wizard_template_item, container, false);
        TextView title = ((TextView) rootView.findViewById(ViewIds.title));
        title.setText(item.getTitle());
        // Runs even when getIcon() is 0; a resource id of 0 sets no drawable. API 17+ places
        // it at the start side.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            title.setCompoundDrawablesRelativeWithIntrinsicBounds(item.getIcon(), 0, 0, 0);
        else
            title.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), 0, 0, 0);

        // Cursor...
        ViewGroup viewGroup = (ViewGroup) rootView.findViewById(ViewIds.custom_fragment);
        spinner = (Spinner) inflater.inflate(LayoutRes.custom_item_spinner, viewGroup, false);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's item at a position is the cursor moved to that row;
                // getColumnIndexOrThrow throws if the cursor has no "title" column.
                Cursor row = (Cursor) adapter.getItem(position);
                String label = row.getString(row.getColumnIndexOrThrow("title"));
                page.getData().putString(item.getKey() + "_", label);
                // The label is stored on every selection but the Choice only when
                // getChoice(position) returns one, so a null result leaves any earlier Choice in
                // the data.
                Choice choice = cursorPage.getChoice(position);
                if (choice != null) {
                    page.getData().putParcelable(item.getKey() + "choice", choice);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Must come after spinner is assigned above, because c_() sets the adapter on it.
        c_();
        viewGroup.addView(spinner);


        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (!(activity instanceof PageFragmentCallbacks)) {
            throw new ClassCastException("Activity must implement PageFragmentCallbacks");
        }

        callbacks = (PageFragmentCallbacks) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the activity reference so the detached fragment no longer holds it.
        callbacks = null;
    }


    private void restoreSelection() {
        Handler handler = new Handler();
        // Posting defers the match until the adapter is set and the view is built. The first index
        // whose a() equals the saved label is selected, and the loop stops there; when no label
        // was saved nothing matches and the spinner keeps its position. For example, a saved "B"
        // at index 2 of four choices calls setSelection(2).
        handler.post(new Runnable() {
            @Override
            public void run() {
                String label = page.getData().getString(item.getKey() + "_");
                for (int i=0; i<cursorPage.getCount(); i++) {
                    String cursorLabel = cursorPage.getChoice(i).a();
                    if (cursorLabel.equals(label)) {
                        spinner.setSelection(i);
                        break;
                    }
                }
            }
        });
    }

    @Override
    public void c_() {

        // The first call creates the adapter on the current cursor, mapping "title" to
        // android.R.id.text1; later calls swap in cursorPage's current cursor with changeCursor,
        // which closes the previous one.
        if (adapter == null) {
            adapter = new SimpleCursorAdapter(getActivity(),
                    android.R.layout.simple_spinner_item,
                    cursorPage.getCursor(),
                    new String[]{"title"},
                    new int[]{android.R.id.text1},
                    0);
        // Set only when the adapter is created; the adapter keeps this drop-down layout across
        // later cursor swaps.
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        } else {
            adapter.changeCursor(cursorPage.getCursor());
        }
        // The adapter is set again on every call, and the saved pick is re-applied because the
        // rows may have changed.
        spinner.setAdapter(adapter);
        restoreSelection();
    }
}
