package com.bradero.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Permite otorgar un color especifico a la barra de sistema (status bar).
 * Soporta a partir de KitKat.
 */
public class SystemBarTintManager {

	private boolean			statusBarVisible;
	private final SystemBarConfig	config;
	private boolean			translucentStatus;
	private boolean			translucentNavigation;
	private View			statusBarView;
	private View			navBarView;

	@TargetApi(19)
	public SystemBarTintManager(Activity activity) {

		Window win = activity.getWindow();
		ViewGroup decorViewGroup = (ViewGroup) win.getDecorView();

		// Translucent bars exist only from API 19. Below that, no views are added and every setter
		// does nothing.
		if (Build.VERSION.SDK_INT >= 19) {
			TypedArray a = activity.obtainStyledAttributes(new int[] {
					android.R.attr.windowTranslucentStatus,
					android.R.attr.windowTranslucentNavigation
			});
			
			try {
				// The theme is read first; window flags can then turn translucency on even if the
				// theme leaves it off.
				this.translucentStatus = a.getBoolean(0, false);
				this.translucentNavigation = a.getBoolean(1, false);
			} finally {
				// Recycled in finally, so the TypedArray is released even if a read throws.
				a.recycle();
			}

			WindowManager.LayoutParams winParams = win.getAttributes();
			int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			if ((winParams.flags & bits) != 0)
				translucentStatus = true;

			bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
			if ((winParams.flags & bits) != 0)
				translucentNavigation = true;
		}

		this.config = new SystemBarConfig(activity, translucentStatus, translucentNavigation);

		// Without a navigation bar there is nothing to tint, so no view is added and
		// setNavigationBarColor does nothing.
		if (!this.config.hasNavigationBar())
			this.translucentNavigation = false;
		
		if (this.translucentStatus)
			this.addStatusBarView(activity, decorViewGroup);

		if (this.translucentNavigation)
			this.addNavigationBarView(activity, decorViewGroup);
	}

	/**
	 * Determina si el color de la barra de estado debe ser visible.
	 *
	 * @param visible
	 */
	public void setStatusBarVisible(boolean visible) {
		this.statusBarVisible = visible;
		// Only stores the flag when the status bar is not translucent, because statusBarView then
		// was never created.
		if (this.translucentStatus) {
			this.statusBarView.setVisibility(visible	? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Setea un color especifico para la barra de sistema.
	 * @param color
	 */
	public void setTintColor(int color) {
		this.setStatusBarColor(color);
		this.setNavigationBarColor(color);
	}

	/**
	 * Configura el color de la barra de estados (status bar).
	 *
	 * @param color
	 *            encoded en formato ARGB. (por ejemplo: 0xff00aaff)
	 */
	public void setStatusBarColor(int color) {
		// Guarded because statusBarView exists only when the status bar is translucent.
		if (this.translucentStatus) {
			this.statusBarView.setBackgroundColor(color);
		}
	}

	/**
	 * Configura el color de la barra de navegacion (navigation bar).
	 * @param color
	 *            color encoded en formato ARGB. (por ejemplo: 0xff00aaff)
	 */
	public void setNavigationBarColor(int color) {
		// Guarded because navBarView exists only when the navigation bar is translucent and
		// present.
		if (this.translucentNavigation) {
			this.navBarView.setBackgroundColor(color);
			this.navBarView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Agrega una view en el layout del activity para ser coloreada.
	 */
	private void addStatusBarView(Context context, ViewGroup decorViewGroup) {
		this.statusBarView = new View(context);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, this.config.getStatusBarHeight());
		params.gravity = Gravity.TOP;
		// With the navigation bar at the side, the status strip stops short of it by the bar's
		// width.
		if (this.translucentNavigation && !this.config.isNavigationAtBottom()) {
			params.rightMargin = this.config.getNavigationBarWidth();
		}
		
		this.statusBarView.setLayoutParams(params);
		this.statusBarView.setBackgroundColor(0x99000000);
		// Hidden until setStatusBarVisible(true). The color setters replace this default
		// background.
		this.statusBarView.setVisibility(View.GONE);
		decorViewGroup.addView(this.statusBarView);
	}

	/**
	 * Agrega una view para colorear la NavBar, abajo o a la derecha segun
	 * donde este la barra de navegacion.
	 *
	 * @param context
	 * @param decorViewGroup
	 */
	private void addNavigationBarView(Context context, ViewGroup decorViewGroup) {
		this.navBarView = new View(context);

		FrameLayout.LayoutParams params;
		if (this.config.isNavigationAtBottom()) {
			params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, this.config.getNavigationBarHeight());
			params.gravity = Gravity.BOTTOM;
		} else {
			params = new FrameLayout.LayoutParams(this.config.getNavigationBarWidth(), FrameLayout.LayoutParams.MATCH_PARENT);
			// A side navigation bar gets a full-height strip on the right edge instead of a bottom
			// strip.
			params.gravity = Gravity.RIGHT;
		}

		this.navBarView.setLayoutParams(params);
		this.navBarView.setBackgroundColor(0x99000000);
		this.navBarView.setVisibility(View.GONE);
		// FrameLayout params with gravity pin the strip to its bar's edge inside the decor view.
		decorViewGroup.addView(navBarView);
	}

}
