/*
 * Reads upcoming events from the Android calendar provider and turns them into a spoken summary
 * plus a list of Appointment objects. On API 14 and later, process hands the work to a
 * CalendarEntriesTask built with this object; on older releases it finishes at once with empty
 * text. buildSpeech queries the Events table when setSelection gave a selection, and otherwise the
 * Instances table over five days from date. It then counts today's instances for the summary
 * sentence and collects each row starting at or after date. The three column arrays fix the
 * positional indices that buildSpeech reads.
 */
package com.bradero.model.actions;

import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.provider.CalendarContract;
import android.text.TextUtils;

import co.dalbeto.libwizardpager.wizard.model.ModelCallbacks;
import co.dalbeto.libwizardpager.wizard.model.Page;

import com.bradero.langdetect.util.LanguageUtils;
import com.bradero.main.App;
import com.bradero.main.StringResources;
import com.bradero.model.Action;
import com.bradero.model.ActionListener;
import com.bradero.model.ActionType;
import com.bradero.ui.fragments.AbstractActionFragment;
import com.bradero.ui.fragments.messages.ActionCalendarMessageFragment;
import com.bradero.utils.CompatHelper;
import com.bradero.utils.MiscUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

@TargetApi(14)
public class ActionCalendarEntries extends Action {

	public static final String[] EVENT_COLUMNS = new String[] {
		CalendarContract.Events.TITLE,
		CalendarContract.Events.DTSTART, 
		CalendarContract.Events.DTEND,
		CalendarContract.Events.EVENT_TIMEZONE,
		CalendarContract.Events.DESCRIPTION, 
		CalendarContract.Events._ID };
	
	/**
	 * Extends EVENT_COLUMNS with RRULE at index 6; buildSpeech compares a cursor's column count
	 * with this length, 7, to decide whether to read index 6.
	 */
	public static final String[] RECURRENCE_COLUMNS = (String [] ) MiscUtils.concatArrays(EVENT_COLUMNS, 
		new String[] {
		CalendarContract.Events.RRULE 
		});
	
	/**
	 * Appends BEGIN, END and the instance _ID at indices 7, 8 and 9, which buildSpeech reads for
	 * instance cursors.
	 */
	public static final String[] INSTANCE_COLUMNS = (String[]) MiscUtils.concatArrays(RECURRENCE_COLUMNS,
		new String [] { 
				CalendarContract.Instances.BEGIN,
				CalendarContract.Instances.END, 
				CalendarContract.Instances._ID 
		});
	
	Boolean shouldSpeak = true;
	DateTime date = DateTime.now();
	String text = "";
    /**
     * A non-empty selection switches buildSpeech from the Instances query to an Events query using
     * projection, or EVENT_COLUMNS when projection is null.
     */
    private String selection;
    private String[] projection;

    /**
     * Number of instances from date to the end of that day, filled in by buildSpeech for the
     * summary sentence.
     */
    private int appointmentCount = 0;

    private List<Appointment> appointments = new ArrayList<Appointment>();

    public ActionCalendarEntries() {
		super(ActionType.CALENDAR_ENTRIES);
	}

    @Override
    public Page[] createWizardPages(ModelCallbacks callbacks) {
        return null;
    }

    @Override
    public void onWizardEvent(co.dalbeto.libwizardpager.wizard.model.AbstractWizardModel wizardModel) {

    }

	@Override
	protected void readFromParcel(Parcel in) {
		// Order must match writeFieldsToParcel: text, the speak flag as a byte, then the
		// appointment list.
		text = in.readString();
		shouldSpeak = in.readByte() != 0;
        appointments = MiscUtils.castAll(Appointment.class, in.readArrayList(Appointment.class.getClassLoader()));
	}

	@Override
	protected void writeFieldsToParcel(Parcel dest, int flags) {
		dest.writeString(text);
		dest.writeByte((byte) (shouldSpeak ? 1 : 0));
		dest.writeList(appointments);
	}
	
	

	@Override
	public String getAlternateText() {
		return null;
	}

	@Override
	public void fillContentValues(ContentValues values) {
	}

	@Override
	public void readFromCursor(Cursor cursor) {
	}

	@Override
	public String getSpeechText() {
		return text;
	}
	
	ActionListener callback;
	
	@Override
	public void process(ActionListener callback) {
		// Saved before either branch runs, so the callback is in place whichever path finishes the
		// action.
		this.callback = callback;
        if (CompatHelper.HAS_ICE_CREAM_SANDWICH) {
            App.executeTask(new CalendarEntriesTask(this), (Long)null);
        } else {
            text = "";
            callback.onActionFinished(this);
        }
	}

	public void execute(ActionListener callback) {
		process(callback);
	}

	public void loadAsync(ActionListener callback) {
		process(callback);
	}

	public void setDate(DateTime date) {
		this.date = date;
	}


    public int getAppointmentCount() {
        return appointmentCount;
    }

