package android.support.v4.view.accessibility;

import android.view.View;
import android.view.accessibility.AccessibilityRecord;

class ab {

	/**
	 * API 16 and up: the source is a virtual child of the given view.
	 */
	public static void a(Object record, View root, int virtualDescendantId) {
		((AccessibilityRecord) record).setSource(root, virtualDescendantId);
	}
}
