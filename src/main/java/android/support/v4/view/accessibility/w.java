package android.support.v4.view.accessibility;

import android.view.accessibility.AccessibilityRecord;

/**
 * API 14 and up: a real record; row and column counts stay the no-ops of z.
 */
class w extends z {

	@Override
	public Object a() {
		return AccessibilityRecord.obtain();
	}

	@Override
	public void c(Object info, int count) {
		((AccessibilityRecord) info).setItemCount(count);
	}

	@Override
	public void a(Object info, boolean selected) {
		((AccessibilityRecord) info).setChecked(selected);
	}
}
