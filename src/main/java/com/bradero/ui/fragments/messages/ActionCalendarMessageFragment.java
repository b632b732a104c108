/*
 * Builds a scrollable day-by-day view of calendar appointments. onCreate keeps the action cast to
 * ActionCalendarEntries. onCreateView inflates the layout, sets a long-date title and walks the
 * appointments in list order, appending one inflated row per appointment into calendar_items.
 * createDayRow inserts placeholder rows for today, when it is not the first appointment's day, and
 * for days between consecutive appointments. Both date formats are the system long and medium
 * formats with the year stripped. execute hides both activity buttons.
 */
package com.bradero.ui.fragments.messages;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradero.alarm.AlarmTimeUtils;
import com.bradero.main.App;
import com.bradero.main.LayoutRes;
import com.bradero.main.StringResources;
import com.bradero.main.ViewIds;
import com.bradero.model.actions.ActionCalendarEntries;
import com.bradero.model.actions.Appointment;
import com.bradero.ui.fragments.AbstractActionFragment;
import com.bradero.utils.AndroidUtils;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.LocalDate;

public class ActionCalendarMessageFragment extends AbstractActionFragment {

    private View contentView;
    /**
     * Stays null when the base class supplied no action; onCreateView then returns the layout
     * without a title or rows.
     */
    private ActionCalendarEntries entries;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (action != null) {
            // Cast throws ClassCastException if the action is of another type, so this fragment
            // must only be created for calendar entries.
            entries = (ActionCalendarEntries) action;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the framework attaches the returned view
        // itself.
        contentView = inflater.inflate(LayoutRes.fragment_message_calendar, container, false);

        // Besides skipping work for an empty list, this guard is what makes the later get(0) calls
        // safe.
        if (entries != null && entries.getAppointments().size() > 0) {
            TextView textCalendarTitle = (TextView) contentView.findViewById(ViewIds.text_calendar_title);
            textCalendarTitle.setTypeface(App.getTypeface());

            SimpleDateFormat longDateFormat;
            SimpleDateFormat mediumDateFormat;
            // DateFormat.getLongDateFormat is declared to return java.text.DateFormat, so both the
            // cast and the year stripping may fail. Any exception falls back to the fixed pattern
            // "MMMM d" in the default locale, giving text such as "March 5".
            try {
                longDateFormat = AndroidUtils.stripYearFromFormat(talkerActivity, (SimpleDateFormat) DateFormat.getLongDateFormat(talkerActivity));
            } catch (Exception e) {
                longDateFormat = new SimpleDateFormat("MMMM d", Locale.getDefault());
            }
            try {
                // Same fallback scheme as above with "MMM d", e.g. "Mar 5"; this shorter format is
                // used for every row.
                mediumDateFormat = AndroidUtils.stripYearFromFormat(talkerActivity, (SimpleDateFormat) DateFormat.getMediumDateFormat(talkerActivity));
            } catch (Exception e) {
                mediumDateFormat = new SimpleDateFormat("MMM d", Locale.getDefault());
            }
            // The array follows java.text.DateFormatSymbols layout, indexed directly by
            // Calendar.DAY_OF_WEEK values 1 (Sunday) to 7 (Saturday). Index 0 is not a weekday, so
            // a Monday reads weekDays[2].
            String[] weekDays = new DateFormatSymbols().getShortWeekdays();

            ViewGroup calendarItems = (ViewGroup) contentView.findViewById(ViewIds.calendar_items);

            // Appointments are read in list order, and the first one decides the title. If it is
            // not today, the title uses DateTime.now() instead, and a filler row for that is added above
            // the appointments.
            DateTime currentDay = ((Appointment) entries.getAppointments().get(0)).start;
            // DateUtils.isToday compares against the device's current date in the default time
            // zone.
            if (!DateUtils.isToday(currentDay.getMillis())) {
                currentDay = DateTime.now();
                // Added before the loop, so this filler always sits above every appointment row.
                // Its time is now, so createDayRow picks the today text for it.
                calendarItems.addView(createDayRow(DateTime.now(), mediumDateFormat, weekDays));
            }

            textCalendarTitle.setText(longDateFormat.format(currentDay.toDate()));

            // Seeded from DateTime(0L), so the first appointment is compared against that value and not
            // against another appointment.
            LocalDate currentEventTime = new DateTime(0L).toLocalDate();
            DateTime previousAppointmentDate = ((Appointment) entries.getAppointments().get(0)).start;
            for (Appointment appointment : entries.getAppointments()) {
                // Each row is a fresh inflation with no parent; addView at the end of the
                // iteration attaches it.
                ViewGroup calendarAppointment = (ViewGroup) getActivity().getLayoutInflater()
                        .inflate(LayoutRes.custom_view_calendar_item, null);
                View titleGroup = calendarAppointment.findViewById(ViewIds.title_group);
                // While isEqual() holds against the last kept value, the title group is hidden with
                // INVISIBLE. This keeps its space, so rows stay aligned.
                if (!currentEventTime.isEqual(appointment.start.toLocalDate()))
                    currentEventTime = appointment.start.toLocalDate();
                else
                    titleGroup.setVisibility(View.INVISIBLE);

                // With n = Days.daysBetween(...).getDays(), filler rows are added for plusDays(1) to plusDays(n-1). For example, n
                // = 3 gives two rows, and n of 1 or less adds none. Starting from the first
                // appointment keeps fillers out of the space before it.
                for (int i = 1; i < Days.daysBetween(previousAppointmentDate.toLocalDate().toDateTimeAtStartOfDay(), appointment.start.toLocalDate().toDateTimeAtStartOfDay()).getDays(); i++) {
                    // The filler keeps the previous appointment's time of day; createDayRow prints
                    // that time only when the filler date is today.
                    calendarItems.addView(createDayRow(previousAppointmentDate.plusDays(i), mediumDateFormat,
                            weekDays));
                }
                // Updated only after the fillers are added, so the next gap is measured from this
                // appointment.
                previousAppointmentDate = appointment.start;

                TextView dayTitle = (TextView) calendarAppointment.findViewById(ViewIds.day_title);
                dayTitle.setTypeface(App.getTypeface());
                dayTitle.setText(mediumDateFormat.format(appointment.start.toDate()));

                TextView weekdayTitle = (TextView) calendarAppointment.findViewById(ViewIds.weekday_title);
                weekdayTitle.setTypeface(App.getTypeface());
                // Same DAY_OF_WEEK indexing as described at the weekDays array.
                weekdayTitle.setText(weekDays[appointment.start.toCalendar(App.getPreferredLocale()).get(Calendar.DAY_OF_WEEK)]);

                TextView eventTitle = (TextView) calendarAppointment.findViewById(ViewIds.event_title);
                eventTitle.setTypeface(App.getTypeface());
                eventTitle.setText(appointment.title);

                TextView eventTimeLocation = (TextView) calendarAppointment.findViewById(ViewIds.event_time_location);
                eventTimeLocation.setTypeface(App.getTypeface());
                // One view carries both time and location, as returned by getTimeText.
                eventTimeLocation.setText(appointment.getTimeText());

                calendarItems.addView(calendarAppointment);
            }
        }
        return contentView;
    }

