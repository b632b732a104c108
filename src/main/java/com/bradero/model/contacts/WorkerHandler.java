package com.bradero.model.contacts;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.ContactsContract;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

/**
 * Runs on ContactsAsyncHelper's worker thread. Loads the contact photo of each request and posts
 * the request back to the helper's mHandler with the same token and event.
 */
class WorkerHandler extends Handler {

    private static final int EVENT_LOAD_IMAGE = 1;

    private final ContactsAsyncHelper helper;

    WorkerHandler(ContactsAsyncHelper helper, Looper looper) {
        super(looper);
        this.helper = helper;
    }

    @Override
    public void handleMessage(Message msg) {
        ContactsAsyncRequest request = (ContactsAsyncRequest) msg.obj;

        switch (msg.arg1) {
            case EVENT_LOAD_IMAGE:
                // A contact without a photo leaves drawable and bitmap null.
                InputStream inputStream = ContactsContract.Contacts.openContactPhotoInputStream(
                        request.context.getContentResolver(), request.uri);
                if (inputStream != null) {
                    try {
                        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                        request.bitmap = bitmap;
                        request.drawable = bitmap == null ? null : new BitmapDrawable(request.context.getResources(), bitmap);
                    } finally {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            Log.w("WorkerHandler", "Error closing photo stream", e);
                        }
                    }
                }
                break;
        }

        // The token stays in what and the event in arg1, as ContactsAsyncHelper.mHandler expects.
        Message reply = helper.mHandler.obtainMessage(msg.what);
        reply.arg1 = msg.arg1;
        reply.obj = request;
        reply.sendToTarget();
    }
}
