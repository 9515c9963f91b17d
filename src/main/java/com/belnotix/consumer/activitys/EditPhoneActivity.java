/*
 * Changes the user's phone number in two round trips through NetUtil and this activity's handler.
 * The send button posts a VerifyMessageRequest of type 2, tagged 10042. A successful reply stores
 * the server's lowercased verification digest and the send time, and starts countdownHandler,
 * which locks the button for about a minute. The confirm button hashes the typed code with a fixed
 * suffix, compares the result with that digest, checks the number format, and posts an
 * EditPhoneRequest tagged 10022. On success the new number is written to MineFragment's static
 * phone view, the application and shared preferences, and then the screen closes.
 */
package com.belnotix.consumer.activitys;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belnotix.consumer.AppManager;
import com.belnotix.consumer.R;
import com.belnotix.consumer.VlifeApplication;
import com.belnotix.consumer.fragments.MineFragment;
import com.belnotix.consumer.httpprotocol.EditPasswordResp;
import com.belnotix.consumer.httpprotocol.EditPhoneRequest;
import com.belnotix.consumer.httpprotocol.VerifyMessageRequest;
import com.belnotix.consumer.httpprotocol.VerifyMessageResp;
import com.belnotix.consumer.info.Constant;
import com.belnotix.consumer.tools.Base64Tool;
import com.belnotix.consumer.tools.JsonUtil;
import com.belnotix.consumer.tools.MD5;
import com.belnotix.consumer.tools.NetUtil;
import com.belnotix.consumer.tools.StringUtils;
import com.belnotix.consumer.tools.ToastUtil;
import com.belnotix.consumer.tools.VerifyTools;

