/*
 * Shows one takeout order's details and lets the user act on it according to its state. onCreate
 * reads the OrderID extra, binds the views in init and makes a Handler whose callback is this
 * activity. getResource runs again on every onResume and posts a detail request; its reply (what
 * 10024) is parsed in handleMessage into fields, item rows and, through setOrderState, a four-step
 * progress bar and a set of buttons. Clicks post cancel (10032), confirm-receipt (10035) or prepay
 * (10034) requests through the same handler. Successful cancel and confirm replies trigger a fresh
 * detail load, and a prepay reply becomes a WeChat SDK payment request. The btn_cancel label that
 * setOrderState writes is what onClick later reads to choose between paying and cancelling.
 */
package com.belnotix.consumer.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.belnotix.consumer.AppManager;
import com.belnotix.consumer.R;
import com.belnotix.consumer.VlifeApplication;
import com.belnotix.consumer.bean.Food;
import com.belnotix.consumer.httpprotocol.CancelTakeoutOrderRequest;
import com.belnotix.consumer.httpprotocol.CancelTakeoutOrderResp;
import com.belnotix.consumer.httpprotocol.ConfirmReceiverRequest;
import com.belnotix.consumer.httpprotocol.ConfirmReceiverResp;
import com.belnotix.consumer.httpprotocol.HotelPeyDetailRequest;
import com.belnotix.consumer.httpprotocol.HotelPeyDetailResp;
import com.belnotix.consumer.httpprotocol.MyTakeoutOrderDetailRequest;
import com.belnotix.consumer.httpprotocol.MyTakeoutOrderDetailResp;
import com.belnotix.consumer.tools.AppIsInstatll;
import com.belnotix.consumer.tools.BaiduPey;
import com.belnotix.consumer.tools.DateUtil;
import com.belnotix.consumer.tools.Decimal;
import com.belnotix.consumer.tools.JsonUtil;
import com.belnotix.consumer.tools.NetUtil;
import com.belnotix.consumer.tools.ToastUtil;
import com.belnotix.consumer.tools.WeixinPey;
import com.belnotix.consumer.widget.CustomDialog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Acts as its own click listener and Handler callback, so every button tap and every network reply
 * ends up in this one object.
 */
