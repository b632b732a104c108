/*
 * List page fragment that looks up an OptionsPage by key through the activity's
 * PageFragmentCallbacks in onCreate. It shows the page title in the editable title view with an
 * options icon and hides the plain title. The key comes from the "key" entry in the arguments
 * Bundle, so the fragment must be created with arguments set before onCreate runs. Row clicks are
 * received but produce no effect.
 */
package com.bradero.ui.fragments.pages;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import co.dalbeto.libwizardpager.wizard.ui.PageFragmentCallbacks;

import com.bradero.main.DrawableIds;
import com.bradero.main.LayoutRes;
import com.bradero.main.ViewIds;
import com.bradero.utils.CompatHelper;
import com.bradero.wizards.pages.OptionsPage;

public class SelectTriggerFragment extends ListFragment {
    /**
     * Argument name read in onCreate; with no arguments Bundle, getArguments returns null and
     * onCreate throws.
     */
    private static final String ARG_KEY = "key";

    private String pageKey;
    private OptionsPage page;
    private ListView listView;

    private PageFragmentCallbacks callbacks;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        pageKey = args.getString(ARG_KEY);
        // Depends on callbacks set in onAttach; the cast fails if the key maps to another Page
        // type.
        page = (OptionsPage) callbacks.a_(pageKey);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ViewGroup rootView = (ViewGroup) inflater.inflate(LayoutRes.fragment_page, container, false);

        // Replace text title with edit text
        TextView title = (TextView) rootView.findViewById(android.R.id.title);
        TextView titleEdit = (TextView) rootView.findViewById(ViewIds.title_edit);
        titleEdit.setText(page.getTitle());
        // Places the options icon at the start of the title and leaves the other three sides
        // empty.
        CompatHelper.setCompoundDrawables(titleEdit, DrawableIds.ic_action_options, 0, 0, 0);
        title.setVisibility(View.GONE);
        titleEdit.setVisibility(View.VISIBLE);

        // Kept for the list view in the layout, but no adapter is attached here.
        listView = (ListView) rootView.findViewById(android.R.id.list);

        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (!(activity instanceof PageFragmentCallbacks)) {
            throw new ClassCastException("Activity must implement PageFragmentCallbacks");
        }

        // Required by onCreate, which reads callbacks.
        callbacks = (PageFragmentCallbacks) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference leaves callbacks null until the next onAttach.
        callbacks = null;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
    }

}
