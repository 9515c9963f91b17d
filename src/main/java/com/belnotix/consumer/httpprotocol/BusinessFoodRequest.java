/*
 * Request with command 13, answered by BusinessFoodResp's 10013; its only payload, Id, is an int
 * that is sent as 0 when never set.
 */
package com.belnotix.consumer.httpprotocol;

import com.google.gson.annotations.Expose;
import com.belnotix.consumer.network.PacketRequest;

public class BusinessFoodRequest extends PacketRequest{

    public BusinessFoodRequest() {
        this.Command = 13;
    }

    //Id	是	int	种类商品ID（实际加载业务种类接口中的ID）
    @Expose
    private int Id;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }
}
