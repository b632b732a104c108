/*
 * Each page's b() builds these rows from its title, a display value and its own key.
 */
package co.dalbeto.libwizardpager.wizard.model;

/**
 * One row of the review list.
 */
public class ReviewItem {

    private final String title;
    /**
     * Null when nothing is stored yet, because the choice and reminder pages read it straight from
     * their data.
     */
    private final String displayValue;
    /**
     * The page's getKey(), which carries the branch prefix inside a branch, such as "Yes:Name".
     */
    private final String pageKey;

    public ReviewItem(String title, String displayValue, String pageKey) {
        this.title = title;
        this.displayValue = displayValue;
        this.pageKey = pageKey;
    }

    public String getTitle() {
        return title;
    }

    public String getDisplayValue() {
        return displayValue;
    }

    public String getPageKey() {
        return pageKey;
    }
}
