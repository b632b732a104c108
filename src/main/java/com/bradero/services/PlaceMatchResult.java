/*
 * Outcomes of checking a place: can trigger, has address, or neither.
 */
package com.bradero.services;

public enum PlaceMatchResult {
	CAN_TRIGGER,
	HAS_ADDRESS,
	NONE
}
