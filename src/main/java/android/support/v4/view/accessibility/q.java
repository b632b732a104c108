/*
 * Builds the provider for an o by handing s.a a t whose three callbacks forward to the o's
 * matching methods and turn each f result into its underlying object with f.a(). A null single
 * lookup stays null, and a list result keeps its order.
 */
package android.support.v4.view.accessibility;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

class q extends r {

	public Object a(final o info) {
		return s.a(new t() {
			
			public Object a(int virtualDescendantId) {
				f child = info.a(virtualDescendantId);
				return child == null ? null : child.a();
			}
			
			public List<Object> a(String text, int virtualDescendantId) {
				
				List<f> list = info.a(text, virtualDescendantId);
				List<Object> adapted = new ArrayList<Object>();
				
				// A null list yields null; an empty one yields an empty adapted list.
				if (list == null) {
					return null;
				}
				int size = list.size();
				for (int i = 0; i < size; i++) {
					// Each element must be non-null, since a() is called on it.
					adapted.add(list.get(i).a());
				}
			    
				return adapted;
			}
			
			public boolean a(int virtualDescendantId, int action,
					Bundle arguments) {
				return info.a(virtualDescendantId, action, arguments);
			}
		});
	}
}
