/*
 * Request for command 40 that posts a star rating and comment text tied to a store, an order id, a
 * user id and a BusType value. It also carries an Anonymous flag held as an int, and its reply
 * type is SubmitResp with 10040.
 */
package com.belnotix.consumer.httpprotocol;

import com.google.gson.annotations.Expose;
import com.belnotix.consumer.network.PacketRequest;

public class SubmitRequest extends PacketRequest{

    @Expose
    private int StoreId;
    /**
     * Anonymous is an int rather than a boolean, so the caller picks the number sent; nothing here
     * limits it to particular values.
     */
    @Expose
    private int Anonymous;
    @Expose
    private String OrderId;
    @Expose
    private int BusType;
    @Expose
    private int UserId;
    /**
     * Sent as given, with no range check.
     */
    @Expose
    private int StarCount;
    @Expose
    private String CommentContent;

    public SubmitRequest(){
        Command = 40;
    }

    public int getStoreId() {
        return StoreId;
    }

    public int getAnonymous() {
        return Anonymous;
    }

    public void setAnonymous(int anonymous) {
        Anonymous = anonymous;
    }

    public void setStoreId(int storeId) {
        StoreId = storeId;
    }

    public String getOrderId() {
        return OrderId;
    }

    public void setOrderId(String orderId) {
        OrderId = orderId;
    }

    public int getBusType() {
        return BusType;
    }

    public void setBusType(int busType) {
        BusType = busType;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public int getStarCount() {
        return StarCount;
    }

    public void setStarCount(int starCount) {
        StarCount = starCount;
    }

    public String getCommentContent() {
        return CommentContent;
    }

    public void setCommentContent(String commentContent) {
        CommentContent = commentContent;
    }
}
