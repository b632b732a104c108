package com.bradero.services;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.bradero.alarm.PrefsHelper;
import com.bradero.main.App;
import com.bradero.main.LogType;
import com.bradero.model.Rule;
import com.bradero.model.RuleFactory;
import com.bradero.model.places.PlaceIdentifier;
import com.bradero.model.places.PlaceIdentifierType;
import com.bradero.model.triggers.IntervalType;
import com.bradero.model.triggers.TriggerAtLocation;
import com.bradero.model.triggers.TriggerType;
import com.bradero.receivers.BootReceiver;
import com.bradero.services.location.Place;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.joda.time.DateTime;

/**
 * Class responsible for checking which triggers can be activated with places.
 *
 */
public class PlaceTriggerChecker {
	private final List<Rule> triggers;
	private final Context context;
	private final Map<String,String> matchedDevices;
	private final Map<String,String> unmatchedDevices;

	public PlaceTriggerChecker(List<Rule> triggers, Context context) {
		// This is a read-only view: changes made later to the caller's list still show through it.
		this.triggers = Collections.unmodifiableList(triggers);
		this.context = context;
		this.matchedDevices = new HashMap<String,String>();
		this.unmatchedDevices = new HashMap<String,String>();
	}

	/**
	 * With no rules, getLocationRulesWithAddress returns an empty list. Only matchPlace does
	 * useful work here.
	 */
	public PlaceTriggerChecker(Context context) {
		this.triggers = new ArrayList<Rule>();
		this.context = context;
		this.matchedDevices = new HashMap<String,String>();
		this.unmatchedDevices = new HashMap<String,String>();
	}

	/**
	 * Returns the location rules whose places have identifiers of type ADDRESS. 
	 * This function performs two tasks:
	 * - For each rule with a place which matches, it performs the logic of the rule.
	 * - For each rule with a place with place identifiers of type ADDRESS, it returns the list of 
	 * rules, in order to perform the location search with the place address.
	 * 
	 * @return list of the rules whose places have address identifiers.
	 */
	public List<Rule> getLocationRulesWithAddress() {
		List<Rule> rules = new ArrayList<Rule>();
		for (Rule rule : triggers) {
			// Assumes every rule has a LOCATION trigger that is a TriggerAtLocation.
			Place place = 
					((TriggerAtLocation) rule.getTriggerOfType(TriggerType.LOCATION)).getPlace();

			if (place == null) continue;

			// Go over the place identifiers and find out if we have any matches
			switch (matchPlaceIdentifiers(place, true, false)) {
			case CAN_TRIGGER:
				triggerRule(rule);
				break;
			case HAS_ADDRESS:
			    rules.add(rule);
			}
		}

		// The maps are keyed by device name alone, so the last type recorded for a name wins.
		// Matches are persisted before non-matches are cleared.
		for (String deviceName: matchedDevices.keySet())
			markTriggered(matchedDevices.get(deviceName),deviceName);

		for (String deviceName: unmatchedDevices.keySet())
			clearTriggered(unmatchedDevices.get(deviceName),deviceName);

		return rules;
	}

	/**
	 * The first matching wifi or bluetooth identifier wins and the remaining identifiers are not
	 * checked. HAS_ADDRESS is returned only when nothing matched and an address identifier exists.
	 */
	private PlaceMatchResult matchPlaceIdentifiers(Place place, boolean checkTriggered, 
			boolean saveTriggerStatus) {
		boolean hasAddress = false;
		for (PlaceIdentifier id : place.getIdentifiers()) {
			if (id.getType() == PlaceIdentifierType.WIFI)
				if (matchWifiNetwork(id.getName(), checkTriggered, saveTriggerStatus)) {
					App.log("CheckWifiBluetoothPlacesService - Found wifi match. Triggering rule.", 
							LogType.LOG_TYPE_I);
					return PlaceMatchResult.CAN_TRIGGER;
				}
			if (id.getType() == PlaceIdentifierType.BLUETOOTH)
				if (matchBluetoothDevice(id.getName(), checkTriggered, saveTriggerStatus)) {
					App.log("CheckWifiBluetoothPlacesService - Found bluetooth match. Triggering rule.", 
							LogType.LOG_TYPE_I);
					return PlaceMatchResult.CAN_TRIGGER;
				}
			if (id.getType() == PlaceIdentifierType.ADDRESS)
				hasAddress = true;
		}
		return hasAddress ? PlaceMatchResult.HAS_ADDRESS : PlaceMatchResult.NONE;
	}

	/**
	 * Unlike the rule scan, this persists trigger status immediately.
	 */
	public PlaceMatchResult matchPlace(Place place, boolean checkTriggered) {
		return matchPlaceIdentifiers(place, checkTriggered, true);
	}

