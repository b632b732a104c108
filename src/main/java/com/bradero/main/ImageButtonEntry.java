/*
 * Holds an image button together with the position it was stored under and the ImageButtonMap that
 * created it; all three fields are final.
 */
package com.bradero.main;

import android.widget.ImageButton;

class ImageButtonEntry {
    
    final ImageButtonMap owner;
    
    public final int index;
    public final ImageButton button;
    
    public ImageButtonEntry(ImageButtonMap owner, int index, ImageButton button) {
        super();
        
        this.owner = owner;
        this.index = index;
        this.button = button;
    }
    
}
