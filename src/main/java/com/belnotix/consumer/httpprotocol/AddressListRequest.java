/*
 * Request sent under command 15 whose only payload is the exposed int UserId, which defaults to 0
 * when never set and is written by Gson under that same key.
 */
package com.belnotix.consumer.httpprotocol;

import com.google.gson.annotations.Expose;
import com.belnotix.consumer.network.PacketRequest;

public class AddressListRequest extends PacketRequest {

    public AddressListRequest() {
        this.Command = 15;
    }

    //UserId	是	int	用户ID
    @Expose
    private int UserId;

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

}
