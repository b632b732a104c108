package co.dalbeto.libwizardpager.wizard.model;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * A wizard model: the tree of pages its subclass builds in {@link #a()}, the page sequence the
 * current choices give, and the listeners told about changes.
 */
public abstract class AbstractWizardModel implements ModelCallbacks, ProviderCallbacks {

    /**
     * The intent the wizard was started with, null if none was given.
     */
    protected Intent b;

    private final PageList rootPages;
    private final Page reviewPage;
    private final List<ModelCallbacks> listeners = new ArrayList<ModelCallbacks>();
    private ProviderCallbacks provider;
    private int finishLabel = android.R.string.ok;

    public AbstractWizardModel(Context context) {
        this.rootPages = a();
        this.reviewPage = new ReviewPage(this, context);
    }

    public AbstractWizardModel(Context context, Intent intent) {
        // Set before a() runs, because the subclasses read it there.
        this.b = intent;
        this.rootPages = a();
        this.reviewPage = new ReviewPage(this, context);
    }

    /**
     * Builds the root pages. Called from the constructor.
     */
    protected abstract PageList a();

    /**
     * @return whether the wizard starts with an intro page
     */
    public Boolean b() {
        return false;
    }

    /**
     * @return the string resource id of the finish button's label
     */
    public int c() {
        return finishLabel;
    }

    /**
     * Sets the string resource id of the finish button's label.
     */
    public void a(int labelResId) {
        this.finishLabel = labelResId;
    }

    public void a(ModelCallbacks listener) {
        listeners.add(listener);
    }

    public void b(ModelCallbacks listener) {
        listeners.remove(listener);
    }

    /**
     * Sets the provider that autocomplete requests and loaded cursors are passed to.
     */
    public void a(ProviderCallbacks provider) {
        this.provider = provider;
    }

    /**
     * @return the current page sequence: each page followed by the pages of its chosen branch,
     *         then the review page
     */
    public List<Page> f() {
        ArrayList<Page> pages = new ArrayList<Page>();
        rootPages.flattenInto(pages);
        pages.add(reviewPage);
        return pages;
    }

    /**
     * @return the page with the key, in any branch, null if none
     */
    public Page a(String key) {
        Page page = rootPages.findByKey(key);
        return page != null ? page : reviewPage.findByKey(key);
    }

    /**
     * @return a copy of the data of every page of the current sequence, each under its key
     */
    public Bundle e() {
        Bundle bundle = new Bundle();
        for (Page page : f()) {
            bundle.putBundle(page.getKey(), new Bundle(page.getData()));
        }
        return bundle;
    }

    /**
     * Replaces the data of each saved page by the saved data, then tells the listeners that the
     * page tree changed.
     */
    public void a(Bundle saved) {
        if (saved == null) {
            return;
        }
        saved.setClassLoader(getClass().getClassLoader());
        for (String key : saved.keySet()) {
            Page page = a(key);
            Bundle data = saved.getBundle(key);
            if (page != null && data != null) {
                data.setClassLoader(Choice.class.getClassLoader());
                page.getData().clear();
                page.getData().putAll(data);
            }
        }
        b_();
    }

    @Override
    public void b_() {
        for (ModelCallbacks listener : new ArrayList<ModelCallbacks>(listeners)) {
            listener.b_();
        }
    }

    @Override
    public void a(Page page) {
        for (ModelCallbacks listener : new ArrayList<ModelCallbacks>(listeners)) {
            listener.a(page);
        }
    }

    @Override
    public void a(SuggestionField consumer) {
        if (provider != null) {
            provider.a(consumer);
        }
    }

    @Override
    public void a(Cursor cursor) {
        if (provider != null) {
            provider.a(cursor);
        }
    }
}
