/*
 * Stand-in for the WeChat SDK (sign-in and billing). WeChat itself is not rebuilt: a sign-in
 * request is answered as a user who signs in would answer it, by starting the app's
 * .wxapi.WXEntryActivity with a successful auth response carrying a new code (which the stand-in
 * server's WeChat web API exchanges for the seeded WeChat user); a pay request is answered unpaid,
 * by starting .wxapi.WXPayEntryActivity with a failed pay response. handleIntent reads the
 * response back from the intent and hands it to the handler.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.util.UUID;

public class WXAPIFactory {
	static final String EXTRA_TYPE = "wxapi_resp_type";
	static final String EXTRA_ERR_CODE = "wxapi_resp_errcode";
	static final String EXTRA_CODE = "wxapi_resp_code";

	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			public boolean registerApp(String appId) {
				return true;
			}

			public boolean sendReq(BaseReq req) {
				Intent answer = new Intent();
				answer.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				if (req instanceof SendAuth.Req) {
					answer.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity");
					answer.putExtra(EXTRA_TYPE, SendAuth.TYPE);
					answer.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
					answer.putExtra(EXTRA_CODE, UUID.randomUUID().toString().replace("-", ""));
				} else if (req instanceof PayReq) {
					answer.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity");
					answer.putExtra(EXTRA_TYPE, PayResp.TYPE);
					answer.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
				} else {
					return false;
				}
				context.startActivity(answer);
				return true;
			}

			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(EXTRA_TYPE)) {
					return false;
				}
				BaseResp resp;
				if (intent.getIntExtra(EXTRA_TYPE, 0) == SendAuth.TYPE) {
					SendAuth.Resp auth = new SendAuth.Resp();
					auth.code = intent.getStringExtra(EXTRA_CODE);
					resp = auth;
				} else {
					resp = new PayResp();
				}
				resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
