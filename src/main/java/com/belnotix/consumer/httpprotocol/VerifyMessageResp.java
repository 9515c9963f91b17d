/*
 * Reply for command 10042 carrying one string, Verifynode, which stays null unless the response
 * supplies it or the setter is called.
 */
package com.belnotix.consumer.httpprotocol;

import com.google.gson.annotations.Expose;
import com.belnotix.consumer.network.PacketResp;

public class VerifyMessageResp extends PacketResp {
    @Expose
    private String Verifynode;

    public VerifyMessageResp() {
        Command = 10042;
    }

    public String getVerifynode() {
        return Verifynode;
    }

    public void setVerifynode(String Verifynode) {
        this.Verifynode = Verifynode;
    }
}
