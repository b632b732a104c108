package co.dalbeto.libwizardpager.wizard.model;

import android.content.Context;
import android.support.v4.app.Fragment;

import co.dalbeto.libwizardpager.StringRes;
import co.dalbeto.libwizardpager.wizard.ui.ReviewFragment;

import java.util.ArrayList;

/**
 * The last page of every sequence: the review of the pages before it.
 */
class ReviewPage extends Page {

    private final Context context;

    ReviewPage(ModelCallbacks callbacks, Context context) {
        super(callbacks, null);
        this.context = context;
    }

    /**
     * The title is read when asked for, because the model may be built before its context is
     * ready (an activity's field initializer).
     */
    @Override
    public String getTitle() {
        return context.getString(StringRes.review);
    }

    @Override
    public String getKey() {
        return getTitle();
    }

    @Override
    public Fragment a() {
        return new ReviewFragment();
    }

    @Override
    public void b(ArrayList<ReviewItem> dest) {
    }
}
