/*
 * Package-private two-value enum for an on or off setting.
 */
package com.bradero.model.conditions;

enum OnOffState {
	 ON, OFF
}
