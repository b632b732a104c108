package co.dalbeto.libwizardpager.wizard.model;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import co.dalbeto.libwizardpager.wizard.ui.SingleChoiceFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * What the single-choice pages (a branch page, a fixed-choice page) share: the choices, shown by
 * a {@link SingleChoiceFragment}; the data holds the chosen {@link Choice} under "choice" and its
 * title under "_".
 */
abstract class ChoicePage extends Page {

    protected final List<Choice> choices = new ArrayList<Choice>();

    ChoicePage(ModelCallbacks callbacks, String title) {
        super(callbacks, title);
    }

    public List<Choice> getChoices() {
        return choices;
    }

    @Override
    public Fragment a() {
        return SingleChoiceFragment.create(getKey());
    }

    @Override
    public void b(ArrayList<ReviewItem> dest) {
        dest.add(new ReviewItem(getTitle(), c.getString("_"), getKey()));
    }

    @Override
    public boolean c() {
        return !TextUtils.isEmpty(c.getString("_"));
    }

    @Override
    public Choice e(String label) {
        for (Choice choice : choices) {
            if (choice.a().equals(label)) {
                return choice;
            }
        }
        return null;
    }
}
