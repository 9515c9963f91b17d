/*
 * Stand-in for the Baidu wallet payment SDK behind the app's tools.BaiduPey (billing): no payment
 * can be made here, so every payment answers unpaid, on the main thread.
 */
package baiduwallet;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class BaiduWallet {
	public static final int PAY_SUCCESS = 0;
	public static final int PAY_FAIL = 1;

	public interface PayCallback {
		void onPayResult(int state, String orderNo);
	}

	/** Asks the user to pay the amount (in fen) for the order; the answer is always PAY_FAIL. */
	public static void pay(Context context, final String orderNo, long amountInFen, String goodsName,
			final PayCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.onPayResult(PAY_FAIL, orderNo);
			}
		});
	}
}
