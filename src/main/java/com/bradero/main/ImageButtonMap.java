/*
 * Keeps image buttons for a ShowTalkerMessageActivity in a map keyed by integer position, with
 * each button wrapped in an ImageButtonEntry.
 */
package com.bradero.main;

import android.widget.ImageButton;

import java.util.HashMap;
import java.util.Map;

class ImageButtonMap {

    private Map<Integer, ImageButtonEntry> buttons;
    final ShowTalkerMessageActivity activity;
    
    ImageButtonMap (ShowTalkerMessageActivity activity) {
        this.activity = activity;
        buttons = new HashMap<Integer, ImageButtonEntry>();
    }
    
    public void putButton (int position, ImageButton imageButton) {
        // Putting a position that is already present replaces the earlier entry.
        buttons.put (position, new ImageButtonEntry (this, position, imageButton));
    }
    
    public ImageButton getButton (int position) {
        // A position that was never put has no entry, so this call throws NullPointerException.
        return buttons.get (position).button;
    }
    
}
