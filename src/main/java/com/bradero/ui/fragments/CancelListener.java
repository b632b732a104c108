/*
 * Single-method callback interface whose implementers receive a no-argument onCancel call.
 */
package com.bradero.ui.fragments;

public interface CancelListener {
    void onCancel();
}
