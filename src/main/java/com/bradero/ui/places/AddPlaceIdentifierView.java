/*
 * Builds the row that lets the user attach a new address, Wi-Fi network or paired Bluetooth device
 * to a place. createView collects the candidate SSIDs and bonded devices once, when the row is
 * inflated, so the dialogs show the state from that moment, not from click time. Picking a list
 * entry goes through one of the two IndexedStringCallback fields. Each wraps the chosen string in
 * a PlaceIdentifier and passes it to the listener inherited from PlaceIdentifierView. The address
 * path instead opens a dialog that reports to the hosting activity as an AddressCallback.
 */
package com.bradero.ui.places;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradero.main.AlertHelper;
import com.bradero.main.App;
import com.bradero.main.ColorIds;
import com.bradero.main.IndexedStringCallback;
import com.bradero.main.LayoutRes;
import com.bradero.main.StringResources;
import com.bradero.main.ViewIds;
import com.bradero.model.places.PlaceIdentifier;
import com.bradero.model.places.PlaceIdentifierType;
import com.bradero.ui.AddressCallback;
import com.bradero.ui.PickAddressDialogFragment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class AddPlaceIdentifierView extends PlaceIdentifierView {
	
	/**
	 * Turns a chosen SSID into a WIFI identifier, using the same string as both name and
	 * description. The index is ignored, and nothing is reported while no listener is set.
	 */
	IndexedStringCallback wifiListener = new IndexedStringCallback() {
		
		@Override
		public void onIndexedStringReceived(int i, String s) {
			PlaceIdentifier identifier = new PlaceIdentifier(PlaceIdentifierType.WIFI);
			identifier.setDescription(s);
			identifier.setName(s);
			if (listener != null) {
				listener.onIdentifierSelected(identifier);
			}						
		}
	};
	
	/**
	 * Splits an entry built in createView, so "Car Kit;00:11:22:33:44:55" gives the description
	 * "Car Kit" and the name "00:11:22:33:44:55": the device name is shown and the hardware
	 * address is kept as the name.
	 */
	IndexedStringCallback bluetoothListener = new IndexedStringCallback() {
		
		@Override
		public void onIndexedStringReceived(int i, String s) {
			PlaceIdentifier identifier = new PlaceIdentifier(PlaceIdentifierType.BLUETOOTH);
			// entries are "name;address"
			String[] tokens = s.split(";");
			identifier.setDescription(tokens[0].trim());	
			identifier.setName(tokens[1].trim());
			if (listener != null) {
				listener.onIdentifierSelected(identifier);
			}						
		}
	};

	/**
	 * Does not call super.createView, so this row has no remove button, and the inherited
	 * identifier and view fields stay unset.
	 */
	@Override
	public View createView(LayoutInflater layoutInflater, PlaceIdentifier identifier) {
		LinearLayout view = (LinearLayout) layoutInflater.inflate(LayoutRes.list_item_add_place_identifier, null);		
		view.setBackgroundColor(App.getContext().getResources().getColor(ColorIds.darkish_grey));
		
		TextView label = (TextView) view.findViewById(ViewIds.text_title);
		label.setText(activity.getString(StringResources.label_add_identifier_title));
		
		TextView addAddress = (TextView) view.findViewById(ViewIds.add_address);
		addAddress.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FragmentManager fm = activity.getSupportFragmentManager();
				// The activity is cast to AddressCallback, so the hosting FragmentActivity must
				// implement it or the click throws ClassCastException.
				PickAddressDialogFragment addressFragment = PickAddressDialogFragment.newInstance(null, (AddressCallback)activity);
				addressFragment.show(fm, "fragment_edit_name");				
			}
		});
		
		//initializate wifi list
		WifiManager wm = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
		final List<String> wifiList = new ArrayList<String>();
		// The connected network is added first so it heads the list. Android reports "<unknown
		// ssid>" when not connected, and the surrounding quotes of a quoted SSID are stripped
		// before adding.
		String currentSsid = wm.getConnectionInfo().getSSID();
		if (!TextUtils.isEmpty(currentSsid) && !"<unknown ssid>".equals(currentSsid)){
			//is connected to a WiFi
			wifiList.add(wm.getConnectionInfo().getSSID().replace("\"",""));
		}
		// getConfiguredNetworks can return null, for example while Wi-Fi is off. Quotes are
		// stripped before the duplicate check, so a connected "\"Home\"" listed as Home is not
		// added a second time from the configured list.
		if (wm.getConfiguredNetworks() != null) {
			for (WifiConfiguration wc : wm.getConfiguredNetworks()) {
				if (!wifiList.contains(wc.SSID.replace("\"", ""))) {
					wifiList.add(wc.SSID.replace("\"", ""));
				}
			}
		}
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, wifiList);
		TextView addWifi = (TextView) view.findViewById(ViewIds.add_wifi);
		addWifi.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// An empty list shows a message instead of an empty dialog.
				if (wifiList.size() > 0) {
					AlertHelper.showListDialog(activity, "Select Wi-Fi network in this place", adapter, wifiListener);	
				}else {
					AlertHelper.showMessage(App.getContext().getString(StringResources.alert_wifi_list_not_available), activity);
				}
			}
		});
		
		//initializate bluetooth list
		BluetoothAdapter adapterB = BluetoothAdapter.getDefaultAdapter();
		// Starts as an empty set so that a device without a Bluetooth adapter ends up with an
		// empty list.
		Set<BluetoothDevice> list =  new HashSet<BluetoothDevice>();
		if (adapterB != null) {
			list = adapterB.getBondedDevices();
		}
		final List<String> bluetoothList = new ArrayList<String>();
		// Each bonded device is encoded as "name;address" for display; bluetoothListener splits it
		// back apart.
		if (list != null) {
			Iterator<BluetoothDevice> it = list.iterator();
			while (it.hasNext()) {
				BluetoothDevice bt = it.next();
				bluetoothList.add(bt.getName() + ";" + bt.getAddress());
			}
		}		
		final ArrayAdapter<String> adapterBT = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, bluetoothList);
		
		TextView addBluetooth = (TextView) view.findViewById(ViewIds.add_bluetooth);
		addBluetooth.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				if (bluetoothList.size() > 0) {
					AlertHelper.showListDialog(activity, "Select Bluetooth device in this place", adapterBT, bluetoothListener);
				}else {
					AlertHelper.showMessage(App.getContext().getString(StringResources.alert_bluetooth_list_not_available), activity);
				}
			}
		});

		return view;
	}
}
