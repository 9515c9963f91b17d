/*
 * Reply holding the user's addresses as Gson fills AddressList. getAddressList returns that list
 * itself, which is null when the reply carried none.
 */
package com.belnotix.consumer.httpprotocol;

import com.google.gson.annotations.Expose;
import com.belnotix.consumer.bean.Address;
import com.belnotix.consumer.network.PacketResp;

import java.util.ArrayList;

/**
 * The user's delivery addresses; command 10015.
 */
public class AddressListResp extends PacketResp {
	@Expose
	private ArrayList<Address> AddressList;

	public AddressListResp() {
		Command = 10015;
	}

	public ArrayList<Address> getAddressList() {
		return AddressList;
	}
}
