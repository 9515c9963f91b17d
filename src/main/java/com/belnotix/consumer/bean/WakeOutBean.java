/*
 * Describes one store with its state, sales, delivery fees, meal-box fee, address, flags and a
 * list of ReduceBean promotions, as Gson decodes it, and Category groups these objects under a
 * named header; no value here is derived from another, so OutSentMoney, SendPrice and the
 * promotion amounts are each stored separately.
 */
package com.belnotix.consumer.bean;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class WakeOutBean {

	@Expose
	private int StoreId;
	@Expose
	private String Icon;
	@Expose
	private String StoreName;
	@Expose
	private int StoreState;//营业状态
	@Expose
	private int Sold;//销量
	@Expose
	private double SendPrice;//起送费
	@Expose
	private String Address;
	@Expose
	private double MealBoxMoney;//餐盒费
	/**
	 * No initializer, so a response without this key leaves getActivityReduce returning null, and
	 * callers that iterate it need a null check first.
	 */
	@Expose
	private ArrayList<ReduceBean> ActivityReduce;//活动类别 满减/满赠等
	@Expose
	private boolean PeyType;//支付方式
	/**
	 * IsFull and IsFirstOrder are primitive booleans that read as false when their keys are
	 * missing; their getters carry a doubled prefix, isIsFull and isIsFirstOrder, because the bean
	 * is-prefix is added to field names that already start with Is.
	 */
	@Expose
	private boolean IsFull;//是否满减
	@Expose
	private boolean IsFirstOrder;//是否首单立减
	@Expose
	private double OutSentMoney;
	public boolean isPeyType() {
		return PeyType;
	}


	public ArrayList<ReduceBean> getActivityReduce() {
		return ActivityReduce;
	}

	public void setActivityReduce(ArrayList<ReduceBean> activityReduce) {
		ActivityReduce = activityReduce;
	}

	public void setPeyType(boolean peyType) {
		PeyType = peyType;
	}


	public int getStoreId() {
		return StoreId;
	}
	
	public double getMealBoxMoney() {
		return MealBoxMoney;
	}

	public void setMealBoxMoney(double mealBoxMoney) {
		MealBoxMoney = mealBoxMoney;
	}

	public void setStoreId(int storeId) {
		StoreId = storeId;
	}

	public String getIcon() {
		return Icon;
	}

	public void setIcon(String icon) {
		Icon = icon;
	}

	public String getStoreName() {
		return StoreName;
	}
	
	public boolean isIsFull() {
		return IsFull;
	}

	public void setIsFull(boolean isFull) {
		IsFull = isFull;
	}

	public boolean isIsFirstOrder() {
		return IsFirstOrder;
	}

	public void setIsFirstOrder(boolean isFirstOrder) {
		IsFirstOrder = isFirstOrder;
	}

	public void setStoreName(String storeName) {
		StoreName = storeName;
	}

	public int getStoreState() {
		return StoreState;
	}

	public void setStoreState(int storeState) {
		StoreState = storeState;
	}

	public int getSold() {
		return Sold;
	}

	public void setSold(int sold) {
		Sold = sold;
	}

	public double getSendPrice() {
		return SendPrice;
	}

	public void setSendPrice(double sendPrice) {
		SendPrice = sendPrice;
	}

	public double getOutSentMoney() {
		return OutSentMoney;
	}

	public void setOutSentMoney(double outSentMoney) {
		OutSentMoney = outSentMoney;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

}
