/*
 * Wizard step whose choices come from a database Cursor: each row becomes a Choice built from its
 * first column as an int and its second as a string. The protected constructor passes a null page,
 * key and title, so a subclass has to assign cursor and, before createFragment, give a page
 * through setPage, since getPageTitle reads it.
 */
package com.bradero.wizards.steps;

import android.database.Cursor;

import co.dalbeto.libwizardpager.wizard.model.Choice;

import com.bradero.ui.fragments.AbstractWizardItemFragment;
import com.bradero.ui.fragments.SpinnerCursorWizardItemFragment;

public class SpinnerCursorWizardItem extends BaseWizardItem {

    protected Cursor cursor;

    protected SpinnerCursorWizardItem() {
        super(null, null, null, 0);
    }

    @Override
    public AbstractWizardItemFragment createFragment() {
        return AbstractWizardItemFragment.create(getPageTitle(), getKey(),
                SpinnerCursorWizardItemFragment.class);
    }

    public Choice getChoice(int position) {
        // Moves the shared cursor, so each call changes its position for any other holder obtained
        // through getCursor.
        cursor.moveToPosition(position);
        return new Choice(cursor.getInt(0), cursor.getString(1));
    }

    public int getCount() {
        return cursor.getCount();
    }

    public Cursor getCursor() {
        return cursor;
    }

    @Override
    public boolean isValid() {
        return true;
    }
}
