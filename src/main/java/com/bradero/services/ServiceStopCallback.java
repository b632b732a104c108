/*
 * Receives the callback that ServiceStopTimer fires when its delay expires.
 */
package com.bradero.services;

public interface ServiceStopCallback {
	void onTimeout();
}
