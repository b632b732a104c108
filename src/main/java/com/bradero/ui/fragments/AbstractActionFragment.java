/*
 * Base fragment for one Action shown inside an activity that is both an ActionFactory and a
 * ShowTalkerMessageActivity. create instantiates a subclass reflectively and stores the action and
 * message keys as arguments. onAttach keeps the host under both types, and onCreate asks the host
 * to build the Action from the two keys. Subclasses supply execute(), and toString returns the
 * action's speech text.
 */
package com.bradero.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.bradero.main.ActionFactory;
import com.bradero.main.App;
import com.bradero.main.LogType;
import com.bradero.main.ShowTalkerMessageActivity;
import com.bradero.model.Action;
import com.bradero.ui.fragments.messages.GenericMessageFragment;

/**
 * This fragment represents an Action on a ShowTalkerMessageActivity. Subclasses show different types of
 * actions.
 */
public abstract class AbstractActionFragment extends Fragment {

    protected String actionKey;
    protected String messageKey;
    protected ActionFactory callback;
    protected ShowTalkerMessageActivity talkerActivity;
    /**
     * Public and also settable through setListener; nothing in this class reads it.
     */
    public PositionListener listener;
    protected Action action;

    /**
     * If the class cannot be instantiated (for example, it is abstract or has no public
     * no-argument constructor), the error is logged and a GenericMessageFragment is used instead.
     * The keys are set on whichever fragment results.
     */
    public static AbstractActionFragment create(String actionKey, String messageKey,
                                                Class<? extends AbstractActionFragment> clazz){

        AbstractActionFragment fragment;
        try {
            fragment = clazz.newInstance();
        } catch (Exception e) {
            App.log("AbstractActionFragment - Error: Could not instantiate " + clazz.getName()+
                    ". Using GenericMessage.", LogType.LOG_TYPE_E);
            fragment = new GenericMessageFragment();
        }
        Bundle bundle = new Bundle();
        bundle.putString("action_key", actionKey);
        bundle.putString("message_key", messageKey);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle savedArgs = getArguments();
        actionKey = savedArgs.getString("action_key");
        messageKey = savedArgs.getString("message_key");

        try {
            // Failures are logged and swallowed, leaving action null, so getAction() then returns
            // null.
            action = callback.createAction(actionKey, messageKey);
        } catch (Exception e) {
            App.log("AbstractActionFragment - Error getting action from callback: " + e.getMessage(), LogType.LOG_TYPE_E);
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only ActionFactory is checked. The cast below throws ClassCastException if the host is
        // not also a ShowTalkerMessageActivity.
        if (!(activity instanceof ActionFactory)) {
            throw new ClassCastException("Activity must implement ActionFragmentCallback");
        }
        callback = (ActionFactory) activity;
        talkerActivity = (ShowTalkerMessageActivity) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Both references are null outside the attached period.
        callback = null;
        talkerActivity = null;
    }

    public Action getAction() {
        return action;
    }

    public abstract void execute();

    @Override
    public String toString(){
        return action.getSpeechText();
    }

    public void setListener(PositionListener listener) {
        this.listener = listener;
    }
}
