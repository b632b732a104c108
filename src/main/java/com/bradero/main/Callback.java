package com.bradero.main;

/**
 * Takes no arguments and returns nothing, so the implementation must hold any state it needs.
 */
public interface Callback {
	/**
	 * Executes the code associated to this object.
	 */
	void execute ();
}
