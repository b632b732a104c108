/*
 * Single-method callback interface whose implementers receive a no-argument onFinish call.
 */
package com.bradero.ui.fragments;

public interface FinishListener {
    void onFinish();
}
