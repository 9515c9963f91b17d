/*
 * Shows one hotel order: the order id comes from the launching intent, and every onResume posts a
 * detail request when the network is up. NetUtil.post delivers the reply to this activity's
 * Handler. handleMessage parses the JSON into MyHotelOrderDetailResp, fills the labels and caches
 * the hotel icon, id, name, room type and price. onClick forwards those cached fields to
 * HotelSubmitCommentActivity when the comment row reads "发表评论". Because the request repeats on
 * each resume, coming back from the comment screen reloads the order and its comment label.
 */
package com.belnotix.consumer.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnotix.consumer.AppManager;
import com.belnotix.consumer.R;
import com.belnotix.consumer.VlifeApplication;
import com.belnotix.consumer.httpprotocol.MyHotelOrderDetailRequest;
import com.belnotix.consumer.httpprotocol.MyHotelOrderDetailResp;
import com.belnotix.consumer.tools.DateUtil;
import com.belnotix.consumer.tools.JsonUtil;
import com.belnotix.consumer.tools.NetUtil;
import com.belnotix.consumer.tools.ToastUtil;

/***
 * 酒店订单详情
 */
public class HotelOrderDetailActivity extends Activity implements
		View.OnClickListener, Handler.Callback {
	/** 返回键 */
	private TextView txt_back;
	/** 订单金额 */
	private TextView txt_order_price;
	/** 预订人 */
	private TextView txt_people;
	/** 手机 */
	private TextView txt_tel;
	/** 入住时间 */
	private TextView txt_in_date;
	/** 离店时间 */
	private TextView txt_out_date;
	/** 房型 */
	private TextView txt_room_type;
	/** 房间间数 */
	private TextView txt_count;
	/** 支付状态 */
	private TextView txt_pey_state;
	/** 特殊要求 */
	private TextView txt_demand;
	/** 酒店名称 */
	private TextView txt_hotel_name;
	/** 酒店地址 */
	private TextView txt_address;
	/** 酒店电话 */
	private TextView txt_hotel_tel;
	private VlifeApplication application;
	private Handler handler;
	private LinearLayout comment_layout;
	private TextView txt_hotel_conment;
	/**
	 * Order id taken from the launching intent; sent in each detail request and passed on to the
	 * comment screen.
	 */
	private String OrderId;

	/** 酒店ICON */
	private String HotelIcon;
	/** 酒店ID */
	private int HotelId;
	/** 酒店名称 */
	private String HotelName;
	/** 酒店类型 */
	private String HotelType;
	/** 酒店价格 */
	private double price;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hoteldetail);
		// The order id is read from the extra named "HotelId", so the caller must put the order id
		// under that key. No request is sent until onResume, so it does not matter that init runs
		// before the handler exists.
		OrderId = getIntent().getStringExtra("HotelId");
		init();
		if (application == null) {
			application = VlifeApplication.getInstance();
		}
		// The handler is registered as the application's current handler;
		// HotelSubmitCommentActivity registers its own the same way when it opens.
		if (handler == null) {
			handler = new Handler(this);
			application.setCurrentHandler(handler);
		}
		AppManager.getAppManager().addActivity(this);
	}

	/** 初始化控件 **/
	private void init() {
		txt_back = (TextView) findViewById(R.id.txt_back);
		txt_order_price = (TextView) findViewById(R.id.txt_order_price);
		txt_people = (TextView) findViewById(R.id.txt_people);
		txt_tel = (TextView) findViewById(R.id.txt_tel);
		txt_in_date = (TextView) findViewById(R.id.txt_in_date);
		txt_out_date = (TextView) findViewById(R.id.txt_out_date);
		txt_room_type = (TextView) findViewById(R.id.txt_room_type);
		txt_count = (TextView) findViewById(R.id.txt_count);
		txt_pey_state = (TextView) findViewById(R.id.txt_pey_state);
		txt_demand = (TextView) findViewById(R.id.txt_demand);
		txt_hotel_name = (TextView) findViewById(R.id.txt_hotel_name);
		txt_address = (TextView) findViewById(R.id.txt_address);
		txt_hotel_tel = (TextView) findViewById(R.id.txt_hotel_tel);
		comment_layout = (LinearLayout) findViewById(R.id.comment_layout);
		txt_hotel_conment = (TextView) findViewById(R.id.txt_hotel_conment);

		// Only the back label and the comment row react to taps, and both are routed to onClick.
		comment_layout.setOnClickListener(this);
		txt_back.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, not only the first, so the screen refreshes after returning from
		// another activity; the reply arrives as message 10026 in handleMessage.
		if (NetUtil.checkNetWorkStatus(this)) {
			MyHotelOrderDetailRequest myHotelOrderDetailRequest = new MyHotelOrderDetailRequest();
			myHotelOrderDetailRequest.setId(OrderId);
			NetUtil.post("http://p.example/User_getdata.ashx", myHotelOrderDetailRequest, handler,
					10026);
		} else {
			ToastUtil.show(this, getString(R.string.please_inspect_network));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_back:
			finish();
			break;
		case R.id.comment_layout:
			// The action depends on the label text that handleMessage sets: "发表评论" opens the
			// comment form, while "已评论" or any other text does nothing.
			if (txt_hotel_conment.getText().toString().equals("发表评论")) {
				Intent intent = new Intent(this,
						HotelSubmitCommentActivity.class);
				// These keys must match the ones HotelSubmitCommentActivity reads in onCreate; the
				// values come from the last successful detail response.
				intent.putExtra("HotelIcon", HotelIcon);
				intent.putExtra("OrderId", OrderId);
				intent.putExtra("HotelId", HotelId);
				intent.putExtra("HotelName", HotelName);
				intent.putExtra("HotelType", HotelType);
				intent.putExtra("HotelPrice", price);
				startActivity(intent);
			} else if (txt_hotel_conment.getText().toString().equals("已评论")) {

			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Messages with a null obj are dropped whatever their code, and returning true tells the
		// Handler the message is handled.
		if (msg.obj != null) {
			switch (msg.what) {
			case 300:
				if (msg.obj != null) {
					ToastUtil.show(this, msg.obj.toString());
				}
				break;

			case 10026:
				if (msg.obj != null) {
					MyHotelOrderDetailResp myHotelOrderDetailResp = null;
					try {
						// A parse failure is only printed, which leaves the response null so the
						// request_error toast below is shown.
						myHotelOrderDetailResp = JsonUtil.fromJson(
								(String) msg.obj,
								MyHotelOrderDetailResp.class);
					} catch (Exception e) {
						e.printStackTrace();
					}

					if (myHotelOrderDetailResp != null) {
						// Only result 1 fills the screen; any other result shows the server's
						// error message and leaves earlier values in place.
						if (myHotelOrderDetailResp.getResult() == 1) {
							// Cached so onClick can forward them to the comment screen.
							HotelIcon = myHotelOrderDetailResp.getHotelIcon();
							HotelId = myHotelOrderDetailResp.getHotelId();
							HotelName = myHotelOrderDetailResp.getHotelName();
							HotelType = myHotelOrderDetailResp.getRoomType();
							price = myHotelOrderDetailResp.getPrice();
							txt_order_price
									.setText(getResources().getString(
											R.string.order_all_money)
											+ myHotelOrderDetailResp.getPrice());
							txt_people
									.setText(getResources().getString(
											R.string.reserve_name)
											+ myHotelOrderDetailResp.getName());
							txt_tel.setText(getResources().getString(
									R.string.reserve_phone)
									+ myHotelOrderDetailResp.getPhoneNumber());

							// Check-in and leave times pass through DateUtil.getLongTime and then
							// getDateTime before display.
							txt_in_date
									.setText(getResources().getString(
											R.string.check_in_time)
											+ DateUtil
													.getDateTime(DateUtil
															.getLongTime(myHotelOrderDetailResp
																	.getCheckInTime())));
							txt_out_date
									.setText(getResources().getString(
											R.string.leave_out_time)
											+ DateUtil
													.getDateTime(DateUtil
															.getLongTime(myHotelOrderDetailResp
																	.getLeaveTime())));
							txt_room_type
									.setText(getResources().getString(
											R.string.room_type)
											+ myHotelOrderDetailResp
													.getRoomType());
							txt_count.setText(getResources().getString(
									R.string.reserve_count)
									+ myHotelOrderDetailResp.getRoomCount()
									+ "间");
							// Pay types 1 and 2 both show the same pey_type string; any other
							// value leaves the label unchanged.
							if (myHotelOrderDetailResp.getPeyType() == 1
									|| myHotelOrderDetailResp.getPeyType() == 2) {
								txt_pey_state.setText(getResources().getString(
										R.string.pey_type));
							}
							// PeyState 1 shows the comment label, as "已评论" when isComment is 1 and
							// "发表评论" otherwise. PeyState 2 hides it, and any other state keeps its
							// current visibility.
							if (myHotelOrderDetailResp.getPeyState() == 1) { // 显示发表评论
								txt_hotel_conment.setVisibility(View.VISIBLE);
								if (myHotelOrderDetailResp.getIsComment() == 1) { // 已评论
									txt_hotel_conment.setText("已评论");
								} else { // 未评论
									txt_hotel_conment.setText("发表评论");
								}
							} else if (myHotelOrderDetailResp.getPeyState() == 2) {
								// 隐藏评论
								txt_hotel_conment.setVisibility(View.GONE);
							}
							txt_demand.setText(getResources().getString(
									R.string.demind)
									+ myHotelOrderDetailResp.getDemand());
							txt_hotel_name
									.setText(myHotelOrderDetailResp
											.getHotelName());
							txt_address.setText(myHotelOrderDetailResp
									.getHotelAddress());
							txt_hotel_tel.setText(myHotelOrderDetailResp
									.getHotelTel());
						} else {
							ToastUtil.show(this,
									myHotelOrderDetailResp.getErrorMsg());
						}
					} else {
						ToastUtil.show(this, getString(R.string.request_error));
					}
				}
				msg.obj = null;
				break;
			default:
				break;
			}
		}
		return true;
	}
}
