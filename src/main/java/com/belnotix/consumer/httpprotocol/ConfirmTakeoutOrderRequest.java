/*
 * Gathers everything for placing a takeout order: cart items, recipient details, money figures,
 * user, store, remark, pay type and client IP. It is the payload for command 14. It only holds
 * values: the caller sets every money field, and nothing here derives TotalMoney or AllMoney from
 * the cart, the reductions or the meal box charge, so keeping them consistent is the caller's job.
 * Unset doubles stay 0.0, unset ints 0 and unset Strings null.
 */
package com.belnotix.consumer.httpprotocol;

import com.google.gson.annotations.Expose;
import com.belnotix.consumer.bean.ShoppingBean;
import com.belnotix.consumer.network.PacketRequest;

import java.util.ArrayList;

public class ConfirmTakeoutOrderRequest extends PacketRequest {

    public ConfirmTakeoutOrderRequest() {
        this.Command = 14;
    }

    /**
     * Stored and returned by reference, so editing the cart list after setShoppingList also
     * changes what this request holds.
     */
    @Expose
    private ArrayList<ShoppingBean> ShoppingList;
    @Expose
    private String ReceiverName;
    @Expose
    private String DeliveryAddress;
    @Expose
    private String DeliveryPhone;
    /**
     * FirstReduce and FullReduce are separate reductions kept as doubles; this class neither sums
     * them nor checks them against the totals.
     */
    @Expose
    private double FirstReduce;
    @Expose
    private double FullReduce;
    /**
     * 优惠价格
     */
    @Expose
    private double AllMoney;
    @Expose
    private double TotalMoney;
    @Expose
    private int UserId;
    @Expose
    private int StoreId;
    @Expose
    private String Remark;
    /**
     * PayType is an int code with no constants in this class; any value passes.
     */
    @Expose
    private int PayType;
    /**
     * Cur_IP is filled only through setCur_IP; nothing here looks up the device address, so it
     * stays null unless the caller sets it.
     */
    @Expose
    private String Cur_IP;
    //MealBoxMoney	餐盒钱	是	decimal	不能优惠
    @Expose
    private double MealBoxMoney;

    public double getAllMoney() {
        return AllMoney;
    }

    public double getMealBoxMoney() {
        return MealBoxMoney;
    }

    public void setMealBoxMoney(double mealBoxMoney) {
        MealBoxMoney = mealBoxMoney;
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


    public void setAllMoney(double allMoney) {
        AllMoney = allMoney;
    }

    public String getReceiverName() {
        return ReceiverName;
    }

    public String getCur_IP() {
        return Cur_IP;
    }

    public void setCur_IP(String cur_IP) {
        Cur_IP = cur_IP;
    }

    public void setReceiverName(String receiverName) {
        ReceiverName = receiverName;
    }

    public String getDeliveryAddress() {
        return DeliveryAddress;
    }

    public String getDeliveryPhone() {
        return DeliveryPhone;
    }

    public void setDeliveryPhone(String deliveryPhone) {
        DeliveryPhone = deliveryPhone;
    }

    public void setDeliveryAddress(String deliveryAddress) {
        DeliveryAddress = deliveryAddress;
    }

    public double getTotalMoney() {
        return TotalMoney;
    }

    public void setTotalMoney(double totalMoney) {
        TotalMoney = totalMoney;
    }

    public ArrayList<ShoppingBean> getShoppingList() {
        return ShoppingList;
    }

    public void setShoppingList(ArrayList<ShoppingBean> shoppingList) {
        ShoppingList = shoppingList;
    }

    public int getUserId() {
        return UserId;
    }

    public int getStoreId() {
        return StoreId;
    }

    public void setStoreId(int storeId) {
        StoreId = storeId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public int getPayType() {
        return PayType;
    }

    public void setPayType(int payType) {
        PayType = payType;
    }
}
