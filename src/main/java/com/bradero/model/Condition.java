package com.bradero.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;

import co.dalbeto.libwizardpager.wizard.model.ModelCallbacks;
import co.dalbeto.libwizardpager.wizard.model.Page;

import com.bradero.main.App;
import com.bradero.main.LogType;
import com.bradero.model.conditions.ConditionAlarm;
import com.bradero.model.conditions.ConditionAlwaysTrue;
import com.bradero.model.conditions.ConditionAtLocation;
import com.bradero.model.conditions.ConditionFromContacts;
import com.bradero.model.conditions.ConditionHeadset;
import com.bradero.model.conditions.ConditionNoRecentTriggerOfType;
import com.bradero.model.conditions.ConditionPhoneMode;
import com.bradero.model.conditions.ConditionPhoneScreenState;
import com.bradero.model.conditions.ConditionTimeInterval;
import com.bradero.model.conditions.ConditionWeather;

/**
 * Contains the base implementation for Conditions, which are the filters that can be applied to Rules.
 * Conditions implement the {@link android.os.Parcelable} interface.
 */
public abstract class Condition implements Parcelable {

    /**
     * Base creator for the Parcelable implementation.
     */
    public static final Parcelable.Creator<Condition> CREATOR
            = new Parcelable.Creator<Condition>() {
        // Going through fromParcel lets this one creator return any subclass, chosen by the type
        // id at the head of the parcel.
        public Condition createFromParcel(Parcel in) {
            return Condition.fromParcel(in);
        }

        public Condition[] newArray(int size) {
            return new Condition[size];
        }
    };

    /**
     * Only this type's id goes into a parcel; fromParcel rebuilds the matching subclass from it.
     */
    private ConditionType type;

    /**
     * Base constructor of Condition objects.
     * Condition instances can be retrieved also by calling {@link #create(ConditionType)} method
     *
     * @param type implementation's match in ConditionType enum
     */
    public Condition(ConditionType type) {
        this.type = type;
    }

    /**
     * Returns implementation's id
     *
     * @return id
     */
    public int getId() {
        // This is also the first int written to the parcel.
        return type.getId();
    }


    /**
     * Prepares the current instance for future processing
     */
    public void prepare(Context context) {

    }


    /**
     * Processes the condition
     */
    public abstract void process(ActionCallback callback);

    /**
     * Evaluates the condition
     */
    public abstract boolean isMet();

    /**
     * Returns an string summary with a small description of the item
     */
    public abstract String getSummary();

    /**
     * Writes the condition's data into the given ContentValues
     */
    public abstract void fillContentValues(ContentValues values);

    /**
     * Load current implementation from Cursor
     */
    public abstract void loadFromCursor(Cursor cursor, SQLiteDatabase db);

    /**
     * Builds a new instance (implementation's specific) of Condition from the given ConditionType.
     * Unknown types fall back to ConditionAlwaysTrue.
     */
    public static Condition create(ConditionType type) {

        Condition condition;
        // Each ConditionType needs a case here. A type without one is logged and replaced by
        // ConditionAlwaysTrue, so a missing case changes behaviour without raising an error.
        switch (type) {
            case HEADSET:
                condition = new ConditionHeadset();
                break;
            case FROM_CONTACTS:
                condition = new ConditionFromContacts();
                break;
            case WEATHER:
                condition = new ConditionWeather();
                break;
            case PHONE_MODE:
                condition = new ConditionPhoneMode();
                break;
            case AT_LOCATION:
                condition = new ConditionAtLocation();
                break;
            case TIME_INTERVAL:
                condition = new ConditionTimeInterval();
                break;
            case NO_RECENT_CONDITION_OF_TYPE:
                condition = new ConditionNoRecentTriggerOfType();
                break;
            case PHONE_SCREEN_STATE:
                condition = new ConditionPhoneScreenState();
                break;
            case ALARM:
                condition = new ConditionAlarm();
                break;
            case ALWAYS_TRUE:
                condition = new ConditionAlwaysTrue();
                break;
            default:
                String error = (type == null)
                        ? "Condition - Error on newCondition(). ConditionType was null."
                        : "Condition - Unexpected ConditionType found: " + type.name() + ". Are you sure you declared it on newCondition()?";
                App.log(error + " Returning ConditionAlwaysTrue() instead.", LogType.LOG_TYPE_E);
                condition = new ConditionAlwaysTrue();

        }

        return condition;

    }

    /**
     * Returns current implemenation's name
     */
    public String getName() {
        return type.getLabel();
    }

    /**
     * Builds a Condition instance from scratch given a parcel object
     */
    public static Condition fromParcel(Parcel in) {

        // The id must be read first: it picks the subclass whose readFromParcel reads the rest.
        ConditionType type = ConditionType.fromId(in.readInt());
        Condition condition = Condition.create(type);
        // readFromParcel must consume exactly what writeExtrasToParcel wrote, field for field and
        // in the same order, or every later value in the parcel is misread.
        condition.readFromParcel(in);
        return condition;

    }


    @Override
    public int describeContents() {
        // Zero means no file descriptors or other special objects are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Written before the extras so that fromParcel can pick the subclass before reading them.
        dest.writeInt(type.getId());
        writeExtrasToParcel(dest, flags);

    }

    /**
     * Returns a string representation of the current condition instance.
     * By default it will return the condition's label
     */
    @Override
    public String toString() {
        // Returns the same label as getName.
        return type.getLabel();
    }

    /**
     * Sets the condition's values from the given wizard pages
     */
    public abstract void setWizardPages(Page[] pages);

    /**
     * Returns a list of pages used by the implementation for further configuration,
     * depending on the condition's values.
     */
    public abstract Page[] createWizardPages(ModelCallbacks model);

    public ConditionType getType() {
        return type;
    }


    /**
     * Reads extra variables from the Parcel object
     */
    protected abstract void readFromParcel(Parcel parcel);


    /**
     * Writes current instance's extra variables to the given Parcel
     */
    protected abstract void writeExtrasToParcel(Parcel parcel, int flags);
}
