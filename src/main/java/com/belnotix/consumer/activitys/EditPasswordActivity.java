/*
 * Lets a signed-in user change their password. The confirm button validates the three fields and
 * posts an EditPasswordRequest through NetUtil tagged 10021. The reply comes back to handleMessage
 * on this activity's handler. On success the new password is saved Base64-encoded in the
 * application's shared preferences and the screen closes; otherwise the server's error text or a
 * network message is shown as a toast.
 */
package com.belnotix.consumer.activitys;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belnotix.consumer.AppManager;
import com.belnotix.consumer.R;
import com.belnotix.consumer.VlifeApplication;
import com.belnotix.consumer.httpprotocol.EditPasswordRequest;
import com.belnotix.consumer.httpprotocol.EditPasswordResp;
import com.belnotix.consumer.info.Constant;
import com.belnotix.consumer.tools.Base64Tool;
import com.belnotix.consumer.tools.JsonUtil;
import com.belnotix.consumer.tools.NetUtil;
import com.belnotix.consumer.tools.StringUtils;
import com.belnotix.consumer.tools.ToastUtil;
import com.belnotix.consumer.widget.ClearEditText;

public class EditPasswordActivity extends Activity implements View.OnClickListener,Handler.Callback{
	
	public TextView txt_back;
	private ClearEditText edit_old_password,edit_new_password,edit_again_password;
	private Button btn_confirm;
	private VlifeApplication application;
	private Handler handler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editpassword);
		if (application == null) {
			application = VlifeApplication.getInstance();
		}
		// The handler is created with this activity as its callback, so every message it receives
		// lands in handleMessage below.
		if (handler == null) {
			handler = new Handler(this);
			application.setCurrentHandler(handler);
		}
		init();
		AppManager.getAppManager().addActivity(this);
	}
	
	private void init(){
		txt_back = (TextView) findViewById(R.id.txt_back);
		edit_old_password = (ClearEditText) findViewById(R.id.edit_old_password);
		edit_new_password = (ClearEditText) findViewById(R.id.edit_new_password);
		edit_again_password = (ClearEditText) findViewById(R.id.edit_again_password);
		// The confirm button uses the layout id btn_login, which is why onClick matches on
		// R.id.btn_login.
		btn_confirm = (Button) findViewById(R.id.btn_login);
		btn_confirm.setOnClickListener(this);
		txt_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			// Checks run in order and only the first failing one is reported. Because old==again
			// is tested before new==again, old "a", new "b", again "a" shows the same-as-old
			// message rather than the mismatch message.
			if(StringUtils.isEmpty(edit_old_password.getText().toString())){
				ToastUtil.show(this,getString(R.string.please_write_now_password));
			}else if(StringUtils.isEmpty(edit_new_password.getText().toString())){
				ToastUtil.show(this,getString(R.string.please_write_new_password));
			}else if(StringUtils.isEmpty(edit_again_password.getText().toString())){
				ToastUtil.show(this,getString(R.string.please_write_new_password_again));
			}else if(edit_old_password.getText().toString().equals(edit_new_password.getText().toString())){
				ToastUtil.show(this,getString(R.string.new_password_is_difference_old_password));
			}else if(edit_old_password.getText().toString().equals(edit_again_password.getText().toString())){
				ToastUtil.show(this,getString(R.string.new_password_is_difference_old_password));
			}else if(!edit_new_password.getText().toString().equals(edit_again_password.getText().toString())){
				ToastUtil.show(this,getString(R.string.two_write_password_difference));
			}else{
				// NetUtil.post is given the handler and the code 10021; handleMessage matches on
				// that code to recognise the reply.
				if(NetUtil.checkNetWorkStatus(this)){
					EditPasswordRequest req = new EditPasswordRequest();
					req.setUserId(application.getUserId());
					req.setPassword(edit_new_password.getText().toString());
					req.setOldPassword(edit_old_password.getText().toString());
					NetUtil.post("https://api.service.example/User_getdata.ashx", req, handler, 10021);
				}else{
					ToastUtil.show(this, getString(R.string.please_inspect_network));
				}
			}
			break;
		case R.id.txt_back:
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Messages without a payload are ignored, and returning true marks every message as
		// handled.
		if(msg.obj!=null){
			switch (msg.what) {
			case 10021:
				if (msg.obj != null) {
					EditPasswordResp resp = null;
					try {
						resp = JsonUtil.fromJson(msg.obj
								.toString(),
								EditPasswordResp.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// A reply that fails to parse is dropped without a toast and the screen stays
					// open.
					if(resp==null){
						break;
					}
					if (resp.getResult() == 1) {
						SharedPreferences.Editor editor = application.getSharedPreferences().edit();
						// The again field is stored, which equals the new password because
						// validation required the two to match.
						editor.putString(Constant.PASSWORD, Base64Tool.encode(edit_again_password.getText().toString()));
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
					ToastUtil.show(this, msg.obj.toString());
				}
				break;
			default:
				break;
			}
		}
		return true;
	}
}
