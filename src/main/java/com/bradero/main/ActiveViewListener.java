/*
 * Callback that receives the row view at an adapter's active position.
 */
package com.bradero.main;

import android.view.View;

public interface ActiveViewListener
{
    public void onActiveViewChanged(View view);
}
