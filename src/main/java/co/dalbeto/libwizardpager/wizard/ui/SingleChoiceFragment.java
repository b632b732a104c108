/*
 * Lists the choices of a BranchPage, or else of a SingleFixedChoicePage, as two-line rows with an
 * icon. It checks the row matching the Choice stored under "choice" and, on a click, passes the
 * choice to the page's select and then calls the host's j_(). onAttach must run before onCreate so
 * pageOf has callbacks. The choices list feeds the adapter, the restore and the click handler, all
 * by the same position.
 */
package co.dalbeto.libwizardpager.wizard.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import co.dalbeto.libwizardpager.LayoutRes;
import co.dalbeto.libwizardpager.wizard.model.Choice;
import co.dalbeto.libwizardpager.wizard.model.BranchPage;
import co.dalbeto.libwizardpager.wizard.model.Page;
import co.dalbeto.libwizardpager.wizard.model.SingleFixedChoicePage;

import java.util.List;

/**
 * The fragment of a single-choice page (a branch page or a fixed-choice page): the choices, with
 * their icon and description. A pick is stored in the page and moves on to the next page.
 */
public class SingleChoiceFragment extends ListFragment {

    private PageFragmentCallbacks callbacks;
    private Page page;
    private List<Choice> choices;

    public static SingleChoiceFragment create(String key) {
        return PageFragment.withKey(new SingleChoiceFragment(), key);
    }

    public SingleChoiceFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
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
        page = PageFragment.pageOf(this, callbacks);
        // Any page that is not a BranchPage is cast to SingleFixedChoicePage, so a page of another
        // type throws ClassCastException here.
        choices = page instanceof BranchPage ? ((BranchPage) page).getChoices() : ((SingleFixedChoicePage) page).getChoices();
        setListAdapter(new ChoiceAdapter());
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
        // Set before setItemChecked, which has no effect with no choice mode.
        getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        Choice selected = page.getData().getParcelable("choice");
        // Rows are matched by their b() values, not by object. With no stored choice the loop
        // never runs. In single-choice mode each later check clears the earlier one, so with
        // duplicate matches the last one stays checked.
        for (int i = 0; selected != null && i < choices.size(); i++) {
            if (choices.get(i).b() == selected.b()) {
                getListView().setItemChecked(i, true);
            }
        }
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        // The adapter uses the same list, so position picks the choice shown in the clicked row.
        Choice choice = choices.get(position);
        if (page instanceof BranchPage) {
            ((BranchPage) page).select(choice);
        } else {
            ((SingleFixedChoicePage) page).select(choice);
        }
        // callbacks is null after onDetach. The choice is still stored then, but j_() is skipped.
        if (callbacks != null) {
            callbacks.j_();
        }
    }

    private class ChoiceAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return choices.size();
        }

        @Override
        public Object getItem(int position) {
            return choices.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup container) {
            // Recycled rows are reused, so every field below is set each time to overwrite the old
            // row's values.
            if (view == null) {
                view = LayoutInflater.from(container.getContext())
                        .inflate(android.R.layout.simple_list_item_2, container, false);
            }
            Choice choice = choices.get(position);
            TextView title = (TextView) view.findViewById(android.R.id.text1);
            title.setText(choice.a());
            // f() is used as the left drawable's resource id; 0 shows no icon.
            title.setCompoundDrawablesWithIntrinsicBounds(choice.f(), 0, 0, 0);
            // The description, else the secondary label.
            String detail = choice.getDescription() != null ? choice.getDescription()
                    : choice.getLabel();
            TextView description = (TextView) view.findViewById(android.R.id.text2);
            description.setText(detail);
            // When both texts are null the second line is hidden, so the row shows only the title.
            description.setVisibility(detail == null ? View.GONE : View.VISIBLE);
            return view;
        }
    }
}
