/*
 * Cancel reply (10032, pairing with command 32) whose one own field, ApplyForState, is an int code
 * read from the JSON; when absent it reads 0.
 */
package com.belnotix.consumer.httpprotocol;

import com.google.gson.annotations.Expose;
import com.belnotix.consumer.network.PacketResp;

public class CancelTakeoutOrderResp extends PacketResp {

    public CancelTakeoutOrderResp() {
        this.Command = 10032;
    }

    @Expose
    private int ApplyForState;

    public int getApplyForState() {
        return ApplyForState;
    }

    public void setApplyForState(int applyForState) {
        ApplyForState = applyForState;
    }
}
