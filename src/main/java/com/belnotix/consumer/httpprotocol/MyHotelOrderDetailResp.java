/*
 * Reply to MyHotelOrderDetailRequest, tagged 10026, describing one hotel order. It holds the
 * hotel's id, name, icon, phone and address, the guest contact, the stay times, room type and room
 * count, a Demand text, payment and comment status codes, the payment type and Price. Gson fills
 * it field by field, and nothing here derives or checks the values. Keys missing from the reply
 * leave ints at 0, Price at 0.0 and strings null.
 */
package com.belnotix.consumer.httpprotocol;

import com.google.gson.annotations.Expose;
import com.belnotix.consumer.network.PacketResp;

public class MyHotelOrderDetailResp extends PacketResp {

	// 酒店Id
	@Expose
	private int HotelId;
	/**
	 * The hotel name is passed through as sent and is null when the key is absent.
	 */
	@Expose
	private String HotelName;
	// 酒店图标
	@Expose
	private String HotelIcon;
	// 酒店电话
	@Expose
	private String HotelTel;
	// 酒店地址
	@Expose
	private String HotelAddress;
	// 房间数
	@Expose
	private int RoomCount;
	// 联系人
	@Expose
	private String Name;
	// 联系电话
	@Expose
	private String PhoneNumber;
	// 入住时间
	@Expose
	private String CheckInTime;
	// 离店时间
	@Expose
	private String LeaveTime;
	// 房间类型
	@Expose
	private String RoomType;
	/**
	 * Free text passed through unchanged; this class applies no length or format rule to it.
	 */
	@Expose
	private String Demand;
	// 支付状态 0：未支付 1：已支付
	@Expose
	private int PeyState;
	// 0:未评价 1：以评 2：评价超时
	@Expose
	private int IsComment;
	// 支付方式
	@Expose
	private int PeyType;
	/**
	 * Price is a binary double, so sums drift: for example 0.1 + 0.2 gives 0.30000000000000004.
	 * Round any total built from it before display.
	 */
	@Expose
	private double Price;
	
	
	public MyHotelOrderDetailResp() {
		Command = 10026;
	}
	
	
	
	
	public int getHotelId() {
		return HotelId;
	}




	public void setHotelId(int hotelId) {
		HotelId = hotelId;
	}




	public String getName() {
		return Name;
	}


	public void setName(String name) {
		Name = name;
	}


	public String getPhoneNumber() {
		return PhoneNumber;
	}


	public void setPhoneNumber(String phoneNumber) {
		PhoneNumber = phoneNumber;
	}


	/**
	 * Check-in and leave times are plain strings, so any parsing or date comparison must happen in
	 * the caller.
	 */
	public String getCheckInTime() {
		return CheckInTime;
	}


	public void setCheckInTime(String checkInTime) {
		CheckInTime = checkInTime;
	}


	public String getLeaveTime() {
		return LeaveTime;
	}


	public void setLeaveTime(String leaveTime) {
		LeaveTime = leaveTime;
	}


	public String getRoomType() {
		return RoomType;
	}

 


	/**
	 * An absent PeyState key leaves 0, so a missing value reads the same as the unpaid code listed
	 * on the field.
	 */
	public int getPeyState() {
		return PeyState;
	}




	public void setPeyState(int peyState) {
		PeyState = peyState;
	}




	/**
	 * An absent IsComment key leaves 0, so a missing value reads the same as the not-yet-commented
	 * code.
	 */
	public int getIsComment() {
		return IsComment;
	}




	public void setIsComment(int isComment) {
		IsComment = isComment;
	}




	public String getHotelIcon() {
		return HotelIcon;
	}




	public void setHotelIcon(String hotelIcon) {
		HotelIcon = hotelIcon;
	}




	public void setRoomType(String roomType) {
		RoomType = roomType;
	}






	public int getRoomCount() {
		return RoomCount;
	}




	public void setRoomCount(int roomCount) {
		RoomCount = roomCount;
	}




	public int getPeyType() {
		return PeyType;
	}




	public void setPeyType(int peyType) {
		PeyType = peyType;
	}




	public String getDemand() {
		return Demand;
	}

	public void setDemand(String demand) {
		Demand = demand;
	}

	public String getHotelName() {
		return HotelName;
	}

	public void setHotelName(String hotelName) {
		HotelName = hotelName;
	}

	public String getHotelAddress() {
		return HotelAddress;
	}

	public void setHotelAddress(String hotelAddress) {
		HotelAddress = hotelAddress;
	}

	public String getHotelTel() {
		return HotelTel;
	}

	public void setHotelTel(String hotelTel) {
		HotelTel = hotelTel;
	}

	public double getPrice() {
		return Price;
	}

	public void setPrice(double price) {
		Price = price;
	}


}
