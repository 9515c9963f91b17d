/*
 * Reply for command 10009 holding an IsFirst flag and a UserInfo object; the flag defaults to
 * false when it is not filled in.
 */
package com.belnotix.consumer.httpprotocol;

import com.google.gson.annotations.Expose;
import com.belnotix.consumer.bean.UserInfo;
import com.belnotix.consumer.network.PacketResp;

public class WeixinLoginResp extends PacketResp {
    /**
     * The field name keeps the Is prefix, which is why the getter reads isIsFirst.
     */
    @Expose
    private boolean IsFirst;
    @Expose
    private UserInfo UserInfo;

    public WeixinLoginResp() {
        Command = 10009;
    }

    public boolean isIsFirst() {
        return IsFirst;
    }

    public void setIsFirst(boolean IsFirst) {
        this.IsFirst = IsFirst;
    }

    public UserInfo getUserInfo() {
        return UserInfo;
    }

    public void setUserInfo(UserInfo UserInfo) {
        this.UserInfo = UserInfo;
    }


}
