/*
 * Callbacks keyed by virtual descendant id; s.a() wraps one as a platform provider.
 */
package android.support.v4.view.accessibility;

import android.os.Bundle;

import java.util.List;

interface t {

	Object a(int virtualDescendantId);

	List<Object> a(String text, int virtualDescendantId);

	boolean a(int virtualDescendantId, int action, Bundle arguments);
}
