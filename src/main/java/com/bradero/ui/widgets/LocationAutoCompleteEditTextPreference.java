/*
 * Edit-text preference whose dialog swaps its plain text field for a LocationAutoCompleteEditText.
 * It accepts a new value only when that editor reports a valid location. Binding the dialog view
 * creates the editor and installs changeListener. Closing the dialog with OK reads the editor's
 * text, passes it through changeListener and stores it if accepted. An accepted value first hands
 * the editor's coordinates to the registered CoordinatesListener.
 */
package com.bradero.ui.widgets;

import android.content.Context;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bradero.main.AlertHelper;
import com.bradero.main.StringResources;

public class LocationAutoCompleteEditTextPreference extends EditTextPreference{

    private final String tag="AutoCompleteEditTextPreference";
    CoordinatesListener coordinatesListener;

    /**
     * Returning false here makes callChangeListener in onDialogClosed fail, so an invalid location
     * is shown as an alert and never stored. For a valid one, the coordinates listener, if set, is
     * told before setText runs.
     */
    OnPreferenceChangeListener changeListener=new OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            if(!editor.isValidLocation()){
                AlertHelper.showAlert(getContext().getString(StringResources.alert_invalid_location),getContext());
                return false;
            }else{
                if(coordinatesListener!=null){
                    coordinatesListener.onCoordinatesChanged(editor.getSelectedCoordinates());
                }
            }
            return true;
        }
    };

    /**
     * Null until onBindDialogView runs, so getEditText and onDialogClosed see null before the
     * dialog is first shown.
     */
    LocationAutoCompleteEditText editor=null;


    public LocationAutoCompleteEditTextPreference(Context context) {
        super(context);
    }

    public LocationAutoCompleteEditTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LocationAutoCompleteEditTextPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        // The replacement keeps the old field's layout params, the android.R.id.edit id and its
        // current text, so it takes the same place in the dialog. The old field stays in the
        // dialog, hidden: EditTextPreference.showDialog still reaches it.
        final EditText oldEditText = (EditText) view.findViewById(android.R.id.edit);
        ViewGroup.LayoutParams params = oldEditText.getLayoutParams();
        ViewGroup container = (ViewGroup) oldEditText.getParent();
        String text=oldEditText.getText().toString();
        oldEditText.setVisibility(View.GONE);
        editor=new LocationAutoCompleteEditText(getContext());
        editor.setLayoutParams(params);
        editor.setId(android.R.id.edit);
        editor.setText(text);
        editor.initialize();
        // Installed on each bind, replacing any preference change listener set from outside this
        // class.
        setOnPreferenceChangeListener(changeListener);
        container.addView(editor);
    }

    public void setCoordinatesListener(CoordinatesListener coordinatesListener) {
        this.coordinatesListener = coordinatesListener;
    }

    /**
     * Stores the text of the replacement editor, not of the hidden field. A cancelled dialog, or
     * an editor that was never bound, leaves the stored value unchanged.
     */
    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        if (positiveResult&&editor!=null) {
            String value = editor.getText().toString();
            if (callChangeListener(value)) {
                setText(value);
            }
        }
    }

    /**
     * A click listener that returns true consumes the click and the dialog does not open. With no
     * listener, or one that returns false, the default opening runs.
     */
    @Override
    protected void onClick() {
        if ( (getOnPreferenceClickListener() == null) ||
                (!getOnPreferenceClickListener().onPreferenceClick(this))) {
            super.onClick();
        }
    }

    /**
     * Hands out the replacement editor so callers work with the visible field. Returns null before
     * the dialog view has been bound.
     */
    @Override
    public EditText getEditText() {
        return editor;
    }
}
