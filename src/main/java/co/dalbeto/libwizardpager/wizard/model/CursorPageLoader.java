package co.dalbeto.libwizardpager.wizard.model;

import android.database.Cursor;

/**
 * Supplies the rows of a cursor page ({@link CursorPage}).
 */
public interface CursorPageLoader {

    /**
     * Loads the rows and delivers the cursor to receiver.a(Cursor).
     */
    void a(ProviderCallbacks receiver);

    /**
     * Decorates the choice made on the cursor's current row.
     */
    void a(Cursor cursor, Choice choice);
}
