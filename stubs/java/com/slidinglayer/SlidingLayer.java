// Stand-in for SlidingLayer (com.slidinglayer), which no registry serves: a layer that is open (shown) or
// closed (hidden, as the offset width this app sets is 0), with a shadow strip on the edge away from the
// side it sticks to, and a listener told of each change. No drag or slide animation.
package com.slidinglayer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SlidingLayer extends FrameLayout {

    /** Sticks to the left edge of its parent. */
    public static final int STICK_TO_LEFT = -2;
    /** Sticks to the right edge of its parent. */
    public static final int STICK_TO_RIGHT = -1;

    private boolean opened;
    private int stickTo = STICK_TO_RIGHT;
    private int shadowWidth;
    private Drawable shadowDrawable;
    private int offsetWidth;
    private OnInteractListener listener;

    /**
     * Told when the layer has opened or closed.
     */
    public interface OnInteractListener {
        void onOpened();

        void onClosed();
    }

    public SlidingLayer(Context context) {
        this(context, null);
    }

    public SlidingLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        updateVisibility();
    }

    /**
     * Shows the layer. smoothAnim is accepted for the callers; the change is immediate.
     */
    public void openLayer(boolean smoothAnim) {
        setOpened(true);
    }

    /**
     * Hides the layer. smoothAnim is accepted for the callers; the change is immediate.
     */
    public void closeLayer(boolean smoothAnim) {
        setOpened(false);
    }

    public boolean isOpened() {
        return opened;
    }

    private void setOpened(boolean open) {
        boolean changed = opened != open;
        opened = open;
        updateVisibility();
        if (changed && listener != null) {
            if (open) listener.onOpened();
            else listener.onClosed();
        }
    }

    // A closed layer stays visible only when part of it is meant to show.
    private void updateVisibility() {
        setVisibility(opened || offsetWidth > 0 ? VISIBLE : GONE);
    }

    public void setStickTo(int stickTo) {
        this.stickTo = stickTo;
        invalidate();
    }

    public void setShadowWidthRes(int resId) {
        shadowWidth = getResources().getDimensionPixelSize(resId);
        invalidate();
    }

    public void setShadowDrawable(int resId) {
        shadowDrawable = getResources().getDrawable(resId);
        invalidate();
    }

    /**
     * Width in pixels left showing while the layer is closed.
     */
    public void setOffsetWidth(int offsetWidth) {
        this.offsetWidth = offsetWidth;
        updateVisibility();
    }

    public void setOnInteractListener(OnInteractListener listener) {
        this.listener = listener;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (shadowDrawable != null && shadowWidth > 0) {
            int left = stickTo == STICK_TO_LEFT ? getWidth() - shadowWidth : 0;
            shadowDrawable.setBounds(left, 0, left + shadowWidth, getHeight());
            shadowDrawable.draw(canvas);
        }
    }
}
