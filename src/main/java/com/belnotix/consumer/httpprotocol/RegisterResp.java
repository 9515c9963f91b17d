/*
 * Carries the reply for command 10008, a single UserInfo object; the constructor writes the code
 * into the inherited Command field, so every new instance is tagged before any data arrives.
 */
package com.belnotix.consumer.httpprotocol;

import com.google.gson.annotations.Expose;
import com.belnotix.consumer.bean.UserInfo;
import com.belnotix.consumer.network.PacketResp;

public class RegisterResp extends PacketResp {
    @Expose
    private UserInfo UserInfo;

    public RegisterResp() {
        Command = 10008;
    }

    public UserInfo getUserInfo() {
        return UserInfo;
    }

    public void setUserInfo(UserInfo UserInfo) {
        this.UserInfo = UserInfo;
    }
}
