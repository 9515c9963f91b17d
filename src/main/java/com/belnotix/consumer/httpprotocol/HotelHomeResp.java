/*
 * Reply with command 10010 wrapping a single HotelInfo object that Gson fills from the JSON; it is
 * null when the reply lacks that key.
 */
package com.belnotix.consumer.httpprotocol;

import com.google.gson.annotations.Expose;
import com.belnotix.consumer.bean.HotelInfo;
import com.belnotix.consumer.network.PacketResp;

public class HotelHomeResp extends PacketResp {

    public HotelHomeResp() {
        this.Command = 10010;
    }

    @Expose
    private HotelInfo HotelInfo;

    public HotelInfo getHotelInfo() {
        return HotelInfo;
    }

    public void setHotelInfo(HotelInfo hotelInfo) {
        HotelInfo = hotelInfo;
    }
}
