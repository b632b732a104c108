package com.bradero.database;

import com.bradero.model.Rule;

/**
 * Called with the rule LoadRuleTask read, on the main thread. Not the same as
 * com.bradero.model.RuleCallback, which reports a finished save.
 */
public interface RuleCallback {

    /**
     * rule is null when no single rule matched the id.
     */
    public void onRuleLoaded(Rule rule);
}
