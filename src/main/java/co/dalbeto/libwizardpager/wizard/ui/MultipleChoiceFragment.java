/*
 * Lists the page's fixed labels as checkable rows, and keeps the checked rows in step with the
 * string list stored under "_" in the page's data. onCreate copies the labels once and builds the
 * adapter. onViewCreated switches the list to multiple choice and checks rows from the stored list
 * through c(). Each click collects the checked labels in row order and passes them to page.select.
 * The labels list ties row positions to the stored strings.
 */
package co.dalbeto.libwizardpager.wizard.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import co.dalbeto.libwizardpager.LayoutRes;
import co.dalbeto.libwizardpager.wizard.model.MultipleFixedChoicePage;

import java.util.ArrayList;

/**
 * The fragment of a multiple-choice page: one checkable row per choice. Every click stores the
 * checked titles in the page.
 */
public class MultipleChoiceFragment extends ListFragment {

    private PageFragmentCallbacks callbacks;
    private MultipleFixedChoicePage page;
    /**
     * Row i shows labels.get(i). The list is filled once in onCreate, so its indexes match the
     * list view's checked positions.
     */
    private final ArrayList<String> labels = new ArrayList<String>();

    public static MultipleChoiceFragment create(String key) {
        return PageFragment.withKey(new MultipleChoiceFragment(), key);
    }

    public MultipleChoiceFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onAttach runs before onCreate, so callbacks is set when pageOf needs it.
        callbacks = PageFragment.callbacksOf(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callbacks = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        page = (MultipleFixedChoicePage) PageFragment.pageOf(this, callbacks);
        // Copies page.a(index) for each index from 0 up to page.b() - 1, in order.
        for (int index = 0; index < page.b(); index++) {
            labels.add(page.a(index));
        }
        setListAdapter(new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_list_item_multiple_choice, android.R.id.text1, labels));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutRes.fragment_page, container, false);
        ((TextView) rootView.findViewById(android.R.id.title)).setText(page.getTitle());
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come before c(): with no choice mode, setItemChecked has no effect.
        getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        c();
    }

    /**
     * Checks the rows of the titles stored in the page, and only those.
     */
    public void c() {
        // Without a view, getListView would throw, so c() does nothing before onCreateView or
        // after the view is destroyed.
        if (getView() == null) {
            return;
        }
        ArrayList<String> selected = page.getData().getStringArrayList("_");
        for (int index = 0; index < labels.size(); index++) {
            // Every row is set, so rows missing from the stored list are unchecked, and a null
            // list clears them all. If two labels are the same, both follow that string.
            getListView().setItemChecked(index,
                    selected != null && selected.contains(labels.get(index)));
        }
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        // The list view has already toggled the clicked row, so these positions are the new state.
        // Missing positions read as false.
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        ArrayList<String> selected = new ArrayList<String>();
        for (int index = 0; index < labels.size(); index++) {
            if (checked.get(index)) {
                selected.add(labels.get(index));
            }
        }
        // The list is in row order, not click order. Rows A, B, C clicked as C then A give [A, C].
        page.select(selected);
    }
}
