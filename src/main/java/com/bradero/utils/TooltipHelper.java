package com.bradero.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

/**
 * Shows a short hint next to a view.
 */
public class TooltipHelper {

    private final Activity activity;

    public TooltipHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * After delayMs, shows text in a toast just below the anchor, unless the activity is finishing.
     */
    public void showTooltip(final View anchor, final String text, int delayMs) {
        anchor.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                int[] location = new int[2];
                anchor.getLocationOnScreen(location);
                Toast toast = Toast.makeText(activity, text, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP | Gravity.LEFT, location[0], location[1] + anchor.getHeight());
                toast.show();
            }
        }, delayMs);
    }
}
