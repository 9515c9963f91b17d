/*
 * Converts the amount to hundredths, hands the order to the wallet, and only toasts success or
 * failure.
 */
package com.belnotix.consumer.tools;

import android.app.Activity;

import com.belnotix.consumer.R;

import baiduwallet.BaiduWallet;

/**
 * Pays an order through the Baidu wallet and says how it went.
 */
public class BaiduPey {

	public static void pay(final Activity activity, String orderNo, double money, String goodsName, int userId) {
		// Rounded rather than cast: 19.99 * 100 is 1998.9999…, which a cast would cut to 1998.
		long amountInFen = Math.round(money * 100);
		BaiduWallet.pay(activity, orderNo, amountInFen, goodsName, new BaiduWallet.PayCallback() {
			public void onPayResult(int state, String orderNo) {
				ToastUtil.show(activity, activity.getString(
						state == BaiduWallet.PAY_SUCCESS ? R.string.pey_success : R.string.pey_error));
			}
		});
	}
}
