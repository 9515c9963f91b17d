/*
 * Reply for command 10031 that returns an address and phone number together with two flags and
 * four money amounts: the first-order and full reductions, the meal box money and the delivery
 * fee. The flags and amounts are stored independently, and no total is computed here.
 */
package com.belnotix.consumer.httpprotocol;

import com.google.gson.annotations.Expose;
import com.belnotix.consumer.network.PacketResp;

public class SubmitTakeoutOrderResp extends PacketResp {

    @Expose
    private String Address;
    @Expose
    private String PhoneNumber;
    /**
     * Gson's default naming keeps the Is prefix in the JSON key, and the getter becomes
     * isIsFirstOrder because the field itself starts with Is.
     */
    @Expose
    private boolean IsFirstOrder;
    @Expose
    private boolean IsFull;
    /**
     * FirstReduce and FullReduce are separate from the IsFirstOrder and IsFull flags; nothing here
     * zeroes an amount when its flag is false.
     */
    @Expose
    private double FirstReduce;
    @Expose
    private double FullReduce;
    @Expose
    private double MealBoxMoney;
    @Expose
    private double DeliveryFee;

    public SubmitTakeoutOrderResp() {
        Command = 10031;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public void setPhoneNumber(String PhoneNumber) {
        this.PhoneNumber = PhoneNumber;
    }

    public boolean isIsFirstOrder() {
        return IsFirstOrder;
    }

    public void setIsFirstOrder(boolean IsFirstOrder) {
        this.IsFirstOrder = IsFirstOrder;
    }

    public boolean isIsFull() {
        return IsFull;
    }

    public void setIsFull(boolean IsFull) {
        this.IsFull = IsFull;
    }

    public double getFirstReduce() {
        return FirstReduce;
    }

    public void setFirstReduce(double FirstReduce) {
        this.FirstReduce = FirstReduce;
    }

    public double getFullReduce() {
        return FullReduce;
    }

    public void setFullReduce(double FullReduce) {
        this.FullReduce = FullReduce;
    }

    public double getMealBoxMoney() {
        return MealBoxMoney;
    }

    public void setMealBoxMoney(double mealBoxMoney) {
        MealBoxMoney = mealBoxMoney;
    }

    public double getDeliveryFee() {
        return DeliveryFee;
    }

    public void setDeliveryFee(double deliveryFee) {
        DeliveryFee = deliveryFee;
    }
}
