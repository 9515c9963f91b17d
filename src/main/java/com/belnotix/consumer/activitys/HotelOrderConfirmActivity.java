/*
 * Shows one hotel order and lets the user pay for it. onCreate reads the order number from the
 * HotelId extra and the stay text from the date extra, then posts a detail request. Its reply
 * (what 10026) fills the texts, keeps the price, and disables the pay button if the order is
 * already paid. pay stores type 1 and the order id on the application, then either hands off to
 * BaiduPey and moves to the order detail screen, or starts a WeixinPey prepay, with a later 10034
 * message passed to WeixinPey.pay. A static instance lets other screens reach this one while it
 * lives.
 */
package com.belnotix.consumer.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belnotix.consumer.AppManager;
import com.belnotix.consumer.R;
import com.belnotix.consumer.VlifeApplication;
import com.belnotix.consumer.httpprotocol.MyHotelOrderDetailRequest;
import com.belnotix.consumer.httpprotocol.MyHotelOrderDetailResp;
import com.belnotix.consumer.tools.AppIsInstatll;
import com.belnotix.consumer.tools.BaiduPey;
import com.belnotix.consumer.tools.Decimal;
import com.belnotix.consumer.tools.JsonUtil;
import com.belnotix.consumer.tools.NetUtil;
import com.belnotix.consumer.tools.StringUtils;
import com.belnotix.consumer.tools.ToastUtil;
import com.belnotix.consumer.tools.WeixinPey;

/**
 * 确认酒店订单: the order (26) whose number is the extra HotelId, its stay (the extra date), and
 * paying it with WeChat (34) or Baidu.
 */
public class HotelOrderConfirmActivity extends Activity implements View.OnClickListener, Handler.Callback {
	private static final String URL = "http://api.hotelapp.example/User_getdata.ashx";
	/**
	 * Set in onCreate and cleared in onDestroy; it is null when no such screen exists.
	 */
	private static HotelOrderConfirmActivity instance;

	private VlifeApplication application;
	private Handler handler;
	private RadioButton radio_weixin_pey, raido_baidu_pey;
	private String orderId;
	/**
	 * Stays 0 until a successful 10026 reply arrives; it is the amount the Baidu branch of pay
	 * passes.
	 */
	private double price;

	public static HotelOrderConfirmActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confirm_hotel_order);
		instance = this;
		application = VlifeApplication.getInstance();
		handler = new Handler(this);
		application.setCurrentHandler(handler);
		orderId = getIntent().getStringExtra("HotelId");
		((TextView) findViewById(R.id.txt_date)).setText(getIntent().getStringExtra("date"));
		radio_weixin_pey = (RadioButton) findViewById(R.id.radio_weixin_pey);
		raido_baidu_pey = (RadioButton) findViewById(R.id.raido_baidu_pey);
		radio_weixin_pey.setOnClickListener(this);
		raido_baidu_pey.setOnClickListener(this);
		radio_weixin_pey.setChecked(true);
		findViewById(R.id.txt_back).setOnClickListener(this);
		findViewById(R.id.btn_pey).setOnClickListener(this);
		if (NetUtil.checkNetWorkStatus(this)) {
			MyHotelOrderDetailRequest request = new MyHotelOrderDetailRequest();
			request.setId(orderId);
			NetUtil.post(URL, request, handler, 10026);
		} else {
			ToastUtil.show(this, getString(R.string.please_inspect_network));
		}
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_back:
			finish();
			break;
		case R.id.radio_weixin_pey:
		case R.id.raido_baidu_pey:
			// Each click checks the clicked button and unchecks the other, so exactly one payment
			// choice stays checked.
			radio_weixin_pey.setChecked(v == radio_weixin_pey);
			raido_baidu_pey.setChecked(v == raido_baidu_pey);
			break;
		case R.id.btn_pey:
			pay();
			break;
		default:
			break;
		}
	}

	private void pay() {
		// Type 1 and the order id are stored on the application before either payment path starts.
		application.setType(1);
		application.setOrderId(orderId);
		if (raido_baidu_pey.isChecked()) {
			BaiduPey.pay(this, orderId, price, orderId, application.getUserId());
			Intent intent = new Intent(this, HotelOrderDetailActivity.class);
			intent.putExtra("HotelId", orderId);
			startActivity(intent);
			// Baidu payment finishes this screen and also the hotel order form behind it, if that
			// form is still open, so going back from the detail screen skips both.
			if (HotelWriteOrderActivity.getInstance() != null) {
				HotelWriteOrderActivity.getInstance().finish();
			}
			finish();
		} else if (!AppIsInstatll.isAppInstalled(this, "com.tencent.mm", 1)) {
			AppIsInstatll.downloadWeixin(this);
		} else if (NetUtil.checkNetWorkStatus(this)) {
			// prepay is given this screen's handler, and handleMessage passes a 10034 message on
			// to WeixinPey.pay.
			WeixinPey.prepay(handler, orderId, 1);
		} else {
			ToastUtil.show(this, getString(R.string.please_inspect_network));
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.obj == null) {
			return true;
		}
		switch (msg.what) {
		case 300:
			ToastUtil.show(this, msg.obj.toString());
			break;
		case 10026:
			MyHotelOrderDetailResp order = null;
			try {
				order = JsonUtil.fromJson((String) msg.obj, MyHotelOrderDetailResp.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (order == null) {
				break;
			}
			if (order.getResult() == 1) {
				price = order.getPrice();
				((TextView) findViewById(R.id.txt_name)).setText(order.getHotelName());
				((TextView) findViewById(R.id.txt_room_type)).setText(order.getRoomType());
				((TextView) findViewById(R.id.txt_information)).setText(order.getName() + "  " + order.getPhoneNumber());
				((TextView) findViewById(R.id.txt_demand)).setText(
						StringUtils.isEmpty(order.getDemand()) ? "无" : order.getDemand());
				((TextView) findViewById(R.id.txt_all_money)).setText("￥" + Decimal.getMoney(price));
				// A pay state of 1 disables the pay button and relabels it, so an order already
				// paid cannot start another payment.
				boolean paid = order.getPeyState() == 1;
				findViewById(R.id.btn_pey).setEnabled(!paid);
				if (paid) {
					((TextView) findViewById(R.id.btn_pey)).setText(R.string.already_pey);
				}
			} else {
				ToastUtil.show(this, order.getErrorMsg());
			}
			break;
		case 10034:
			WeixinPey.pay(this, (String) msg.obj);
			break;
		default:
			break;
		}
		msg.obj = null;
		return true;
	}

	@Override
	protected void onDestroy() {
		// Clearing only when the static still points here keeps a newer screen's instance when an
		// older one is destroyed later.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
}
