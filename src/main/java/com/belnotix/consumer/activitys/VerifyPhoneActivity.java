/*
 * Confirms the user holds a phone number by requesting a verification code for it and checking the
 * typed code locally before opening EditPhoneActivity. The resend button posts a
 * VerifyMessageRequest tagged 10042. On success, handleMessage stores the returned hash in
 * Verify_node, stamps sendverifyTime and starts countdownHandler, which ticks once a second and
 * keeps the button disabled until mReSendTime runs out. The next button depends on that earlier
 * reply: it rejects codes older than two minutes, hashes the input and compares the result with
 * Verify_node.
 */
package com.belnotix.consumer.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belnotix.consumer.R;
import com.belnotix.consumer.VlifeApplication;
import com.belnotix.consumer.httpprotocol.VerifyMessageRequest;
import com.belnotix.consumer.httpprotocol.VerifyMessageResp;
import com.belnotix.consumer.tools.JsonUtil;
import com.belnotix.consumer.tools.MD5;
import com.belnotix.consumer.tools.NetUtil;
import com.belnotix.consumer.tools.StringUtils;
import com.belnotix.consumer.tools.ToastUtil;

public class VerifyPhoneActivity extends Activity implements View.OnClickListener,
		Handler.Callback {
	private TextView txt_phone, txt_back;
	private Button btn_next, reg_verify_btn_resend;
	private String phonenumber, Verify_node;
	private VlifeApplication application;
	private Handler handler;
	private EditText reg_verify_et_verifycode;

	/**
	 * Seconds left before another send is allowed; countdownHandler counts it down and resets it
	 * to 60 when the countdown ends.
	 */
	private int mReSendTime = 60;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.verifyphone);
		if (application == null) {
			application = VlifeApplication.getInstance();
		}
		if (handler == null) {
			handler = new Handler(this);
			application.setCurrentHandler(handler);
		}
		phonenumber = this.getIntent().getStringExtra("PhoneNumber");
		init();
	}

	private void init() {

		reg_verify_btn_resend = (Button) this
				.findViewById(R.id.reg_verify_btn_resend);
		reg_verify_btn_resend.setText("发    送");
		reg_verify_btn_resend.setOnClickListener(this);
		txt_phone = (TextView) this.findViewById(R.id.txt_phone);
		txt_phone.setText(phonenumber);
		txt_back = (TextView) this.findViewById(R.id.txt_back);
		btn_next = (Button) this.findViewById(R.id.btn_next);
		reg_verify_et_verifycode = (EditText) this
				.findViewById(R.id.reg_verify_et_verifycode);
		btn_next.setOnClickListener(this);
		txt_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.txt_back:
			this.finish();
			break;
		case R.id.btn_next:
			// sendverifyTime is 0 until a send succeeds, so pressing next before any send always
			// reports expiry; after a send, the window is 120000 ms, which is two minutes.
			if (System.currentTimeMillis() - sendverifyTime > 120000) {
				ToastUtil.show(this, "验证码过期");
				return;
			}
			// The server sends the MD5 of code + salt; compare against the entered code
			String md5key = MD5
					.toMD5(reg_verify_et_verifycode.getText().toString()
							+ "VERIFY_SALT_PLACEHOLDER").toLowerCase();
			if (StringUtils.isEmpty(reg_verify_et_verifycode.getText()
					.toString())) {
				ToastUtil.show(this, "请输入手机验证码");
				return;
			}

			// Verify_node is null until a successful send reply arrives; String.equals returns
			// false for a null argument, so that case also shows the wrong-code toast.
			if (!md5key.equals(Verify_node)) {
				ToastUtil.show(this, "验证码错误");
				return;
			}
			// Network state is checked even though the comparison above was local, so an offline
			// user with the right code stays on this screen.
			if (NetUtil.checkNetWorkStatus(this)) {
				Intent intent = new Intent(VerifyPhoneActivity.this,
						EditPhoneActivity.class);
				startActivity(intent);
				finish();
			}else{
				ToastUtil.show(this, getString(R.string.please_inspect_network));
			}
			break;
		case R.id.reg_verify_btn_resend:
			if (NetUtil.checkNetWorkStatus(VerifyPhoneActivity.this)) {

				// The button stays disabled while the request runs. It is enabled again by a 300
				// message, a parse failure, a non-1 result, or the end of the countdown.
				reg_verify_btn_resend.setEnabled(false);
				VerifyMessageRequest verifyMessageRequest = new VerifyMessageRequest();
				verifyMessageRequest.setPhoneNumber(phonenumber);
				verifyMessageRequest.setType(1);
				NetUtil.post("http://p.shop.example/User_getdata.ashx", verifyMessageRequest, handler,
						10042);
			} else {
				ToastUtil.show(VerifyPhoneActivity.this,
						getString(R.string.please_inspect_network));
			}
			break;
		default:
			break;
		}

	}

	@Override
	public boolean handleMessage(Message msg) {

		if (msg.obj != null) {

			switch (msg.what) {

			case 300:

				if (msg.obj != null) {

					reg_verify_btn_resend.setEnabled(true);
					ToastUtil.show(this, msg.obj.toString());

				}
				break;
			case 10042:

				if (msg.obj != null) {

					VerifyMessageResp verifyMessageResp = null;

					try {

						verifyMessageResp = JsonUtil.fromJson((String) msg.obj,
								VerifyMessageResp.class);

					} catch (Exception e) {

						e.printStackTrace();
					}

					if (verifyMessageResp == null) {
						reg_verify_btn_resend.setEnabled(true);
						ToastUtil.show(this, getString(R.string.request_error));
						break;
					}

					if (verifyMessageResp.getResult() == 1) {
						// The first countdown tick runs at once: mReSendTime goes from 60 to 59
						// and the button shows 59.
						countdownHandler.sendEmptyMessage(0);
						// Both sides are lowercased, here and in onClick, so the hex comparison
						// ignores letter case.
						Verify_node = verifyMessageResp.getVerifynode().toLowerCase();
						sendverifyTime = System.currentTimeMillis();
					} else {
						reg_verify_btn_resend.setEnabled(true);
						ToastUtil.show(this, verifyMessageResp.getErrorMsg());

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

	@Override
	protected void onDestroy() {
		// Pending countdown ticks are removed so they cannot touch the button after the activity
		// is destroyed.
		countdownHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Time of the last successful send reply, in milliseconds, or 0 before one arrives.
	 */
	private long sendverifyTime;

	/**
	 * Created during construction on the main thread, so it uses the main looper; each tick posts
	 * the next one.
	 */
	Handler countdownHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// From 60, the ticks show 59 down to 1, each re-posting after 1000 ms; the tick that
			// finds 1 resets the value to 60, enables the button and stops posting, about 59
			// seconds after the start.
			if (mReSendTime > 1) {
				mReSendTime--;
				reg_verify_btn_resend.setEnabled(false);
				reg_verify_btn_resend.setText("重发(" + mReSendTime + ")");
				countdownHandler.sendEmptyMessageDelayed(0, 1000);
			} else {
				mReSendTime = 60;
				reg_verify_btn_resend.setEnabled(true);
				reg_verify_btn_resend.setText("重    发");
			}
		};

	};

}
