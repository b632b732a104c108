package com.bradero.ui.fragments.messages;

import android.widget.ImageView;

import com.bradero.model.contacts.CallerInfo;

/**
 * Class used to pass information to onImageLoadComplete
 * so that it knows what to do.
 */
class ImageLoadTag {

    /**
     * Holds the view to update and the CallerInfo that receives the cached images.
     */
    public final ImageView view;
    public final CallerInfo photo;

    public ImageLoadTag(ImageView view, CallerInfo photo) {
        this.view = view;
        this.photo = photo;
    }

}
