package com.bradero.model;

/**
 * Listens when actions finish their process to generate a message to talk
 */
public interface ActionListener {

    /**
     * Called when an action has finished processing the speech string
     *
     * @param action Action that has finished processing its data
     */
    public void onActionFinished(Action action);

}
