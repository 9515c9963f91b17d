/*
 * Request for command 37 carrying a user id, a device number and a CID string; the matching reply
 * type, RelieveLogoutResp, uses 10037.
 */
package com.belnotix.consumer.httpprotocol;

import com.google.gson.annotations.Expose;
import com.belnotix.consumer.network.PacketRequest;

public class RelieveLogoutRequest extends PacketRequest{

    @Expose
    private int  UserId;
    @Expose
    private int  Device;
    /**
     * Stays null unless setCID is called, while the two int fields go out as 0 when left unset.
     */
    @Expose
    private String  CID;

    public RelieveLogoutRequest(){
        Command = 37;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public int getDevice() {
        return Device;
    }

    public void setDevice(int device) {
        Device = device;
    }

    public String getCID() {
        return CID;
    }

    public void setCID(String CID) {
        this.CID = CID;
    }
}
