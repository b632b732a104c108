/*
 * Single-method listener that is handed a selected Address.
 */
package com.bradero.ui;

import com.bradero.model.Address;

public interface AddressCallback {

	public void onAddressSelected(Address address);
	
}
