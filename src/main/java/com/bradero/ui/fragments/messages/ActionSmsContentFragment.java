/*
 * Shows an incoming SMS with the sender's contact photo. onCreate copies the sender name and
 * number from the ActionSmsContent action. onCreateView writes them into the label and body and
 * starts a ContactPhotoTask. photoHandler reacts to two message codes: 0 shows the unknown
 * picture, and 1 starts an asynchronous contact image load tagged with an ImageLoadTag. That load
 * reports back through onImageLoadComplete, which caches the result on the CallerInfo and displays
 * it through the setPhoto overloads. The ImageView's tag holds the drawable already shown, and
 * setPhoto only replaces the image while that tag is null.
 */
package com.bradero.ui.fragments.messages;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradero.main.App;
import com.bradero.main.DrawableIds;
import com.bradero.main.LayoutRes;
import com.bradero.main.LogType;
import com.bradero.main.ViewIds;
import com.bradero.model.actions.ActionSmsContent;
import com.bradero.model.contacts.CallerInfo;
import com.bradero.model.contacts.ContactsAsyncHelper;
import com.bradero.model.contacts.ImageLoadListener;
import com.bradero.ui.fragments.AbstractActionFragment;

public class ActionSmsContentFragment extends AbstractActionFragment implements ImageLoadListener {

    /**
     * Package-private and assigned only when an action exists; photoHandler writes to it, so it
     * must be set before the handler receives messages.
     */
    ImageView photoView;
    private ActionSmsContent smsContent;
    private String messageText = "";
    private String bodyText = "";
    private String subtitle = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (action != null) {
            smsContent = (ActionSmsContent) action;
            messageText = smsContent.getSender();
            bodyText = smsContent.getSenderNumber();
            subtitle = smsContent.getContent();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(LayoutRes.fragment_message_sms, container, false);

        if (smsContent != null) {
            photoView = (ImageView) v.findViewById(ViewIds.photo);
            // The task receives this fragment and a one-element array holding the current action.
            App.executeTask(new ContactPhotoTask(this), new ActionSmsContent[]{smsContent});
            ((TextView) v.findViewById(ViewIds.message_label)).setText(messageText);
            ((TextView) v.findViewById(ViewIds.message_body)).setText(bodyText);
        }
        return v;
    }

    @Override
    public void execute() {
        if (talkerActivity != null) {
            talkerActivity.setPrimaryButtonVisible(false);
            // Unlike the other message fragments here, the secondary button stays visible for SMS
            // messages.
            talkerActivity.setSecondaryButtonVisible(true);
        }
    }

    @Override
    public void onImageLoadComplete(int token, Drawable photo, Bitmap photoIcon, Object cookie) {
        App.log("ActionSmsContentFragment - onImageLoadComplete", LogType.LOG_TYPE_V);
        // The cookie must be the ImageLoadTag built in photoHandler; any other object makes this
        // cast throw.
        ImageLoadTag tag = (ImageLoadTag) cookie;
        CallerInfo info = tag.photo;
        ImageView errorView = tag.view;
        // The result is cached on the CallerInfo and marked as displayed whatever it holds,
        // including the case where both images are null.
        info.cachedDrawable = photo;
        info.cachedBitmap = photoIcon;
        info.photoDisplayed = true;

        // Try the drawable first
        if (photo != null) {
            setPhoto(errorView, photo);
        } else if (photoIcon != null) {
            // Falls back from the drawable to the bitmap, then to the unknown-picture resource, so
            // the view always receives an image.
            setPhoto(errorView, photoIcon);
        } else {
            setPhoto(errorView, DrawableIds.picture_unknown);
        }
    }

    /**
     * Displays the photo given a view and a resource id.
     */
    private final void setPhoto(ImageView view, int resource) {
        setPhoto(view, view.getContext().getResources().getDrawable(resource));
    }

    /**
     * Displays the photo given its bitmap
     */
    private final void setPhoto(ImageView view, Bitmap photo) {
        // Passing the resources lets BitmapDrawable scale the bitmap for the screen density.
        setPhoto(view, new BitmapDrawable(view.getContext().getResources(), photo));
    }

    /**
     * Displays the photo given its drawable, unless the view already holds one;
     * in that case the view is only made visible.
     */
    private final void setPhoto(ImageView view, Drawable drawable) {
        view.getContext().getResources();
        // The tag is cast to Drawable, so nothing else may be stored as this view's tag.
        Drawable current = (Drawable) view.getTag();

        if (current == null) {
            view.setImageDrawable(drawable);
            view.setTag(drawable);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Photo loader handler
     */
    Handler photoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Code 0 shows the unknown picture through setPhoto, so it is skipped when the view's
            // tag already holds a drawable.
            if (msg.what == 0) {
                setPhoto(photoView, DrawableIds.picture_unknown);
            } else if (msg.what == 1) {
                App.logDebug("start asynchronous load inside updatePhotoForCallState()");
                Pair<Uri, CallerInfo> imagePair = (Pair<Uri, CallerInfo>) msg.obj;
                // Clearing the tag first lets setPhoto in onImageLoadComplete set the loaded
                // image. With the old tag kept, setPhoto would only make the view visible.
                photoView.setTag(null);
                photoView.setVisibility(View.VISIBLE);
                // Token 0 is passed through unchanged and ignored by onImageLoadComplete; the
                // ImageLoadTag pairs this view with the CallerInfo for the callback.
                ContactsAsyncHelper.startImageLoad(0, getActivity(), imagePair.first,
                        ActionSmsContentFragment.this, new ImageLoadTag(photoView, imagePair.second));
            }
        }
    };
}
