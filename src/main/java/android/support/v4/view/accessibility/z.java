/*
 * No-op x: a() returns null and each void method ignores its arguments, so nothing is changed on
 * any info object.
 */
package android.support.v4.view.accessibility;

import android.view.View;

class z implements x {

	@Override
	public Object a() {
        return null;
    }

	@Override
	public void a(Object info, int rowCount) {
		//Stub
	}

	@Override
	public void b(Object info, int columnCount) {
		//Stub
	}

	@Override
	public void a(Object info, boolean selected) {
		//Stub
	}

	@Override
	public void a(Object info, View source, int virtualDescendantId) {
		//Stub
	}

	@Override
	public void c(Object info, int count) {
		//Stub
	}
}
