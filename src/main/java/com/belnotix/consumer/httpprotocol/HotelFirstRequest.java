/*
 * Request with command 41 sending one user id and one hotel id, answered by HotelFirstResp's
 * 10041. Both are ints that are sent as 0 when never set.
 */
package com.belnotix.consumer.httpprotocol;

import com.google.gson.annotations.Expose;
import com.belnotix.consumer.network.PacketRequest;

public class HotelFirstRequest extends PacketRequest {

    public HotelFirstRequest() {
        this.Command = 41;
    }

    @Expose
    private int UserId;
    @Expose
    private int HotelId;

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public int getHotelId() {
        return HotelId;
    }

    public void setHotelId(int hotelId) {
        HotelId = hotelId;
    }
}
