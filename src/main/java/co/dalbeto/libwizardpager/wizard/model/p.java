package co.dalbeto.libwizardpager.wizard.model;

/**
 * Told when the cursor of a cursor page ({@link n}) changed, so the adapter can be refreshed.
 */
public interface p {

    void c_();
}
