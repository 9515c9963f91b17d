/*
 * Collects a hotel booking for one room type and submits it. The room, its nightly price and the
 * hotel name arrive as extras. checkIn starts today and leave starts tomorrow, and either can be
 * changed with a date picker. showStay redraws the dates, the night count and the total whenever a
 * date or the first-order discount changes. A request answered as what 10041 may set that
 * discount. submit validates the form and posts the booking, and the 10011 reply opens
 * HotelOrderConfirmActivity with the new order number and a stay summary. The static instance lets
 * the confirm screen finish this form after Baidu payment.
 */
package com.belnotix.consumer.activitys;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnotix.consumer.AppManager;
import com.belnotix.consumer.R;
import com.belnotix.consumer.VlifeApplication;
import com.belnotix.consumer.httpprotocol.HotelFirstRequest;
import com.belnotix.consumer.httpprotocol.HotelFirstResp;
import com.belnotix.consumer.httpprotocol.ReserveHotelRequest;
import com.belnotix.consumer.httpprotocol.ReserveHotelResp;
import com.belnotix.consumer.tools.Decimal;
import com.belnotix.consumer.tools.JsonUtil;
import com.belnotix.consumer.tools.NetUtil;
import com.belnotix.consumer.tools.StringUtils;
import com.belnotix.consumer.tools.ToastUtil;
import com.belnotix.consumer.tools.WeixinPey;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 填写酒店订单: the dates of the stay (today and tomorrow at first), who checks in, a phone and a
 * demand; the first-order discount (41) comes off the total. Submitting (11) makes the order and
 * opens its confirmation.
 */
public class HotelWriteOrderActivity extends Activity implements View.OnClickListener, Handler.Callback {
	private static final String URL = "http://api.hotelapp.example/User_getdata.ashx";
	/**
	 * Milliseconds in 24 hours (86,400,000), used to turn a difference between day starts into
	 * nights.
	 */
	private static final long DAY = 24 * 60 * 60 * 1000L;
	/**
	 * Read by HotelOrderConfirmActivity through getInstance; onDestroy clears it only while it
	 * still points here.
	 */
	private static HotelWriteOrderActivity instance;

	private VlifeApplication application;
	private Handler handler;
	private TextView txt_checkin_date, txt_leave_date, txt_all_days, txt_first_money, txt_all_money;
	private LinearLayout first_layout;
	private EditText edit_name, edit_phoneNumber, edit_demand;
	private int hotelId, suiteId;
	/**
	 * firstReduce stays 0 until a 10041 reply says the user gets the first-order discount.
	 */
	private double suitePrice, firstReduce;
	private String hotelName, suiteName;
	/**
	 * Both Calendars keep the time of day at which they were created; dayStart strips it when
	 * nights are counted.
	 */
	private final Calendar checkIn = Calendar.getInstance();
	private final Calendar leave = Calendar.getInstance();

