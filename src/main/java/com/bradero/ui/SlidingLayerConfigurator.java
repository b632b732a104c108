/*
 * Gives a SlidingLayer the given width pinned to its parent's left edge, and sets its stick side,
 * shadow and a zero offset.
 */
package com.bradero.ui;

import android.widget.RelativeLayout;

import com.slidinglayer.SlidingLayer;
import com.bradero.main.DimenIds;
import com.bradero.main.DrawableIds;

public class SlidingLayerConfigurator {

	/**
	 * Inicializa un sliding layer con las dimensiones prefijadas.
	 * @param slider
	 */
	public static void configureSlidingLayer(SlidingLayer slider, int width) {
		// The cast requires the slider to sit inside a RelativeLayout. The edited params take
		// effect only once they are set back on the slider.
		RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) slider.getLayoutParams();
		rlp.width = width;
		rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		slider.setLayoutParams(rlp);
		
		slider.setStickTo(-2);
        slider.setShadowWidthRes(DimenIds.shadow_width);
        slider.setShadowDrawable(DrawableIds.sidebar_shadow);
        slider.setOffsetWidth(0);
	}
	
}
