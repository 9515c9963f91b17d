/*
 * Request with command 28 sending three ints, UserId, Flag and Id, answered by CollectResp's
 * 10028. It carries the same three fields as DeleteCollectRequest, and nothing here restricts
 * which Flag values are accepted.
 */
package com.belnotix.consumer.httpprotocol;

import com.google.gson.annotations.Expose;
import com.belnotix.consumer.network.PacketRequest;

public class CollectRequest extends PacketRequest {

    public CollectRequest() {
        this.Command = 28;
    }

    @Expose
    private int UserId;
    @Expose
    private int Flag;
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
