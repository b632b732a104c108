package com.bradero.notification.builder;

/**
 * Listener which notifies when a builder has finished construction and is ready
 * to generate NotificationInfo object
 *
 */
public interface NotificationBuildListener {
	/**
	 * Called from onDetectorLoaded once detector is set. The implementation is expected to call
	 * build().
	 */
	void onReadyToBuild(NotificationBuilder builder);
}
