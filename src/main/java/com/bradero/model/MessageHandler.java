package com.bradero.model;

/**
 * Receives a MessageToTalk once all of its actions have finished building the speech.
 */
public interface MessageHandler {

    /**
     * Called when the message is ready to be spoken or shown
     *
     * @param message Message whose actions have all finished
     */
    public void deliver(MessageToTalk message);

}
