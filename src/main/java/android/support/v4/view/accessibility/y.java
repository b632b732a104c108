/*
 * Overrides w's view-and-id method to hand its three arguments unchanged to ab.a.
 */
package android.support.v4.view.accessibility;

import android.view.View;

class y extends w {
	
	@Override
	public void a(Object object, View changedView,
			int virtualDescendantId) {
		ab.a(object, changedView, virtualDescendantId);
	}
    
}
