/*
 * Picks the deviation ratio ConditionPhoneMode uses: HIGH 0.05, LOW 0.1.
 */
package com.bradero.model.conditions;

public enum Sensitivity {
	 HIGH, LOW
}