public class EditPhoneActivity extends Activity implements View.OnClickListener,
		Handler.Callback {
	private Button btn_confirm;
	private EditText edit_phone,reg_verify_et_verifycode;
	private TextView txt_back;
	private VlifeApplication application;
	private Handler handler;
	private Button reg_verify_btn_resend;
	/**
	 * Seconds left on the resend countdown; the value 60 doubles as the marker that no countdown
	 * is running.
	 */
	private int mReSendTime = 60;
	/**
	 * Lowercased digest from the verification reply; it stays null until a code has been sent, so
	 * no entered code can match before then.
	 */
	private String Verify_node;
	/**
	 * Time in ms when the last code was accepted; it is 0 until then, so confirming before sending
	 * gives now minus 0, far above 120000, and reports the code as expired.
	 */
	private long sendverifyTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_phone);
		init();
		if (application == null) {
			application = VlifeApplication.getInstance();
		}
		if (handler == null) {
			handler = new Handler(this);
			application.setCurrentHandler(handler);
		}
		AppManager.getAppManager().addActivity(this);
	}

	private void init() {
		reg_verify_btn_resend = (Button) findViewById(R.id.reg_verify_btn_resend);
		reg_verify_btn_resend.setText("发    送");
		reg_verify_btn_resend.setOnClickListener(this);
		
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		txt_back = (TextView) findViewById(R.id.txt_back);
		edit_phone = (EditText) findViewById(R.id.edit_phone);
		reg_verify_et_verifycode = (EditText) findViewById(R.id.reg_verify_et_verifycode);
		edit_phone.setInputType(InputType.TYPE_CLASS_NUMBER);
		btn_confirm.setOnClickListener(this);
		txt_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_back:
			this.finish();
			break;
		case R.id.reg_verify_btn_resend:
			if(StringUtils.isEmpty(edit_phone.getText().toString())){
				ToastUtil.show(this,"请填入电话号码");
			}else{
				if(NetUtil.checkNetWorkStatus(this)){
					// The button is disabled before posting so repeated taps cannot send twice;
					// the failure paths of the 10042 reply re-enable it.
					reg_verify_btn_resend.setEnabled(false);
					VerifyMessageRequest req = new VerifyMessageRequest();
					req.setPhoneNumber(edit_phone.getText().toString());
					req.setType(2);
					NetUtil.post("http://api.service.example/User_getdata.ashx", req, handler,
							10042);
				}else{
					ToastUtil.show(this, getString(R.string.please_inspect_network));
				}
			}
			break;
		case R.id.btn_confirm:
			long timeMillis = System.currentTimeMillis();
			// the verification code is valid for two minutes after sending
			if((timeMillis-sendverifyTime)>2*60*1000){
				ToastUtil.show(this, "验证码过期");
				return;
			}
			// Both sides are lowercased so the hex case from MD5.toMD5 does not matter: the
			// comparison succeeds only when the typed code plus the fixed suffix hashes to the
			// digest the server returned.
			String md5 = MD5.toMD5(reg_verify_et_verifycode.getText().toString()+"VERIFY_SALT_PLACEHOLDER").toLowerCase();
			
			if (StringUtils.isEmpty(edit_phone.getText().toString())) {
				ToastUtil.show(this,
						getString(R.string.please_write_phonenumber));
			}else if(!md5.equals(Verify_node)){
				ToastUtil.show(this, "验证码错误");
			} else {
				// The format is checked only after the code has matched, so a wrong code is
				// reported before a malformed number.
				if (VerifyTools.isMobile(edit_phone.getText().toString())) {
					if (NetUtil.checkNetWorkStatus(this)) {
						EditPhoneRequest request = new EditPhoneRequest();
						request.setPhoneNumber(edit_phone.getText().toString());
						request.setUserId(application.getUserId());
						NetUtil.post("http://api.service.example/User_getdata.ashx", request, handler,
								10022);
					} else {
						ToastUtil.show(this,
								getString(R.string.please_inspect_network));
					}
				} else {
					ToastUtil.show(this,
							getString(R.string.please_write_right_phonenumber));
				}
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
			case 10042:
				if (msg.obj != null) {
					VerifyMessageResp resp = null;
					try {
						resp = JsonUtil.fromJson(msg.obj.toString(),
								VerifyMessageResp.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (resp == null) {
						reg_verify_btn_resend.setEnabled(true);
						ToastUtil.show(this, getString(R.string.request_error));
						break;
					}
					if (resp.getResult() == 1) {
						// Starts the countdown at once; the first tick turns 60 into 59 and shows
						// it on the button.
						countdownHandler.sendEmptyMessage(0);
						Verify_node = resp.getVerifynode().toLowerCase();
						sendverifyTime = System.currentTimeMillis();
					} else {
						reg_verify_btn_resend.setEnabled(true);
						ToastUtil.show(this, resp.getErrorMsg());
					}
				}
				msg.obj = null;
				break;
			case 10022:
				if (msg.obj != null) {
					EditPasswordResp resp = null;
					try {
						resp = JsonUtil.fromJson(msg.obj
								.toString(),
								EditPasswordResp.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if(resp==null){
						break;
					}
					if (resp.getResult() == 1) {
						// The static MineFragment.phone view is updated directly so the profile
						// screen shows the new number.
						MineFragment.phone.setText(edit_phone.getText().toString());
						application.setUserPhone(edit_phone.getText().toString());
						SharedPreferences.Editor editor = application.getSharedPreferences()
								.edit();
						editor.putString(Constant.PHONE_NUMBER, Base64Tool
								.encode(edit_phone.getText().toString()));
						editor.commit();
						finish();
					} else {
						ToastUtil.show(this,resp.getErrorMsg());
					}
				}
				msg.obj=null;
				break;
			case 300:
				if(msg.obj!=null){
					// a failed send frees the button, unless a countdown runs
					reg_verify_btn_resend.setEnabled(mReSendTime == 60);
					ToastUtil.show(this, msg.obj.toString());
				}
				break;
			default:
				break;
			}
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		// Pending ticks are removed so the countdown cannot touch this activity's button after it
		// is destroyed.
		countdownHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	// counts down the resend button once per second
	Handler countdownHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Trace: each tick above 1 decrements the value and reschedules itself 1000 ms later,
			// so the button shows 59 down to 1. The tick that finds 1 resets the value to 60 and
			// re-enables the button, about 60 seconds after the start.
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
		}
	};
}
