/*
 * Response with command 10038 carrying one UserInfo object that Gson fills from the reply; it
 * stays null when the reply has no such key.
 */
package com.belnotix.consumer.httpprotocol;

import com.google.gson.annotations.Expose;
import com.belnotix.consumer.bean.UserInfo;
import com.belnotix.consumer.network.PacketResp;

/**
 * 自动登录
 *
 */
public class AutoLoginResp extends PacketResp {

    public AutoLoginResp() {
        this.Command = 10038;
    }

    @Expose
    private UserInfo UserInfo;

    public UserInfo getUserInfo() {
        return UserInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        UserInfo = userInfo;
    }
}
