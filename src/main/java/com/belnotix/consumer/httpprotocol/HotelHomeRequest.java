/*
 * Requests one hotel's home data under command 10, answered by HotelHomeResp's 10010. It sends the
 * MyUserId and HotelId ints, both 0 when never set.
 */
package com.belnotix.consumer.httpprotocol;

import com.google.gson.annotations.Expose;
import com.belnotix.consumer.network.PacketRequest;

public class HotelHomeRequest extends PacketRequest {

    public HotelHomeRequest() {
        this.Command = 10;
    }

    @Expose
    private int MyUserId;
    @Expose
    private int HotelId;

    public int getHotelId() {
        return HotelId;
    }

    public void setHotelId(int hotelId) {
        HotelId = hotelId;
    }

    public int getMyUserId() {
        return MyUserId;
    }

    public void setMyUserId(int myUserId) {
        MyUserId = myUserId;
    }
}
