/*
 * Records one pager tab: its tag, fragment class and arguments, plus the fragment that TabsAdapter
 * creates for it on first request and then reuses.
 */
package com.bradero.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;

final class TabInfo
{
    private final String tag;
    final Class<?> clazz;
    final Bundle args;
    private Fragment fragment;

    TabInfo(String tag, Class<?> clazz, Bundle args)
    {
        this.tag = tag;
        this.clazz = clazz;
        this.args = args;
    }

    Fragment getFragment() 
    {
        return this.fragment;
    }

    void setFragment(Fragment fragment) 
    {
        this.fragment = fragment;
    }
}
