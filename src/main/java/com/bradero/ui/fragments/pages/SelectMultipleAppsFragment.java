/*
 * List page where the user picks several apps, backed by a SelectMultipleAppsPage found through
 * the activity's PageFragmentCallbacks. onCreate hands the fragment to page.loadApps.
 * populateAppList builds rows from the page cursor, using column 1 for the label and column 2 for
 * the package name, then restores checks from page data or from a preference. Every change goes
 * through updateSelection, which writes the checked package names to page data under "_" and calls
 * notifyDataChanged. "Select all" and "remember selection" checkboxes are added to the root
 * layout. populateAppList uses listView, which onCreateView assigns.
 */
package com.bradero.ui.fragments.pages;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ListFragment;
import android.support.v4.widget.SimpleCursorAdapter;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import co.dalbeto.libwizardpager.wizard.ui.PageFragmentCallbacks;

import com.bradero.alarm.PrefsHelper;
import com.bradero.main.App;
import com.bradero.main.DrawableIds;
import com.bradero.main.LayoutRes;
import com.bradero.main.LogType;
import com.bradero.main.StringResources;
import com.bradero.main.ViewIds;
import com.bradero.utils.AndroidUtils;
import com.bradero.utils.CompatHelper;
import com.bradero.wizards.pages.SelectMultipleAppsPage;

public class SelectMultipleAppsFragment extends ListFragment {
    /**
     * Argument name under which newInstance stores the page key.
     */
    private static final String ARG_KEY = "key";

    private String pageKey;
    /**
     * Looked up in onCreate; later methods dereference it without a null check.
     */
    SelectMultipleAppsPage page;

    ListView listView;
    CheckedTextView selectAllBox;
    CheckedTextView rememberBox;
    private PageFragmentCallbacks callbacks;