	/**
	 * Checks if a device name matches a bluetooth device the phone is connected to.
	 * 
	 * @param deviceName - the name of the device
	 * @param onlyNonTriggered - only match devices that have not triggered.
	 * @param saveTriggerStatus - save trigger status in shared preferences.
	 */
	private boolean matchBluetoothDevice(String deviceName, boolean onlyNonTriggered,
			boolean saveTriggerStatus) {
		// Retrieve the connected bluetooth names
		Set<String> bluetoothDevNames = 
				PrefsHelper.getStringSet(App.getPrefs(),
						"connected_bluetooth_devices", new HashSet<String>());

		if (bluetoothDevNames.contains(deviceName)) {
			// An already-triggered device is neither matched nor recorded in either map, so its
			// mark is kept.
			if (isTriggered("bluetooth", deviceName) && onlyNonTriggered) {
				return false;
			}
			else
			{
				if (saveTriggerStatus)
					markTriggered("bluetooth", deviceName); // mark the trigger as matched
				matchedDevices.put(deviceName, "bluetooth");
				return true;
			}
		}
		else {
			// Not connected: clearing the mark lets the next connection trigger again.
			if (saveTriggerStatus)
				clearTriggered("bluetooth", deviceName); // mark trigger as unmatched
			unmatchedDevices.put(deviceName, "bluetooth");
			return false;
		}		
	}

	/**
	 * Checks if a device name matches a wifi device the phone is connected to.
	 * 
	 * @param deviceName - the name of the device
	 * @param onlyUntriggered - only match devices that have not triggered.
	 * @param saveTriggerStatus - save trigger status in shared preferences.
	 */	
	private boolean matchWifiNetwork(String deviceName, boolean onlyUntriggered,
			boolean saveTriggerStatus) {
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo ();
		String ssid = info.getSSID();

		// Make sure we're connected to a wifi network			
		if (!TextUtils.isEmpty(ssid) && ssid.replace("\"", "").equals(deviceName)) {
			if (isTriggered("wifi", deviceName) && onlyUntriggered)
				return false;
			else 
			{
				if (saveTriggerStatus)
					markTriggered("wifi", deviceName);
				matchedDevices.put(deviceName, "wifi");
				return true;
			}				
		} else {
			if (saveTriggerStatus)
				clearTriggered("wifi", deviceName);
			unmatchedDevices.put(deviceName, "wifi");
			return false;
		}
	}

	/**
	 * Activate a Location rule that has been triggered.
	 * @param rule - rule to execute.
	 */
	private void triggerRule(Rule rule) {
		// Mark place trigger start time as current date to avoid
		// trigger again (it happens now while the user is there).
		TriggerAtLocation trigger = (TriggerAtLocation) 
				rule.getTriggerOfType(TriggerType.LOCATION);
		trigger.setStartTime(DateTime.now());
		// The new start time is persisted before the rule runs.
		App.getRuleManager().updateLocationTrigger(rule.getId(), trigger);
		
		// Create a copy that will be executed.
		Rule ruleForActions = RuleFactory.createRule(rule.getActions(),
				rule.getConditions(), rule.getAlertOptions());		
		BootReceiver.runRuleWithConditionChecker(App.getContext(), ruleForActions); 
		
		// Reschedule one-time rules after they have fired.
		if (trigger.getRepeatType() == IntervalType.NO_REPETITION)
			new RuleFactory().schedule(rule.getId(), false, App.getListeners(), App.getContext());
	}

	private boolean isTriggered(String type, String deviceName) 
	{
		Set<String> triggers = PrefsHelper.getStringSet(App.getPrefs(),
				"triggered_devices", new HashSet<String>());
		// Entries have the form "type:name", e.g. "wifi:Office".
		return triggers.contains(type+":"+deviceName);
	}

	private void markTriggered(String type, String deviceName) 
	{
		SharedPreferences prefs = App.getPrefs(); 
		Set<String> triggers = PrefsHelper.getStringSet(prefs,
				"triggered_devices", new HashSet<String>());

		// Mark trigger in preferences
		triggers.add(type+":"+deviceName);
		SharedPreferences.Editor edit = prefs.edit();
		PrefsHelper.putStringSet(edit, "triggered_devices", triggers);
		edit.commit();
	}	

	private void clearTriggered(String type, String deviceName) {
		SharedPreferences prefs = App.getPrefs(); 
		Set<String> triggers = PrefsHelper.getStringSet(prefs,
				"triggered_devices", new HashSet<String>());

		// Unmark trigger in preferences, as it no longer matches 
		triggers.remove(type+":"+deviceName);
		SharedPreferences.Editor edit = prefs.edit();
		PrefsHelper.putStringSet(edit, "triggered_devices", triggers);
		edit.commit();						
	}
}
