/*
 * Receives the request token, loaded drawable and bitmap, and the caller's cookie.
 */
package com.bradero.model.contacts;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public interface ImageLoadListener {

    public void onImageLoadComplete(int token, Drawable photo, Bitmap photoIcon, Object cookie);

}
