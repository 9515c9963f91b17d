/*
 * Request with command 29, answered by DeleteCollectResp's 10029, carrying the same UserId, Flag
 * and Id ints as CollectRequest's command 28. Nothing here limits Flag to the codes noted beside
 * it.
 */
package com.belnotix.consumer.httpprotocol;

import com.google.gson.annotations.Expose;
import com.belnotix.consumer.network.PacketRequest;

public class DeleteCollectRequest extends PacketRequest{

    public DeleteCollectRequest() {
        this.Command = 29;
    }

    @Expose
    private int UserId;
    @Expose
    private int Flag;//为0：1表示收藏的商家 2表示收藏的酒店
    @Expose
    private int Id;

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public int getFlag() {
        return Flag;
    }

    public void setFlag(int flag) {
        Flag = flag;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }
}
