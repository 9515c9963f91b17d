/*
 * Requests a store's business categories under command 12, answered by BusinessCategoryResp with
 * 10012. Both exposed ints default to Java's 0 when never set, so an unset MyUserId is sent as 0.
 */
package com.belnotix.consumer.httpprotocol;

import com.google.gson.annotations.Expose;
import com.belnotix.consumer.network.PacketRequest;

public class BusinessCategoryRequest extends PacketRequest {

    public BusinessCategoryRequest() {
        this.Command = 12;
    }

//    StoreId	是	int	种类商家ID（实际加载店铺列表接口中商家的ID）
//    MyUserId	是	Int	当前用户Id，未登录则传0

    @Expose
    private int StoreId;
    @Expose
    private int MyUserId;

    public int getStoreId() {
        return StoreId;
    }

    public void setStoreId(int storeId) {
        StoreId = storeId;
    }

    public int getMyUserId() {
        return MyUserId;
    }

    public void setMyUserId(int myUserId) {
        MyUserId = myUserId;
    }
}
