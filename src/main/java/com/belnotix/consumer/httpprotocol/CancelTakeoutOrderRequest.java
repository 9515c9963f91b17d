/*
 * Sends, under command 32, a cancel request for one takeout order of a user. The order id travels
 * as a String while the user id is an int; an unset TakeoutOrderId stays null and an unset UserId
 * is 0.
 */
package com.belnotix.consumer.httpprotocol;

import com.google.gson.annotations.Expose;
import com.belnotix.consumer.network.PacketRequest;

public class CancelTakeoutOrderRequest extends PacketRequest {

    public CancelTakeoutOrderRequest() {
        this.Command = 32;
    }

    @Expose
    private int UserId;
    @Expose
    private String TakeoutOrderId;

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public String getTakeoutOrderId() {
        return TakeoutOrderId;
    }

    public void setTakeoutOrderId(String takeoutOrderId) {
        TakeoutOrderId = takeoutOrderId;
    }
}
