/*
 * Collects a star rating and a written comment for an order, posts them to the server and, on
 * success, opens the store's page. onCreate reads the order and store extras from the Intent, and
 * registers this activity's Handler with the application. init then fills the store header and
 * wires the listeners. onClick validates the input and posts a SubmitRequest tagged 10040. The
 * reply returns through handleMessage on the same Handler, which parses it and either moves to
 * BusinessActivity with the store extras or shows the server's error text.
 */
package com.belnotix.consumer.activitys;

import android.app.Activity;
import android.content.Intent;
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

/**
 * 提交评论
 * 
 */
public class SubmitCommentActivity extends Activity implements View.OnClickListener,
		Handler.Callback {
	private TextView txt_storename, txt_decribe, txt_idea;
	private ImageView img_store_icon;
	private RatingBar ratingbar;
	private EditText edit_comment;
	private CheckBox checkbox;
	private Button btn_submit;
	/**
	 * These values come from the launching Intent; StoreId, Sendprice and StoreState are not shown
	 * on this screen and are only carried forward to BusinessActivity after a successful submit.
	 */
	private String StoreIcon, StoreDecribe, orderId, StoreName;
	private LinearLayout back_layout, is_noname_layout;
	private VlifeApplication application;
	private Handler handler;
	private int StoreId, StoreState;
	private double Sendprice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.submitcomment);

		if (application == null) {
			application = VlifeApplication.getInstance();
		}
		// The same Handler is passed to NetUtil.post in onClick, so it must exist before any
		// submit can happen; it is also registered as the application's current handler.
		if (handler == null) {
			handler = new Handler(this);
			application.setCurrentHandler(handler);
		}
		orderId = this.getIntent().getStringExtra("OrderID");
		StoreName = this.getIntent().getStringExtra("StoreName");
		StoreIcon = this.getIntent().getStringExtra("StoreIcon");
		StoreDecribe = this.getIntent().getStringExtra("StoreDecribe");
		// Missing int and double extras default to 0, so a caller that omits StoreId makes the
		// request carry store 0.
		StoreId = this.getIntent().getIntExtra("StoreId", 0);
		Sendprice = this.getIntent().getDoubleExtra("SendPrice", 0);
		StoreState = this.getIntent().getIntExtra("StoreState", 0);

		init();
	}

	private void init() {

		is_noname_layout = (LinearLayout) this
				.findViewById(R.id.is_noname_layout);
		back_layout = (LinearLayout) this.findViewById(R.id.back_layout);
		img_store_icon = (ImageView) this.findViewById(R.id.img_store_icon);
		txt_storename = (TextView) this.findViewById(R.id.txt_storename);
		txt_decribe = (TextView) this.findViewById(R.id.txt_decribe);
		ratingbar = (RatingBar) this.findViewById(R.id.ratingbar);
		txt_idea = (TextView) this.findViewById(R.id.txt_idea);
		edit_comment = (EditText) this.findViewById(R.id.edit_comment);
		checkbox = (CheckBox) this.findViewById(R.id.checkbox);
		btn_submit = (Button) this.findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);
		back_layout.setOnClickListener(this);
		is_noname_layout.setOnClickListener(this);
		ImageLoader.getInstance().displayImage(StoreIcon, img_store_icon,
				application.getOptions());
		txt_storename.setText(StoreName);
		if (StringUtils.isEmpty(StoreDecribe)) {
			txt_decribe.setText("商家暂时还没有描述");
		} else {
			// Descriptions of 10 or more characters are cut to their first 10 plus "...": a
			// 12-character text shows 10 characters and the ellipsis, and one of exactly 10
			// characters also gets "..." appended.
			if (StoreDecribe.length() >= 10) {
				txt_decribe.setText(StoreDecribe.subSequence(0, 10) + "...");
			} else {
				txt_decribe.setText(StoreDecribe);
			}
		}

		ratingbar
				.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

					@Override
					public void onRatingChanged(RatingBar ratingBar,
							float rating, boolean fromUser) {
						// These are exact float comparisons, so only whole ratings match; a value
						// such as 2.5 matches no branch and the previous label stays.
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
			this.finish();
			break;
		// Tapping anywhere on the surrounding row toggles the anonymous checkbox, so the whole row
		// acts as its touch target.
		case R.id.is_noname_layout:
			if (checkbox.isChecked()) {
				checkbox.setChecked(false);
			} else {
				checkbox.setChecked(true);
			}
			break;
		case R.id.btn_submit:
			if (StringUtils.isEmpty(edit_comment.getText().toString())) {
				ToastUtil.show(this, "请填写评论");
				return;
			}

			// A rating of 0 counts as not rated; the comment is checked first, so an empty comment
			// is reported before a missing rating.
			if (ratingbar.getRating() == 0) {
				ToastUtil.show(SubmitCommentActivity.this, "请评完星在提交！");
				return;

			}

			if (NetUtil.checkNetWorkStatus(this)) {

				SubmitRequest submitRequest = new SubmitRequest();

				// Every comment from this screen is sent with bus type 2.
				submitRequest.setBusType(2);

				submitRequest.setCommentContent(edit_comment.getText()
						.toString());

				submitRequest.setOrderId(orderId);

				// The float rating is truncated to an int, so 3.5 would be sent as 3.
				submitRequest.setStarCount((int) ratingbar.getRating());

				submitRequest.setStoreId(StoreId);

				submitRequest.setUserId(application.getUserId());

				// Anonymous is encoded as 1 when checked and 2 when not, rather than 1 and 0.
				if (checkbox.isChecked()) {

					submitRequest.setAnonymous(1);

				} else {

					submitRequest.setAnonymous(2);

				}

				// The result arrives later, in handleMessage, with what set to 10040.
				NetUtil.post("http://p.shop.example/User_getdata.ashx", submitRequest, handler, 10040);

			} else {

				ToastUtil.show(this, getString(R.string.please_inspect_network));

			}
			break;
		default:
			break;
		}

	}

	@Override
	public boolean handleMessage(Message msg) {

		// Messages without obj are ignored, but still reported as handled by returning true.
		if (msg.obj != null) {

			switch (msg.what) {

			// Messages with what 300 only show their obj text as a toast.
			case 300:

				if (msg.obj != null) {

					ToastUtil.show(this, msg.obj.toString());

				}
				break;

			case 10040:

				// 提交评论处理

				if (msg.obj != null) {

					SubmitResp submitResp = null;

					try {

						// A parse failure is only logged; submitResp stays null and the break
						// below drops the reply without telling the user.
						submitResp = JsonUtil.fromJson((String) msg.obj,
								SubmitResp.class);

					} catch (Exception e) {

						e.printStackTrace();

					}

					if (submitResp == null) {
						break;
					}

					// Result 1 means success: the store values kept from onCreate go to
					// BusinessActivity with Type 1, and finish() removes this form, so Back does
					// not return to it.
					if (submitResp.getResult() == 1) {

						ToastUtil.show(this, "评论成功！");
						Intent intent = new Intent(this, BusinessActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("Name", StoreName);
						bundle.putInt("storeId", StoreId);
						bundle.putDouble("SendPrice", Sendprice);
						bundle.putInt("StoreState", StoreState);
						bundle.putInt("Type", 1);
						intent.putExtras(bundle);
						startActivity(intent);
						finish();

					} else {

						ToastUtil.show(this, submitResp.getErrorMsg());

					}

				}

				// Clearing obj after handling drops this message's reference to the response text.
				msg.obj = null;

				break;

			default:

				break;
			}
		}

		return true;
	}

}