    /**
     * Factory method for this fragment class. Constructs a new fragment for the given page.
     */
    public static SelectMultipleAppsFragment newInstance(String key) {
        Bundle args = new Bundle();
        args.putString(ARG_KEY, key);
        SelectMultipleAppsFragment fragment = new SelectMultipleAppsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        pageKey = args.getString(ARG_KEY);
        // Needs callbacks from onAttach. The cast throws ClassCastException if the key maps to
        // another Page type.
        page = (SelectMultipleAppsPage) callbacks.a_(pageKey);

        page.loadApps(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(LayoutRes.fragment_page, container, false);

        // Show edit option mode
        TextView title = (TextView) rootView.findViewById(android.R.id.title);
        TextView titleEdit = (TextView) rootView.findViewById(ViewIds.title_edit);
        titleEdit.setText(page.getTitle());
        CompatHelper.setCompoundDrawables(titleEdit, DrawableIds.ic_action_options, 0, 0, 0);
        title.setVisibility(View.GONE);
        titleEdit.setVisibility(View.VISIBLE);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Both checkboxes share these params: right-aligned, with a 3 dp top margin converted to
        // pixels for the screen density.
        layoutParams.gravity = Gravity.RIGHT;
        layoutParams.topMargin = Math.round(AndroidUtils.dpToPx(3, getActivity()));


        // Add "Select all" item
        selectAllBox = (CheckedTextView) inflater.inflate(LayoutRes.custom_item_checkbox, container, false);
        selectAllBox.setText(getString(StringResources.alert_option_select_all));
        selectAllBox.setChecked(false);
        selectAllBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CheckedTextView does not toggle itself on click, so the listener flips it before
                // copying the state to every row.
                selectAllBox.toggle();

                // Select all items
                for (int i = 0; i < page.getPackageNames().size(); i++)
                    listView.setItemChecked(i, selectAllBox.isChecked());
                // setItemChecked does not trigger onListItemClick, so the page data must be
                // refreshed explicitly.
                updateSelection();
            }
        });
        rootView.addView(selectAllBox, layoutParams);

        // Remember selection checkbox
        rememberBox = (CheckedTextView) inflater.inflate(LayoutRes.custom_item_checkbox, container, false);
        rememberBox.setText(getString(StringResources.alert_option_remember_my_selection));
        // Defaults to false when page data has no value yet.
        boolean remember = page.getData().getBoolean("remember_selection_key", false);
        rememberBox.setChecked(remember);
        rememberBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rememberBox.toggle();
                // Written straight to page data without notifyDataChanged.
                page.getData().putBoolean("remember_selection_key", rememberBox.isChecked());
            }
        });
        rootView.addView(rememberBox, layoutParams);

        listView = (ListView) rootView.findViewById(android.R.id.list);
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
        callbacks = null;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // In multiple-choice mode the ListView has already flipped the clicked row's checked state
        // before this callback, so updateSelection reads the new state.
        updateSelection();
    }

    final void updateSelection() {

        // The array keeps every position ever toggled, unchecked ones with value false. For
        // example, checking rows 0 and 3 and then unchecking 0 gives {0:false, 3:true}, and only
        // row 3's package name is collected.
        SparseBooleanArray checked = getListView().getCheckedItemPositions();

        ArrayList<String> items = new ArrayList<String>();

        // Always stored as false here.
        Boolean skip = false;
        for (int i = 0; i < checked.size(); i++) {
            // Item is checked
            if (checked.valueAt(i)) {
                // The page cursor is shared with the adapter's getView. Each use repositions it
                // first, so its position does not carry over between calls.
                Cursor c = page.getCursor();
                c.moveToPosition(checked.keyAt(i));
                items.add(c.getString(2));
            }
        }

        page.getData().putBoolean("skip", skip);
        // The same key populateAppList reads back when restoring selections.
        page.getData().putStringArrayList("_", items);

        page.notifyDataChanged();
    }

    public void populateAppList() {

        // No adapter is set when getActivity() returns null.
        if (getActivity() != null) {
            // The application context's PackageManager is captured once and used for every row's
            // icon.
            final PackageManager pm = App.getContext().getPackageManager();

            SimpleCursorAdapter adapter = new SimpleCursorAdapter(getActivity(), android.R.layout.simple_list_item_multiple_choice, page.getCursor(),
                    new String[]{"title"},
                    new int[]{android.R.id.text1}) {

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {

                    // Moves the shared page cursor to this row. Column 2 is the package name and
                    // column 1 is the label shown.
                    Cursor cursor = page.getCursor();
                    cursor.moveToPosition(position);

                    TextView text;
                    // These two values mark header rows. A header gets a plain bold item with no
                    // checkbox and no icon.
                    if ("favorite_apps".equals(cursor.getString(2)) || "all_other_apps".equals(cursor.getString(2))) {
                        // A new view is inflated for each call, and convertView is not reused.
                        text = (TextView) SelectMultipleAppsFragment.this.getActivity().getLayoutInflater().inflate(android.R.layout.simple_list_item_1, null);
                        text.setTypeface(Typeface.DEFAULT_BOLD);
                    } else {
                        text = (TextView) SelectMultipleAppsFragment.this.getActivity().getLayoutInflater().inflate(android.R.layout.simple_list_item_multiple_choice, null);
                        try {
                            // The icon is looked up by package name; an unknown package is logged
                            // and its row shows no icon.
                            Drawable appIcon = pm.getApplicationIcon(cursor.getString(2));
                            CompatHelper.setCompoundDrawables(text, appIcon, null, null, null);
                            // Some padding
                            text.setCompoundDrawablePadding(Math.round(AndroidUtils.dpToPx(15, SelectMultipleAppsFragment.this.getActivity())));
                        } catch (PackageManager.NameNotFoundException e) {
                            App.log("SelectMultipleAppsFragment - Package name not found: " + cursor.getString(2), LogType.LOG_TYPE_E);
                        }
                    }
                    text.setText(cursor.getString(1));
                    return text;
                }
            };

            setListAdapter(adapter);
            // Multiple-choice mode is what makes getCheckedItemPositions return the state
            // updateSelection reads.
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

            // Restore previous selections after the list has been set up
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    // Page data takes precedence. For example, data ["a"] checks only "a" even if
                    // the preference holds ["a","b"]. A null or empty list falls back to the
                    // stored set, whose default is empty, so nothing gets checked.
                    Set<String> selections;

                    // Selections stored in the page data
                    ArrayList<String> list = page.getData().getStringArrayList("_");
                    if (list != null && list.size() != 0)
                        selections = new HashSet<String>(list);

                        // Otherwise fall back to the selection remembered in preferences
                    else {
                        selections = PrefsHelper.getStringSet(App.getPrefs(), "remember_app_filter_list", new HashSet<String>());
                    }

                    // Rows are matched by index into getPackageNames, so row i is checked when the
                    // i-th package name is in the set.
                    for (int i = 0; i < page.getPackageNames().size(); i++)
                        if (selections.contains(page.getPackageNames().get(i)))
                            listView.setItemChecked(i, true);

                    // Writes the restored state back to page data. With nothing restored, this
                    // stores an empty list under "_" and skip as false.
                    updateSelection();
                }
            });
        }
    }
}
