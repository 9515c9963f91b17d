package com.belnotix.consumer.tools;

import android.content.Context;
import android.os.Handler;

import com.belnotix.consumer.VlifeApplication;
import com.belnotix.consumer.httpprotocol.HotelPeyDetailRequest;
import com.belnotix.consumer.httpprotocol.HotelPeyDetailResp;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * WeChat pay: the device's address the server passes on, the server's prepay (34), and the pay
 * request made from its reply.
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

	/** Asks the server (34) what WeChat needs to pay the order (OrderType 1 hotel, 2 takeout); the reply comes as 10034. */
	public static void prepay(Handler handler, String orderId, int orderType) {
		HotelPeyDetailRequest request = new HotelPeyDetailRequest();
		request.setUserId(VlifeApplication.getInstance().getUserId());
		request.setCur_IP(getIP());
		request.setOrderId(orderId);
		request.setOrderType(orderType);
		request.setPayType(1);
		NetUtil.post("https://p.shop.example/User_getdata.ashx", request, handler, 10034);
	}

	/** Hands the order of the prepay reply to WeChat (WXPayEntryActivity gets the result), or says why not. */
	public static boolean pay(Context context, String reply) {
		HotelPeyDetailResp resp = null;
		try {
			resp = JsonUtil.fromJson(reply, HotelPeyDetailResp.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (resp == null) {
			return false;
		}
		if (resp.getResult() != 1) {
			ToastUtil.show(context, resp.getErrorMsg());
			return false;
		}
		PayReq req = new PayReq();
		req.appId = "YOUR_WECHAT_APP_ID";
		req.partnerId = "YOUR_WECHAT_PARTNER_ID";
		req.prepayId = resp.getPrepayId();
		req.packageValue = "Sign=WXPay";
		req.nonceStr = resp.getNonceStr();
		req.timeStamp = resp.getTimeStamp();
		req.sign = resp.getSign();
		return VlifeApplication.getInstance().getMsgApi().sendReq(req);
	}
}
