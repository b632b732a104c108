package co.dalbeto.libwizardpager.wizard.model;

import android.widget.FilterQueryProvider;

/**
 * An autocomplete field that takes its suggestions from a FilterQueryProvider.
 */
public interface SuggestionField {

    void a(FilterQueryProvider provider);
}
