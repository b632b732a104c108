/*
 * Edits a reminder: a text field with drop-down suggestions, a repeat count from 1 to 999, a
 * repeat unit picked by its localized name, and a delete-after-done checkbox. Each widget is
 * filled from the page's data Bundle. Each change writes back under its key ("textReminder",
 * "numRepeatReminder", "typeRepeatReminder", "deleteAfter") and then calls notifyDataChanged. The
 * suggestion adapter starts with no cursor. Once the view exists the fragment passes itself to
 * page.b(this), and a(FilterQueryProvider) installs the provider that the adapter queries.
 * onDestroyView releases the adapter's cursor.
 */
package co.dalbeto.libwizardpager.wizard.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FilterQueryProvider;
import android.widget.Spinner;
import android.widget.TextView;

import co.dalbeto.libwizardpager.IdRes;
import co.dalbeto.libwizardpager.LayoutRes;
import co.dalbeto.libwizardpager.StringRes;
import co.dalbeto.libwizardpager.wizard.model.SuggestionField;
import co.dalbeto.libwizardpager.wizard.model.Page;

/**
 * The fragment of a reminder page: the text (with suggestions from the "text" column of the
 * provider's cursors), in how many units it repeats, and whether it is deleted once done. Every
 * edit is stored in the page at once.
 */
public class ReminderFragment extends PageFragment implements SuggestionField {

    /**
     * The repeat units, as the page stores them.
     */
    private static final int[] UNITS = {StringRes.time_minute, StringRes.time_hour,
            StringRes.time_day, StringRes.time_week, StringRes.time_month, StringRes.time_year};

    /**
     * Kept as a plain Page with no cast, so this fragment works with any page type.
     */
    private Page page;
    private SimpleCursorAdapter suggestions;

    public static ReminderFragment create(String key) {
        return withKey(new ReminderFragment(), key);
    }

    public ReminderFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the callbacks that PageFragment.onAttach sets before onCreate.
        page = pageOf(this, callbacks);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutRes.fragment_page_reminder, container, false);
        ((TextView) rootView.findViewById(android.R.id.title)).setText(page.getTitle());

        AutoCompleteTextView reminder = (AutoCompleteTextView) rootView.findViewById(IdRes.reminder);
        // Starts with a null cursor. As the user types, CursorAdapter filtering runs the installed
        // FilterQueryProvider and changes to the cursor it returns. The "text" column fills text1.
        suggestions = new SimpleCursorAdapter(getActivity(),
                android.R.layout.simple_dropdown_item_1line, null, new String[]{"text"},
                new int[]{android.R.id.text1}, 0);
        suggestions.setCursorToStringConverter(new SimpleCursorAdapter.CursorToStringConverter() {
            @Override
            public CharSequence convertToString(Cursor cursor) {
                // The value put into the field when a suggestion is picked. getColumnIndexOrThrow
                // throws IllegalArgumentException if the cursor lacks a "text" column.
                return cursor.getString(cursor.getColumnIndexOrThrow("text"));
            }
        });
        reminder.setAdapter(suggestions);
        // Set before the watcher is added, so loading the stored text neither writes back nor
        // notifies.
        reminder.setText(page.getData().getString("textReminder"));
        reminder.addTextChangedListener(new PageTextWatcher("textReminder"));

        EditText numRepeat = (EditText) rootView.findViewById(IdRes.editTextNumRepeat);
        // setText also runs through this filter: "60" passes, while a stored count outside 1..999
        // or not a number is replaced by empty text.
        numRepeat.setFilters(new InputFilter[]{new NumberRangeFilter("1", "999")});
        // Added before setText, unlike the text field, so the initial count is written back and
        // notified. When nothing was stored, "60" is stored this way.
        numRepeat.addTextChangedListener(new PageTextWatcher("numRepeatReminder"));
        // No stored count means 60.
        String storedNum = page.getData().getString("numRepeatReminder");
        numRepeat.setText(storedNum != null ? storedNum : "60");

        final String[] units = new String[UNITS.length];
        // Stays 0 (the first unit) when the stored name is missing or matches none of the
        // localized names. The last match wins.
        int selectedUnit = 0;
        for (int index = 0; index < UNITS.length; index++) {
            units[index] = getString(UNITS[index]);
            if (units[index].equals(page.getData().getString("typeRepeatReminder"))) {
                selectedUnit = index;
            }
        }
        Spinner typeRepeat = (Spinner) rootView.findViewById(IdRes.spinnerTypeRepeat);
        ArrayAdapter<String> unitAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, units);
        unitAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeRepeat.setAdapter(unitAdapter);
        typeRepeat.setSelection(selectedUnit);
        // Stored at once, so the unit shown is the unit stored even if it is never changed.
        page.getData().putString("typeRepeatReminder", units[selectedUnit]);
        typeRepeat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // units and the adapter share one array, so position indexes the same name the row
                // shows.
                page.getData().putString("typeRepeatReminder", units[position]);
                page.notifyDataChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        CheckBox deleteAfter = (CheckBox) rootView.findViewById(IdRes.deleteAfterComplete);
        // getBoolean gives false for a missing key. The box is set before its listener, so this
        // does not write back.
        deleteAfter.setChecked(page.getData().getBoolean("deleteAfter"));
        deleteAfter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                page.getData().putBoolean("deleteAfter", checked);
                page.notifyDataChanged();
            }
        });
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The suggestions' adapter exists by now.
        page.b(this);
    }

    @Override
    public void onDestroyView() {
        // changeCursor closes the current suggestion cursor. It runs before super.onDestroyView,
        // while the adapter still holds it.
        suggestions.changeCursor(null);
        super.onDestroyView();
    }

    @Override
    public void a(FilterQueryProvider provider) {
        // Called from outside the fragment. It needs onCreateView to have built the adapter first,
        // and each later filter pass uses the provider given here.
        suggestions.setFilterQueryProvider(provider);
    }

    /**
     * Stores the text under its key on every edit.
     */
    private class PageTextWatcher implements TextWatcher {

        private final String key;

        PageTextWatcher(String key) {
            this.key = key;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The whole text is stored on every edit. Clearing the field stores the empty string,
            // not null.
            page.getData().putString(key, s.toString());
            page.notifyDataChanged();
        }
    }
}
