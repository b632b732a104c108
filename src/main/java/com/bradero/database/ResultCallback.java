package com.bradero.database;

/**
 * Receives one loaded object, or null when nothing was found: a MessageEntry from RuleLoadTask, a
 * Place from PlaceLoadTask.
 */
public interface ResultCallback {

    public void onResult(Object result);
}
