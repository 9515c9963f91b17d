/*
 * Request that carries a WeChat user's profile: nickname, openid, sex, city, province, country,
 * head image address and unionid. The fields mirror those of WeiXinLogin but use capitalized keys
 * such as HeadimgUrl. The caller also sets LoginType, since the constructor fixes only Command.
 */
package com.belnotix.consumer.httpprotocol;

import com.google.gson.annotations.Expose;
import com.belnotix.consumer.network.PacketRequest;

/**
 * Login of a WeChat user with the profile WeChat gave (LoginType 2); command 9.
 */
public class WeixinLoginRequest extends PacketRequest {
	@Expose
	private String Nickname;
	@Expose
	private String Openid;
	@Expose
	private int Sex;
	@Expose
	private String City;
	@Expose
	private String Province;
	@Expose
	private String Country;
	@Expose
	private String HeadimgUrl;
	@Expose
	private String Unionid;
	@Expose
	private int LoginType;

	public WeixinLoginRequest() {
		Command = 9;
	}

	public void setNickname(String nickname) {
		Nickname = nickname;
	}

	public void setOpenid(String openid) {
		Openid = openid;
	}

	public void setSex(int sex) {
		Sex = sex;
	}

	public void setCity(String city) {
		City = city;
	}

	public void setProvince(String province) {
		Province = province;
	}

	public void setCountry(String country) {
		Country = country;
	}

	public void setHeadimgUrl(String headimgUrl) {
		HeadimgUrl = headimgUrl;
	}

	public void setUnionid(String unionid) {
		Unionid = unionid;
	}

	public void setLoginType(int loginType) {
		LoginType = loginType;
	}
}
