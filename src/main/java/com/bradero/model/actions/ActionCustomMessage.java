/*
 * A message action that speaks the user's text. Its alternate text is a copy cut by
 * SpeechTextUtils.truncateWords with a limit of 5. It also carries a title and note for display
 * and an optional list of further actions. Subclasses such as ActionAlarm reuse the parcel layout
 * by calling readFromParcel and writeFieldsToParcel first and then adding their own fields. Only
 * customText reaches the database, written to custom_text and read back from cursor column 2. The
 * fragment shown depends on whether any nested actions are present.
 */
package com.bradero.model.actions;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;

import co.dalbeto.libwizardpager.wizard.model.ModelCallbacks;
import co.dalbeto.libwizardpager.wizard.model.Page;

import com.bradero.model.Action;
import com.bradero.model.ActionListener;
import com.bradero.model.ActionType;
import com.bradero.ui.fragments.AbstractActionFragment;
import com.bradero.ui.fragments.messages.ActionCustomMessageWithActionsFragment;
import com.bradero.ui.fragments.messages.GenericMessageFragment;
import com.bradero.utils.MiscUtils;
import com.bradero.utils.SpeechTextUtils;

import java.util.ArrayList;
import java.util.List;

public class ActionCustomMessage extends Action {

    protected String customText = "";
    protected String spokenText = "";

    /**
     * Nested actions, parcelled as a list after the four text fields; when filled through
     * setActions it never contains this object itself.
     */
    private List<Action> actions = new ArrayList<Action>();

    protected String displayText = "";
    protected String secondaryText;

    /**
     * Lets subclasses choose their own ActionType while keeping this class's fields and parcel
     * layout.
     */
    protected ActionCustomMessage(ActionType type) {
        super(type);
    }

    public ActionCustomMessage() {
        this(ActionType.CUSTOM_MESSAGE);
    }

    /**
     * Subclasses call this first and then append their own fields, so the read order here must
     * match writeFieldsToParcel exactly.
     */
    @Override
    protected void readFromParcel(Parcel in) {
        this.customText = in.readString();
        this.spokenText = in.readString();
        this.displayText = in.readString();
        this.secondaryText = in.readString();
        this.actions = MiscUtils.castAll(Action.class, in.readArrayList(Action.class.getClassLoader()));
    }

    @Override
    public void writeFieldsToParcel(Parcel dest, int flags) {
        dest.writeString(customText);
        dest.writeString(spokenText);
        dest.writeString(displayText);
        dest.writeString(secondaryText);
        dest.writeList(actions);
    }

    @Override
    public String getAlternateText() {
        return spokenText;
    }

    public void setCustomText(String customText) {
        this.customText = customText;
        // spokenText is derived only here, so writing customText any other way leaves the
        // alternate text unchanged.
        this.spokenText = SpeechTextUtils.truncateWords(5, customText);
    }

    @Override
    public String getSpeechText() {
        return customText;
    }

    public String getCustomText() {
        return customText;
    }

    public String getDisplayText() {
        return displayText;
    }

    @Override
    public void process(ActionListener callback) {
        callback.onActionFinished(this);
    }

    @Override
    public void fillContentValues(ContentValues values) {
        values.put("custom_text", customText);
    }

    @Override
    public void readFromCursor(Cursor cursor) {
        // Goes through setCustomText so spokenText is rebuilt from the stored text.
        this.setCustomText(cursor.getString(2));
    }

    public void setTitle(String displayText) {
        this.displayText = displayText;
    }

    @Override
    public String getTitle() {
        return displayText;
    }

    public void setNote(String secondaryText) {
        this.secondaryText = secondaryText;
    }

    @Override
    public String getNote() {
        return secondaryText;
    }

    public void setActions(List<Action> actions) {
        // Clears the current list first, so each call replaces rather than appends; any entry
        // equal to this action is skipped so a message cannot contain itself.
        this.actions.clear();
        for (Action action : actions) {
            if (!action.equals(this)) {
                this.actions.add(action);
            }
        }
    }

    public List<Action> getActions() {
        return actions;
    }

    @Override
    public AbstractActionFragment createFragment(String arguments) {
        // An empty action list gets the plain message fragment; any nested action switches to the
        // fragment that also shows the actions.
        return actions.size() == 0 ? GenericMessageFragment
                .create(getInstanceId(), arguments,
                        GenericMessageFragment.class) : ActionCustomMessageWithActionsFragment.create(getInstanceId(),
                arguments, ActionCustomMessageWithActionsFragment.class);
    }

    @Override
    public Page[] createWizardPages(ModelCallbacks callbacks) {
        return null;
    }

    @Override
    public void onWizardEvent(co.dalbeto.libwizardpager.wizard.model.AbstractWizardModel wizardModel) {

    }
}
