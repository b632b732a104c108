/*
 * Platform AccessibilityNodeProvider that forwards node creation, text search and actions to the t
 * it holds, and casts t's untyped results back to platform types.
 */
package android.support.v4.view.accessibility;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import java.util.List;

final class s$1 extends AccessibilityNodeProvider {
	final t a;

	s$1(t provider) {
		a = provider;
	}

	@Override
	public AccessibilityNodeInfo createAccessibilityNodeInfo(
			int virtualDescendantId) {
		return (AccessibilityNodeInfo) a.a(virtualDescendantId);
	}

	@Override
	public List<AccessibilityNodeInfo> findAccessibilityNodeInfosByText(
			String text, int virtualDescendantId) {
		// The cast goes through Object because List<Object> cannot be cast to
		// List<AccessibilityNodeInfo> directly; it is unchecked, so elements are not type-checked
		// here.
		return (List<AccessibilityNodeInfo>) (Object) a.a(
				text, virtualDescendantId);
	}

	@Override
	public boolean performAction(int virtualViewId, int action, Bundle arguments) {
		return a.a(virtualViewId, action, arguments);
	}
}
