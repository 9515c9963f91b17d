/*
 * Holds a hotel's eight facility flags as primitive booleans that Gson fills from the object
 * nested in HotelInfo, so a missing key reads as false and an absent facility looks the same to
 * callers as one reported unavailable.
 */
package com.belnotix.consumer.bean;

import com.google.gson.annotations.Expose;

public class HotelDetail {
	//WiFi
	@Expose
	private boolean WifiState;
	//停车场
	@Expose
	private boolean ParkState;
	@Expose
	private boolean MeetingRoom;//会议室
	@Expose
	private boolean FitnessRoom;//健身房
	@Expose
	private boolean BroadBand;//宽带
	@Expose
	private boolean BusinessCenter;//商务中心 
	@Expose
	private boolean SwimmingPool;//游泳池
	@Expose
	private boolean RestaurantState;//餐厅

	/**
	 * Getters use the is prefix that bean conventions give primitive booleans; Gson reads and
	 * writes the fields directly, so renaming a getter leaves the JSON key unchanged while
	 * renaming a field changes it.
	 */
	public boolean isWifiState() {
		return WifiState;
	}

	public void setWifiState(boolean wifiState) {
		WifiState = wifiState;
	}

	public boolean isParkState() {
		return ParkState;
	}

	public boolean isMeetingRoom() {
		return MeetingRoom;
	}

	public void setMeetingRoom(boolean meetingRoom) {
		MeetingRoom =meetingRoom;
	}

	public boolean isFitnessRoom() {
		return FitnessRoom;
	}

	public void setFitnessRoom(boolean fitnessRoom) {
		FitnessRoom =fitnessRoom;
	}
	public boolean isBroadBand() {
		return BroadBand;
	}

	public void setBroadBand(boolean broadBand) {
		BroadBand =broadBand;
	}
	public boolean isBusinessCenter() {
		return BusinessCenter;
	}

	public void setBusinessCenter(boolean businessCenter) {
		BusinessCenter =businessCenter;
	}
	public boolean isSwimmingPool() {
		return SwimmingPool;
	}

	public void setSwimmingPool(boolean swimmingPool) {
		SwimmingPool = swimmingPool;
	}

	public void setParkState(boolean parkState) {
		ParkState = parkState;
	}
	public boolean isRestaurantState() {
		return RestaurantState;
	}

	public void setRestaurantState(boolean restaurantState) {
		RestaurantState = restaurantState;
	}

}
