package com.bradero.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.ViewConfiguration;

/**
 * Sizes and placement of the system bars of an activity's screen, for SystemBarTintManager.
 * The sizes are the platform's own dimensions; a bar that is not translucent is not drawn over
 * and counts as 0.
 */
class SystemBarConfig {

	private final int		statusBarHeight;
	private final int		navigationBarHeight;
	private final int		navigationBarWidth;
	private final boolean	hasNavigationBar;
	private final boolean	navigationAtBottom;

	SystemBarConfig(Activity activity, boolean translucentStatus, boolean translucentNavigation) {
		Resources res = activity.getResources();
		boolean portrait = res.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

		this.hasNavigationBar = hasNavBar(activity);
		this.navigationAtBottom = getSmallestWidthDp(activity) >= 600 || portrait;

		this.statusBarHeight = translucentStatus ? getSystemDimension(res, "status_bar_height") : 0;

		if (translucentNavigation && this.hasNavigationBar) {
			this.navigationBarHeight = getSystemDimension(res, portrait ? "navigation_bar_height" : "navigation_bar_height_landscape");
			this.navigationBarWidth = getSystemDimension(res, "navigation_bar_width");
		} else {
			this.navigationBarHeight = 0;
			this.navigationBarWidth = 0;
		}
	}

	public boolean hasNavigationBar() {
		return hasNavigationBar;
	}

	/**
	 * False when the navigation bar stands at the right edge (phones in landscape).
	 */
	public boolean isNavigationAtBottom() {
		return navigationAtBottom;
	}

	public int getStatusBarHeight() {
		return statusBarHeight;
	}

	public int getNavigationBarHeight() {
		return navigationBarHeight;
	}

	public int getNavigationBarWidth() {
		return navigationBarWidth;
	}

	/**
	 * A platform dimension in pixels, 0 when this platform has no such dimension.
	 */
	private static int getSystemDimension(Resources res, String name) {
		int id = res.getIdentifier(name, "dimen", "android");
		return id > 0 ? res.getDimensionPixelSize(id) : 0;
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private static boolean hasNavBar(Activity activity) {
		Resources res = activity.getResources();
		int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
		if (id > 0) {
			return res.getBoolean(id);
		}
		// Devices without hardware keys have an on-screen navigation bar
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
				&& !ViewConfiguration.get(activity).hasPermanentMenuKey();
	}

	private static float getSmallestWidthDp(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		float widthDp = metrics.widthPixels / metrics.density;
		float heightDp = metrics.heightPixels / metrics.density;
		return Math.min(widthDp, heightDp);
	}
}
