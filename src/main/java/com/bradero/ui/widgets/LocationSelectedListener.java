/*
 * Callback with no arguments, fired by PlacesAutoCompleteEditText after a place is picked from its
 * list.
 */
package com.bradero.ui.widgets;

public interface LocationSelectedListener {

    public void onLocationSelected();

}
