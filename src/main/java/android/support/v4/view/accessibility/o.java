/*
 * Holds an opaque provider object and the node lookup and action methods that object answers with;
 * these methods return null or false unless a subclass overrides them.
 */
package android.support.v4.view.accessibility;

import android.os.Build;
import android.os.Bundle;

import java.util.List;

public class o {

	private static p a;
	
	static {
        // Picked once when the class loads: q returns whatever s.a builds from callbacks
        // forwarding to this o, while r returns null, so below Jelly Bean b is null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            a = new q();
        } else {
            a = new r();     
        }
    }			
	
	private final Object b;
	
	public o() {
		b = a.a(this);
	}

	
	public o(Object provider) {
		super();
		this.b = provider;
	}
		
	public Object a() {
		return b;
	}
	
	public f a(int virtualDescendantId) {
		return null;
	}

	public boolean a(int virtualDescendantId, int action,
			Bundle arguments) {
		return false;
	}

	public List<f> a(String text, int virtualDescendantId) {
		return null;
	}
}
