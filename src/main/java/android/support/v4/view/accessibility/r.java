package android.support.v4.view.accessibility;

class r implements p{

	public Object a(o info) {
		return null;
	}
}
