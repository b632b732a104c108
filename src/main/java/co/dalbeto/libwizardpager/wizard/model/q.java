package co.dalbeto.libwizardpager.wizard.model;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import co.dalbeto.libwizardpager.wizard.ui.SingleChoiceFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A page with one choice out of a fixed list. The data holds the chosen {@link Choice} under
 * "choice" and its title under "_".
 */
public class q extends j {

    protected final List<Choice> choices = new ArrayList<Choice>();

    public q(h callbacks, String title) {
        super(callbacks, title);
    }

    /**
     * Sets the choices offered.
     */
    public void a(Choice... choices) {
        this.choices.clear();
        this.choices.addAll(Arrays.asList(choices));
    }

    public List<Choice> getChoices() {
        return choices;
    }

    /**
     * Stores the choice.
     */
    public void select(Choice choice) {
        c.putParcelable("choice", choice);
        c.putString("_", choice.a());
        d();
    }

    @Override
    public Fragment a() {
        return SingleChoiceFragment.create(l());
    }

    @Override
    public void b(ArrayList<m> dest) {
        dest.add(new m(f(), c.getString("_"), l()));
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
