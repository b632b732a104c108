package co.dalbeto.libwizardpager.wizard.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A branch page: a single choice, each choice bringing its own pages. The data holds the chosen
 * {@link Choice} under "choice" and its title under "_".
 */
public class BranchPage extends ChoicePage {

    private final List<PageList> branches = new ArrayList<PageList>();

    public BranchPage(ModelCallbacks callbacks, String title) {
        super(callbacks, title);
    }

    /**
     * Adds a choice and the pages it brings. pages may be null (no pages).
     */
    public void a(Choice choice, Page... pages) {
        PageList branch = new PageList();
        if (pages != null) {
            for (Page page : pages) {
                if (page != null) {
                    // The choice's title keeps the keys of same-titled pages apart.
                    page.setParentKey(choice.a());
                    branch.add(page);
                }
            }
        }
        choices.add(choice);
        branches.add(branch);
    }

    /**
     * Stores the choice. A different choice than before changes the page tree.
     */
    public void select(Choice choice) {
        Choice previous = c.getParcelable("choice");
        c.putParcelable("choice", choice);
        c.putString("_", choice.a());
        if (previous == null || previous.b() != choice.b()) {
            notifyTreeChanged();
        }
        notifyDataChanged();
    }

    @Override
    public Page findByKey(String key) {
        Page found = super.findByKey(key);
        for (int i = 0; found == null && i < branches.size(); i++) {
            found = branches.get(i).findByKey(key);
        }
        return found;
    }

    /**
     * Adds this page, then the pages of the chosen branch.
     */
    @Override
    public void flattenInto(List<Page> dest) {
        super.flattenInto(dest);
        Choice selected = c.getParcelable("choice");
        if (selected == null) {
            return;
        }
        for (int i = 0; i < choices.size(); i++) {
            if (choices.get(i).b() == selected.b()) {
                branches.get(i).flattenInto(dest);
                return;
            }
        }
    }
}
