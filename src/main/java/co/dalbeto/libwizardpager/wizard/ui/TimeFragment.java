/*
 * Edits a start date and time, a recurrence, its count and, for a weekly recurrence, the days of
 * the week. All of it lives in the page's data Bundle under "date" (milliseconds), "numRepeat",
 * "typeRepeat", "isRepeating" and "daysOfWeek". onCreateView fills in a missing date and builds
 * the widgets. It wires the date and time buttons to showPicker, the recurrence spinner to
 * storeRecurrence and seven day toggles to a shared WeekdayMask. storeRecurrence sets the
 * visibility of views looked up in onCreateView, so those lookups must come before its first call.
 * showDate writes "date" into the two button labels after every change.
 */
package co.dalbeto.libwizardpager.wizard.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import co.dalbeto.libwizardpager.IdRes;
import co.dalbeto.libwizardpager.LayoutRes;
import co.dalbeto.libwizardpager.StringRes;
import co.dalbeto.libwizardpager.wizard.model.TimePage;
import co.dalbeto.libwizardpager.wizard.model.WeekdayMask;

import java.util.Calendar;

/**
 * The fragment of a time page: the start date and time, the recurrence and its count, and the
 * days of the week for a weekly recurrence. Every change is stored in the page at once.
 */
public class TimeFragment extends PageFragment {

    /**
     * The recurrences offered when the page sets none, and the unit each one counts in.
     */
    private static final int[] RECURRENCES = {StringRes.time_no_recurrence,
            StringRes.time_every_minute, StringRes.time_every_hour, StringRes.time_every_day,
            StringRes.time_every_week, StringRes.time_every_month, StringRes.time_every_year};
    /**
     * Parallel to RECURRENCES: index i of one pairs with index i of the other. The no-recurrence
     * entry pairs with 0, which storeRecurrence never shows because its loop starts at 1.
     */
    private static final int[] UNITS = {0, StringRes.time_minute, StringRes.time_hour,
            StringRes.time_day, StringRes.time_week, StringRes.time_month, StringRes.time_year};

    /**
     * The views below are assigned in onCreateView and later used by storeRecurrence, showDate and
     * the picker dialog.
     */
    private TimePage page;
    private Button pickDate;
    private Button pickTime;
    private View repeatLayout;
    private View repeatDays;
    private TextView repeatType;
    private TextView extraInfo;

    public static TimeFragment create(String key) {
        return withKey(new TimeFragment(), key);
    }

