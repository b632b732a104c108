package co.dalbeto.libwizardpager.wizard.model;

/**
 * Model callbacks: told when the page sequence changes and when a page's data changes.
 */
public interface ModelCallbacks {

    /**
     * The page tree changed (a branch choice was made or the data was reloaded).
     */
    void b_();

    /**
     * The data of the given page changed.
     */
    void a(Page page);
}