	public static HotelWriteOrderActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.write_hotel_order);
		instance = this;
		application = VlifeApplication.getInstance();
		handler = new Handler(this);
		application.setCurrentHandler(handler);
		// The screen needs the extras hotelId, suiteId, SuitePrice, hotelName and suiteName, and
		// getExtras is used without a null check.
		Bundle extras = getIntent().getExtras();
		hotelId = extras.getInt("hotelId");
		suiteId = extras.getInt("suiteId");
		suitePrice = extras.getDouble("SuitePrice");
		hotelName = extras.getString("hotelName");
		suiteName = extras.getString("suiteName");
		// Moving leave to tomorrow must come before init, because init's showStay draws the
		// starting one-night stay.
		leave.add(Calendar.DAY_OF_MONTH, 1);
		init();
		if (NetUtil.checkNetWorkStatus(this)) {
			HotelFirstRequest request = new HotelFirstRequest();
			request.setUserId(application.getUserId());
			request.setHotelId(hotelId);
			NetUtil.post(URL, request, handler, 10041);
		} else {
			ToastUtil.show(this, getString(R.string.please_inspect_network));
		}
		AppManager.getAppManager().addActivity(this);
	}

	private void init() {
		((TextView) findViewById(R.id.txt_hotel_name)).setText(hotelName);
		((TextView) findViewById(R.id.txt_room_type)).setText(suiteName);
		((TextView) findViewById(R.id.txt_price)).setText("￥" + Decimal.getMoney(suitePrice));
		txt_checkin_date = (TextView) findViewById(R.id.txt_checkin_date);
		txt_leave_date = (TextView) findViewById(R.id.txt_leave_date);
		txt_all_days = (TextView) findViewById(R.id.txt_all_days);
		first_layout = (LinearLayout) findViewById(R.id.first_layout);
		txt_first_money = (TextView) findViewById(R.id.txt_first_money);
		txt_all_money = (TextView) findViewById(R.id.txt_all_money);
		edit_name = (EditText) findViewById(R.id.edit_name);
		edit_phoneNumber = (EditText) findViewById(R.id.edit_phoneNumber);
		edit_demand = (EditText) findViewById(R.id.edit_demand);
		// The phone field is prefilled from the application's user phone and can still be edited.
		edit_phoneNumber.setText(application.getUserPhone());
		findViewById(R.id.txt_back).setOnClickListener(this);
		findViewById(R.id.check_in_layout).setOnClickListener(this);
		findViewById(R.id.leave_layout).setOnClickListener(this);
		findViewById(R.id.btn_submit).setOnClickListener(this);
		showStay();
	}

	private static String format(Calendar day) {
		// Dates are written as yyyy-MM-dd both on screen and in the booking request.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(day.getTime());
	}

	/** Nights between the check-in day and the leave day; 0 or less when leaving is not after. */
	private int days() {
		// Rounding absorbs a day that is an hour short or long across a clock change: 47 hours
		// between day starts gives 47/24 ≈ 1.96, which rounds to 2 nights.
		return (int) Math.round((dayStart(leave) - dayStart(checkIn)) / (double) DAY);
	}

	private static long dayStart(Calendar day) {
		Calendar start = (Calendar) day.clone();
		start.set(Calendar.HOUR_OF_DAY, 0);
		start.set(Calendar.MINUTE, 0);
		start.set(Calendar.SECOND, 0);
		start.set(Calendar.MILLISECOND, 0);
		return start.getTimeInMillis();
	}

	private void showStay() {
		txt_checkin_date.setText(format(checkIn));
		txt_leave_date.setText(format(leave));
		// A negative count shows as 0 nights here, and submit refuses it.
		int days = Math.max(0, days());
		txt_all_days.setText("共" + days + "晚");
		first_layout.setVisibility(firstReduce > 0 ? View.VISIBLE : View.GONE);
		txt_first_money.setText("-￥" + Decimal.getMoney(firstReduce));
		// Example: 200 a night for 2 nights with a 30 discount shows 370; a discount larger than
		// the room total shows 0 rather than a negative amount.
		txt_all_money.setText("￥" + Decimal.getMoney(Math.max(0, suitePrice * days - firstReduce)));
	}

	private void pickDate(final Calendar day) {
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
				// The picker's month is zero-based like Calendar's, so it is stored as given, and
				// the time of day already on the Calendar is kept.
				day.set(year, month, dayOfMonth);
				showStay();
			}
		}, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH)).show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_back:
			finish();
			break;
		case R.id.check_in_layout:
			pickDate(checkIn);
			break;
		case R.id.leave_layout:
			pickDate(leave);
			break;
		case R.id.btn_submit:
			submit();
			break;
		default:
			break;
		}
	}

	private void submit() {
		// Checks run in order: at least one night, then a name, then a phone, then network. Only
		// the first check that fails shows a message.
		if (days() <= 0) {
			ToastUtil.show(this, getString(R.string.leave_time_can_not_litter_checkin_time));
		} else if (StringUtils.isEmpty(edit_name.getText().toString().trim())) {
			ToastUtil.show(this, "请填写入住人姓名");
		} else if (StringUtils.isEmpty(edit_phoneNumber.getText().toString().trim())) {
			ToastUtil.show(this, getString(R.string.please_write_telphone));
		} else if (NetUtil.checkNetWorkStatus(this)) {
			ReserveHotelRequest request = new ReserveHotelRequest();
			request.setSuiteId(suiteId);
			request.setCheckInName(edit_name.getText().toString().trim());
			request.setSuitePrice(suitePrice);
			request.setCheckInDate(format(checkIn));
			request.setLeaveDate(format(leave));
			request.setUserId(application.getUserId());
			request.setPhoneNumber(edit_phoneNumber.getText().toString().trim());
			request.setCur_IP(WeixinPey.getIP());
			request.setDemand(edit_demand.getText().toString());
			request.setPayType(1);
			// The button stays disabled until a 300 or 10011 message returns, so a second tap
			// cannot post a second booking.
			findViewById(R.id.btn_submit).setEnabled(false);
			NetUtil.post(URL, request, handler, 10011);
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
			findViewById(R.id.btn_submit).setEnabled(true);
			ToastUtil.show(this, msg.obj.toString());
			break;
		case 10041:
			HotelFirstResp first = null;
			try {
				first = JsonUtil.fromJson((String) msg.obj, HotelFirstResp.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The discount applies only when the reply succeeds and marks the user as eligible;
			// otherwise the total stays undiscounted.
			if (first != null && first.getResult() == 1 && first.getIsFirstReduce() == 1) {
				firstReduce = first.getFirstReduce();
				showStay();
			}
			break;
		case 10011:
			findViewById(R.id.btn_submit).setEnabled(true);
			ReserveHotelResp made = null;
			try {
				made = JsonUtil.fromJson((String) msg.obj, ReserveHotelResp.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (made == null) {
				break;
			}
			if (made.getResult() == 1) {
				ToastUtil.show(this, getString(R.string.down_order_success));
				// This form stays open under the confirmation screen, which may finish it through
				// getInstance.
				Intent intent = new Intent(this, HotelOrderConfirmActivity.class);
				intent.putExtra("HotelId", made.getOrderId());
				// The summary shows both dates and uses days() as the count.
				intent.putExtra("date", getString(R.string.checkin) + format(checkIn) + "  离店：" + format(leave)
						+ "  共" + days() + "天");
				startActivity(intent);
			} else {
				ToastUtil.show(this, made.getErrorMsg());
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
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
}
