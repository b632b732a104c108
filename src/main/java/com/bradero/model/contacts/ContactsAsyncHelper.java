/*
 * Queues contact-image load requests on a dedicated background looper and delivers completions
 * through a listener. A singleton created when the class loads starts the "ContactsAsyncWorker"
 * HandlerThread and stores its WorkerHandler in the static sThreadHandler. startImageLoad wraps
 * its arguments in a ContactsAsyncRequest and sends it with the token as the message's what and
 * EVENT_LOAD_IMAGE as arg1.
 */
package com.bradero.model.contacts;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

public class ContactsAsyncHelper {

    private static final int EVENT_LOAD_IMAGE = 1;
    private static ContactsAsyncHelper sInstance;
    private static Handler sThreadHandler;

    static {
        sInstance = new ContactsAsyncHelper();
    }

    // Message Handling
    final Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            ContactsAsyncRequest request = (ContactsAsyncRequest) msg.obj;
            switch (msg.arg1) {
                case EVENT_LOAD_IMAGE:
                    if (request.listener != null) {
                        // msg.what carries the caller's token back, so one listener can tell
                        // several requests apart.
                        request.listener.onImageLoadComplete(msg.what, request.drawable, request.bitmap, request.cookie);
                    }
                    break;
            }
        }
    };

    private ContactsAsyncHelper() {
        HandlerThread thread = new HandlerThread("ContactsAsyncWorker");
        thread.start();
        sThreadHandler = new WorkerHandler(this, thread.getLooper());
    }

    public static final void startImageLoad(int token, Context ctx, Uri uri, ImageLoadListener listener, Object cookie) {
        if (uri == null) {
            // A null uri queues nothing, so the listener is never called for it.
            Log.wtf("ContactsAsyncHelper", "Uri is missing");
            return;
        }

        ContactsAsyncRequest request = new ContactsAsyncRequest();
        request.cookie = cookie;
        request.context = ctx;
        request.uri = uri;
        request.listener = listener;

        Message msg = sThreadHandler.obtainMessage(token);
        msg.arg1 = EVENT_LOAD_IMAGE;
        msg.obj = request;
        sThreadHandler.sendMessage(msg);
    }
}
