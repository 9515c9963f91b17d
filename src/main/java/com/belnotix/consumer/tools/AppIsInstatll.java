package com.belnotix.consumer.tools;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.belnotix.consumer.R;

public class AppIsInstatll {
	/** Whether the app of the package is on the device (kind: 1 WeChat, 2 Baidu Map). */
	public static boolean isAppInstalled(Context context, String packageName, int kind) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** Says WeChat is missing and opens its page in the app market. */
	public static void downloadWeixin(Context context) {
		ToastUtil.show(context, context.getString(R.string.no_weixin_download));
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.tencent.mm"));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			// no app market on the device: the toast has said enough
		}
	}
}
