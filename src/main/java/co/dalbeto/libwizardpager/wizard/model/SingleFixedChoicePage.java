package co.dalbeto.libwizardpager.wizard.model;

import java.util.Arrays;

/**
 * A page with one choice out of a fixed list. The data holds the chosen {@link Choice} under
 * "choice" and its title under "_".
 */
public class SingleFixedChoicePage extends ChoicePage {

    public SingleFixedChoicePage(ModelCallbacks callbacks, String title) {
        super(callbacks, title);
    }

    /**
     * Sets the choices offered.
     */
    public void a(Choice... choices) {
        this.choices.clear();
        this.choices.addAll(Arrays.asList(choices));
    }

    /**
     * Stores the choice.
     */
    public void select(Choice choice) {
        c.putParcelable("choice", choice);
        c.putString("_", choice.a());
        notifyDataChanged();
    }
}
