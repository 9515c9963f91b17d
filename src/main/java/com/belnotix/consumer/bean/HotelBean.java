/*
 * Carries one hotel list entry as Gson decodes it: name, icon, sales count, two facility flags,
 * price, address, coordinates, distance, photos and first-order reduction data. Values are only
 * stored and returned, and any distance or price arithmetic happens in callers. Under Gson's
 * default naming each JSON key must match a field name exactly, including its capital first
 * letter.
 */
package com.belnotix.consumer.bean;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class HotelBean {

	@Expose
	private int HotelId;
	@Expose
	private String HotelName;
	@Expose
	private String Icon;
	@Expose
	private int Sold;
	/**
	 * Boxed Boolean, unlike the primitive flags in HotelDetail: a response without this key leaves
	 * null, and unboxing null into a boolean throws NullPointerException, so a null check or
	 * Boolean.TRUE.equals is needed before using it as a condition.
	 */
	@Expose
	private Boolean WifiState;
	/**
	 * Boxed like WifiState, with the same null case when the key is absent.
	 */
	@Expose
	private Boolean ParkState;
	@Expose
	private double Price;
	@Expose
	private String Address;
	@Expose
	private double HotelLat;//纬度
	@Expose
	private double HotelLon;//经度
	@Expose
	private double Distance;//距离
	/**
	 * Starts as an empty list, and Gson builds the object through the implicit no-arg constructor,
	 * so an absent key leaves getPhotos returning an empty list instead of null; setPhotos can
	 * still replace it with any list, null included.
	 */
	@Expose
	private ArrayList<String> Photos = new ArrayList<String>();//相册
	/**
	 * An int flag rather than a boolean; its default of 0 also applies when the key is absent.
	 */
	@Expose
	private int IsFirstReduce;//是否首单立减
	@Expose
	private double FirstReduce;//首单立减金额

	public int getIsFirstReduce() {
		return IsFirstReduce;
	}

	public ArrayList<String> getPhotos() {
		return Photos;
	}

	public void setPhotos(ArrayList<String> photos) {
		Photos = photos;
	}

	public void setIsFirstReduce(int isFirstReduce) {
		IsFirstReduce = isFirstReduce;
	}

	public double getFirstReduce() {
		return FirstReduce;
	}

	public void setFirstReduce(double firstReduce) {
		FirstReduce = firstReduce;
	}

	public double getHotelLat() {
		return HotelLat;
	}

	public void setHotelLat(double hotelLat) {
		HotelLat = hotelLat;
	}

	public double getHotelLon() {
		return HotelLon;
	}

	public void setHotelLon(double hotelLon) {
		HotelLon = hotelLon;
	}

	public double getDistance() {
		return Distance;
	}

	public void setDistance(double distance) {
		Distance = distance;
	}

	/**
	 * @return The HotelId
	 */
	public int getHotelId() {
		return HotelId;
	}

	/**
	 * @param HotelId [设置值]
	 */
	public void setHotelId(int HotelId) {
		this.HotelId = HotelId;
	}

	/**
	 * @return The HotelName
	 */
	public String getHotelName() {
		return HotelName;
	}

	/**
	 * @param HotelName [设置值]
	 */
	public void setHotelName(String HotelName) {
		this.HotelName = HotelName;
	}

	/**
	 * @return The Icon
	 */
	public String getIcon() {
		return Icon;
	}

	/**
	 * @param Icon [设置值]
	 */
	public void setIcon(String Icon) {
		this.Icon = Icon;
	}

	/**
	 * @return The Sold
	 */
	public int getSold() {
		return Sold;
	}

	/**
	 * @param Sold [设置值]
	 */
	public void setSold(int Sold) {
		this.Sold = Sold;
	}

	/**
	 * @return The WifiState
	 */
	public Boolean getWifiState() {
		return WifiState;
	}

	/**
	 * @param WifiState [设置值]
	 */
	public void setWifiState(Boolean WifiState) {
		this.WifiState = WifiState;
	}

	/**
	 * @return The ParkState
	 */
	public Boolean getParkState() {
		return ParkState;
	}

	/**
	 * @param ParkState [设置值]
	 */
	public void setParkState(Boolean ParkState) {
		this.ParkState = ParkState;
	}

	/**
	 * @return The Price
	 */
	public double getPrice() {
		return Price;
	}

	/**
	 * @param Price [设置值]
	 */
	public void setPrice(double Price) {
		this.Price = Price;
	}

	/**
	 * @return The Address
	 */
	public String getAddress() {
		return Address;
	}

	/**
	 * @param Address [设置值]
	 */
	public void setAddress(String Address) {
		this.Address = Address;
	}

}
