/*
 * Reply tagged 10007 with one exposed field, a UserInfo object, which is null when the reply has
 * no UserInfo key.
 */
package com.belnotix.consumer.httpprotocol;

import com.google.gson.annotations.Expose;
import com.belnotix.consumer.bean.UserInfo;
import com.belnotix.consumer.network.PacketResp;

public class LoginResp extends PacketResp {
	@Expose
	private UserInfo UserInfo;

	public LoginResp() {
		Command = 10007;
	}

	public UserInfo getUserInfo() {
		return UserInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		UserInfo = userInfo;
	}

}
