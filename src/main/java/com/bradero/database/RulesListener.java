package com.bradero.database;

import android.database.Cursor;

import com.bradero.model.Action;
import com.bradero.model.Rule;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives the results of the rule and place tasks, on the main thread unless a task says
 * otherwise.
 */
public interface RulesListener {

    public void onRulesLoaded(List<Rule> rules);

    /**
     * The cursor stays open; the listener closes it.
     */
    public void onCursorLoaded(Cursor cursor);

    /**
     * 0 when the change went through; PlaceDeleteTask gives 10 when a place in use was kept.
     */
    public void onFinished(int code);

    public void onActionsLoaded(ArrayList<Action> actions);
}
