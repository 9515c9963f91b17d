/*
 * Request for command 27 that sends one UserId, left at 0 until setUserId is called; UserInfoResp
 * carries the answer under 10027.
 */
package com.belnotix.consumer.httpprotocol;

import com.google.gson.annotations.Expose;
import com.belnotix.consumer.network.PacketRequest;

public class UserInfoRequest extends PacketRequest{
    @Expose
    private int UserId;

    public UserInfoRequest(){
        Command = 27;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int UserId) {
        this.UserId = UserId;
    }
}
