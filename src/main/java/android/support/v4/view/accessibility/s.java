package android.support.v4.view.accessibility;

class s {

	/**
	 * Returns a platform provider that forwards each call to the bridge.
	 */
	public static Object a(t bridge) {
		return new s$1(bridge);
	}
}
