/*
 * Tests one rule's conditions asynchronously: runTests asks each condition to process itself with
 * this tester as callback, and execute counts the callbacks. When the count reaches the number of
 * conditions, it checks isMet in list order and reports the result to the checker.
 */
package com.bradero.model;

import com.bradero.main.App;
import com.bradero.main.LogType;
import com.bradero.model.conditions.ConditionAlwaysTrue;

import java.util.List;

class RuleConditionsTester implements ActionCallback {
    private final Rule rule;
    private final List<Condition> conditions;
    final RulesChecker checker;

    private int checkedCount;

    public RuleConditionsTester(RulesChecker checker, Rule rule) {
        this.checker = checker;
        checkedCount = 0;
        this.rule = rule;
        // An empty list gets one always-true condition, so a rule without conditions still
        // produces a callback and passes.
        List<Condition> conditions = rule.getConditions();
        // Add always true condition if nothing available
        if (conditions.size() == 0) {
            conditions.add(new ConditionAlwaysTrue());
        }
        this.conditions = conditions;
    }

    public void runTests() {
        App.log("RulesConditionChecker - Testing conditions for rule id " + rule.getId(), LogType.LOG_TYPE_V);
        for (Condition cond : conditions) {
            cond.process(this);
        }
    }

    @Override
    public void execute() {
        // Fires only when the count equals the size exactly, so the result is reported once.
        if (++checkedCount == conditions.size()) {
            boolean allTrue = true;

            for (Condition condition : conditions) {
                allTrue &= condition.isMet();

                if (!allTrue) {
                    // Stop at the first unmet condition
                    break;
                }
            }
            checker.onRuleChecked(rule, allTrue);
        }
    }
}
