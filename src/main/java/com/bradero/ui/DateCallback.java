/*
 * Single-method listener that is handed a date as a Date.
 */
package com.bradero.ui;

import java.util.Date;

public interface DateCallback {
	
	public void onDateSet(Date date);
	
}
