/*
 * Shows a rule's calendar appointments for its next timed run as a sub-row. Inflation first sets a
 * loading placeholder. The rule's calendar action is then pointed at the trigger's next run date
 * and loaded asynchronously. Its listener replaces the title with the first appointment and the
 * description with a count of the others, or shows a no-events line instead. The title and
 * description fields are shared between inflation and that callback, and the normal and alternate
 * views are built the same way.
 */
package com.bradero.ui.rulelist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradero.alarm.AlarmTimeUtils;
import com.bradero.main.App;
import com.bradero.main.ColorIds;
import com.bradero.main.LayoutRes;
import com.bradero.main.StringRes;
import com.bradero.main.StringResources;
import com.bradero.main.ViewIds;
import com.bradero.model.Action;
import com.bradero.model.ActionListener;
import com.bradero.model.ActionType;
import com.bradero.model.Rule;
import com.bradero.model.actions.ActionCalendarEntries;
import com.bradero.model.actions.Appointment;
import com.bradero.utils.AndroidUtils;

import java.util.List;

import org.joda.time.DateTime;

public class CalendarEntriesView extends RuleListItem {
    /**
     * Assigned on each inflation. The load callback writes through this field when it runs, so it
     * targets the most recently inflated layout.
     */
    TextView title;
    TextView description;
    private ImageView icon;

    public CalendarEntriesView(Context context, Rule rule) {
        super(context, rule);
    }

    @Override
    public View createView(LayoutInflater inflater, View view) {
        return inflateCalendar(inflater);
    }

    @Override
    public View createAltView(LayoutInflater inflater, View view) {
        return inflateCalendar(inflater);
    }

    /**
     * Each call inflates a fresh layout and rebinds the fields before loading starts.
     */
    private View inflateCalendar(LayoutInflater inflater) {
        View layout = (LinearLayout) inflater.inflate(LayoutRes.list_subitem_calendar, null);

        layout.findViewById(ViewIds.item_calendar).setBackgroundColor(App.getContext().getResources().getColor(ColorIds.background_white));

        icon = (ImageView) layout.findViewById(ViewIds.calendar_icon);
        title = (TextView) layout.findViewById(ViewIds.text_calendar_title);
        title.setText(App.getContext().getString(StringResources.action_calendar_entries));
        description = (TextView) layout.findViewById(ViewIds.text_calendar_description);
        // This placeholder stays until the asynchronous load calls back.
        description.setText(App.getContext().getString(StringResources.loading));

        loadCalendarEntries(layout);

        return layout;
    }

    private void loadCalendarEntries(View layout) {
        ActionCalendarEntries action = (ActionCalendarEntries) rule.getActionOfType(ActionType.CALENDAR_ENTRIES);
        // Without a calendar action or a next run there is nothing to load, so the whole sub-row
        // is hidden.
        if (action != null && rule.getTimeTrigger().hasNextRun(context)) {
            final DateTime dateTime = rule.getTimeTrigger().getDateToRun();

            // The date must be set before loadAsync so the action loads appointments for that run.
            action.setDate(dateTime);
            // The listener fills in the first appointment and a summary of the rest once loading is done
            action.loadAsync(new ActionListener() {
                @Override
                public void onActionFinished(Action action) {
                    ActionCalendarEntries actionCalendarEntries = (ActionCalendarEntries) action;

                    // A null appointment list leaves the loading text in place.
                    if (action != null && actionCalendarEntries.getAppointments() != null) {
                        List<Appointment> appointments = actionCalendarEntries.getAppointments();
                        String text;
                        // Both the reported count and the list must be non-empty before the first
                        // entry is read.
                        if (actionCalendarEntries.getAppointmentCount() > 0 && appointments.size() > 0) {
                            Appointment appointment = appointments.get(0);
                            text = appointment.getDisplayText();
                        } else {
                            if (dateTime == null) {
                                text = App.getContext().getString(StringResources.action_calendar_no_events);
                            } else {
                                text = App.getContext().getResources().getString(StringResources.action_calendar_text_future_no_events,
                                        AlarmTimeUtils.formatAlarmDay(App.getContext(), dateTime),
                                        AndroidUtils.getTimeFormat(App.getContext()).format(dateTime.toDate()));
                            }
                            // Hiding the description also acts as the signal, read below, that no
                            // summary line is needed.
                            CalendarEntriesView.this.description.setVisibility(View.GONE);
                        }

                        CalendarEntriesView.this.title.setText(text);

                        if (CalendarEntriesView.this.description.getVisibility() != View.GONE) {
                            // The description is still visible only when the count is at least 1,
                            // so this branch covers exactly one appointment, which is already in
                            // the title and leaves no others to mention.
                            if (actionCalendarEntries.getAppointmentCount() <= 1) {
                                text = App.getContext().getResources().getString(StringResources.action_calendar_text_future_no_other_events,
                                        AlarmTimeUtils.formatAlarmDay(App.getContext(), dateTime),
                                        AndroidUtils.getTimeFormat(App.getContext()).format(dateTime.toDate()));
                            } else {
                                // The quantity is the count minus one because the first
                                // appointment is already in the title. For example, a count of 3
                                // picks the plural form for 2 and passes 3 as the last format
                                // argument.
                                text = App.getContext().getResources().getQuantityString(
                                        StringRes.action_calendar_text_future, actionCalendarEntries.getAppointmentCount() - 1,
                                        AlarmTimeUtils.formatAlarmDay(App.getContext(), dateTime),
                                        AndroidUtils.getTimeFormat(App.getContext()).format(dateTime.toDate()), actionCalendarEntries.getAppointmentCount());
                            }
                            CalendarEntriesView.this.description.setText(text);
                        }
                    }
                }
            });
        } else {
            layout.setVisibility(View.GONE);
        }
    }

}
