/*
 * Reply to MyTakeoutOrderDetailRequest, tagged 10024, describing one takeout order. It holds the
 * store's id, name, icon, phone, description, state and minimum send price, and the order's Food
 * lines in WakeOutOrderDetail. It also holds the order time and address, money fields for the
 * total, two reductions, the meal box and delivery, and codes for order state, payment, payment
 * type and comment status. The class only stores what Gson reads, so AllMoney is exactly the value
 * received and nothing here recomputes it.
 */
package com.belnotix.consumer.httpprotocol;

import com.google.gson.annotations.Expose;
import com.belnotix.consumer.bean.Food;
import com.belnotix.consumer.network.PacketResp;

import java.util.ArrayList;

public class MyTakeoutOrderDetailResp extends PacketResp {

	// 商家id
	@Expose
	private int StoreId;
	// 商家名称
	@Expose
	private String StoreName;
	/**
	 * Kept as its own string key; no code here links it to BusiPhone.
	 */
	@Expose
	private String Nextphone;
	/**
	 * These are the order's Food lines, read from the key WakeOutOrderDetail. The list is null
	 * rather than empty when the reply omits it, so iterate only after a null check.
	 */
	@Expose
	private ArrayList<Food> WakeOutOrderDetail;
	// 时间
	@Expose
	private String Time;
	// 配送地址
	@Expose
	private String Address;
	// 总额
	@Expose
	private double AllMoney;
	// 首次优惠
	@Expose
	private double FirstReduce;
	// 满减优惠
	@Expose
	private double FullReduce;
	// 餐盒
	@Expose
	private double MealBoxMoney;
	// 配送费
	@Expose
	private double DeliveryMoney;
	// 商家电话
	@Expose
	private String BusiPhone;
	// 商家描述
	@Expose
	private String StoreDecribe;
	// 商家状态: 1:营业中 2:休息中 3:繁忙
	@Expose
	private int StoreState;
	// 起送金额
	@Expose
	private double SendPrice;
	// 订单状态:0:已取消 1:未支付2:待配送 3:配送中 4:已完成
	@Expose
	private int OrderState;
	// 支付状态:0：未支付 1：已支付
	@Expose
	private int IsPey;
	// 支付方式:1 微信 2:支付宝 3:肯尅
	@Expose
	private int PeyType;
	// 商家图标
	@Expose
	private String StoreIcon;
	// 0:未评价 1：以评 2：评价超时
	@Expose
	private int IsComment;

	/**
	 * The Command value is preset here, so an object Gson deserializes already reports 10024,
	 * because Gson runs this constructor before reading the JSON.
	 */
	public MyTakeoutOrderDetailResp() {
		Command = 10024;
	}

	public ArrayList<Food> getWakeOutOrderDetail() {
		return WakeOutOrderDetail;
	}

	public int getIsComment() {
		return IsComment;
	}

	public void setIsComment(int isComment) {
		IsComment = isComment;
	}

	public void setWakeOutOrderDetail(ArrayList<Food> wakeOutOrderDetail) {
		WakeOutOrderDetail = wakeOutOrderDetail;
	}

	public String getStoreDecribe() {
		return StoreDecribe;
	}

	public void setStoreDecribe(String storeDecribe) {
		StoreDecribe = storeDecribe;
	}

	public String getStoreIcon() {
		return StoreIcon;
	}

	public void setStoreIcon(String storeIcon) {
		StoreIcon = storeIcon;
	}

	public double getSendPrice() {
		return SendPrice;
	}

	public void setSendPrice(double sendPrice) {
		SendPrice = sendPrice;
	}

	/**
	 * StoreState codes start at 1, so the default 0 from a missing key matches none of the listed
	 * states.
	 */
	public int getStoreState() {
		return StoreState;
	}

	public void setStoreState(int storeState) {
		StoreState = storeState;
	}

	/**
	 * A missing key yields 0, which is the same value as the cancelled code listed on the field.
	 */
	public int getOrderState() {
		return OrderState;
	}

	public String getStoreName() {
		return StoreName;
	}

	public void setStoreName(String storeName) {
		StoreName = storeName;
	}

	public String getTime() {
		return Time;
	}

	public void setTime(String time) {
		Time = time;
	}

	public String getNextphone() {
		return Nextphone;
	}

	public void setNextphone(String nextphone) {
		Nextphone = nextphone;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	/**
	 * All money fields are doubles, so arithmetic on them drifts: for example 1.1 + 2.2 gives
	 * 3.3000000000000003. Round before display or comparison.
	 */
	public double getAllMoney() {
		return AllMoney;
	}

	public void setAllMoney(double allMoney) {
		AllMoney = allMoney;
	}

	public double getFirstReduce() {
		return FirstReduce;
	}

	public void setFirstReduce(double firstReduce) {
		FirstReduce = firstReduce;
	}

	public double getFullReduce() {
		return FullReduce;
	}

	public void setFullReduce(double fullReduce) {
		FullReduce = fullReduce;
	}

	public double getMealBoxMoney() {
		return MealBoxMoney;
	}

	public void setMealBoxMoney(double mealBoxMoney) {
		MealBoxMoney = mealBoxMoney;
	}

	public double getDeliveryMoney() {
		return DeliveryMoney;
	}

	public void setDeliveryMoney(double deliveryMoney) {
		DeliveryMoney = deliveryMoney;
	}

	public String getBusiPhone() {
		return BusiPhone;
	}

	public void setBusiPhone(String busiPhone) {
		BusiPhone = busiPhone;
	}

	public int getStoreId() {
		return StoreId;
	}

	public void setStoreId(int storeId) {
		StoreId = storeId;
	}

	public void setOrderState(int orderState) {
		OrderState = orderState;
	}

	/**
	 * As with OrderState, an absent key reads as 0, which matches the unpaid code.
	 */
	public int getIsPey() {
		return IsPey;
	}

	public void setIsPey(int isPey) {
		IsPey = isPey;
	}

	/**
	 * The default 0 lies outside the listed codes 1 to 3, so a reply without this key yields a
	 * value that none of them match.
	 */
	public int getPeyType() {
		return PeyType;
	}

	public void setPeyType(int peyType) {
		PeyType = peyType;
	}
}