    public List<Appointment> getAppointments() {
        return appointments;
    }
    /**
     * Builds an Instances URI from startDate's exact time up to local midnight after the given
     * number of days, and also limits BEGIN to that range, sorted by start. For example, a
     * startDate of 15:30 with days 1 ends at 00:00 the next day, and the selection drops instances
     * that began before 15:30 even if they are still running.
     */
    public static Cursor queryInstances(DateTime startDate, int days) {
        LocalDate startDay = new LocalDate(startDate.getMillis());
        // The end is counted from the start of startDate's local day, not from startDate itself.
        long endMillis = startDay.toDateTimeAtStartOfDay().plusDays(days).getMillis();

        Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();
        ContentUris.appendId(builder, startDate.getMillis());
        ContentUris.appendId(builder, endMillis);

        Uri contentUri = builder.build();
        String[] columns = ActionCalendarEntries.INSTANCE_COLUMNS;

        String sortOrder = CalendarContract.Instances.BEGIN + " ASC";

        String selection = CalendarContract.Instances.BEGIN + " >= " + startDate.getMillis()
                + " and " + CalendarContract.Instances.BEGIN + " < " + endMillis;

        return App.getContext().getContentResolver().query(contentUri, columns, selection, null, sortOrder);
    }

	public String buildSpeech() {
		if (!CompatHelper.HAS_ICE_CREAM_SANDWICH) return "";
		new LocalDate(date.getMillis());

        Cursor cursor;
        boolean isInstances;

        // A selection set by setSelection picks the Events table, sorted by DTSTART; without one,
        // instances over five days from date are used.
        if (!TextUtils.isEmpty(selection)) {
            String[] columns = projection == null ? EVENT_COLUMNS : projection;
            isInstances = false;
            String sortOrder = CalendarContract.Events.DTSTART;
            cursor = App.getContext().getContentResolver().query(CalendarContract.Events.CONTENT_URI, columns,
                    selection, null, sortOrder);
        } else {
            isInstances = true;
            cursor = queryInstances(date, 5);
        }

        // A second, one-day query supplies only the count for today's sentence and is closed right
        // after counting.
        Cursor today = queryInstances(date, 1);

        String text = "";

        if (cursor != null) {
            // A null today cursor counts as zero appointments.
            this.appointmentCount = today ==null ? 0 : today.getCount();
            if (today != null) {
                today.close();
            }
            final String language_code = App.getSupportedLocale().getLanguage();
            // The quantity string is chosen by appointmentCount in the supported locale's
            // language, with the localised word for today and the count as format arguments, and a
            // full stop is appended.
            text = LanguageUtils.getQuantityStringLocale(App.getContext(), "action_calendar_text", language_code, this.appointmentCount,
                      LanguageUtils.getStringLocale(App.getContext(), "today", language_code), this.appointmentCount) + ". ";

            // The list is rebuilt on every call, so appointments from an earlier call are dropped.
            appointments = new ArrayList<Appointment>();

			while (cursor.moveToNext()) {

                long dtstart;
                DateTime startDateTime;

                int startCol;
                // Positions follow the projection: for instance cursors BEGIN is 7, END 8 and the
                // instance _ID 9, while for the default event projection DTSTART is 1, DTEND 2 and
                // the event _ID 5. The value kept in dtstart is that _ID column.
                if (isInstances) {
                    dtstart = cursor.getLong(9);
                    startCol = 7;
                } else {
                    dtstart = cursor.getLong(5);
                    startCol = 1;
                }

                startDateTime = new DateTime(cursor.getLong(startCol));

                // Keeps rows whose start plus one second is after date. An event starting at
                // 09:00:00 is kept when date is 09:00:00.5 (09:00:01 is later), but dropped when
                // date is 09:00:02.
                if (startDateTime.plusSeconds(1).isAfter(date)) {
					int endCol;
					// A null end column leaves the end at epoch zero.
					DateTime endDateTime = new DateTime(0L);
					if (isInstances) {
						endCol = 8;
					} else {
						endCol = 2;
					}

                    if (!cursor.isNull(endCol)) {
						endDateTime = new DateTime(cursor.getLong(endCol));
					}

					// Build message
                    String eventTitle = cursor.getString(0);
                    String description = "";

					// Untitled events take the calendar_no_title string.
					if (TextUtils.isEmpty(eventTitle)) {
						eventTitle = App.getContext().getString(StringResources.calendar_no_title);
					}

                    // Recurrence information
                    if (cursor.getColumnCount() == RECURRENCE_COLUMNS.length) {
                        description = cursor.getString(6);
                    }

                    String timeZoneId = cursor.getString(3);
                    Appointment appointment = new Appointment(dtstart, startDateTime, endDateTime,
                            eventTitle, description, timeZoneId);
                    appointments.add(appointment);
				}
			}
			
			cursor.close();

            // Any collected appointment marks the action silent.
            if (appointments.size() > 0) {
                setSilent(true);
            }
		}
		
		// The returned summary is the local text, separate from the text field that getSpeechText
		// returns.
		return text;
	}
	
    @Override
    public Locale getLocale() {
        return App.getSupportedLocale();
    }

    @Override
    public AbstractActionFragment createFragment(
            String transitionName) {
        return ActionCalendarMessageFragment.create(getInstanceId(),
                transitionName,
                ActionCalendarMessageFragment.class);
    }

    public void setSelection(String selection) {
        this.selection = selection;
    }

    public void setProjection(String[] projection) {
        this.projection = projection;
    }

}
