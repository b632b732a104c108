package android.support.v4.view.accessibility;

/**
 * Wraps one platform node info; a() hands it back.
 */
public class f {

	private final Object a;

	public f(Object info) {
		a = info;
	}

	public Object a() {
		return a;
	}
}
