/*
 * Single notification hook that SaveRuleTask calls on the UI thread after a rule is saved.
 */
package com.bradero.model;

public interface RuleCallback {

	public void onFinished();

}
