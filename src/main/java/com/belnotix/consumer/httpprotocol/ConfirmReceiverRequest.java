/*
 * Sends command 35 with a user id, a pay type and an order id, answered by ConfirmReceiverResp's
 * 10035. OrderId is a String and stays null unless set.
 */
package com.belnotix.consumer.httpprotocol;

import com.google.gson.annotations.Expose;
import com.belnotix.consumer.network.PacketRequest;

public class ConfirmReceiverRequest extends PacketRequest {


    public ConfirmReceiverRequest() {
        this.Command = 35;
    }

    @Expose
    private int UserId;
    /**
     * PayType is a raw int; this class defines no constants for it, so callers must supply the
     * code themselves.
     */
    @Expose
    private int PayType;
    @Expose
    private String OrderId;

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public int getPayType() {
        return PayType;
    }

    public void setPayType(int payType) {
        PayType = payType;
    }

    public String getOrderId() {
        return OrderId;
    }

    public void setOrderId(String orderId) {
        OrderId = orderId;
    }
}
