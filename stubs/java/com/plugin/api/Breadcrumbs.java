// Stand-in for the breadcrumb helper of the Locale/Tasker plug-in SDK (here as com.plugin.api), which no
// registry serves in this form. Only what this app calls: generateBreadcrumb.
package com.plugin.api;

import android.content.Context;
import android.content.Intent;

public final class Breadcrumbs {

    private static final String EXTRA_BREADCRUMB = "com.twofortyfouram.locale.intent.extra.BREADCRUMB";

    private Breadcrumbs() {
    }

    /**
     * The host's breadcrumb from the intent followed by currentCrumb, joined with the app's
     * twofortyfouram_locale_breadcrumb_format and _separator strings; currentCrumb alone when the host
     * sent none.
     */
    public static String generateBreadcrumb(Context context, Intent intent, String currentCrumb) {
        String breadcrumb = intent.getStringExtra(EXTRA_BREADCRUMB);
        if (breadcrumb == null) {
            return currentCrumb;
        }
        String pkg = context.getPackageName();
        int format = context.getResources().getIdentifier("twofortyfouram_locale_breadcrumb_format", "string", pkg);
        int separator = context.getResources().getIdentifier("twofortyfouram_locale_breadcrumb_separator", "string", pkg);
        return context.getString(format, breadcrumb, context.getString(separator), currentCrumb);
    }
}
