/*
 * Callback that receives the rules whose conditions all passed, plus the intent that started the
 * check.
 */
package com.bradero.model;

import android.content.Intent;

import java.util.List;

public interface RulesCheckedListener {
    void onRulesChecked(List<Rule> rulesInfo, Intent intent);
}
