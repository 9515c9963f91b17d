/*
 * Holds one hotel order as Gson reads it, with the amount as a double, check-in and leave times as
 * unparsed strings and the pay state as a plain int, and does no validation or arithmetic.
 */
package com.belnotix.consumer.bean;

import com.google.gson.annotations.Expose;

public class HotelOrderBean {

	@Expose
	private String OrderSn;
	@Expose
	private String Name;
	@Expose
	private double Money;
	@Expose
	private String RoomType;
	@Expose
	private String CheckinTime;
	@Expose
	private String LeaveTime;
	/**
	 * Stored on its own; nothing here derives it from CheckinTime and LeaveTime or checks it
	 * against them, so the three hold whatever was decoded or set.
	 */
	@Expose
	private int TotalDay;
	/**
	 * Raw int code; a missing key reads as 0, the same as an explicit 0.
	 */
	@Expose
	private int PayState;

	public String getOrderSn() {
		return OrderSn;
	}

	public void setOrderSn(String OrderSn) {
		this.OrderSn = OrderSn;
	}

	public String getName() {
		return Name;
	}

	public void setName(String Name) {
		this.Name = Name;
	}

	public double getMoney() {
		return Money;
	}

	public void setMoney(double Money) {
		this.Money = Money;
	}

	public String getRoomType() {
		return RoomType;
	}

	public void setRoomType(String RoomType) {
		this.RoomType = RoomType;
	}

	public String getCheckinTime() {
		return CheckinTime;
	}

	public void setCheckinTime(String CheckinTime) {
		this.CheckinTime = CheckinTime;
	}

	public String getLeaveTime() {
		return LeaveTime;
	}

	public void setLeaveTime(String LeaveTime) {
		this.LeaveTime = LeaveTime;
	}

	public int getTotalDay() {
		return TotalDay;
	}

	public void setTotalDay(int TotalDay) {
		this.TotalDay = TotalDay;
	}

	public int getPayState() {
		return PayState;
	}

	public void setPayState(int PayState) {
		this.PayState = PayState;
	}

}
