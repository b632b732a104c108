/*
 * Callback with no arguments, run when some action takes place.
 */
package com.bradero.ui.widgets;

public interface ActionCallback {
    public abstract void onAction();
}
