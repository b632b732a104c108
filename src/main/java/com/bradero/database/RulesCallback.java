package com.bradero.database;

import com.bradero.model.Rule;

import java.util.List;

/**
 * Called with the rules LoadRulesByIdsTask found, on the main thread.
 */
public interface RulesCallback {

    public void onRulesLoaded(List<Rule> rules);
}
