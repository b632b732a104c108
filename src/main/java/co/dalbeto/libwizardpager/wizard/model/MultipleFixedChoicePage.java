package co.dalbeto.libwizardpager.wizard.model;

import android.support.v4.app.Fragment;

import co.dalbeto.libwizardpager.wizard.ui.MultipleChoiceFragment;

import java.util.ArrayList;

/**
 * A page with any number of choices out of a fixed list. The data holds the chosen
 * {@link Choice}s under "choice" and their titles under "_", both as lists.
 */
public class MultipleFixedChoicePage extends SingleFixedChoicePage {

    public MultipleFixedChoicePage(ModelCallbacks callbacks, String title) {
        super(callbacks, title);
    }

    /**
     * @return the number of choices offered
     */
    public int b() {
        return choices.size();
    }

    /**
     * @return the title of the choice at index
     */
    public String a(int index) {
        return choices.get(index).a();
    }

    /**
     * Stores the chosen titles and their choices.
     */
    public void select(ArrayList<String> labels) {
        ArrayList<Choice> chosen = new ArrayList<Choice>();
        for (String label : labels) {
            chosen.add(e(label));
        }
        c.putParcelableArrayList("choice", chosen);
        c.putStringArrayList("_", labels);
        notifyDataChanged();
    }

    @Override
    public Fragment a() {
        return MultipleChoiceFragment.create(getKey());
    }

    @Override
    public void b(ArrayList<ReviewItem> dest) {
        StringBuilder value = new StringBuilder();
        ArrayList<String> labels = c.getStringArrayList("_");
        if (labels != null) {
            for (String label : labels) {
                if (value.length() > 0) {
                    value.append(", ");
                }
                value.append(label);
            }
        }
        dest.add(new ReviewItem(getTitle(), value.toString(), getKey()));
    }

    @Override
    public boolean c() {
        ArrayList<String> labels = c.getStringArrayList("_");
        return labels != null && labels.size() > 0;
    }
}
