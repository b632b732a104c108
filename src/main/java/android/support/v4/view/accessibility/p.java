/*
 * A one-method interface: a() maps an o value to an untyped object.
 */
package android.support.v4.view.accessibility;

interface p {

	Object a(o info);
}
