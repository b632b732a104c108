/*
 * Creates partial wake locks, which keep the CPU running while the screen may turn off.
 * createWakeLock returns a new, unacquired lock that the caller owns and must release.
 * acquireWakeLock and releaseWakeLock manage a single shared lock in a static field. Repeated
 * acquire calls do nothing until release clears it.
 */
package com.bradero.alarm;

import android.content.Context;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;

public class WakeLockManager {
	private static WakeLock wakeLock;

	public static WakeLock createWakeLock(Context context) {
		PowerManager pm = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);
		WakeLock newWakeLock = pm
				.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
						"BradeRo");
		return newWakeLock;
	}

	public static void acquireWakeLock(Context context) {
		if (wakeLock == null) {
			wakeLock = createWakeLock(context);
			wakeLock.acquire();
		}
	}

	public static void releaseWakeLock() {
		if (wakeLock != null) {
			wakeLock.release();
			wakeLock = null;
		}
	}
}
