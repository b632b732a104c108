/*
 * Declares a listener that receives one MessageToTalk through onMessage.
 */
package com.bradero.model;

public interface MessageCallback {
	public void onMessage(MessageToTalk message);
}
