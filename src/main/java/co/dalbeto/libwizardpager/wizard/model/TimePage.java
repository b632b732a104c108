package co.dalbeto.libwizardpager.wizard.model;

import android.support.v4.app.Fragment;

import co.dalbeto.libwizardpager.wizard.ui.TimeFragment;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * A time page: the start ("date", ms), the recurrence ("typeRepeat", one of the options;
 * "isRepeating"), its count ("numRepeat") and the days of the week ("daysOfWeek", see {@link WeekdayMask}).
 */
public class TimePage extends Page {

    private String[] options;

    public TimePage(ModelCallbacks callbacks, String title) {
        super(callbacks, title);
    }

    /**
     * Sets the recurrence options offered; the one equal to the time_no_recurrence string means
     * no recurrence.
     */
    public void a(String[] options) {
        this.options = options;
    }

    /**
     * @return the recurrence options, null if none were set
     */
    public String[] getOptions() {
        return options;
    }

    @Override
    public Fragment a() {
        return TimeFragment.create(getKey());
    }

    @Override
    public void b(ArrayList<ReviewItem> dest) {
        String value = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)
                .format(new Date(c.getLong("date")));
        String repeat = c.getString("typeRepeat");
        if (c.getBoolean("isRepeating") && repeat != null) {
            value += ", " + repeat;
        }
        dest.add(new ReviewItem(getTitle(), value, getKey()));
    }
}
