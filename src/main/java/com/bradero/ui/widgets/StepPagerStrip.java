/*
 * Measures and draws one tab per page from pageCount and currentPage, narrowing the tabs when they
 * would not fit. onDraw and onTouchEvent compute the same centred geometry, so a tap maps to the
 * tab drawn under it. A tap only reports the index to the listener; the strip changes its
 * highlight only when setCurrentPage is called.
 */
package com.bradero.ui.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bradero.main.ColorIds;
import com.bradero.main.DimenIds;

/**
 * Step indicator of a pager: one tab per page. The tabs before the current page, the current page
 * (the last page has its own colour) and the tabs after it are drawn in their colours. A tap on a
 * tab passes its index to the listener.
 */
public class StepPagerStrip extends View {

    /**
     * Zero means nothing is drawn and taps fall through to the default View handling.
     */
    private int pageCount;
    private int currentPage;
    private ValueListener onPageSelectedListener;

    /**
     * Pixel sizes read once from resources in the constructor.
     */
    private final int tabWidth;
    private final int tabHeight;
    private final int tabSpacing;

    private final Paint previousTabPaint = new Paint();
    private final Paint selectedTabPaint = new Paint();
    private final Paint selectedLastTabPaint = new Paint();
    private final Paint nextTabPaint = new Paint();

    public StepPagerStrip(Context context) {
        // Delegates so that one constructor reads the sizes and colours.
        this(context, null);
    }

    public StepPagerStrip(Context context, AttributeSet attrs) {
        super(context, attrs);

        Resources res = context.getResources();
        tabWidth = res.getDimensionPixelSize(DimenIds.step_pager_tab_width);
        tabHeight = res.getDimensionPixelSize(DimenIds.step_pager_tab_height);
        tabSpacing = res.getDimensionPixelSize(DimenIds.step_pager_tab_spacing);

        previousTabPaint.setColor(res.getColor(ColorIds.step_pager_previous_tab_color));
        selectedTabPaint.setColor(res.getColor(ColorIds.step_pager_selected_tab_color));
        selectedLastTabPaint.setColor(res.getColor(ColorIds.step_pager_selected_last_tab_color));
        nextTabPaint.setColor(res.getColor(ColorIds.step_pager_next_tab_color));
    }

    public void setOnPageSelectedListener(ValueListener onPageSelectedListener) {
        this.onPageSelectedListener = onPageSelectedListener;
    }

    public void setPageCount(int count) {
        this.pageCount = count;
        invalidate();
        // The measured width depends on the count, so a new layout is needed; setCurrentPage only
        // redraws.
        requestLayout();
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
        invalidate();
    }

    /**
     * The width of one tab: the tab width, or less when the tabs would not fit.
     */
    private float getTabWidth() {
        // Guards the division below.
        if (pageCount == 0) {
            return tabWidth;
        }
        // Example: view 300 px, no padding, spacing 10, 5 pages, tab width 80: (300 - 40) / 5 =
        // 52, so tabs shrink to 52; with 2 pages 290 / 2 = 145, so they stay 80.
        float available = getWidth() - getPaddingLeft() - getPaddingRight()
                - (pageCount - 1) * tabSpacing;
        return Math.min(tabWidth, available / pageCount);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pageCount == 0) {
            return;
        }
        float width = getTabWidth();
        float totalWidth = pageCount * (width + tabSpacing) - tabSpacing;
        // The tabs are centred.
        float left = getPaddingLeft()
                + (getWidth() - getPaddingLeft() - getPaddingRight() - totalWidth) / 2;
        float top = getPaddingTop();
        for (int i = 0; i < pageCount; i++) {
            Paint paint;
            // Before and after are tested first, so the last-tab colour applies only when the last
            // page is the current one.
            if (i < currentPage) {
                paint = previousTabPaint;
            } else if (i > currentPage) {
                paint = nextTabPaint;
            } else if (i == pageCount - 1) {
                paint = selectedLastTabPaint;
            } else {
                paint = selectedTabPaint;
            }
            canvas.drawRect(left, top, left + width, top + tabHeight, paint);
            left += width + tabSpacing;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for full-width tabs; resolveSize lets the parent's spec cap it. Math.max keeps zero
        // pages from giving minus one spacing.
        int width = getPaddingLeft() + getPaddingRight()
                + Math.max(0, pageCount * (tabWidth + tabSpacing) - tabSpacing);
        int height = getPaddingTop() + getPaddingBottom() + tabHeight;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (onPageSelectedListener == null || pageCount == 0) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Consuming the down event is what makes the up event arrive here.
            return true;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float width = getTabWidth();
            float totalWidth = pageCount * (width + tabSpacing) - tabSpacing;
            float left = getPaddingLeft()
                    + (getWidth() - getPaddingLeft() - getPaddingRight() - totalWidth) / 2;
            float offset = event.getX() - left;
            // Example with left 65, width 80, spacing 10: a tap at x 160 gives offset 95 and
            // position 1. A tap in a gap counts as the tab before it.
            int position = (int) (offset / (width + tabSpacing));
            // The cast truncates toward zero, so a tap just left of the first tab would give 0
            // without the offset check; positions past the last tab are dropped.
            if (offset >= 0 && position < pageCount) {
                onPageSelectedListener.onValueChanged(position);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
