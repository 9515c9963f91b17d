/*
 * Holds one delivery order as Gson decodes it: the store's id, icon and name, BusiPhone and
 * Nextphone strings, an order state code, a time string, an address and six money amounts. The
 * class performs no arithmetic. AllMoney is whatever the response or a setter supplies and is
 * never recomputed from Money, MealBoxMoney, DeliveryMoney, FirstReduce or FullReduce.
 */
package com.belnotix.consumer.bean;

import com.google.gson.annotations.Expose;

public class WakeoutOrderBean {

    /**
     * Keys are the field names exactly under Gson's default naming, so OrderID here and OrderSn in
     * HotelOrderBean read different JSON keys.
     */
    @Expose
    private String OrderID;
    @Expose
    private int StoreId;
    @Expose
    private double FirstReduce;
    @Expose
    private double FullReduce;
    /**
     * Raw int state code; a missing key reads as 0, the same as an explicit 0.
     */
    @Expose
    private int OrderState;
    @Expose
    private double MealBoxMoney;
    @Expose
    private String StoreIcon;
    @Expose
    private String StoreName;
    @Expose
    private double Money;
    /**
     * Kept as an unparsed string, so any date handling happens in callers.
     */
    @Expose
    private String Time;
    @Expose
    private String BusiPhone;
    @Expose
    private double DeliveryMoney;
    /**
     * Each money field is a double, so totals callers compute from these values can carry binary
     * rounding error; for example 0.1 plus 0.2 gives 0.30000000000000004.
     */
    @Expose
    private double AllMoney;
    @Expose
    private String Nextphone;
    @Expose
    private String Address;

    public String getOrderID() {
        return OrderID;
    }

    public int getStoreId() {
        return StoreId;
    }

    public void setStoreId(int storeId) {
        StoreId = storeId;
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

    public int getOrderState() {
        return OrderState;
    }

    public void setOrderState(int orderState) {
        OrderState = orderState;
    }

    public double getMealBoxMoney() {
        return MealBoxMoney;
    }

    public void setMealBoxMoney(double mealBoxMoney) {
        MealBoxMoney = mealBoxMoney;
    }

    public void setOrderID(String orderID) {
        OrderID = orderID;
    }

    public String getStoreIcon() {
        return StoreIcon;
    }

    public void setStoreIcon(String storeIcon) {
        StoreIcon = storeIcon;
    }

    public String getStoreName() {
        return StoreName;
    }

    public void setStoreName(String storeName) {
        StoreName = storeName;
    }

    public double getMoney() {
        return Money;
    }

    public void setMoney(double money) {
        Money = money;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    public String getBusiPhone() {
        return BusiPhone;
    }

    public void setBusiPhone(String busiPhone) {
        BusiPhone = busiPhone;
    }

    public double getDeliveryMoney() {
        return DeliveryMoney;
    }

    public void setDeliveryMoney(double deliveryMoney) {
        DeliveryMoney = deliveryMoney;
    }

    public double getAllMoney() {
        return AllMoney;
    }

    public void setAllMoney(double allMoney) {
        AllMoney = allMoney;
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

}
