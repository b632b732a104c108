/*
 * Single-method listener that is handed a selected text value.
 */
package com.bradero.ui;

public interface StringCallback {
	
	public void onTextSelected(String value);

}
