package com.bradero.database;

/**
 * Told that stored data changed, so whatever shows it should be read again.
 */
public interface RefreshListener {

    public void refresh();
}
