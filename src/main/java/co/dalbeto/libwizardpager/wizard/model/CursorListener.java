package co.dalbeto.libwizardpager.wizard.model;

/**
 * Told when the cursor of a cursor page ({@link CursorPage}) changed, so the adapter can be refreshed.
 */
public interface CursorListener {

    void c_();
}
