/*
 * Reply (10041, pairing with HotelFirstRequest's 41) holding an int flag, IsFirstReduce, and a
 * double amount, FirstReduce. The flag is a plain int, not a boolean, so callers compare it
 * against numeric codes; both read 0 when absent.
 */
package com.belnotix.consumer.httpprotocol;

import com.google.gson.annotations.Expose;
import com.belnotix.consumer.network.PacketResp;

public class HotelFirstResp extends PacketResp{

    public HotelFirstResp() {
        this.Command = 10041;
    }

    @Expose
    private int IsFirstReduce;
    @Expose
    private double FirstReduce;

    public int getIsFirstReduce() {
        return IsFirstReduce;
    }

    public void setIsFirstReduce(int isFirstReduce) {
        IsFirstReduce = isFirstReduce;
    }

    public double getFirstReduce() {
        return FirstReduce;
    }

    public void setFirstReduce(double firstReduce) {
        FirstReduce = firstReduce;
    }
}
