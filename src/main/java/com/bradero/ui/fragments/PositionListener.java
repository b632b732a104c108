/*
 * Single-method callback interface that hands an int to implementers through onPositionChanged.
 */
package com.bradero.ui.fragments;

public interface PositionListener {
    void onPositionChanged(int i);
}
