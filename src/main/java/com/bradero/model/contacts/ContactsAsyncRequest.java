/*
 * Carries one image request's inputs, listener and cookie, plus the loaded drawable and bitmap,
 * inside a Message.
 */
package com.bradero.model.contacts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

final class ContactsAsyncRequest {

    public Context context;
    public Uri uri;
    public Drawable drawable;
    public Bitmap bitmap;

    public Object cookie;

    public ImageLoadListener listener;
}
