/*
 * Holds one hotel's detail payload as Gson decodes it: address, phone, photos, description texts,
 * a nested HotelDetail of facility flags and a list of SuiteInfo rooms, with getters returning the
 * very list instances they hold, so a caller that changes a returned list changes this object.
 */
package com.belnotix.consumer.bean;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class HotelInfo {
	@Expose
	private String Address;
	@Expose
	private String PhoneNumber;
	/**
	 * No initializer here, unlike the photo lists in HotelBean and OftenBean, so a response
	 * without this key leaves null.
	 */
	@Expose
	private ArrayList<String> Photos;
	@Expose
	private String Describe;//酒店描述
	@Expose
	private String BookingInstructions;//预订说明
	@Expose
	private HotelDetail HotelDetail;
	@Expose
	private ArrayList<SuiteInfo> SuiteList;

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public String getPhoneNumber() {
		return PhoneNumber;
	}

	public ArrayList<String> getPhotos() {
		return Photos;
	}

	public void setPhotos(ArrayList<String> photos) {
		Photos = photos;
	}

	public String getDescribe() {
		return Describe;
	}

	public void setDescribe(String describe) {
		Describe = describe;
	}

	public void setPhoneNumber(String phoneNumber) {
		PhoneNumber = phoneNumber;
	}

	public HotelDetail getHotelDetail() {
		return HotelDetail;
	}

	public void setHotelDetail(HotelDetail hotelDetail) {
		HotelDetail = hotelDetail;
	}

	public ArrayList<SuiteInfo> getSuiteList() {
		return SuiteList;
	}

	public void setSuiteList(ArrayList<SuiteInfo> suiteList) {
		SuiteList = suiteList;
	}

	public String getBookingInstructions() {
		return BookingInstructions;
	}

	public void setBookingInstructions(String bookingInstructions) {
		BookingInstructions = bookingInstructions;
	}

}
