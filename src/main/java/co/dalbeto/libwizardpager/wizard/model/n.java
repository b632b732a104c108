package co.dalbeto.libwizardpager.wizard.model;

import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import co.dalbeto.libwizardpager.wizard.ui.CursorSpinnerFragment;

import java.util.ArrayList;

/**
 * A page with one choice out of the rows of a cursor (columns: 0 id, 1 title), which its
 * {@link o} loads. The data holds the chosen {@link Choice} under "choice" and its title under
 * "_".
 */
public class n extends j {

    private final o loader;
    private p cursorListener;
    private Cursor cursor;

    /**
     * Receives the cursor the loader delivers.
     */
    private final f receiver = new f() {
        @Override
        public void a(g consumer) {
        }

        @Override
        public void a(Cursor loaded) {
            cursor = loaded;
            if (cursorListener != null) {
                cursorListener.c_();
            }
        }
    };

    public n(h callbacks, String title, o loader) {
        super(callbacks, title);
        this.loader = loader;
    }

    /**
     * Registers the listener told when the cursor changes, and asks the loader for the rows. The
     * listener is only called once they are delivered.
     */
    public void a(p listener) {
        this.cursorListener = listener;
        if (loader != null) {
            loader.a(receiver);
        }
    }

    /**
     * @return the choice of the row at position (the cursor stays there), null without a cursor
     */
    public Choice a(int position) {
        if (cursor == null || !cursor.moveToPosition(position)) {
            return null;
        }
        return new Choice(cursor.getInt(0), cursor.getString(1));
    }

    /**
     * The choice of the cursor's current row was made: the loader decorates it.
     */
    public void a(Choice choice) {
        if (choice != null && cursor != null && loader != null) {
            loader.a(cursor, choice);
        }
    }

    /**
     * @return the number of rows, 0 without a cursor
     */
    public int p() {
        return cursor == null ? 0 : cursor.getCount();
    }

    /**
     * @return the cursor, null until it is loaded
     */
    public Cursor q() {
        return cursor;
    }

    @Override
    public Fragment a() {
        return CursorSpinnerFragment.create(l());
    }

    @Override
    public void b(ArrayList<m> dest) {
        dest.add(new m(f(), c.getString("_"), l()));
    }

    @Override
    public boolean c() {
        return !TextUtils.isEmpty(c.getString("_"));
    }
}
