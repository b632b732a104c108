package co.dalbeto.libwizardpager.wizard.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import co.dalbeto.libwizardpager.wizard.model.Page;

/**
 * What the page fragments share: the page's key in the arguments, the hosting activity as the
 * callbacks, and the page looked up through them. The list fragments, which extend ListFragment,
 * use the static helpers.
 */
abstract class PageFragment extends Fragment {

    private static final String ARG_KEY = "key";

    PageFragmentCallbacks callbacks;

    /**
     * Puts the page's key into the fragment's arguments.
     */
    static <T extends Fragment> T withKey(T fragment, String key) {
        Bundle args = new Bundle();
        args.putString(ARG_KEY, key);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * @return the activity as the page-fragment callbacks
     */
    static PageFragmentCallbacks callbacksOf(Activity activity) {
        if (!(activity instanceof PageFragmentCallbacks)) {
            throw new ClassCastException("Activity must implement PageFragmentCallbacks");
        }
        return (PageFragmentCallbacks) activity;
    }

    /**
     * @return the page with the fragment's key
     */
    static Page pageOf(Fragment fragment, PageFragmentCallbacks callbacks) {
        return callbacks.a_(fragment.getArguments().getString(ARG_KEY));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        callbacks = callbacksOf(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callbacks = null;
    }
}