public class WakeOrderDetailActivity extends Activity implements
		View.OnClickListener, Handler.Callback {
	private CustomDialog customDialog;
	private TextView txt_back, txt_order_state, txt_pey_style, txt_address,
			txt_business, all_noney, delivery_money, full_money, foodbox_money,
			first_money;
	private Handler handler;
	private ImageView img_submit, img_receiver, img_delivery, img_finished,
			img_tel;
	private TextView txt_submit, txt_receiver, txt_delivery, txt_finished,
			txt_order_number, txt_order_time, txt_tel_phone;
	private Button btn_cancel, btn_receive, btn_comment, btn_again;
	private LinearLayout meal_layout, first_layout, full_layout,
			foodbox_layout, delivery_layout;
	/**
	 * Set only from the detail reply. Values 1 and 2 are the two online payments and 3 is pay on
	 * delivery, as setOrderState labels them. The pay and confirm-receipt clicks read it.
	 */
	private int PeyType;
	private String OrderID;
	/**
	 * Replaced by the reply's item list on each detail load; the empty list made in onCreate only
	 * holds until then.
	 */
	ArrayList<Food> list;
	private String Time, Nextphone, Address;

	/**
	 * Amounts from the detail reply. A zero in FirstMoney, FullMoney, Delivery or FoodBoxMoney
	 * hides that row instead of showing a zero amount.
	 */
	private double AllMoney, Delivery, FirstMoney, FullMoney, FoodBoxMoney;
	/**
	 * Filled by the detail reply and passed on unchanged to the comment and order-again screens.
	 */
	private String StoreName, StoreIcon, StoreDecribe, BusiPhone;
	private double SendPrice;
	private int StoreState, StoreId;
	private VlifeApplication application;
	/**
	 * Only read in state 7: 1 gives a disabled done label, 2 an enabled comment button, and any
	 * other value leaves the button as it was.
	 */
	private int IsComment;// 是否评论
	private int IsPey;// 是否已支付
	/**
	 * Taken from the application object only when a prepay reply succeeds.
	 */
	public IWXAPI msgApi;
	public PayReq req;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_detail);
		// getExtras() is used directly, so the launching intent must carry extras with the OrderID
		// key. It is read before init because init prints it into the order number label.
		OrderID = getIntent().getExtras().getString("OrderID");

		customDialog = new CustomDialog(this);
		customDialog.getTitle().setText(getResources().getString(
				R.string.please_wait));
		// Must run before any reply arrives, because handleMessage and setOrderState write
		// straight into the views bound here.
		init();
		if (application == null) {
			application = VlifeApplication.getInstance();
		}
		// The handler must exist before getResource below, since every post hands it over to
		// receive the reply. It is also registered on the application object.
		if (handler == null) {
			handler = new Handler(this);
			application.setCurrentHandler(handler);
		}
		list = new ArrayList<Food>();
		getResource();
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	protected void onResume() {
		// Also runs right after onCreate, so a fresh start posts the detail request from both
		// places. Each later return to the screen reloads the order.
		getResource();
		super.onResume();
	}

	// 初始化
	private void init() {
		btn_comment = (Button) findViewById(R.id.btn_comment);
		txt_back = (TextView) findViewById(R.id.txt_back);
		txt_order_state = (TextView) findViewById(R.id.txt_order_state);
		img_submit = (ImageView) findViewById(R.id.img_submit);
		img_receiver = (ImageView) findViewById(R.id.img_receiver);
		btn_receive = (Button) findViewById(R.id.btn_receive);
		img_delivery = (ImageView) findViewById(R.id.img_delivery);
		img_finished = (ImageView) findViewById(R.id.img_finished);
		txt_submit = (TextView) findViewById(R.id.txt_submit);
		meal_layout = (LinearLayout) findViewById(R.id.meal_layout);
		txt_receiver = (TextView) findViewById(R.id.txt_receiver);
		txt_delivery = (TextView) findViewById(R.id.txt_delivery);
		txt_finished = (TextView) findViewById(R.id.txt_finished);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_receive = (Button) findViewById(R.id.btn_receive);
		txt_order_number = (TextView) findViewById(R.id.txt_order_number);
		// Depends on OrderID having been read in onCreate before init is called.
		txt_order_number.setText(getString(R.string.order_number) + OrderID);
		txt_order_time = (TextView) findViewById(R.id.txt_order_time);
		txt_tel_phone = (TextView) findViewById(R.id.txt_tel_phone);
		txt_address = (TextView) findViewById(R.id.txt_address);
		txt_business = (TextView) findViewById(R.id.txt_business);
		all_noney = (TextView) findViewById(R.id.all_noney);
		btn_again = (Button) findViewById(R.id.btn_again);
		delivery_money = (TextView) findViewById(R.id.delivery_money);
		first_layout = (LinearLayout) findViewById(R.id.first_layout);
		full_layout = (LinearLayout) findViewById(R.id.full_layout);
		foodbox_layout = (LinearLayout) findViewById(R.id.foodbox_layout);
		delivery_layout = (LinearLayout) findViewById(R.id.delivery_layout);
		full_money = (TextView) findViewById(R.id.full_money);
		foodbox_money = (TextView) findViewById(R.id.foodbox_money);
		first_money = (TextView) findViewById(R.id.first_money);
		img_tel = (ImageView) findViewById(R.id.img_tel);
		img_tel.setOnClickListener(this);
		btn_receive.setOnClickListener(this);
		btn_again.setOnClickListener(this);
		txt_pey_style = (TextView) findViewById(R.id.txt_pey_style);
		txt_back.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		btn_comment.setOnClickListener(this);
	}

	// 请求数据
	private void getResource() {
		// Offline, only a toast is shown and the current views stay as they were. Online, the
		// reply comes back to handleMessage as what 10024.
		if (NetUtil.checkNetWorkStatus(this)) {
			MyTakeoutOrderDetailRequest takeoutOrderDetailRequest = new MyTakeoutOrderDetailRequest();
			takeoutOrderDetailRequest.setId(OrderID);
			NetUtil.post("https://p.shop.example/User_getdata.ashx", takeoutOrderDetailRequest,
					handler, 10024);
		} else {
			ToastUtil.show(this, getString(R.string.please_inspect_network));
		}
	}

	/**
	 * 订单状态 1未处理 2商家处理完成 3外卖员配送中 4取消完成 5申请退款 6退款完成 7已完成
	 * 
	 * @param OrderState
	 * @param IsPey
	 * @param PeyType
	 */
	@SuppressLint("ResourceAsColor")
	private void setOrderState(int OrderState, int IsPey, int PeyType) {
		// Marks the steps submitted, processed, delivering and finished with icons and green or
		// gray text, and sets which buttons show. A state outside 1 to 7 changes nothing. For
		// example, state 3 turns the first three steps green, hides cancel and shows
		// confirm-receipt.
		switch (OrderState) {
		case 1:
			// Unpaid with an online PeyType, the submit step stays gray and btn_cancel gets the
			// pay-now label that onClick matches. Pay on delivery counts as submitted and gets the
			// cancel label. Any other PeyType sets neither label, so btn_cancel keeps its previous
			// text.
			if (IsPey == 0) {
				if (PeyType == 1 || PeyType == 2) {
					// 支付方式
					txt_pey_style.setText("支付方式：" + "未支付");
					// 订单状态
					txt_order_state.setText("您还未支付订单");
					// 提交订单图标
					img_submit.setImageResource(R.drawable.submit_order_unfinished);
					// 提交订单文字
					txt_submit.setTextColor(getResources().getColor(R.color.gray));
					// 取消订单按钮
					btn_cancel.setText("立即支付");
				} else if (PeyType == 3) {
					// 支付方式
					txt_pey_style.setText("支付方式：" + "餐到付款");
					// 订单状态
					txt_order_state.setText(getString(R.string.order_submit));
					// 提交订单图标
					img_submit.setImageResource(R.drawable.submit_order_finished);
					// 提交订单文字
					txt_submit.setTextColor(getResources().getColor(R.color.green));
					// 取消订单按钮
					btn_cancel.setText("取消订单");
				}
			} else if (IsPey == 1) {
				// A paid order in state 1 can still be cancelled. Here PeyType 3 leaves
				// txt_pey_style unchanged.
				if (PeyType == 1) {
					// 支付方式
					txt_pey_style.setText("支付方式：" + "微信支付");
				} else if (PeyType == 2) {
					// 支付方式
					txt_pey_style.setText("支付方式：" + "百度支付");
				}
				// 订单状态
				txt_order_state.setText(getString(R.string.order_submit));
				// 提交订单图标
				img_submit.setImageResource(R.drawable.submit_order_finished);
				// 提交订单文字
				txt_submit.setTextColor(getResources().getColor(R.color.green));
				// 取消订单按钮
				btn_cancel.setText("取消订单");
			}
			// 处理完成文字
			txt_receiver.setTextColor(getResources().getColor(R.color.gray));
			// 配送中文字
			txt_delivery.setTextColor(getResources().getColor(R.color.gray));
			// 完成文字
			txt_finished.setTextColor(getResources().getColor(R.color.gray));
			// 处理完成图标
			img_receiver.setImageResource(R.drawable.receiver_order_unfinished);
			// 配送中图标
			img_delivery.setImageResource(R.drawable.delivery_order_unfinished);
			// 完成图标
			img_finished.setImageResource(R.drawable.unfinished);
			// In state 1 only btn_cancel is shown, and it acts as either pay or cancel depending
			// on the label set above.
			btn_cancel.setVisibility(View.VISIBLE);
			btn_comment.setVisibility(View.GONE);
			btn_receive.setVisibility(View.GONE);
			break;
		case 2:
			// 订单状态
			txt_order_state.setText(getString(R.string.bussiness_deal));
			// 提交订单图标
			img_submit.setImageResource(R.drawable.submit_order_finished);
			// 处理完成图标
			img_receiver.setImageResource(R.drawable.receive_order_finished);
			// 配送中图标
			img_delivery.setImageResource(R.drawable.delivery_order_unfinished);
			// 完成图标
			img_finished.setImageResource(R.drawable.unfinished);
			// 提交订单文字
			txt_submit.setTextColor(getResources().getColor(R.color.green));
			// 处理完成文字
			txt_receiver.setTextColor(getResources().getColor(R.color.green));
			// 配送中文字
			txt_delivery.setTextColor(getResources().getColor(R.color.gray));
			// 完成文字
			txt_finished.setTextColor(getResources().getColor(R.color.gray));
			// 操作按钮
			// 取消按钮
			btn_cancel.setVisibility(View.GONE);
			// 确认收货按钮
			btn_receive.setVisibility(View.GONE);

			// Every later state uses the same PeyType mapping; a value other than 1, 2 or 3 keeps
			// the previous text.
			if (PeyType == 1) {
				txt_pey_style.setText("支付方式：" + "微信支付");
			} else if (PeyType == 2) {
				txt_pey_style.setText("支付方式：" + "百度支付");
			} else if (PeyType == 3) {
				txt_pey_style.setText("支付方式：" + "餐到付款");
			}
			btn_comment.setVisibility(View.GONE);
			break;
		// Delivering is the only state that shows btn_receive.
		case 3:

			// 订单状态
			txt_order_state.setText(getString(R.string.order_delivery));
			// 提交订单图标
			img_submit.setImageResource(R.drawable.submit_order_finished);
			// 处理完成图标
			img_receiver.setImageResource(R.drawable.receive_order_finished);
			// 配送中图标
			img_delivery.setImageResource(R.drawable.delivery_finished);
			// 完成图标
			img_finished.setImageResource(R.drawable.unfinished);
			// 提交订单文字
			txt_submit.setTextColor(getResources().getColor(R.color.green));
			// 处理完成文字
			txt_receiver.setTextColor(getResources().getColor(R.color.green));
			// 配送中文字
			txt_delivery.setTextColor(getResources().getColor(R.color.green));
			// 完成文字
			txt_finished.setTextColor(getResources().getColor(R.color.gray));
			// 操作按钮
			// 取消按钮
			btn_cancel.setVisibility(View.GONE);
			// 确认收货按钮
			btn_receive.setVisibility(View.VISIBLE);

			if (PeyType == 1) {
				txt_pey_style.setText("支付方式：" + "微信支付");
			} else if (PeyType == 2) {
				txt_pey_style.setText("支付方式：" + "百度支付");
			} else if (PeyType == 3) {
				txt_pey_style.setText("支付方式：" + "餐到付款");
			}
			btn_comment.setVisibility(View.GONE);
			break;
		// States 4, 5 and 6 gray out all four steps and show none of the action buttons; only the
		// state text differs.
		case 4:

			// 订单状态
			txt_order_state.setText(getString(R.string.order_already_cancel));
			// 提交订单图标
			img_submit.setImageResource(R.drawable.submit_order_unfinished);
			// 处理完成图标
			img_receiver.setImageResource(R.drawable.receiver_order_unfinished);
			// 配送中图标
			img_delivery.setImageResource(R.drawable.delivery_order_unfinished);
			// 完成图标
			img_finished.setImageResource(R.drawable.unfinished);
			// 提交订单文字
			txt_submit.setTextColor(getResources().getColor(R.color.gray));
			// 处理完成文字
			txt_receiver.setTextColor(getResources().getColor(R.color.gray));
			// 配送中文字
			txt_delivery.setTextColor(getResources().getColor(R.color.gray));
			// 完成文字
			txt_finished.setTextColor(getResources().getColor(R.color.gray));
			// 取消按钮
			btn_cancel.setVisibility(View.GONE);
			// 确认收货按钮
			btn_receive.setVisibility(View.GONE);

			if (PeyType == 1) {
				txt_pey_style.setText("支付方式：" + "微信支付");
			} else if (PeyType == 2) {
				txt_pey_style.setText("支付方式：" + "百度支付");
			} else if (PeyType == 3) {
				txt_pey_style.setText("支付方式：" + "餐到付款");
			}
			btn_comment.setVisibility(View.GONE);

			break;
		case 5:

			// 订单状态
			txt_order_state.setText(getString(R.string.is_applying_for_a_refund));
			// 提交订单图标
			img_submit.setImageResource(R.drawable.submit_order_unfinished);
			// 处理完成图标
			img_receiver.setImageResource(R.drawable.receiver_order_unfinished);
			// 配送中图标
			img_delivery.setImageResource(R.drawable.delivery_order_unfinished);
			// 完成图标
			img_finished.setImageResource(R.drawable.unfinished);
			// 提交订单文字
			txt_submit.setTextColor(getResources().getColor(R.color.gray));
			// 处理完成文字
			txt_receiver.setTextColor(getResources().getColor(R.color.gray));
			// 配送中文字
			txt_delivery.setTextColor(getResources().getColor(R.color.gray));
			// 完成文字
			txt_finished.setTextColor(getResources().getColor(R.color.gray));
			// 取消按钮
			btn_cancel.setVisibility(View.GONE);
			// 确认收货按钮
			btn_receive.setVisibility(View.GONE);

			if (PeyType == 1) {
				txt_pey_style.setText("支付方式：" + "微信支付");
			} else if (PeyType == 2) {
				txt_pey_style.setText("支付方式：" + "百度支付");
			} else if (PeyType == 3) {
				txt_pey_style.setText("支付方式：" + "餐到付款");
			}
			btn_comment.setVisibility(View.GONE);

			break;
		case 6:

			// 订单状态
			txt_order_state.setText(R.string.refund_success);
			// 提交订单图标
			img_submit.setImageResource(R.drawable.submit_order_unfinished);
			// 处理完成图标
			img_receiver.setImageResource(R.drawable.receiver_order_unfinished);
			// 配送中图标
			img_delivery.setImageResource(R.drawable.delivery_order_unfinished);
			// 完成图标
			img_finished.setImageResource(R.drawable.unfinished);
			// 提交订单文字
			txt_submit.setTextColor(getResources().getColor(R.color.gray));
			// 处理完成文字
			txt_receiver.setTextColor(getResources().getColor(R.color.gray));
			// 配送中文字
			txt_delivery.setTextColor(getResources().getColor(R.color.gray));
			// 完成文字
			txt_finished.setTextColor(getResources().getColor(R.color.gray));
			// 取消按钮
			btn_cancel.setVisibility(View.GONE);
			// 确认收货按钮
			btn_receive.setVisibility(View.GONE);

			if (PeyType == 1) {
				txt_pey_style.setText("支付方式：" + "微信支付");
			} else if (PeyType == 2) {
				txt_pey_style.setText("支付方式：" + "百度支付");
			} else if (PeyType == 3) {
				txt_pey_style.setText("支付方式：" + "餐到付款");
			}
			btn_comment.setVisibility(View.GONE);
			break;
		case 7:

			// 订单状态
			txt_order_state.setText(getString(R.string.already_finished));
			// 提交订单图标
			img_submit.setImageResource(R.drawable.submit_order_finished);
			// 处理完成图标
			img_receiver.setImageResource(R.drawable.receive_order_finished);
			// 配送中图标
			img_delivery.setImageResource(R.drawable.delivery_finished);
			// 完成图标
			img_finished.setImageResource(R.drawable.finished);
			// 提交订单文字
			txt_submit.setTextColor(getResources().getColor(R.color.green));
			// 处理完成文字
			txt_receiver.setTextColor(getResources().getColor(R.color.green));
			// 配送中文字
			txt_delivery.setTextColor(getResources().getColor(R.color.green));
			// 完成文字
			txt_finished.setTextColor(getResources().getColor(R.color.green));
			// 取消按钮
			btn_cancel.setVisibility(View.GONE);
			// 确认收货按钮
			btn_receive.setVisibility(View.GONE);

			if (PeyType == 1) {
				txt_pey_style.setText("支付方式：" + "微信支付");
			} else if (PeyType == 2) {
				txt_pey_style.setText("支付方式：" + "百度支付");
			} else if (PeyType == 3) {
				txt_pey_style.setText("支付方式：" + "餐到付款");
			}
			// Only the finished state can show btn_comment; IsComment decides whether it is
			// enabled.
			if (IsComment == 1) {
				btn_comment.setVisibility(View.VISIBLE);
				btn_comment.setEnabled(false);
				btn_comment.setText("已评论");
			} else if (IsComment == 2) {
				btn_comment.setVisibility(View.VISIBLE);
				btn_comment.setText("评论");
				btn_comment.setEnabled(true);
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_back:
			finish();
			break;
		case R.id.btn_cancel:
			// Disabled to block a double submit. It is enabled again at the top of handleMessage,
			// that is, when the next reply of any kind arrives, or at once when offline.
			btn_cancel.setEnabled(false);
			// 按钮文字决定是去支付还是取消订单
			if (btn_cancel.getText().toString().equals("立即支付")) {
				// Both payment routes first record type 2 and this order on the application
				// object.
				application.setType(2);
				application.setOrderId(OrderID);
				if (PeyType == 1) {
					// The WeChat route needs that app to be installed; otherwise downloadWeixin is
					// called and no request is sent.
					if (AppIsInstatll.isAppInstalled(this,
							"com.tencent.mm", 1)) {
						// 创建订单
						if (NetUtil.checkNetWorkStatus(this)) {
							// The wait dialog is shown only on this prepay path. The reply and
							// onStop dismiss it.
							customDialog.show();
							HotelPeyDetailRequest peyDetailRequest = new HotelPeyDetailRequest();
							peyDetailRequest.setUserId(application.getUserId());
							peyDetailRequest.setCur_IP(WeixinPey.getIP());
							peyDetailRequest.setOrderId(OrderID);
							// Order type 2 and pay type 1 mark the prepay request as a takeout
							// order paid through WeChat; its reply arrives as what 10034.
							peyDetailRequest.setOrderType(2);
							peyDetailRequest.setPayType(1);
							NetUtil.post("https://p.shop.example/User_getdata.ashx", peyDetailRequest, handler, 10034);
						} else {
							btn_cancel.setEnabled(true);
							ToastUtil.show(this, getString(R.string.please_inspect_network));
						}
	    			} else {
	    				AppIsInstatll.downloadWeixin(this);
	    			}
				} else if (PeyType == 2) {
					
					// Passes OrderID in two argument positions, together with the paid total
					// AllMoney. Nothing is posted through handler on this route.
					BaiduPey.pay(this, OrderID, AllMoney, OrderID, application.getUserId());
				}
			} else if (btn_cancel.getText().toString().equals("取消订单")) {
				// 取消订单
				if (NetUtil.checkNetWorkStatus(this)) {
					// The reply arrives as what 10032; on success the order is reloaded so the new
					// state replaces the cancel button.
					CancelTakeoutOrderRequest cancelTakeoutOrderRequest = new CancelTakeoutOrderRequest();
					cancelTakeoutOrderRequest.setTakeoutOrderId(OrderID);
					cancelTakeoutOrderRequest.setUserId(VlifeApplication
							.getInstance().getUserId());
					NetUtil.post("https://p.shop.example/User_getdata.ashx",
							cancelTakeoutOrderRequest, handler, 10032);
				} else {
					btn_cancel.setEnabled(true);
					ToastUtil.show(this,
							getString(R.string.please_inspect_network));
				}
			}
			break;
		case R.id.img_tel:
			// ACTION_CALL places the call without opening the dialer, which needs the call-phone
			// permission. BusiPhone is set only by the detail reply.
			Intent tel_intent = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:" + BusiPhone));
			startActivity(tel_intent);
			break;
		case R.id.btn_receive:
			// Disabled until the next reply reaches handleMessage, or offline at once, as with
			// btn_cancel.
			btn_receive.setEnabled(false);
			if (NetUtil.checkNetWorkStatus(this)) {
						// 确认收货
						ConfirmReceiverRequest confirmReceiverRequest = new ConfirmReceiverRequest();
						confirmReceiverRequest.setOrderId(OrderID);
						// Sends the payment type of the loaded order with the confirmation; the
						// reply arrives as what 10035.
						confirmReceiverRequest.setPayType(PeyType);
						confirmReceiverRequest.setUserId(VlifeApplication
								.getInstance().getUserId());
						NetUtil.post("https://p.shop.example/User_getdata.ashx", confirmReceiverRequest,
								handler, 10035);
			} else {
				btn_receive.setEnabled(true);
				ToastUtil.show(this, getString(R.string.please_inspect_network));
			}
			break;
		case R.id.btn_comment:
			// The store fields come from the last detail reply; this button is visible only in
			// state 7, after such a reply.
			Intent commentIntent = new Intent(this, SubmitCommentActivity.class);
			commentIntent.putExtra("OrderID", OrderID);
			commentIntent.putExtra("StoreName", StoreName);
			commentIntent.putExtra("StoreIcon", StoreIcon);
			commentIntent.putExtra("StoreDecribe", StoreDecribe);
			commentIntent.putExtra("SendPrice", SendPrice);
			commentIntent.putExtra("StoreState", StoreState);
			commentIntent.putExtra("StoreId", StoreId);
			startActivity(commentIntent);
			break;
		case R.id.btn_again:
			// The bundle keys (Name, storeId) differ from those sent to the comment screen, since
			// each target reads its own keys. Type 0 is passed, and this screen finishes so Back
			// does not return to it.
			Intent intent = new Intent(this, BusinessActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("Name", StoreName);
			bundle.putInt("storeId", StoreId);
			bundle.putDouble("SendPrice", SendPrice);
			bundle.putInt("StoreState", StoreState);
			bundle.putInt("Type", 0);
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
			break;
		}
	}

	@Override
	public void onStop() {
		// Closing the dialog here keeps it from outliving the visible screen, for example while
		// the payment app is in front.
		customDialog.dismiss();
		super.onStop();
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Any message closes the prepay wait dialog and re-enables both action buttons, including
		// errors and messages with no payload.
		customDialog.dismiss();
		btn_cancel.setEnabled(true);
		btn_receive.setEnabled(true);
		// A message without obj is ignored after the reset above. Each case clears obj once
		// handled, but a parse failure breaks out of the switch before that.
		if (msg.obj != null) {
			switch (msg.what) {
			// Code 300 carries text in obj, which is shown as is in a toast.
			case 300:
				if (msg.obj != null) {
					ToastUtil.show(this, msg.obj.toString());
				}
				break;
			case 10032:
				if (msg.obj != null) {
					CancelTakeoutOrderResp resp = null;
					// A reply that fails to parse leaves resp null and is dropped without any
					// toast.
					try {
						resp = JsonUtil
								.fromJson(((String) msg.obj),
										CancelTakeoutOrderResp.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (resp == null) {
						break;
					}
					// Result 1 means success and reloads the order so setOrderState shows the new
					// state; any other result shows the server's error text.
					if (resp.getResult() == 1) {
						getResource();
					} else {
						ToastUtil.show(this, resp.getErrorMsg());
					}
				}
				msg.obj = null;
				break;

			case 10035:
					if (msg.obj != null) {
						ConfirmReceiverResp resp = null;
						try {
							resp = JsonUtil.fromJson(
									((String) msg.obj),
									ConfirmReceiverResp.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (resp == null) {
							break;
						}
						// Handled the same way as the cancel reply: success reloads the detail,
						// and a failure shows the server's error text.
						if (resp.getResult() == 1) {
							getResource();
						} else {
							ToastUtil.show(this, resp.getErrorMsg());
						}
					}
					msg.obj = null;
					break;
			case 10024:
				if (msg.obj != null) {
					MyTakeoutOrderDetailResp resp = null;
					try {
						resp = JsonUtil.fromJson(
								((String) msg.obj),
								MyTakeoutOrderDetailResp.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (resp == null) {
						break;
					}
					if (resp.getResult() == 1) {
						// Every field is overwritten from this reply before the views are set, so
						// later clicks see the values of the latest load.
						PeyType = resp.getPeyType();
						IsPey = resp.getIsPey();
						Time = resp.getTime();
						Nextphone = resp.getNextphone();
						Address = resp.getAddress();
						AllMoney = resp.getAllMoney();
						FirstMoney = resp.getFirstReduce();
						FullMoney = resp.getFullReduce();
						FoodBoxMoney = resp.getMealBoxMoney();
						Delivery = resp.getDeliveryMoney();
						StoreName = resp.getStoreName();
						BusiPhone = resp.getBusiPhone();
						StoreId = resp.getStoreId();
						txt_business.setText(StoreName);
						StoreState = resp.getStoreState();
						SendPrice = resp.getSendPrice();
						StoreIcon = resp.getStoreIcon();
						StoreDecribe = resp.getStoreDecribe();
						IsComment = resp.getIsComment();
						// 下单时间
						txt_order_time.setText(getString(R.string.order_time)
								+ DateUtil.getMonth_Time(
										System.currentTimeMillis(),
										DateUtil.getLongTime(Time)));
						// 收货电话
						txt_tel_phone.setText(getString(R.string.tel_phone_number)
								+ Nextphone);
						// 收货地址
						txt_address.setText(getString(R.string.receiver_address)
								+ Address);
						// 实付金额
						all_noney.setText("￥" + Decimal.getMoney(AllMoney));

						// 首单减
						if (FirstMoney == 0){
							first_layout.setVisibility(View.GONE);
						}else{
							first_layout.setVisibility(View.VISIBLE);
							// Printed as raw double text after a dash, unlike the total, which
							// goes through Decimal.getMoney; a reduction of 5 prints as —5.0.
							first_money.setText("—" + FirstMoney);
						}
						
						// 满减
						if (FullMoney == 0){
							full_layout.setVisibility(View.GONE);
						}else{
							full_layout.setVisibility(View.VISIBLE);
							full_money.setText("—" + FullMoney);
						}
							
						
						// 配送费
						if (Delivery == 0){
							delivery_layout.setVisibility(View.GONE);
						}else{
							delivery_layout.setVisibility(View.VISIBLE);
							// The delivery fee gets a ￥ sign but no Decimal formatting, so 3
							// prints as ￥3.0.
							delivery_money.setText("￥" + Delivery);
						}
							
						
						// 菜品明细
						list = resp.getWakeOutOrderDetail();
						// Clearing first keeps rows from piling up, because the detail is reloaded
						// on every resume and after each successful cancel or confirm.
						meal_layout.removeAllViews();
						if (list.size() > 0) {
							for (int i = 0; i < list.size(); i++) {
								Food bean = list.get(i);
								// Inflated with no parent, so each row is added with meal_layout's
								// default layout params.
								LinearLayout order_item = (LinearLayout) LayoutInflater
										.from(WakeOrderDetailActivity.this)
										.inflate(R.layout.confirm_order_item,
												null);
								TextView txt_count = (TextView) order_item
										.findViewById(R.id.txt_count);
								TextView txt_name = (TextView) order_item
										.findViewById(R.id.txt_name);
								TextView txt_money = (TextView) order_item
										.findViewById(R.id.txt_money);
								txt_name.setText(bean.getName());
								txt_count
										.setText(bean.getCount() + "");
								// The row amount is unit money times count; for example 12.5 × 2 =
								// 25.0 is passed to Decimal.getMoney.
								txt_money
										.setText(Decimal.getMoney(bean.getMoney()* bean.getCount()));
								meal_layout.addView(order_item);
							}
						}
						// Runs after the rows are built and uses the IsPey and PeyType just
						// stored; IsComment, which case 7 reads, was also set above.
						setOrderState(resp.getOrderState(), IsPey, PeyType);
						// 餐盒费
						if (FoodBoxMoney == 0){
							foodbox_layout.setVisibility(View.GONE);
						}else{
							foodbox_layout.setVisibility(View.VISIBLE);
							// The meal box fee is printed without a currency sign, so 2 shows as
							// 2.0.
							foodbox_money.setText("" + FoodBoxMoney);
						}
					} else {
						ToastUtil.show(this, resp.getErrorMsg());
					}
				}
				msg.obj = null;
				break;
			case 10034:
				if (msg.obj != null) {
					HotelPeyDetailResp resp = null;
					try {
						resp = JsonUtil.fromJson(
								((String) msg.obj), HotelPeyDetailResp.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (resp == null) {
						break;
					}
					if (resp.getResult() == 1) {
						// prepayId, nonceStr, timeStamp and sign all come from the server reply.
						// packageValue is the fixed Sign=WXPay, and appId and partnerId are
						// constants.
						req = new PayReq();
						req.appId  = "YOUR_WECHAT_APP_ID";
						req.partnerId        = "YOUR_WECHAT_PARTNER_ID";
						req.prepayId         = resp.getPrepayId();
						req.packageValue       = "Sign=WXPay";
						req.nonceStr         = resp.getNonceStr();
						req.timeStamp        = resp.getTimeStamp();
						List<NameValuePair> signParams = new LinkedList<NameValuePair>();
						signParams.add(new BasicNameValuePair("appid", req.appId));
						signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
						signParams.add(new BasicNameValuePair("package", req.packageValue));
						signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
						signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
						signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));
						req.sign = resp.getSign();
						// msgApi is fetched from the application at this point, and sendReq hands
						// the request to the WeChat app.
						msgApi  = VlifeApplication.getInstance().getMsgApi();
						msgApi.sendReq(req);
					} else {
						ToastUtil.show(this, resp.getErrorMsg());
					}
				}
				msg.obj = null;
				break;
			}
		}
		// Returning true tells Handler the message is consumed, so its own handleMessage is not
		// called afterwards.
		return true;
	}
}
