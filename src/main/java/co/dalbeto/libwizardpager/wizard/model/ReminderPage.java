package co.dalbeto.libwizardpager.wizard.model;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import co.dalbeto.libwizardpager.wizard.ui.ReminderFragment;

import java.util.ArrayList;

/**
 * A reminder page: the text ("textReminder"), how often it repeats ("numRepeatReminder" and the
 * unit "typeRepeatReminder") and whether it is deleted once done ("deleteAfter").
 */
public class ReminderPage extends Page {

    public ReminderPage(ModelCallbacks callbacks, ProviderCallbacks provider, String title) {
        super(callbacks, provider, title);
        // Text shared with the wizard becomes the reminder's text.
        setEnabled(true);
    }

    @Override
    public Fragment a() {
        return ReminderFragment.create(getKey());
    }

    @Override
    public void b(ArrayList<ReviewItem> dest) {
        dest.add(new ReviewItem(getTitle(), c.getString("textReminder"), getKey()));
    }

    @Override
    public boolean c() {
        return !TextUtils.isEmpty(c.getString("textReminder"));
    }

    /**
     * Shared text becomes the reminder's text.
     */
    @Override
    public void f(String text) {
        if (!TextUtils.isEmpty(text)) {
            c.putString("textReminder", text);
            notifyDataChanged();
        }
    }
}
