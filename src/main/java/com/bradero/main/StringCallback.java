/*
 * Callback that delivers one string result to its caller.
 */
package com.bradero.main;

public interface StringCallback
{
    void onStringReceived(String text);
}
