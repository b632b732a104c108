package com.bradero.model.triggers;

import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import co.dalbeto.libwizardpager.wizard.model.Page;

import com.bradero.model.ModelItem;
import com.bradero.model.Rule;
import com.bradero.ui.triggers.TriggerFragment;

/**
 * Represents a Trigger.<br>
 * 
 * Triggers occur when certain event(s) happen.<br>
 * The event is user-configurable (e.g. an SMS was received, notification was received,<br>
 * a certain time of the day has passed, etc)
 */
public abstract class Trigger extends ModelItem implements Parcelable{
	
    protected TriggerType type;
    protected String label;
    
    /**
     * Instantiates a Trigger with the type and no label
     * @param type The type of Trigger.
     */
    public Trigger(TriggerType type)
    {
	// The empty label makes getLabel fall back to the type's label.
	this(type,"");
    }
    
    /**
     * Instantiates a Trigger with the type and label 
     * @param type The type of Trigger.
     * @param label The label for the Trigger.
     */
    public Trigger(TriggerType type, String label)
    {
	this.type=type;
	this.label=label;
    }
    
    /**
     * Any type without a case here yields null.
     */
    public static Trigger create(TriggerType type)
    {
	Trigger trigger=null;
	switch(type)
	{
	    case TIME:
		trigger=new TriggerTime();
		break;
	    case LOCATION:
		trigger=new TriggerAtLocation();
		break;
	    case SMS_RECEIVED:
		trigger=new TriggerSmsReceived();
		break;
	    case NOTIFICATION_RECEIVED:
		    trigger=new TriggerNotificationReceived();
		    break;
	    case PHONE_RINGING:
		trigger=new TriggerPhoneRinging();
		break;
	    case CALENDAR_EVENT:
		trigger=new TriggerCalendarEvent();
		break;
	    default:
		break;
	}
	return trigger;
    }
    
	public static final Parcelable.Creator<Trigger> CREATOR = new Parcelable.Creator<Trigger>() {
		public Trigger createFromParcel(Parcel in) {
			return Trigger.fromParcel(in);
		}
		
		public Trigger[] newArray(int size) {
			return new Trigger[size];
		}
	};
	
	/**
	 * Reads in exactly the order writeToParcel writes: type id, label, id, then subclass extras.
	 * The type id must come first because it picks the concrete subclass to build.
	 */
	public static Trigger fromParcel(Parcel src) {
		Trigger r = create(TriggerType.fromId(src.readInt()));
		r.label = src.readString();
		r.id = src.readLong();
		r.readFromParcel(src);
		return r;
	}
	
    public int getTypeId()
    {
	return type.getTypeId();
    }

    public void setLabel(String label)
    {
	this.label=label;
    }

    /**
     * Both a null and an empty label fall back to the type's label, so every trigger has a display
     * text.
     */
    public String getLabel()
    {
	if (TextUtils.isEmpty(label))
	    return type.getLabel();
	else
	    return label;
    }

    @Override
    public String toString()
    {
	return getLabel();
    }
    
	@Override
	public int describeContents() {
		return 0;
	}

	abstract public void saveState(String groupKey, Page page, Trigger mTrigger);
	
	abstract public void restoreState(String groupKey, Page page);
	
	abstract public void clearState(String groupKey, Page page);
	
	abstract public TriggerFragment createFragment(String stepKey, String groupKey);

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(type.getTypeId());
		dest.writeString(label);
		// writeLong needs a primitive, so a null id is written as Rule.NO_ID. It reads back as
		// that value, not as null.
		dest.writeLong(id== null ? Rule.NO_ID : id);
		writeFieldsToParcel(dest, flags);
	}

	/**
	 * @return the type
	 */
	public TriggerType getType() {
		return type;
	}
	
	public void saveToPreferences(SharedPreferences.Editor editor) {
		
	}
}
