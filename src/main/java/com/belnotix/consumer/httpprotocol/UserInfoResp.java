/*
 * Reply for command 10027 holding one UserInfo object. It has the same shape as RegisterResp but
 * is tagged with its own command code.
 */
package com.belnotix.consumer.httpprotocol;

import com.google.gson.annotations.Expose;
import com.belnotix.consumer.bean.UserInfo;
import com.belnotix.consumer.network.PacketResp;

public class UserInfoResp  extends PacketResp{
    @Expose
    private UserInfo UserInfo;

    public UserInfoResp() {
        Command = 10027;
    }

    public UserInfo getUserInfo() {
        return UserInfo;
    }

    public void setUserInfo(UserInfo UserInfo) {
        this.UserInfo = UserInfo;
    }
}
