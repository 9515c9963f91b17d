/*
 * Builds and submits a takeout order for one store from the cart held in application.shoppingList.
 * init lists the cart rows and sums their amounts into totalMoney. A request carrying that total
 * is answered as what 10031 with a default address, the discounts, the meal box money and the
 * delivery fee, which showMoney turns into the amount to pay. The user may pick another address
 * through SetAddressActivity and choose a pay type before submit posts the order. The 10014 reply
 * stores the order id and clears the cart. It then starts WeChat payment, which resolves on a
 * 10034 message, or pays with Baidu or on delivery and opens the order detail screen.
 */
package com.belnotix.consumer.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belnotix.consumer.AppManager;
import com.belnotix.consumer.R;
import com.belnotix.consumer.VlifeApplication;
import com.belnotix.consumer.bean.ShoppingBean;
import com.belnotix.consumer.httpprotocol.ConfirmTakeoutOrderRequest;
import com.belnotix.consumer.httpprotocol.ConfirmTakeoutOrderResp;
import com.belnotix.consumer.httpprotocol.SubmitTakeoutOrderRequest;
import com.belnotix.consumer.httpprotocol.SubmitTakeoutOrderResp;
import com.belnotix.consumer.tools.AppIsInstatll;
import com.belnotix.consumer.tools.BaiduPey;
import com.belnotix.consumer.tools.Decimal;
import com.belnotix.consumer.tools.JsonUtil;
import com.belnotix.consumer.tools.NetUtil;
import com.belnotix.consumer.tools.StringUtils;
import com.belnotix.consumer.tools.ToastUtil;
import com.belnotix.consumer.tools.WeixinPey;

import java.util.ArrayList;

/**
 * 确认外卖订单: the cart of the store (VlifeApplication.shoppingList), the fees and discounts the
 * server gives (31), the delivery address, a remark and the pay type (1 WeChat, 2 Baidu, 3 on
 * delivery). Submitting (14) makes the order, then pays it as the pay type says or opens it.
 */
public class WakeoutOrderConfirmActivity extends Activity implements View.OnClickListener, Handler.Callback {
	private static final String URL = "http://p.shop.example/User_getdata.ashx";
	private static WakeoutOrderConfirmActivity instance;

	private VlifeApplication application;
	private Handler handler;
	private TextView txt_add_receiver_address, txt_address, txt_tel, txt_first_money, txt_full_money,
			txt_money_package, txt_delivery_money, txt_total_money, txt_pey_money;
	private LinearLayout first_layout, full_layout, foodbox_layout;
	private EditText eidt_ramark_content;
	private RadioButton radio_weixin_pey, raido_baidu_pey, radio_food_to_pey;
	private String storeName, orderId;
	/**
	 * payType is 1 for WeChat, 2 for Baidu and 3 for paying on delivery, and it is set only
	 * through setPayType.
	 */
	private int storeId, payType = 1;
	/**
	 * totalMoney is the cart sum; firstReduce, fullReduce, mealBoxMoney and deliveryFee come from
	 * the 10031 reply; allMoney is derived in showMoney and is the amount sent and paid.
	 */
	private double totalMoney, allMoney, firstReduce, fullReduce, mealBoxMoney, deliveryFee;

	public static WakeoutOrderConfirmActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confirm_wakeout_order);
		instance = this;
		application = VlifeApplication.getInstance();
		handler = new Handler(this);
		application.setCurrentHandler(handler);
		storeName = getIntent().getExtras().getString("storeName");
		storeId = getIntent().getExtras().getInt("storeId");
		// init must run before the request, because it computes the totalMoney the request
		// carries.
		init();
		if (NetUtil.checkNetWorkStatus(this)) {
			SubmitTakeoutOrderRequest request = new SubmitTakeoutOrderRequest();
			request.setUserId(application.getUserId());
			request.setStoreId(storeId);
			request.setTotalMoney(totalMoney);
			NetUtil.post(URL, request, handler, 10031);
		} else {
			ToastUtil.show(this, getString(R.string.please_inspect_network));
		}
		AppManager.getAppManager().addActivity(this);
	}

	private void init() {
		((TextView) findViewById(R.id.txt_title)).setText(storeName);
		txt_add_receiver_address = (TextView) findViewById(R.id.txt_add_receiver_address);
		txt_address = (TextView) findViewById(R.id.txt_address);
		txt_tel = (TextView) findViewById(R.id.txt_tel);
		first_layout = (LinearLayout) findViewById(R.id.first_layout);
		full_layout = (LinearLayout) findViewById(R.id.full_layout);
		foodbox_layout = (LinearLayout) findViewById(R.id.foodbox_layout);
		txt_first_money = (TextView) findViewById(R.id.txt_first_money);
		txt_full_money = (TextView) findViewById(R.id.txt_full_money);
		txt_money_package = (TextView) findViewById(R.id.txt_money_package);
		txt_delivery_money = (TextView) findViewById(R.id.txt_delivery_money);
		txt_total_money = (TextView) findViewById(R.id.txt_total_money);
		txt_pey_money = (TextView) findViewById(R.id.txt_pey_money);
		eidt_ramark_content = (EditText) findViewById(R.id.eidt_ramark_content);
		radio_weixin_pey = (RadioButton) findViewById(R.id.radio_weixin_pey);
		raido_baidu_pey = (RadioButton) findViewById(R.id.raido_baidu_pey);
		radio_food_to_pey = (RadioButton) findViewById(R.id.radio_food_to_pey);
		findViewById(R.id.txt_back).setOnClickListener(this);
		findViewById(R.id.add_address_layout).setOnClickListener(this);
		findViewById(R.id.btn_pey).setOnClickListener(this);
		radio_weixin_pey.setOnClickListener(this);
		raido_baidu_pey.setOnClickListener(this);
		radio_food_to_pey.setOnClickListener(this);
		// The screen opens with WeChat chosen.
		setPayType(1);

		LinearLayout order_detail_layout = (LinearLayout) findViewById(R.id.order_detail_layout);
		for (ShoppingBean bean : application.shoppingList) {
			View item = LayoutInflater.from(this).inflate(R.layout.confirm_order_item, order_detail_layout, false);
			((TextView) item.findViewById(R.id.txt_name)).setText(bean.getName());
			((TextView) item.findViewById(R.id.txt_count)).setText("x" + bean.getCount());
			((TextView) item.findViewById(R.id.txt_money)).setText("￥" + Decimal.getMoney(bean.getAllMoney()));
			order_detail_layout.addView(item);
			// Each cart row adds its amount, so an empty cart shows no rows and leaves totalMoney
			// at 0.
			totalMoney += bean.getAllMoney();
		}
		// With no address yet, the add-address prompt shows and the address and phone texts are
		// hidden.
		showAddress(null, null);
		showMoney();
	}

	private void setPayType(int type) {
		payType = type;
		radio_weixin_pey.setChecked(type == 1);
		raido_baidu_pey.setChecked(type == 2);
		radio_food_to_pey.setChecked(type == 3);
	}

	private void showAddress(String address, String tel) {
		// A null or empty address counts as unknown; both texts are still set, so the shown text
		// always matches the last call.
		boolean known = !StringUtils.isEmpty(address);
		txt_add_receiver_address.setVisibility(known ? View.GONE : View.VISIBLE);
		txt_address.setVisibility(known ? View.VISIBLE : View.GONE);
		txt_tel.setVisibility(known ? View.VISIBLE : View.GONE);
		txt_address.setText(address);
		txt_tel.setText(tel);
	}

	/** Foods, box and delivery fees, less the discounts the order gets. */
	private void showMoney() {
		first_layout.setVisibility(firstReduce > 0 ? View.VISIBLE : View.GONE);
		full_layout.setVisibility(fullReduce > 0 ? View.VISIBLE : View.GONE);
		foodbox_layout.setVisibility(mealBoxMoney > 0 ? View.VISIBLE : View.GONE);
		txt_first_money.setText("-￥" + Decimal.getMoney(firstReduce));
		txt_full_money.setText("-￥" + Decimal.getMoney(fullReduce));
		txt_money_package.setText("￥" + Decimal.getMoney(mealBoxMoney));
		txt_total_money.setText("￥" + Decimal.getMoney(totalMoney));
		// Discounts come off the food only, never below zero, before the box and delivery fees are
		// added. Example: food 50, discounts 10 and 5, box 2 and delivery 3 give 40; food 8 with a
		// 10 discount gives 0 + 2 + 3 = 5.
		allMoney = Math.max(0, totalMoney - firstReduce - fullReduce) + mealBoxMoney + deliveryFee;
		txt_pey_money.setText("￥" + Decimal.getMoney(allMoney));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_back:
			finish();
			break;
		case R.id.add_address_layout:
			// The chosen address comes back in onActivityResult.
			startActivityForResult(new Intent(this, SetAddressActivity.class), 1);
			break;
		case R.id.radio_weixin_pey:
			setPayType(1);
			break;
		case R.id.raido_baidu_pey:
			setPayType(2);
			break;
		case R.id.radio_food_to_pey:
			setPayType(3);
			break;
		case R.id.btn_pey:
			submit();
			break;
		default:
			break;
		}
	}

	private void submit() {
		// The shown address text is what gets sent, so the order cannot be submitted while no
		// address is shown.
		if (StringUtils.isEmpty(txt_address.getText().toString())) {
			ToastUtil.show(this, getString(R.string.please_choice_delivery_address));
		} else if (payType == 1 && !AppIsInstatll.isAppInstalled(this, "com.tencent.mm", 1)) {
			AppIsInstatll.downloadWeixin(this);
		} else if (NetUtil.checkNetWorkStatus(this)) {
			ConfirmTakeoutOrderRequest request = new ConfirmTakeoutOrderRequest();
			// The request gets its own copy of the cart, so clearing shoppingList after the order
			// is made leaves the request's list unchanged.
			request.setShoppingList(new ArrayList<ShoppingBean>(application.shoppingList));
			request.setReceiverName(application.getUserName());
			request.setDeliveryAddress(txt_address.getText().toString());
			request.setDeliveryPhone(txt_tel.getText().toString());
			request.setFirstReduce(firstReduce);
			request.setFullReduce(fullReduce);
			request.setMealBoxMoney(mealBoxMoney);
			request.setAllMoney(allMoney);
			request.setTotalMoney(totalMoney);
			request.setUserId(application.getUserId());
			request.setStoreId(storeId);
			request.setRemark(eidt_ramark_content.getText().toString());
			request.setPayType(payType);
			request.setCur_IP(WeixinPey.getIP());
			// The button stays disabled until a 300 or 10014 message comes back, so a second tap
			// cannot post a second order.
			findViewById(R.id.btn_pey).setEnabled(false);
			NetUtil.post(URL, request, handler, 10014);
		} else {
			ToastUtil.show(this, getString(R.string.please_inspect_network));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 100 with data is used, and the request code is not checked; any other
		// result keeps the current address.
		if (resultCode == 100 && data != null) {
			showAddress(data.getExtras().getString("Address"), data.getExtras().getString("tel"));
		}
	}

	/** The order is made: pay it as chosen, or open it. */
	private void onOrderMade() {
		application.setType(2);
		application.setOrderId(orderId);
		// The cart is emptied once the server confirms the order, before any payment starts.
		application.shoppingList.clear();
		// For WeChat this returns without opening the order; the order opens on the 10034 message
		// only if WeixinPey.pay returns false.
		if (payType == 1) {
			WeixinPey.prepay(handler, orderId, 2);
			return;
		}
		if (payType == 2) {
			BaiduPey.pay(this, orderId, allMoney, orderId, application.getUserId());
		}
		// Baidu payment and pay on delivery both open the order at once.
		openOrder();
	}

	private void openOrder() {
		Intent intent = new Intent(this, WakeOrderDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("OrderID", orderId);
		intent.putExtras(bundle);
		startActivity(intent);
		// Finishing means going back from the order detail screen does not return to this screen.
		finish();
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.obj == null) {
			return true;
		}
		switch (msg.what) {
		case 300:
			findViewById(R.id.btn_pey).setEnabled(true);
			ToastUtil.show(this, msg.obj.toString());
			break;
		case 10031:
			SubmitTakeoutOrderResp defaults = null;
			try {
				defaults = JsonUtil.fromJson((String) msg.obj, SubmitTakeoutOrderResp.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (defaults == null) {
				break;
			}
			if (defaults.getResult() == 1) {
				// The reply fills the address only when none is shown yet, so an address picked
				// before the reply arrives is kept.
				if (StringUtils.isEmpty(txt_address.getText().toString())) {
					showAddress(defaults.getAddress(), defaults.getPhoneNumber());
				}
				// Each discount counts only when its flag is set; otherwise it is 0 and showMoney
				// hides its row.
				firstReduce = defaults.isIsFirstOrder() ? defaults.getFirstReduce() : 0;
				fullReduce = defaults.isIsFull() ? defaults.getFullReduce() : 0;
				mealBoxMoney = defaults.getMealBoxMoney();
				deliveryFee = defaults.getDeliveryFee();
				// The delivery fee text is set here, not in showMoney.
				txt_delivery_money.setText("￥" + Decimal.getMoney(deliveryFee));
				showMoney();
			} else {
				ToastUtil.show(this, defaults.getErrorMsg());
			}
			break;
		case 10014:
			findViewById(R.id.btn_pey).setEnabled(true);
			ConfirmTakeoutOrderResp made = null;
			try {
				made = JsonUtil.fromJson((String) msg.obj, ConfirmTakeoutOrderResp.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (made == null) {
				break;
			}
			if (made.getResult() == 1) {
				orderId = made.getOrderId();
				ToastUtil.show(this, getString(R.string.down_order_success));
				onOrderMade();
			} else {
				ToastUtil.show(this, made.getErrorMsg());
			}
			break;
		case 10034:
			if (!WeixinPey.pay(this, (String) msg.obj)) {
				openOrder();
			}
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
