package com.bradero.model.conditions;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.os.Parcel;

import co.dalbeto.libwizardpager.wizard.model.ModelCallbacks;
import co.dalbeto.libwizardpager.wizard.model.Page;

import com.bradero.main.App;
import com.bradero.model.ActionCallback;
import com.bradero.model.Condition;
import com.bradero.model.ConditionType;

/**
 * Headset condition. The connection flags travel in the parcel but are not stored in the database;
 * only type and state are.
 */
public class ConditionHeadset extends Condition {
	
	private Boolean wiredConnected;
	private Boolean wirelessConnected;
	private NetworkType headsetType;
	private OnOffState headsetState;		
	
	public ConditionHeadset() {		
		super(ConditionType.HEADSET);
		wiredConnected = false;
		wirelessConnected = false;
		headsetType = NetworkType.ALL;
		headsetState = OnOffState.ON;				
	}

	@Override
	public Page[] createWizardPages(ModelCallbacks pageList) {
		return null;
	}

	@Override
	public void setWizardPages(Page[] conditionPages) {
		//Nothing to do here		
	}

	@Override
	protected void readFromParcel(Parcel source) {
		// Ordinals index values(), so reordering the enum constants changes the meaning of
		// parcelled and stored data. An out-of-range value throws.
		headsetType = NetworkType.values()[source.readInt()];
		headsetState = OnOffState.values()[source.readInt()];
		wiredConnected = source.readByte()!=0;
		wirelessConnected = source.readByte()!=0;
	}

	@Override
	public void writeExtrasToParcel(Parcel dest, int flags) {
		dest.writeInt(headsetType.ordinal());
		dest.writeInt(headsetState.ordinal());
		dest.writeByte((byte) (wiredConnected ? 1 : 0));
		dest.writeByte((byte) (wirelessConnected ? 1 : 0));		
	}

	@Override
	public String getSummary() {
		return null;
	}

	@Override
	public void fillContentValues(ContentValues values) {
		values.put("headset_type", headsetType.ordinal());
		values.put("headset_onoff", headsetState.ordinal());
	}	
	
	/**
	 * Validate if this condition matches a headset connection base on two boolean parameters, corresponding to wired and wireless connections.
	 * 
	 * @param wired The true of false status of a wired connection.
	 * @param wireless The true or false status of a wireless connection.
	 * @return True if the combination of the parameters match this condition, false otherwise.
	 */
	public boolean matchesConnection(Boolean wired, Boolean wireless) {		
		// Overwrites the stored flags, so later isMet calls see these inputs.
		wiredConnected = wired;
		wirelessConnected = wireless;
		return isMet();
	}	
	
	@Override
	public boolean isMet() {
		// && binds tighter than ||. Example: type ALL, state OFF, wired true, wireless false gives
		// true through the last clause.
		Boolean met =	wiredConnected && (headsetType==NetworkType.WIRED || headsetType==NetworkType.ALL) && headsetState==OnOffState.ON || //Validations when a WIRED HEADSET CONNECTION happens
						wirelessConnected && (headsetType==NetworkType.WIRELESS || headsetType==NetworkType.ALL) && headsetState==OnOffState.ON || //Validations when A WIRELESS HEADSET CONNECTION happens
						!wiredConnected && (headsetType==NetworkType.WIRED || headsetType==NetworkType.ALL) && headsetState==OnOffState.OFF || //Validations when a WIRED HEADSET DISCONNECTION happens
						!wirelessConnected && (headsetType==NetworkType.WIRELESS || headsetType==NetworkType.ALL) && headsetState==OnOffState.OFF; //Validations when A WIRELESS HEADSET DISCONNECTION happens
	
		return met;
	}	

	@Override
	public void loadFromCursor(Cursor cursor, SQLiteDatabase db) {
		
		// Positional indices; they must match the column order of the query behind the cursor.
		headsetType = NetworkType.values()[cursor.getInt(9)];
		headsetState = OnOffState.values()[cursor.getInt(10)];
	}

	@Override
	public void process(ActionCallback callback) {
		
		AudioManager manager = (AudioManager) App.getContext().getSystemService(Context.AUDIO_SERVICE);		
		
		// Flags are only ever set to true here, so a true value left by matchesConnection stays
		// true.
		if(manager.isWiredHeadsetOn()) {
			wiredConnected = true;
		}
		
		if(manager.isBluetoothScoOn()) {
			wirelessConnected = true;
		}

		callback.execute();
	}	
}
