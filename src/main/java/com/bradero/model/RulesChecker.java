/*
 * Builds one condition tester per rule and runs them in queue order from runAll, collecting the
 * rules each tester reports as met. Once every rule has reported, the listener gets the passed
 * list and the original intent.
 */
package com.bradero.model;

import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * Tests the conditions of each rule and reports the rules that passed once all are checked
 */
public class RulesChecker {
    private final List<Rule> rules;
    private final Intent intent;

    private Queue<RuleConditionsTester> pendingConditions;
    private List<Rule> passedRules;

    private RulesCheckedListener listener;
    private int checkedCount = 0;

    public RulesChecker(List<Rule> rules, RulesCheckedListener listener, Intent intent) {
        this.listener = listener;
        // Read-only view whose size is the count that completes the check.
        this.rules = Collections.unmodifiableList(rules);
        passedRules = new ArrayList<>();
        this.intent = intent;

        pendingConditions = new LinkedList<>();

        for (Rule rule : rules) {
            pendingConditions.add(new RuleConditionsTester(this, rule));
        }
    }

    public void runAll() {
        while (!pendingConditions.isEmpty()) {
            RuleConditionsTester conditionsTester = pendingConditions.poll();
            conditionsTester.runTests();
        }
    }

    /**
     * Called once per tester; with an empty rule list it is never reached, so the listener is
     * never called.
     */
    final void onRuleChecked(Rule rule, Boolean ruleMet) {
        if (ruleMet) passedRules.add(rule);
        if (++checkedCount == rules.size()) {
            listener.onRulesChecked(passedRules, intent);
        }
    }
}
