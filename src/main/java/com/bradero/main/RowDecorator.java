/*
 * Hook that may wrap or change a built list row before display.
 */
package com.bradero.main;

import android.view.View;
import android.view.ViewGroup;

public interface RowDecorator
{
    public View decorateView(View view, int position, View convertView, ViewGroup parent);
}
