// Stand-in for the CWAC wakeful library (com.commonsware.cwac.wakeful), which no registry serves: an
// IntentService that holds a partial wake lock while doWakefulWork runs on its worker thread.
package com.commonsware.cwac.wakeful;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

public abstract class WakefulIntentService extends IntentService {

    public WakefulIntentService(String name) {
        super(name);
    }

    /**
     * The work for one intent, run on the worker thread with the device kept awake.
     */
    protected abstract void doWakefulWork(Intent intent);

    @Override
    protected final void onHandleIntent(Intent intent) {
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock lock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "cwac.wakeful:" + getClass().getName());
        lock.acquire();
        try {
            doWakefulWork(intent);
        } finally {
            lock.release();
        }
    }
}
