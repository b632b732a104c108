/*
 * Callback that BluetoothHelper invokes when SCO audio or the headset disconnects.
 */
package com.bradero.services.talkerservice;

public interface BluetoothListener {
	public void onBluetoothDisconnected();
}
