/*
 * Receives WeChat payment callbacks and routes the user to the matching order screen. For
 * responses of type 5 it shows a toast for success, failure or cancellation and closes the
 * order-entry screens still open. It then opens the detail screen for application.getOrderId(),
 * choosing hotel or wake order by application.getType(), and finishes.
 */
package com.belnotix.consumer.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.belnotix.consumer.R;
import com.belnotix.consumer.VlifeApplication;
import com.belnotix.consumer.activitys.HotelOrderConfirmActivity;
import com.belnotix.consumer.activitys.HotelOrderDetailActivity;
import com.belnotix.consumer.activitys.HotelWriteOrderActivity;
import com.belnotix.consumer.activitys.WakeOrderDetailActivity;
import com.belnotix.consumer.activitys.WakeoutOrderConfirmActivity;
import com.belnotix.consumer.tools.ToastUtil;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (application == null)
			application = VlifeApplication.getInstance();
		api = application.getMsgApi();
		api.handleIntent(getIntent(), this);
	}

	/**
	 * 当此activity从后台到前台时，会触发这里
	 */
	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	/**
	 * 微信对象
	 */
	private IWXAPI api;

	private VlifeApplication application;

	@Override
	public void onReq(BaseReq req)
	{

	}

	@Override
	public void onResp(BaseResp resp)
	{
		// Responses of any other type are ignored and leave this activity open.
		if (resp.getType() == 5)
		{
			// Error codes outside these three show no toast but still lead to the detail screen.
			switch (resp.errCode)
			{
			case BaseResp.ErrCode.ERR_OK:
				ToastUtil.show(this, getString(R.string.pey_success));
				break;
			case BaseResp.ErrCode.ERR_COMM:
				ToastUtil.show(this, getString(R.string.pey_error));
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				ToastUtil.show(this, getString(R.string.pey_cancel));
				break;
			}
			// 跳转至订单详情页
			if (application.getType() == 1)
			{
				// 关闭下单界面
				if (HotelWriteOrderActivity.getInstance() != null)
					HotelWriteOrderActivity.getInstance().finish();
				// 关闭确认界面
				if (HotelOrderConfirmActivity.getInstance() != null)
					HotelOrderConfirmActivity.getInstance().finish();
				// 跳转至酒店订单详情界面
				Intent intent = new Intent(WXPayEntryActivity.this, HotelOrderDetailActivity.class);
				// The order id goes under key HotelId directly on the intent, while the wake-order
				// path below puts it under OrderID in a Bundle.
				intent.putExtra("HotelId", application.getOrderId());
				startActivity(intent);
			} else if (application.getType() == 2)
			{
				// 关闭确认界面
				if(WakeoutOrderConfirmActivity.getInstance() != null)
					WakeoutOrderConfirmActivity.getInstance().finish();
				// 跳转至叫醒订单详情页面
				Intent intent = new Intent(this, WakeOrderDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("OrderID", application.getOrderId());
				intent.putExtras(bundle);
				startActivity(intent);
				
			}
			// Finishes even when getType() is neither 1 nor 2, in which case no screen is opened.
			finish();
		}
	}
}
