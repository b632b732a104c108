/*
 * Callback that carries the new integer value each time a value changes.
 */
package com.bradero.ui.widgets;

public interface ValueListener {
    public void onValueChanged(int value);
}
