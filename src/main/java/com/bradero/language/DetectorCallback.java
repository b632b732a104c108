/*
 * Callback through which a language-detector load returns its result.
 */
package com.bradero.language;

public interface DetectorCallback {

    void onDetectorLoaded(Object result);

}
