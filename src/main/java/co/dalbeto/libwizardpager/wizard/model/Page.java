package co.dalbeto.libwizardpager.wizard.model;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A wizard page. Its data lives in a Bundle ({@link #getData()}); its key ({@link #getKey()}) is its title,
 * prefixed by the branch it belongs to.
 */
public abstract class Page {

    /**
     * The page data.
     */
    protected Bundle c = new Bundle();

    /**
     * The page's items, in the order they were added.
     */
    protected Map<String, Object> n = new LinkedHashMap<String, Object>();

    private ModelCallbacks callbacks;
    private ProviderCallbacks provider;
    private String title;
    private String parentKey;
    private String category;
    private String summary;
    private boolean required;
    private boolean showInReview;
    private boolean enabled;
    private boolean collapsible;
    private boolean flagged;
    private boolean completed = true;

    public Page(ModelCallbacks callbacks, String title) {
        this.callbacks = callbacks;
        this.title = title;
    }

    public Page(ModelCallbacks callbacks, ProviderCallbacks provider, String title) {
        this(callbacks, title);
        this.provider = provider;
    }

    /**
     * Creates the fragment that shows this page.
     */
    public abstract Fragment a();

    /**
     * Adds this page's review items to dest.
     */
    public abstract void b(ArrayList<ReviewItem> dest);

    /**
     * @return whether the page holds what it needs
     */
    public boolean c() {
        return completed;
    }

    /**
     * @return whether going forward skips the next page
     */
    public Boolean a_() {
        return false;
    }

    /**
     * Receives text shared with the wizard. Does nothing by default.
     */
    public void f(String text) {
    }

    /**
     * @return the live page data
     */
    public Bundle getData() {
        return c;
    }

    /**
     * Tells the callbacks that this page's data changed.
     */
    public void notifyDataChanged() {
        if (callbacks != null) {
            callbacks.a(this);
        }
    }

    /**
     * @return the key: the title, prefixed by the parent key inside a branch
     */
    public String getKey() {
        return parentKey != null ? parentKey + ":" + title : title;
    }

    /**
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @return the category, shown as the wizard's title on this page
     */
    public String g() {
        return category;
    }

    public void b(String category) {
        this.category = category;
    }

    /**
     * @return whether the page must be completed before going past it
     */
    public boolean i() {
        return required;
    }

    public void a(boolean required) {
        this.required = required;
    }

    public void b(boolean showInReview) {
        this.showInReview = showInReview;
    }

    /**
     * @return whether the page is listed in the review even when it gives no review item
     */
    public boolean isShownInReview() {
        return showInReview;
    }

    /**
     * @return whether the page takes text shared with the wizard
     */
    public boolean m() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * @return whether the title is hidden (it is still set)
     */
    public boolean n() {
        return collapsible;
    }

    public void setCollapsible(boolean collapsible) {
        this.collapsible = collapsible;
    }

    /**
     * @return whether the page shows no title
     */
    public boolean o() {
        return flagged;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getSummary() {
        return summary;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    /**
     * @return the items of this page
     */
    public Map<String, Object> j() {
        return n;
    }

    /**
     * @return the item stored under the key
     */
    public Object c(String key) {
        return n.get(key);
    }

    public void addItem(String key, Object item) {
        n.put(key, item);
    }

    /**
     * Asks for suggestions for an autocomplete field: through this page's provider, else through
     * the callbacks when they are one.
     */
    public void b(SuggestionField consumer) {
        if (provider != null) {
            provider.a(consumer);
        } else if (callbacks instanceof ProviderCallbacks) {
            ((ProviderCallbacks) callbacks).a(consumer);
        }
    }

    /**
     * @return the choice with the given label, null if none
     */
    public Choice e(String label) {
        return null;
    }

    /**
     * Sets the key of the branch this page belongs to.
     */
    public void setParentKey(String parentKey) {
        this.parentKey = parentKey;
    }

    /**
     * @return this page, or the page with the key in its branches
     */
    public Page findByKey(String key) {
        return key != null && key.equals(getKey()) ? this : null;
    }

    /**
     * Adds this page, and the pages that follow from its current data, to dest.
     */
    public void flattenInto(List<Page> dest) {
        dest.add(this);
    }

    /**
     * Tells the callbacks that the page tree changed.
     */
    protected void notifyTreeChanged() {
        if (callbacks != null) {
            callbacks.b_();
        }
    }
}
