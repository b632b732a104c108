/*
 * Hands the icon string given at construction to page JavaScript, which a WebView can call only
 * because getIcon carries @JavascriptInterface.
 */
package com.bradero.ui.fragments.messages;

import android.webkit.JavascriptInterface;

public class WeatherIconBridge {

    final ActionWeatherMessageFragment fragment;
    private String icon;

    public WeatherIconBridge(ActionWeatherMessageFragment fragment, String icon) {
        this.fragment = fragment;
        this.icon = icon;
    }

    @JavascriptInterface
    public String getIcon() {
        return icon;
    }
}
