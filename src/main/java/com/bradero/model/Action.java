/*
 * Abstract base for one spoken step of a message: each subclass produces speech text and may fill
 * a list of TTS parts, which a caller collects through process and an ActionListener. The static
 * create factory maps each ActionType to its concrete subclass, and the parcel path reuses it so
 * that an unparcelled action gets the right subclass before its fields are restored. writeToParcel
 * and fromParcel must keep the same field order, with subclass fields always written and read
 * last. An action also holds a sort order, a silent flag and an instance id that picks its display
 * fragment.
 */
package com.bradero.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bradero.main.App;
import com.bradero.main.LogType;
import com.bradero.model.actions.ActionAlarm;
import com.bradero.model.actions.ActionCalendarEntries;
import com.bradero.model.actions.ActionCallerInfo;
import com.bradero.model.actions.ActionCurrentLocation;
import com.bradero.model.actions.ActionCustomMessage;
import com.bradero.model.actions.ActionFixedMessage;
import com.bradero.model.actions.ActionGreeting;
import com.bradero.model.actions.ActionNews;
import com.bradero.model.actions.ActionNothing;
import com.bradero.model.actions.ActionNotificationMessage;
import com.bradero.model.actions.ActionRandomPhrase;
import com.bradero.model.actions.ActionSmsContent;
import com.bradero.model.actions.ActionTime;
import com.bradero.model.actions.ActionWeatherForecast;
import com.bradero.ui.fragments.AbstractActionFragment;
import com.bradero.ui.fragments.messages.GenericMessageFragment;
import com.bradero.utils.MiscUtils;

import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class Action extends ModelItem implements Parcelable {

    private final ActionType type;
    /**
     * Starts as the type's group, so actions of the same group share a default sort position until
     * setOrder changes it.
     */
    private Integer order;
    private String instanceId;
    private boolean silent;

    /**
     * Subclasses and callers may fill this during processing; getTextToSpeak hands out this same
     * list, not a copy.
     */
    protected List<TtsTextToSpeak> textToSpeak;

    public Action(ActionType type) {
        this.type = type;
        this.order = this.type.getGroup();
        // Unique id built from the type id and the current time in milliseconds
        this.instanceId = this.type.getId() + ":" + DateTime.now().getMillis();
        textToSpeak = new ArrayList<TtsTextToSpeak>();
    }


    /**
     * The default display is a generic message fragment looked up by this action's instance id;
     * subclasses can return their own fragment.
     */
    public AbstractActionFragment createFragment(String style) {
        return GenericMessageFragment.create(getInstanceId(), style, GenericMessageFragment.class);
    }


    public abstract void process(ActionListener listener);

    public String getInstanceId() {
        return instanceId;
    }

    /**
     * Callers that change the returned list change this action's parts directly.
     */
    public List<TtsTextToSpeak> getTextToSpeak() {
        return textToSpeak;
    }

    public void addTextToSpeak(TtsTextToSpeak ttsTextToSpeak) {
        textToSpeak.add(ttsTextToSpeak);
    }


    public void addAllTextToSpeak(List<TtsTextToSpeak> ttsTextToSpeak) {
        textToSpeak.addAll(ttsTextToSpeak);
    }

    public abstract String getSpeechText();

    /**
     * A short form of the text, shown where the full speech text is too long.
     */
    public abstract String getAlternateText();

    @Override
    public String getDescription() {
        // Defaults to the short alternate text.
        return getAlternateText();
    }

    /**
     * Every ActionType case must have a branch here, because fromParcel relies on this factory to
     * rebuild parcelled actions. A type with no branch is logged and then throws
     * NullPointerException. A null type throws NullPointerException from the switch itself, before
     * the default branch runs.
     */
    public static Action create(ActionType type) {
        Action action = null;

        switch (type) {
            case ALARM:
                action = new ActionAlarm();
                break;
            case NOTHING:
                action = new ActionNothing();
                break;
            case CURRENT_TIME:
                action = new ActionTime();
                break;
            case GREETINGS:
                action = new ActionGreeting();
                break;
            case CUSTOM_MESSAGE:
                action = new ActionCustomMessage();
                break;
            case FIXED_MESSAGE:
                action = new ActionFixedMessage();
                break;
            case RANDOM_PHRASE:
                action = new ActionRandomPhrase();
                break;
            case CALENDAR_ENTRIES:
                action = new ActionCalendarEntries();
                break;
            case SMS_RECEIVED:
                action = new ActionSmsContent();
                break;
            case WEATHER_FORECAST:
                action = new ActionWeatherForecast();
                break;
            case CURRENT_LOCATION:
                action = new ActionCurrentLocation();
                break;
            case NEWS:
                action = new ActionNews();
                break;
            case NOTIFICATION_MESSAGE:
                action = new ActionNotificationMessage();
                break;
            case CALLER_INFO:
                action = new ActionCallerInfo();
                break;
            default:
                App.log("Action type specified not found. Did you declare it in the newAction() method?", LogType.LOG_TYPE_E);
                throw new NullPointerException();
        }

        return action;
    }


    public static Action fromParcel(Parcel in) {
        final ActionType type = ActionType.fromId(in.readInt());
        Action action = create(type);
        // The reads below must match the writes in writeToParcel one for one: type id, order,
        // instance id, silent byte, TTS list, then id.
        action.order = in.readInt();
        action.instanceId = in.readString();
        action.silent = in.readByte() != 0;
        action.textToSpeak = MiscUtils.castAll(TtsTextToSpeak.class, in.readArrayList(TtsTextToSpeak.class.getClassLoader()));
        // A null id was written as Rule.NO_ID, so it comes back as that value, not as null.
        action.id = in.readLong();
        // Reads the subclass fields last, in the order writeFieldsToParcel wrote them.
        action.readFromParcel(in);
        return action;
    }


    public static final Parcelable.Creator<Action> CREATOR
            = new Parcelable.Creator<Action>() {
        public Action createFromParcel(Parcel in) {
            // Routes through fromParcel so the concrete subclass is chosen from the type id stored
            // first in the parcel.
            return Action.fromParcel(in);
        }

        public Action[] newArray(int size) {
            return new Action[size];
        }
    };


    public int getTypeId() {
        return type.getId();
    }


    public int getOrder() {
        // A missing order falls back to the type's group, the same default the constructor sets.
        if (order == null) {
            return type.getGroup();
        }

        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }


    public ActionType getType() {
        return type;
    }


    @Override
    public String toString() {
        return type.getTitle();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type.getId());
        dest.writeInt(order);
        dest.writeString(instanceId);
        // Stored as one byte, 1 or 0, and read back as true for any non-zero byte.
        dest.writeByte((byte) (silent ? 1 : 0));
        dest.writeList(textToSpeak);
        dest.writeLong(id == null ? Rule.NO_ID : id);
        writeFieldsToParcel(dest, flags);
    }


    public String getTypeName() {
        return type.getTitle();
    }

    public String getName() {
        return getTypeName();
    }

    public String getSummary() {
        // Returns getNote, so it is null unless a subclass overrides getNote.
        return getNote();
    }


    public String getTitle() {
        return null;
    }


    public String getNote() {
        return null;
    }


    public boolean isSilent() {
        return silent;
    }

    /**
     * Takes a boxed Boolean, and a null argument throws NullPointerException when it is unboxed
     * into the primitive field.
     */
    public void setSilent(Boolean silent) {
        this.silent = silent;
    }


    public Locale getLocale() {
        // Defaults to the app-wide preferred locale; the speech assembly tags each action's spoken
        // text with this value.
        return App.getPreferredLocale();
    }

}
