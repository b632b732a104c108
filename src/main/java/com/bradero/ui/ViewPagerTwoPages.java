/*
 * A ViewPager that records its selected page through its own page listener and sums the horizontal
 * movement since each down. On page 0 a net rightward drag, and on page 1 a net leftward drag, is
 * not intercepted, so child views keep those touches. All other events go through the normal
 * ViewPager check.
 */
package com.bradero.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.SimpleOnPageChangeListener;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ViewPagerTwoPages extends ViewPager {

	private float lastX;

	private float totalDeltaX;

	int currentPage;

	SimpleOnPageChangeListener pageListener = new SimpleOnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			ViewPagerTwoPages.this.currentPage = position;
		}

	};

	public ViewPagerTwoPages(Context context, AttributeSet attrs) {
		super(context, attrs);

		// setOnPageChangeListener replaces any earlier listener, and setting another one later
		// would stop currentPage from updating.
		this.setOnPageChangeListener(this.pageListener);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				this.totalDeltaX = 0;
				this.lastX = ev.getX();
				break;
			}

			case MotionEvent.ACTION_MOVE: {
				float currentX = ev.getX();
				float deltaX = currentX - this.lastX;
				this.totalDeltaX += deltaX;
				this.lastX = currentX;

				// Don't intercept drags that would go past the first or the second page
				if ((this.currentPage == 0 && this.totalDeltaX > 0) || (this.currentPage == 1 && this.totalDeltaX < 0))
					return false;

				break;
			}
		}

		return super.onInterceptTouchEvent(ev);
	}

}
