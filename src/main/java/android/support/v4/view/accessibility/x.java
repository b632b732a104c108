/*
 * Operations on an info object typed as plain Object; a() supplies one, and the void methods each
 * take one.
 */
package android.support.v4.view.accessibility;

import android.view.View;

interface x {
    
	Object a();
	
	void a(Object info, View source, int virtualDescendantId);

    void c(Object info, int count);
    
    void a(Object info, int rowCount);

    void b(Object info, int columnCount);
    
    void a(Object info, boolean selected);
}