    public TimeFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        page = (TimePage) pageOf(this, callbacks);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutRes.fragment_page_time, container, false);
        ((TextView) rootView.findViewById(android.R.id.title)).setText(page.getTitle());

        // getLong gives 0 for a missing key, so a missing date (or a stored 0) becomes now. It is
        // written without notifyDataChanged.
        if (page.getData().getLong("date") == 0) {
            page.getData().putLong("date", System.currentTimeMillis());
        }
        pickDate = (Button) rootView.findViewById(IdRes.button_pick_date);
        pickDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPicker(true);
            }
        });
        pickTime = (Button) rootView.findViewById(IdRes.button_pick_time);
        pickTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPicker(false);
            }
        });

        // These lookups must precede storeRecurrence, which sets their visibility.
        repeatLayout = rootView.findViewById(IdRes.layout_repeat);
        repeatType = (TextView) rootView.findViewById(IdRes.text_view_repeat_type);
        repeatDays = rootView.findViewById(IdRes.repeat_days);
        extraInfo = (TextView) rootView.findViewById(IdRes.extra_info_repeat);

        EditText numRepeat = (EditText) rootView.findViewById(IdRes.editTextNumRepeat);
        numRepeat.setFilters(new InputFilter[]{new NumberRangeFilter("1", "999")});
        // Set before the watcher, so loading does not write back. A null stored count leaves the
        // field empty.
        numRepeat.setText(page.getData().getString("numRepeat"));
        numRepeat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                page.getData().putString("numRepeat", s.toString());
                page.notifyDataChanged();
            }
        });

        final String[] options;
        if (page.getOptions() != null) {
            // Page options are used as they are. storeRecurrence compares them to the built-in
            // localized names, so an option that matches none counts as repeating and shows no
            // unit.
            options = page.getOptions();
        } else {
            options = new String[RECURRENCES.length];
            for (int index = 0; index < RECURRENCES.length; index++) {
                options[index] = getString(RECURRENCES[index]);
            }
        }
        // Stays 0 when the stored name is missing or matches nothing. The last match wins.
        int selected = 0;
        for (int index = 0; index < options.length; index++) {
            if (options[index].equals(page.getData().getString("typeRepeat"))) {
                selected = index;
            }
        }
        Spinner typeRepeat = (Spinner) rootView.findViewById(IdRes.spinnerTypeRepeat);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, options);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeRepeat.setAdapter(adapter);
        typeRepeat.setSelection(selected);
        // Stored at once, so "typeRepeat", "isRepeating" and the visible views match the shown row
        // even if the spinner is never touched. No notify is sent here.
        storeRecurrence(options[selected]);
        typeRepeat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                storeRecurrence(options[position]);
                page.notifyDataChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        ViewGroup days = (ViewGroup) repeatDays;
        // getInt gives 0 for a missing key. This single mask is shared by all seven toggle
        // listeners, so each toggle writes the whole mask back through a().
        final WeekdayMask daysOfWeek = new WeekdayMask(page.getData().getInt("daysOfWeek"));
        for (int day = 0; day < 7; day++) {
            // A final copy, because the anonymous listener cannot capture the changing loop
            // variable.
            final int dayIndex = day;
            // The parent is passed so the layout parameters from the XML apply, and attachToRoot
            // is false because addView attaches the button below.
            ToggleButton dayButton = (ToggleButton) inflater.inflate(LayoutRes.day_button, days,
                    false);
            dayButton.setText(WeekdayMask.shortName(day));
            // ToggleButton shows textOn or textOff by state, so both are set to the same name to
            // keep the label fixed when toggled.
            dayButton.setTextOn(WeekdayMask.shortName(day));
            dayButton.setTextOff(WeekdayMask.shortName(day));
            // Set before the listener, so the initial state does not write back.
            dayButton.setChecked(daysOfWeek.isSet(day));
            dayButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean checked) {
                    daysOfWeek.set(dayIndex, checked);
                    page.getData().putInt("daysOfWeek", daysOfWeek.a());
                    extraInfo.setText(daysOfWeek.describe(getActivity()));
                    page.notifyDataChanged();
                }
            });
            days.addView(dayButton);
        }
        // The summary is set once here; after that only the toggle listener updates it.
        extraInfo.setText(daysOfWeek.describe(getActivity()));

        // Runs after the default date above, so the buttons never show the 0 time.
        showDate();
        return rootView;
    }

    /**
     * Stores the recurrence and shows the views it needs: the count for any recurrence, the days
     * for a weekly one.
     */
    private void storeRecurrence(String option) {
        page.getData().putString("typeRepeat", option);
        // Compared by localized text, so "isRepeating" is false only for the exact no-recurrence
        // string.
        boolean repeating = !option.equals(getString(StringRes.time_no_recurrence));
        page.getData().putBoolean("isRepeating", repeating);
        repeatLayout.setVisibility(repeating ? View.VISIBLE : View.GONE);
        boolean weekly = option.equals(getString(StringRes.time_every_week));
        repeatDays.setVisibility(weekly ? View.VISIBLE : View.GONE);
        extraInfo.setVisibility(weekly ? View.VISIBLE : View.GONE);
        // Cleared first, so an option without a match leaves the unit blank. For the weekly
        // recurrence (index 4) the label becomes UNITS[4], the week unit.
        repeatType.setText("");
        for (int index = 1; index < RECURRENCES.length; index++) {
            if (option.equals(getString(RECURRENCES[index]))) {
                repeatType.setText(UNITS[index]);
            }
        }
    }

    private void showDate() {
        Calendar date = Calendar.getInstance();
        // The date and time are formatted by the device's locale and 12/24-hour settings.
        date.setTimeInMillis(page.getData().getLong("date"));
        pickDate.setText(DateFormat.getDateFormat(getActivity()).format(date.getTime()));
        pickTime.setText(DateFormat.getTimeFormat(getActivity()).format(date.getTime()));
    }

    /**
     * Shows the date picker (or the time picker) in a dialog; Set stores the new start.
     */
    private void showPicker(final boolean pickingDate) {
        View dialogView = LayoutInflater.from(getActivity()).inflate(LayoutRes.date_time_dialog,
                null);
        final DatePicker datePicker = (DatePicker) dialogView.findViewById(IdRes.DatePicker);
        final TimePicker timePicker = (TimePicker) dialogView.findViewById(IdRes.TimePicker);
        // The listener below changes this calendar, so picking a date keeps the stored time and
        // picking a time keeps the stored date.
        final Calendar date = Calendar.getInstance();
        date.setTimeInMillis(page.getData().getLong("date"));
        datePicker.init(date.get(Calendar.YEAR), date.get(Calendar.MONTH),
                date.get(Calendar.DAY_OF_MONTH), null);
        timePicker.setIs24HourView(DateFormat.is24HourFormat(getActivity()));
        timePicker.setCurrentHour(date.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(date.get(Calendar.MINUTE));
        datePicker.setVisibility(pickingDate ? View.VISIBLE : View.GONE);
        timePicker.setVisibility(pickingDate ? View.GONE : View.VISIBLE);

        new AlertDialog.Builder(getActivity())
                .setTitle(pickingDate ? StringRes.pick_date : StringRes.pick_time)
                .setView(dialogView)
                .setPositiveButton(StringRes.button_set, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (pickingDate) {
                            // DatePicker months are 0-based like Calendar's, so the value carries
                            // over without adjustment.
                            date.set(datePicker.getYear(), datePicker.getMonth(),
                                    datePicker.getDayOfMonth());
                        } else {
                            date.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
                            date.set(Calendar.MINUTE, timePicker.getCurrentMinute());
                            // Seconds are zeroed only when picking a time, and milliseconds are
                            // never cleared. For example, 10:15:42.300 set to 11:00 becomes
                            // 11:00:00.300.
                            date.set(Calendar.SECOND, 0);
                        }
                        // Stored first, then shown, then notified. Cancel has no listener, so it
                        // only closes the dialog and stores nothing.
                        page.getData().putLong("date", date.getTimeInMillis());
                        showDate();
                        page.notifyDataChanged();
                    }
                })
                .setNegativeButton(StringRes.button_cancel, null)
                .show();
    }
}
