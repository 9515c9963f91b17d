/*
 * Describes one business in a mixed list told apart by the int BusinessType, holding Gson fields
 * for name, icon, coordinates, description, distance, price, sales, store state, SendPrice and
 * photos, and apart from toString no method reads more than one field.
 */
package com.belnotix.consumer.bean;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class OftenBean {

	@Expose
	private int BusinessType;
	@Expose
	private int BusinessId;
	@Expose
	private String BusinessName;
	@Expose
	private String Icon;
	/**
	 * BusinessLat, BusinessLon and Price are boxed Double while Distance is a primitive double:
	 * the boxed ones become null when their key is missing, and assigning such a getter's result
	 * to a double unboxes it and throws NullPointerException.
	 */
	@Expose
	private Double BusinessLat;
	@Expose
	private Double BusinessLon;
	@Expose
	private String Describe;
	@Expose
	private double Distance;
	@Expose
	private Double Price;
	@Expose
	private int Sold;//销量
	@Expose
	private int StoreState;//营业状态
	@Expose
	private double SendPrice;//起送费
	/**
	 * Initialized empty like HotelBean's Photos, so an absent key yields an empty list rather than
	 * null.
	 */
	@Expose
	private ArrayList<String> Photos = new ArrayList<String>();//相册

	public double getDistance() {
		return Distance;
	}

	public ArrayList<String> getPhotos() {
		return Photos;
	}

	public void setPhotos(ArrayList<String> photos) {
		Photos = photos;
	}

	public void setDistance(double distance) {
		Distance = distance;
	}

	public int getStoreState() {
		return StoreState;
	}

	public void setStoreState(int storeState) {
		StoreState = storeState;
	}

	public double getSendPrice() {
		return SendPrice;
	}

	public void setSendPrice(double sendPrice) {
		SendPrice = sendPrice;
	}

	public String getIcon() {
		return Icon;
	}
	
	public int getBusinessType() {
		return BusinessType;
	}

	public void setBusinessType(int businessType) {
		BusinessType = businessType;
	}

	public int getBusinessId() {
		return BusinessId;
	}

	public void setBusinessId(int businessId) {
		BusinessId = businessId;
	}

	public String getBusinessName() {
		return BusinessName;
	}

	public void setBusinessName(String businessName) {
		BusinessName = businessName;
	}

	public void setIcon(String icon) {
		Icon = icon;
	}

	public Double getBusinessLat() {
		return BusinessLat;
	}

	public void setBusinessLat(Double businessLat) {
		BusinessLat = businessLat;
	}

	public Double getBusinessLon() {
		return BusinessLon;
	}

	public void setBusinessLon(Double businessLon) {
		BusinessLon = businessLon;
	}

	public String getDescribe() {
		return Describe;
	}

	public void setDescribe(String describe) {
		Describe = describe;
	}

	public Double getPrice() {
		return Price;
	}

	public void setPrice(Double price) {
		Price = price;
	}

	public int getSold() {
		return Sold;
	}

	public void setSold(int sold) {
		Sold = sold;
	}

	@Override
	public String toString() {
		// Boxed fields that are null print as the text null, because string concatenation turns a
		// null reference into "null" rather than throwing.
		return "OftenBean [BusinessType=" + BusinessType + ", BusinessId="
				+ BusinessId + ", BusinessName=" + BusinessName + ", Icon="
				+ Icon + ", BusinessLat=" + BusinessLat + ", BusinessLon="
				+ BusinessLon + ", Describe=" + Describe + ", Distance="
				+ Distance + ", Price=" + Price + ", Sold=" + Sold + "]";
	}

}
