/*
 * Read-only holder of the user's account details and order counts as Gson parses them. There are
 * no setters, so the values change only when a reply is parsed again.
 */
package com.belnotix.consumer.bean;

import com.google.gson.annotations.Expose;

/**
 * The signed-in user and the counts of the user's orders.
 */
public class UserInfo {
	@Expose
	private int UserId;
	@Expose
	private String Name;
	@Expose
	private String Password;
	@Expose
	private String PhoneNumber;
	@Expose
	private String ServicePhone;
	@Expose
	private int WakeoutOrderCount;
	@Expose
	private int HotelOrderCount;

	public int getUserId() {
		return UserId;
	}

	public String getName() {
		return Name;
	}

	public String getPassword() {
		return Password;
	}

	public String getPhoneNumber() {
		return PhoneNumber;
	}

	public String getServicePhone() {
		return ServicePhone;
	}

	public int getWakeoutOrderCount() {
		return WakeoutOrderCount;
	}

	public int getHotelOrderCount() {
		return HotelOrderCount;
	}
}
