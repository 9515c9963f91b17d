package com.belnotix.consumer.bean;

import com.google.gson.annotations.Expose;

/**
 * WeChat's web API replies: the access token of a sign-in code, and the user's profile.
 * The field names are WeChat's own keys.
 */
public class WeiXinLogin {
	@Expose
	private String access_token;
	@Expose
	private String openid;
	@Expose
	private String nickname;
	@Expose
	private int sex;
	@Expose
	private String city;
	@Expose
	private String province;
	@Expose
	private String country;
	@Expose
	private String headimgurl;
	@Expose
	private String unionid;

	public String getAccess_token() {
		return access_token;
	}

	public String getOpenid() {
		return openid;
	}

	public String getNickname() {
		return nickname;
	}

	public int getSex() {
		return sex;
	}

	public String getCity() {
		return city;
	}

	public String getProvince() {
		return province;
	}

	public String getCountry() {
		return country;
	}

	public String getHeadimgurl() {
		return headimgurl;
	}

	public String getUnionid() {
		return unionid;
	}
}