    /**
     * Reuses the appointment row layout, so placeholders line up with real rows. Date and weekday
     * are filled the same way as for appointments. The event text depends on isToday: today gets a
     * formatted message with the alarm day and time, and any other day gets the plain no-events
     * string.
     */
    private View createDayRow(DateTime appointmentDate, SimpleDateFormat dateFormat, String[] weekDays) {
        ViewGroup calendarDay = (ViewGroup) getActivity().getLayoutInflater()
                .inflate(LayoutRes.custom_view_calendar_item, null);
        TextView dayTitle = (TextView) calendarDay.findViewById(ViewIds.day_title);
        dayTitle.setTypeface(App.getTypeface());
        dayTitle.setText(dateFormat.format(appointmentDate.toDate()));

        TextView weekdayTitle = (TextView) calendarDay.findViewById(ViewIds.weekday_title);
        weekdayTitle.setTypeface(App.getTypeface());
        weekdayTitle.setText(weekDays[appointmentDate.toCalendar(App.getPreferredLocale()).get(Calendar.DAY_OF_WEEK)]);

        TextView eventTitle = (TextView) calendarDay.findViewById(ViewIds.event_title);
        eventTitle.setTypeface(App.getTypeface());
        // Decided from the row's date, not from the caller, so a gap filler that happens to fall
        // on today also gets the today message.
        if (DateUtils.isToday(appointmentDate.getMillis()))
            eventTitle.setText(App.getContext().getString(StringResources.action_calendar_text_future_no_events,
                    AlarmTimeUtils.formatAlarmDay(App.getContext(), appointmentDate),
                    AndroidUtils.getTimeFormat(App.getContext()).format(appointmentDate.toDate())));
        else
            eventTitle.setText(App.getContext().getString(StringResources.action_calendar_no_events));

        TextView eventTimeLocation = (TextView) calendarDay.findViewById(ViewIds.event_time_location);
        // GONE, unlike the INVISIBLE used for repeated day titles, removes the time/location
        // line's space from placeholder rows.
        eventTimeLocation.setVisibility(View.GONE);

        return calendarDay;
    }

    @Override
    public void execute() {
        // talkerActivity may be null when the fragment is not attached to that activity; nothing
        // is changed then.
        if (talkerActivity != null) {
            talkerActivity.setPrimaryButtonVisible(false);
            talkerActivity.setSecondaryButtonVisible(false);
        }
    }
}
