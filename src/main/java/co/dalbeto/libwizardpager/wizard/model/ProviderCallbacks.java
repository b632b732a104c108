package co.dalbeto.libwizardpager.wizard.model;

import android.database.Cursor;

/**
 * Provider callbacks: feeds autocomplete consumers and receives loaded cursors.
 */
public interface ProviderCallbacks {

    /**
     * Asks for a FilterQueryProvider to be handed to the consumer.
     */
    void a(SuggestionField consumer);

    /**
     * A cursor was loaded.
     */
    void a(Cursor cursor);
}
