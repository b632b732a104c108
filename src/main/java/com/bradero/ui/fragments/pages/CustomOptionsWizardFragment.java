/*
 * Wizard page fragment that looks up its Page by key through the host activity's
 * PageFragmentCallbacks and fills a container with one child fragment per item of that page. The
 * title is shown only when both page.o() and page.n() are false. The container stays invisible
 * until a 150 ms post makes it visible. A 200 ms post then adds the item fragments. Items that are
 * not flagged are added hidden and collected, and a MoreOptionsButtonFragment is added whose click
 * reveals them all and hides itself. onAttach must run before onCreate, because onCreate reads
 * callbacks.
 */
package com.bradero.ui.fragments.pages;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import co.dalbeto.libwizardpager.wizard.model.Page;
import co.dalbeto.libwizardpager.wizard.ui.PageFragmentCallbacks;

import com.bradero.main.AnimationIds;
import com.bradero.main.App;
import com.bradero.main.LayoutRes;
import com.bradero.main.LogType;
import com.bradero.main.ViewIds;
import com.bradero.ui.fragments.AbstractWizardItemFragment;
import com.bradero.ui.fragments.MoreOptionsButtonFragment;
import com.bradero.wizards.steps.BaseWizardItem;

public class CustomOptionsWizardFragment extends Fragment {
    /**
     * newInstance stores the page key under this name, and onCreate reads it back from the
     * arguments Bundle.
     */
    private static final String ARG_KEY = "key";

    private String pageKey;
    /**
     * Set in onCreate. When the lookup yields null, onCreateView returns the bare inflated layout
     * with no title changes and no children.
     */
    Page page;
    private PageFragmentCallbacks callbacks;

    /**
     * Factory method for this fragment class. Constructs a new fragment for the given page.
     */
    public static CustomOptionsWizardFragment newInstance(String key) {
        // Putting the key in the arguments lets it survive fragment recreation, because the
        // framework restores arguments and re-creates fragments through the no-argument
        // constructor.
        Bundle args = new Bundle();
        args.putString(ARG_KEY, key);
        CustomOptionsWizardFragment fragment = new CustomOptionsWizardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        pageKey = args.getString(ARG_KEY);
        // callbacks is assigned in onAttach(Activity) and cleared in onDetach(). This call throws
        // NullPointerException if it runs outside that window.
        page = callbacks.a_(pageKey);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the framework attaches the returned view to container
        // itself. The child removals below are committed as asynchronous transactions.
        final View view = inflater.inflate(LayoutRes.fragment_wizard_template, container, false);

        // Remove all previously added fragments
        if (getChildFragmentManager().getFragments() != null)
            for (Fragment f : getChildFragmentManager().getFragments())
                if (f != null)
                    getChildFragmentManager().beginTransaction().remove(f).commit();

        if (page != null) {
            TextView title = (TextView) view.findViewById(android.R.id.title);
            // Three cases: if o() is true and n() is false, the title is hidden without text. If
            // n() is true, the text is set but the title is still hidden. If both are false, the
            // title is shown with text.
            if (page.o() && !page.n()) {
                title.setVisibility(View.GONE);
            } else {
                title.setText(page.getTitle());
                if (page.n()) {
                    // Hide title
                    title.setVisibility(View.GONE);
                } else
                    title.setVisibility(View.VISIBLE);
            }

            final ViewGroup container1 = (ViewGroup) view.findViewById(ViewIds.fragment_container);
            container1.removeAllViews();

            // Show/Hide fragment container
            container1.setVisibility(View.INVISIBLE);

            // The Handler is created on the thread running onCreateView, so both runnables run on
            // that thread. The 200 ms one fires after the 150 ms visibility runnable below, so the
            // container is visible before the children are added.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    final FragmentManager fm = getChildFragmentManager();
                    final ViewGroup container = (ViewGroup) view.findViewById(ViewIds.fragment_container);
                    container.removeAllViews();

                    // Holds exactly the fragments added hidden. It is final because the button's
                    // click listener captures it.
                    final List<AbstractWizardItemFragment> container2 = new ArrayList<AbstractWizardItemFragment>();

                    // The tag page.getKey() + ":" + key keeps child tags distinct per page and item
                    // key.
                    for (String key : page.j().keySet()) {
                        // The cast and setPage run outside the try, so the catch covers only
                        // createFragment and the transactions.
                        BaseWizardItem item = ((BaseWizardItem) page.c(key));
                        item.setPage(page);
                        try {

                            AbstractWizardItemFragment fragment = item.createFragment();

                            // The tag joins the page key and the item key, for example
                            // "page1:itemA". Each add is its own commit, so item views go into the
                            // container in key-iteration order.
                            fm.beginTransaction().add(ViewIds.fragment_container, fragment,
                                    page.getKey() + ":" + key)
                                    .commit();

                            // A flagged item stays visible. An unflagged one is hidden in a second
                            // commit queued right after its add, and it is remembered for the
                            // button.
                            if (!item.getFlagged()) {
                                fm.beginTransaction().hide(fragment).commit();
                                container2.add(fragment);
                            }
                        } catch (Exception e) {
                            // A failing item is logged and skipped, and the loop goes on with the
                            // remaining keys.
                            App.log("CustomOptionsWizardFragment - Error: Could not instantiate fragment.", LogType.LOG_TYPE_E);
                        }
                    }

                    // Check if number of hidden fragments greater than zero
                    if (container2.size() > 0) {
                        // Add button fragment
                        final MoreOptionsButtonFragment buttonFragment = new MoreOptionsButtonFragment();
                        // The button is committed after every item add, so its view lands after
                        // the item views in the container.
                        fm
                                .beginTransaction()
                                .add(ViewIds.fragment_container, buttonFragment, "button_fragment").commit();
                        // The listener is set on the fragment object right after commit, before
                        // the queued transaction has run.
                        buttonFragment.setClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Show all hidden fragments, then hide the button
                                for (Fragment f1 : container2) {
                                    // Each hidden fragment is shown in its own transaction with
                                    // slide-from-bottom enter and exit animations.
                                    fm
                                            .beginTransaction()
                                            .setCustomAnimations(AnimationIds.translate_from_bottom_fast, AnimationIds.translate_from_bottom)
                                            .show(f1)
                                            .commit();
                                }
                                // The button is hidden, not removed, so a later click cannot
                                // happen while it stays hidden.
                                fm.beginTransaction().hide(buttonFragment).commit();
                            }
                        });
                    }

                }
        }, 200);

            // 150 ms is earlier than the 200 ms child population above, so the container appears
            // empty before its children arrive.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    container1.setVisibility(View.VISIBLE);
                }
            }, 150);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (!(activity instanceof PageFragmentCallbacks)) {
            throw new ClassCastException("Activity must implement PageFragmentCallbacks");
        }

        // Kept until onDetach; onCreate depends on this assignment having happened.
        callbacks = (PageFragmentCallbacks) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the field drops the reference to the activity once the fragment is detached.
        callbacks = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results reaching this parent are passed to each non-null child fragment, and super is
        // not called. getFragments can be null when no child was ever added, hence the check.
        if (getChildFragmentManager().getFragments() != null)
            for (Fragment f : getChildFragmentManager().getFragments()) {
                if (f != null)
                    f.onActivityResult(requestCode, resultCode, data);
            }
    }
}
