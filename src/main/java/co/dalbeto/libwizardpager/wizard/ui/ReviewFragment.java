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
import co.dalbeto.libwizardpager.StringRes;
import co.dalbeto.libwizardpager.wizard.model.AbstractWizardModel;
import co.dalbeto.libwizardpager.wizard.model.ModelCallbacks;
import co.dalbeto.libwizardpager.wizard.model.Page;
import co.dalbeto.libwizardpager.wizard.model.ReviewItem;

import java.util.ArrayList;

/**
 * The review page: the review items of every page before it. A click on one goes back to its page.
 */
public class ReviewFragment extends ListFragment implements ModelCallbacks {

    private ReviewFragmentCallbacks callbacks;
    private AbstractWizardModel model;
    private final ArrayList<ReviewItem> items = new ArrayList<ReviewItem>();
    private final ReviewAdapter adapter = new ReviewAdapter();

    public ReviewFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutRes.fragment_page, container, false);
        ((TextView) rootView.findViewById(android.R.id.title)).setText(StringRes.review);
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!(activity instanceof ReviewFragmentCallbacks)) {
            throw new ClassCastException("Activity must implement fragment's callbacks");
        }
        callbacks = (ReviewFragmentCallbacks) activity;
        model = callbacks.b();
        model.a(this);
        b_();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        model.b(this);
        callbacks = null;
        // The model is kept: a change it is telling its listeners still reaches this fragment
        // when that change made the pager detach it (a required page that became incomplete).
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        callbacks.b(items.get(position).getPageKey());
    }

    /**
     * Rebuilds the items. A page marked to be shown in the review that gives no item of its own
     * is listed by its title and summary, so that it can still be opened from here.
     */
    @Override
    public void b_() {
        items.clear();
        ArrayList<ReviewItem> pageItems = new ArrayList<ReviewItem>();
        for (Page page : model.f()) {
            pageItems.clear();
            page.b(pageItems);
            if (pageItems.isEmpty() && page.isShownInReview()) {
                pageItems.add(new ReviewItem(page.getTitle(),
                        page.getSummary() != null ? page.getSummary() : "", page.getKey()));
            }
            items.addAll(pageItems);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void a(Page page) {
        b_();
    }

    private class ReviewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup container) {
            if (view == null) {
                view = LayoutInflater.from(container.getContext())
                        .inflate(LayoutRes.list_item_review, container, false);
            }
            ReviewItem item = items.get(position);
            ((TextView) view.findViewById(android.R.id.text1)).setText(item.getTitle());
            ((TextView) view.findViewById(android.R.id.text2)).setText(item.getDisplayValue());
            return view;
        }
    }
}
