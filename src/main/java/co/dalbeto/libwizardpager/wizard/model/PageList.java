package co.dalbeto.libwizardpager.wizard.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of pages: the root list of a wizard model, or the pages of one branch.
 */
public class PageList extends ArrayList<Page> {

    /**
     * Finds a page by its key, looking into every branch.
     */
    public Page findByKey(String key) {
        for (Page page : this) {
            Page found = page.findByKey(key);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Adds the current page sequence to dest: each page, followed by the pages of its chosen
     * branch.
     */
    public void flattenInto(List<Page> dest) {
        for (Page page : this) {
            page.flattenInto(dest);
        }
    }
}
