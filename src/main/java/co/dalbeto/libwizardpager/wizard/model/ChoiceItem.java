package co.dalbeto.libwizardpager.wizard.model;

/**
 * An item that can be offered as a choice.
 */
public interface ChoiceItem {

    /**
     * @return the label
     */
    String a();

    /**
     * @return the id
     */
    int b();

    /**
     * @return the icon resource id, 0 if none
     */
    int h();
}
