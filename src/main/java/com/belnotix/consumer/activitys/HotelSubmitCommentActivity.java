/*
 * Lets the user rate and comment on a hotel order. onCreate takes the order id and hotel details
 * from intent extras, and init shows the hotel name, type, price and icon. Pressing submit checks
 * that the comment is not empty and the rating is not zero, then posts a SubmitRequest with this
 * activity's handler and code 10040. handleMessage parses the SubmitResp; result 1 shows a success
 * toast and finishes, returning to the previous screen.
 */
package com.belnotix.consumer.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.belnotix.consumer.R;
import com.belnotix.consumer.VlifeApplication;
import com.belnotix.consumer.httpprotocol.SubmitRequest;
import com.belnotix.consumer.httpprotocol.SubmitResp;
import com.belnotix.consumer.tools.JsonUtil;
import com.belnotix.consumer.tools.NetUtil;
import com.belnotix.consumer.tools.StringUtils;
import com.belnotix.consumer.tools.ToastUtil;

/***
 * 酒店订单提交评论
 */
public class HotelSubmitCommentActivity extends Activity implements
		View.OnClickListener, Handler.Callback {
	private LinearLayout back_layout;
	/** 酒店名称 */
	private TextView txt_storename;
	/** 酒店类别 */
	private TextView txt_type;
	/** 酒店缩略Icon */
	private ImageView img_store_icon;
	/** 星级评分 */
	private RatingBar ratingbar;
	/** 星级评分提示 */
	private TextView txt_idea;
	/** 提交的评论内容 */
	private EditText edit_comment;
	/** 是否匿名 */
	private CheckBox checkbox;
	/** 提交按钮 */
	private Button btn_submit;
	private VlifeApplication application;
	private Handler handler;
	/**
	 * Hotel id from the intent, sent as the request's store id.
	 */
	private int HotelId;
	/** 是否匿名布局 */
	private LinearLayout is_noname_layout;
	/** 订单ID */
	private String OrderId; 
	/** 商家状态 */
	private int StoreState;
	/** 酒店名称 */
	private String HotelName;
	/** 酒店Icon */
	private String HotelIcon;
	/** 酒店类型 */
	private String HotelType;
	/** 酒店价格 */
	private double HotelPrice;
	/** 显示酒店价格 */
	private TextView txt_money;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotel_submit_comment);
		if (application == null) {
			application = VlifeApplication.getInstance();
		}
		// application must be set before init, which uses its image options, and the extras are
		// read before init because init displays them.
		if (handler == null) {
			handler = new Handler(this);
			application.setCurrentHandler(handler);
		}
		OrderId = getIntent().getStringExtra("OrderId");
		HotelName = getIntent().getStringExtra("HotelName");
		HotelIcon = getIntent().getStringExtra("HotelIcon");
		HotelType = getIntent().getStringExtra("HotelType");
		// Missing extras fall back to 0 for the id and 0.0 for the price.
		HotelId = getIntent().getIntExtra("HotelId", 0);
		HotelPrice = getIntent().getDoubleExtra("HotelPrice", 0);
		init();
	}

	/** 初始化控件 **/
	private void init() {
		is_noname_layout = (LinearLayout) findViewById(R.id.is_noname_layout);
		back_layout = (LinearLayout) findViewById(R.id.back_layout);
		img_store_icon = (ImageView) findViewById(R.id.img_store_icon);
		txt_storename = (TextView) findViewById(R.id.txt_storename);
		txt_type = (TextView) findViewById(R.id.txt_type);
		ratingbar = (RatingBar) findViewById(R.id.ratingbar);
		txt_idea = (TextView) findViewById(R.id.txt_idea);
		edit_comment = (EditText) findViewById(R.id.edit_comment);
		checkbox = (CheckBox) findViewById(R.id.checkbox);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		txt_money = (TextView) findViewById(R.id.txt_money);

		btn_submit.setOnClickListener(this);
		back_layout.setOnClickListener(this);
		is_noname_layout.setOnClickListener(this);
		// The icon path from the intent is appended to a fixed base address to form the image
		// location.
		ImageLoader
				.getInstance()
				.displayImage(
						"http://image.example" + HotelIcon,
						img_store_icon,
						application.getOptions());
		txt_storename.setText(HotelName);
		txt_type.setText(HotelType);
		// A double prints with its decimal part, so a price of 288 shows as "¥288.0".
		txt_money.setText("¥" + HotelPrice);
		ratingbar
				.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

					@Override
					public void onRatingChanged(RatingBar ratingBar,
							float rating, boolean fromUser) {
						// Only whole-star ratings from 0 to 5 change the hint; a value such as 3.5
						// leaves the previous text.
						if (rating == 0) {
							txt_idea.setText("0分");
						} else if (rating == 1) {
							txt_idea.setText("1分");
						} else if (rating == 2) {
							txt_idea.setText("2分");
						} else if (rating == 3) {
							txt_idea.setText("3分");
						} else if (rating == 4) {
							txt_idea.setText("4分");
						} else if (rating == 5) {
							txt_idea.setText("5分");
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:
			finish();
			break;
		// Tapping anywhere on the anonymous row flips the checkbox.
		case R.id.is_noname_layout:
			if (checkbox.isChecked()) {
				checkbox.setChecked(false);
			} else {
				checkbox.setChecked(true);
			}
			break;
		case R.id.btn_submit: // 提交评论
			// The comment text is checked before the rating, so an empty comment is reported first
			// even when no star is set.
			if (StringUtils.isEmpty(edit_comment.getText().toString())) { // 填写评论内容
				ToastUtil.show(this, "请填写评论");
			} else {
				if (ratingbar.getRating() == 0) {
					ToastUtil.show(this, "请评完星在提交！");
				} else { // 请求提交数据
					if (NetUtil.checkNetWorkStatus(this)) {
						SubmitRequest submitRequest = new SubmitRequest();
						submitRequest.setBusType(1);
						submitRequest.setCommentContent(edit_comment.getText()
								.toString());
						submitRequest.setOrderId(OrderId);
						// The cast drops any fraction, so a rating of 4.5 is sent as 4.
						submitRequest.setStarCount((int) ratingbar.getRating());
						submitRequest.setStoreId(HotelId);
						// The user id comes from the application object, not from the intent.
						submitRequest.setUserId(application.getUserId());
						// Anonymous is sent as 1 when checked and 2 otherwise.
						if (checkbox.isChecked()) { // 匿名评论
							submitRequest.setAnonymous(1);
						} else { // 不匿名
							submitRequest.setAnonymous(2);
						}
						NetUtil.post("http://p.example/User_getdata.ashx", submitRequest, handler,
								10040);
					} else { // 网络未连接
						ToastUtil.show(this,
								getString(R.string.please_inspect_network));
					}
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Messages with a null obj are ignored, and returning true marks every message as handled.
		if (msg.obj != null) {
			switch (msg.what) {
			case 300: // 错误消息提示
				if (msg.obj != null) {
					ToastUtil.show(this, msg.obj.toString());
				}
				break;

			case 10040: // 提交评论 反馈数据
				if (msg.obj != null) {
					SubmitResp submitResp = null;
					try {
						// A parse failure is only printed, which leaves submitResp null so the
						// request_error toast is shown.
						submitResp = JsonUtil.fromJson((String) msg.obj,
								SubmitResp.class);
					} catch (Exception e) {
						e.printStackTrace();
					}

					if (submitResp != null) {
						// On result 1 the activity closes, so the order detail screen resumes and
						// re-requests the order, which refreshes its comment label. Any other
						// result keeps the form open and shows the server's message.
						if (submitResp.getResult() == 1) {
							ToastUtil.show(this, "评论成功！");
							finish();
						} else {
							ToastUtil.show(this, submitResp.getErrorMsg());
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
