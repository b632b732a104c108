/*
 * Turns horizontal swipes on ListView rows into dismissals that can be undone. onTouch finds the
 * touched row on down, drags and fades it on move, and on up either slides it off and passes it to
 * animateDismiss or snaps it back. animateDismiss collapses the row's height and queues a
 * PendingDismiss. When the last running collapse ends, all queued positions go to the
 * DismissCallback in descending order, with this listener as the undo Callback, and its execute
 * restores the rows. setDismissRight has to be called before touches arrive, because dismissRight
 * is unboxed on every up and move.
 */
package com.bradero.ui;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;
import com.bradero.main.App;
import com.bradero.main.Callback;
import com.bradero.main.LogType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SwipeDismissTouchListener implements View.OnTouchListener, Callback {

	// Cached ViewConfiguration and system-wide constant values
	private int				touchSlop;
	private int				minFlingVelocity;
	private int				maxFlingVelocity;
	private long			animationDuration;

	private int				viewWidth	= 1; // 1 and not 0 to prevent dividing by zero

	ListView				listView;
	DismissCallback			callback;
	/**
	 * Count of swiped rows whose slide or collapse is still running. It rises in onTouch and falls
	 * when a collapse ends in animateDismiss.
	 */
	int pendingCount = 0;

	/**
	 * Rows that have finished sliding out. They stay in swipe order until they are sorted
	 * descending for the report.
	 */
	List<PendingDismiss>	pendingDismisses = new ArrayList<PendingDismiss>();
	/**
	 * True only while the list reports SCROLL_STATE_TOUCH_SCROLL (see createScrollListener). It
	 * starts false, so touches are handled before any scroll event arrives.
	 */
	private boolean	 idle;
	private int			collapsedHeight;
	private final Map<View, Integer>	collapsedHeights = new HashMap<View, Integer>();
	/**
	 * Allowed direction: true dismisses only rightward swipes, false only leftward ones.
	 */
	private Boolean			dismissRight;

	public SwipeDismissTouchListener(ListView listView, DismissCallback callback) {
		ViewConfiguration vc = ViewConfiguration.get(listView.getContext());
		// The paging slop is the distance a drag must pass before it counts as a swipe or a fling.
		touchSlop = vc.getScaledPagingTouchSlop();
		minFlingVelocity = vc.getScaledMinimumFlingVelocity();
		maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
		animationDuration = listView.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
		this.listView = listView;
		this.callback = callback;
	}

	public void setScrolling(boolean scrolling) {
		this.idle = !scrolling;
	}

	/**
	 * Only onScrollStateChanged acts. The returned listener must be set on the list for idle to
	 * follow the scroll state.
	 */
	public AbsListView.OnScrollListener createScrollListener() {
		return new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				setScrolling(scrollState != AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
			}
		};
	}

	private View	downView;										// The row
																	// that
																	// was
																	// touched
	private int		downPosition;									// The
																	// adapter
																	// position
																	// of the
																	// row that
																	// was
																	// touched
	private float	downX;											// X
																	// cooordinate
																	// of
																	// initial
																	// touch
	private boolean	swiping;										// If
																	// we're
																	// currently
																	// swiping
	private VelocityTracker	velocityTracker;

	/**
	 * Returns true only for a down taken while not touch-scrolling, or for a move that is swiping
	 * the row. An up always returns false.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		boolean handledInput = false;

		// the width is read once the list has been laid out
		if (this.viewWidth < 2)
			this.viewWidth = this.listView.getWidth();

		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN: {
				// A down during touch-scroll is ignored, so no tracker is started and the rest of
				// the gesture does nothing.
				if (!this.idle) {
					Rect rect = new Rect();
					int childCount = this.listView.getChildCount();
					final int[] listViewCoordinates = new int[2];
					this.listView.getLocationOnScreen(listViewCoordinates);
					// Raw screen coordinates minus the list's screen position give list-relative
					// coordinates, the same space getHitRect uses for children.
					int x = (int) event.getRawX() - listViewCoordinates[0];
					int y = (int) event.getRawY() - listViewCoordinates[1];
					for (int i = 0; i < childCount; i++) {
						View child = this.listView.getChildAt(i);
						child.getHitRect(rect);
						if (rect.contains(x, y)) {
							this.downView = child;
							break;
						}
					}

					if (this.downView != null && this.listView != null && this.listView.getParent() != null) {
						this.downX = event.getRawX();

						try {
							// If this lookup throws, the error is logged and downPosition keeps
							// its earlier value.
							this.downPosition = this.listView.getPositionForView(this.downView);
						} catch (NullPointerException ex) {
							App.log("Error reading movements: " + ex.getMessage(), LogType.LOG_TYPE_E);
						}

						this.velocityTracker = VelocityTracker.obtain();
						this.velocityTracker.addMovement(event);
					
					}
					
					// Returning true consumes the down, so the view this listener is attached to
					// gets the event passed to it by hand.
					view.onTouchEvent(event);
					handledInput = true;
				}

				break;
			}

			case MotionEvent.ACTION_UP: {
				// No tracker means the down was ignored or never seen, so the up does nothing.
				if (this.velocityTracker == null) {
					break;
				}

				float deltaX = event.getRawX() - this.downX;
				this.velocityTracker.addMovement(event);
				// 1000 gives velocities in pixels per second, the unit of the fling limits from
				// ViewConfiguration.
				this.velocityTracker.computeCurrentVelocity(1000);
				float velocityX = Math.abs(this.velocityTracker.getXVelocity());
				float velocityY = Math.abs(this.velocityTracker.getYVelocity());
				boolean dismiss1 = false;
				boolean dismissRight = false;
				// A drag past half the width dismisses whatever its speed. With width 1080, a
				// deltaX of -600 is beyond 540 and points left.
				if (Math.abs(deltaX) > this.viewWidth / 2) {
					dismiss1 = true;
					dismissRight = deltaX > 0;
				} else if (this.minFlingVelocity <= velocityX && velocityX <= this.maxFlingVelocity && velocityY < velocityX && Math.abs(deltaX) > this.touchSlop) {
					dismiss1 = true;
					dismissRight = this.velocityTracker.getXVelocity() > 0;
				}

				// The dismissal proceeds only when its direction matches dismissRight. A left
				// swipe on a right-only list snaps back through the else branch.
				if (dismiss1 && ((dismissRight && this.dismissRight) || (!dismissRight && !this.dismissRight))) {
					// dismiss
					final View downView = this.downView; // downView gets null'd
															// before animation ends
					final int downPosition = this.downPosition;
					// Raised before the slide starts and lowered only after the height collapse.
					// Swipes made while another row is animating are therefore reported together
					// in one onDismiss.
					this.pendingCount++;
					
					com.nineoldandroids.view.ViewPropertyAnimator.animate(this.downView).translationX((float) (dismissRight ? this.viewWidth : -this.viewWidth)).alpha(0f).setDuration(this.animationDuration).setListener(new com.nineoldandroids.animation.AnimatorListenerAdapter() {

							@Override
							public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
								animateDismiss(downView, downPosition);
							}
							
						});
				} else {
					// cancel
					com.nineoldandroids.view.ViewPropertyAnimator.animate(this.downView).translationX(0f).alpha(1f).setDuration(this.animationDuration).setListener((com.nineoldandroids.animation.Animator.AnimatorListener) null);
				}
				// Cleared after every up, so a later up without a new down stops at the
				// null-tracker check.
				this.velocityTracker.recycle();
				this.velocityTracker = null;
				this.downX = 0;
				this.downView = null;
				this.downPosition = AdapterView.INVALID_POSITION;
				this.swiping = false;
				break;
			}

			case MotionEvent.ACTION_MOVE: {
				// Moves are ignored without a tracker or while the list is touch-scrolling.
				if (this.velocityTracker == null || this.idle) {
					break;
				}

				this.velocityTracker.addMovement(event);
				float deltaX = event.getRawX() - this.downX;

				// Drags against the allowed direction neither start nor continue a swipe; the row
				// stays at its last translation.
				if ((deltaX < 0 && this.dismissRight) || (deltaX > 0 && !this.dismissRight)) {
					break;
				}
				
				if (Math.abs(deltaX) > this.touchSlop) {
					this.swiping = true;
					this.listView.requestDisallowInterceptTouchEvent(true);

					// Cancel ListView's touch (un-highlighting the item)
					MotionEvent cancelEvent = MotionEvent.obtain(event);
					cancelEvent.setAction(MotionEvent.ACTION_CANCEL | (event.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
					this.listView.onTouchEvent(cancelEvent);
					cancelEvent.recycle();
				}

				if (this.swiping) {
					com.nineoldandroids.view.ViewHelper.setTranslationX(this.downView, deltaX);
					// Alpha falls linearly to zero at half the width. With width 1080, deltaX 270
					// gives 1 - 540/1080 = 0.5, and anything past 540 is clamped to 0.
					com.nineoldandroids.view.ViewHelper.setAlpha(this.downView, Math.max(0f, Math.min(1f, 1f - 2f * Math.abs(deltaX) / this.viewWidth)));
					handledInput = true;
				}

				break;
			}
		}
		
		return handledInput;
	}

	public void setDismissRight(Boolean dismissRight) {
		this.dismissRight = dismissRight;
	}

	/**
	 * Runs when the slide-out ends. It shrinks the row from its measured height to 1 over
	 * animationDuration, writing each animated value into its layout params, and queues the row
	 * for the batch report.
	 */
	final void animateDismiss(final View dismissView, final int dismissPosition) {
		final ViewGroup.LayoutParams lp = dismissView.getLayoutParams();
		final int originalHeight = dismissView.getHeight();
		// Kept so execute can give rows back their height. Each row's height is kept per view.
		this.collapsedHeight = dismissView.getHeight();
		this.collapsedHeights.put(dismissView, originalHeight);
		
		ValueAnimator animator = ValueAnimator.ofInt(originalHeight, 1).setDuration(this.animationDuration);
		animator.addListener(new com.nineoldandroids.animation.AnimatorListenerAdapter() {

			@Override
			public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
				pendingCount--;
				// Only the last collapse to finish reports. With two rows swiped, the count goes
				// from 2 to 1 with no call, then to 0, and both positions are sent at once.
				if (pendingCount == 0) {
					// no active animations, process all pending dismisses.
					// sort by descending position
					Collections.sort(pendingDismisses);

					int[] dismissPositions = new int[pendingDismisses.size()];
					for (int i = pendingDismisses.size() - 1; i >= 0; i--) {
						dismissPositions[i] = pendingDismisses.get(i).position;
					}
					// The callback undoes the batch by calling execute on this listener.
					// pendingDismisses and collapsedHeights are emptied only there.
					callback.onDismiss(listView, dismissPositions, SwipeDismissTouchListener.this);
				}
			}

		});
		animator.addUpdateListener(new AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				lp.height = (Integer) valueAnimator.getAnimatedValue();
				dismissView.setLayoutParams(lp);
			}

		});
		// Queued before start, so the entry exists when the end listener sorts the queue.
		pendingDismisses.add(new PendingDismiss(this, dismissPosition, dismissView));
		animator.start();
	}
	
	/**
	 * Undo: makes every queued row opaque, moves it back to translation 0 and gives back its
	 * stored height, then empties both queues.
	 */
	@Override
	public void execute() {
		for (PendingDismiss pendingDismiss : this.pendingDismisses) {
			com.nineoldandroids.view.ViewHelper.setAlpha(pendingDismiss.view, 1f);
			com.nineoldandroids.view.ViewHelper.setTranslationX(pendingDismiss.view, 0f);
			ViewGroup.LayoutParams lp = pendingDismiss.view.getLayoutParams();
			Integer height = this.collapsedHeights.get(pendingDismiss.view);
			// Falls back to the last collapsed height when the view has no entry of its own.
			lp.height = height != null ? height : this.collapsedHeight;
			pendingDismiss.view.setLayoutParams(lp);
		}

		this.pendingDismisses.clear();
		this.collapsedHeights.clear();
	}

}
