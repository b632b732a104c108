package co.dalbeto.libwizardpager.wizard.model;

import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import co.dalbeto.libwizardpager.wizard.ui.CursorSpinnerFragment;

import java.util.ArrayList;

/**
 * A page with one choice out of the rows of a cursor (columns: 0 id, 1 title), which its
 * {@link CursorPageLoader} loads. The data holds the chosen {@link Choice} under "choice" and its title under
 * "_".
 */
public class CursorPage extends Page {

    private final CursorPageLoader loader;
    private CursorListener cursorListener;
    private Cursor cursor;

    /**
     * Receives the cursor the loader delivers.
     */
    private final ProviderCallbacks receiver = new ProviderCallbacks() {
        @Override
        public void a(SuggestionField consumer) {
        }

        @Override
        public void a(Cursor loaded) {
            cursor = loaded;
            if (cursorListener != null) {
                cursorListener.c_();
            }
        }
    };

    public CursorPage(ModelCallbacks callbacks, String title, CursorPageLoader loader) {
        super(callbacks, title);
        this.loader = loader;
    }

    /**
     * Registers the listener told when the cursor changes, and asks the loader for the rows. The
     * listener is only called once they are delivered.
     */
    public void a(CursorListener listener) {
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
        return CursorSpinnerFragment.create(getKey());
    }

    @Override
    public void b(ArrayList<ReviewItem> dest) {
        dest.add(new ReviewItem(getTitle(), c.getString("_"), getKey()));
    }

    @Override
    public boolean c() {
        return !TextUtils.isEmpty(c.getString("_"));
    }
}
