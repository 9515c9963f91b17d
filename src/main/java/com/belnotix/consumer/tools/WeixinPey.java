package com.belnotix.consumer.tools;

import com.belnotix.consumer.VlifeApplication;
import com.belnotix.consumer.httpprotocol.HotelPeyDetailResp;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * WeChat pay: the device's address the server passes on, and the pay request made from the
 * server's prepay reply (34).
 */
public class WeixinPey {

	/** The device's first IPv4 address that is not loopback, else 127.0.0.1. */
	public static String getIP() {
		try {
			for (NetworkInterface network : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(network.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			// no interface can be read: fall back to loopback
		}
		return "127.0.0.1";
	}

	/** Hands the prepaid order to WeChat; WXPayEntryActivity gets the result. */
	public static void pay(HotelPeyDetailResp resp) {
		PayReq req = new PayReq();
		req.appId = "YOUR_WECHAT_APP_ID";
		req.partnerId = "YOUR_WECHAT_PARTNER_ID";
		req.prepayId = resp.getPrepayId();
		req.packageValue = "Sign=WXPay";
		req.nonceStr = resp.getNonceStr();
		req.timeStamp = resp.getTimeStamp();
		req.sign = resp.getSign();
		VlifeApplication.getInstance().getMsgApi().sendReq(req);
	}
}
