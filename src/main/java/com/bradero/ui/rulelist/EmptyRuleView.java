/*
 * Produces a list row that is always hidden and has no alternate view.
 */
package com.bradero.ui.rulelist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.bradero.main.LayoutRes;
import com.bradero.model.Rule;

public class EmptyRuleView extends RuleListItem {

    public EmptyRuleView(Context context, Rule rule) {
        super(context, rule);
    }

    @Override
    public View createView(LayoutInflater inflater, View view) {
        View layout = (LinearLayout) inflater.inflate(LayoutRes.list_item_rule, null);
        // The row is inflated and then hidden, so it takes up no space.
        layout.setVisibility(View.GONE);
        return layout;
    }

    @Override
    public View createAltView(LayoutInflater inflater, View view) {
        return null;
    }
}
