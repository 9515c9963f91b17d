/*
 * Asks for one store's details by StoreId under command 43; BusInfoResp, with command 10043, is
 * the matching reply type in this package.
 */
package com.belnotix.consumer.httpprotocol;

import com.google.gson.annotations.Expose;
import com.belnotix.consumer.network.PacketRequest;

public class BusInfoRequest extends PacketRequest{

    public BusInfoRequest() {
        this.Command = 43;
    }

//    StoreId	是	int	种类商家ID（实际加载店铺列表接口中商家的ID）

    @Expose
    private int StoreId;

    public int getStoreId() {
        return StoreId;
    }

    public void setStoreId(int storeId) {
        StoreId = storeId;
    }
}
