// Stand-in for the CWAC wakeful library (com.commonsware.cwac.wakeful), which no registry serves; this
// started-service variant is the app's own shape. sendWakefulWork takes a partial wake lock for the
// target service and starts it; doWakefulWork runs on the main thread for each start; the service calls
// releaseLock() when its (often asynchronous) work is over, then stopSelf().
package com.commonsware.cwac.wakeful;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;

import java.util.HashMap;
import java.util.Map;

public abstract class WakefulService extends Service {

    private static final String LOCK_PREFIX = "cwac.wakeful:";

    // One reference-counted lock per service class: each sendWakefulWork takes one hold on it.
    private static final Map<String, PowerManager.WakeLock> locks = new HashMap<String, PowerManager.WakeLock>();

    private static synchronized PowerManager.WakeLock getLock(Context context, String service) {
        PowerManager.WakeLock lock = locks.get(service);
        if (lock == null) {
            PowerManager pm = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
            lock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, LOCK_PREFIX + service);
            lock.setReferenceCounted(true);
            locks.put(service, lock);
        }
        return lock;
    }

    private static String serviceName(Intent intent) {
        ComponentName component = intent.getComponent();
        return component != null ? component.getClassName() : String.valueOf(intent.getAction());
    }

    /**
     * Keeps the device awake and starts the service the intent names; the hold lasts until that
     * service calls releaseLock().
     */
    public static void sendWakefulWork(Context context, Intent intent) {
        getLock(context, serviceName(intent)).acquire();
        context.startService(intent);
    }

    /**
     * The service's work for one start. The intent is null when the system restarts a sticky service.
     */
    protected abstract void doWakefulWork(Intent intent);

    /**
     * Gives back one hold taken by sendWakefulWork for this service. Extra calls do nothing.
     */
    protected void releaseLock() {
        PowerManager.WakeLock lock = getLock(this, getClass().getName());
        synchronized (WakefulService.class) {
            if (lock.isHeld()) {
                lock.release();
            }
        }
    }

    /**
     * Runs doWakefulWork for the start; not sticky unless a subclass says so.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        doWakefulWork(intent);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
