/*
 * Pairs a swiped row's view with its adapter position for the dismiss queue in
 * SwipeDismissTouchListener. compareTo casts its argument to PendingDismiss and orders by
 * descending position, so positions 3 and 7 sort as 7, 3.
 */
package com.bradero.ui;

import android.view.View;

class PendingDismiss implements Comparable<Object> {

	@Override
	public int compareTo(Object another) {
		return this.compareByPosition((PendingDismiss) another);
	}

	public int	position;
	public View	view;
	
	final SwipeDismissTouchListener outer;

	public PendingDismiss(SwipeDismissTouchListener outer, int position, View view) {
		this.outer = outer;
		this.position = position;
		this.view = view;
	}

	public int compareByPosition(PendingDismiss other) {
		// Sort by descending position
		return other.position - position;
	}
}
