/*
 * Declares a callback whose single method, execute, takes no arguments and returns nothing.
 */
package com.bradero.model;

public interface ActionCallback {
	public void execute(); 
}
