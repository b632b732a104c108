/*
 * Callback that delivers a chosen index together with its text.
 */
package com.bradero.main;

public interface IndexedStringCallback
{
    void onIndexedStringReceived(int selectedIndex, String text);
}
