/*
 * Edits an existing address. The address text, phone number and address id arrive as extras and
 * prefill the add-address layout, whose title is switched to the edit label. Saving requires both
 * fields and a network connection, then posts an EditAddressRequest tagged with code 10017 through
 * NetUtil. The reply comes back to handleMessage on this activity's Handler, which closes the
 * screen on result 1 and otherwise shows the server's error text.
 */
package com.belnotix.consumer.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.belnotix.consumer.httpprotocol.EditAddressRequest;
import com.belnotix.consumer.httpprotocol.EditAddressResp;
import com.belnotix.consumer.info.Constant;
import com.belnotix.consumer.tools.Base64Tool;
import com.belnotix.consumer.tools.JsonUtil;
import com.belnotix.consumer.tools.NetUtil;
import com.belnotix.consumer.tools.StringUtils;
import com.belnotix.consumer.tools.ToastUtil;

public class EditAddressActivity extends Activity implements
		View.OnClickListener, Handler.Callback {
	private TextView txt_back, txt_login_title;
	private Button btn_save;
	private EditText edit_address;
	private EditText edit_phoneNmber;
	private VlifeApplication application;
	private Handler handler;
	private String address, tel;
	/**
	 * Identifies which stored address is changed; an absent extra reads as 0.
	 */
	private int AddressId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the add-address layout, so the same view ids exist; init relabels the title.
		setContentView(R.layout.add_address);
		address = getIntent().getExtras().getString("Address");
		tel = getIntent().getExtras().getString("tel");
		AddressId = getIntent().getExtras().getInt("AddressId");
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

	@SuppressLint("CutPasteId")
	private void init() {
		txt_login_title = (TextView) findViewById(R.id.txt_login_title);
		txt_login_title.setText(R.string.edit_address);
		edit_phoneNmber = (EditText) findViewById(R.id.edit_phoneNmber);
		edit_address = (EditText) findViewById(R.id.edit_address);
		// address and tel were read in onCreate before init ran, so they are already set here.
		edit_address.setText(address);
		txt_back = (TextView) findViewById(R.id.txt_back);
		txt_back.setOnClickListener(this);
		edit_phoneNmber.setText(tel);
		btn_save = (Button) findViewById(R.id.btn_save);
		btn_save.setOnClickListener(this);
		edit_phoneNmber.setInputType(InputType.TYPE_CLASS_NUMBER);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_back:
			finish();
			break;
		case R.id.btn_save:
			if (StringUtils.isEmpty(edit_address.getText().toString())) {
				ToastUtil.show(EditAddressActivity.this,
						getString(R.string.please_write_address));
				break;
			}
			if (StringUtils.isEmpty(edit_phoneNmber.getText().toString())) {
				ToastUtil.show(EditAddressActivity.this,
						getString(R.string.please_write_telphone));
				break;
			}

			if (NetUtil.checkNetWorkStatus(this)) {
				EditAddressRequest editAddressRequest = new EditAddressRequest();
				editAddressRequest.setAddress(edit_address.getText().toString());
				editAddressRequest.setPhoneNumber(edit_phoneNmber.getText()
						.toString());
				editAddressRequest.setUserId(application.getUserId());
				// The user name is read from shared preferences under Constant.USER_NAME and
				// decoded with Base64Tool, not taken from the application field; a missing key
				// passes null to decode.
				editAddressRequest.setUserName(Base64Tool.decode(application
						.getSharedPreferences().getString(Constant.USER_NAME,
								null)));
				editAddressRequest.setAddressId(AddressId);
				// Code 10017 comes back as msg.what and selects the reply branch in handleMessage.
				NetUtil.post("http://api.shop.example/User_getdata.ashx", editAddressRequest,
						handler, 10017);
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
		// Null payloads are dropped, and true is returned on every path.
		if (msg.obj != null) {
			switch (msg.what) {
			case 300:
				if (msg.obj != null) {
					ToastUtil.show(EditAddressActivity.this, msg.obj.toString());
				}
				break;

			case 10017:

				if (msg.obj != null) {
					EditAddressResp resp = null;
					try {
						resp = JsonUtil.fromJson((String) msg.obj,
								EditAddressResp.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// A parse failure or a null result shows the generic request error and returns
					// before msg.obj is cleared.
					if (resp == null) {
						ToastUtil.show(EditAddressActivity.this, getString(R.string.request_error));
						return true;
					}
					if (resp.getResult() == 1) {
						finish();
					} else {
						ToastUtil.show(EditAddressActivity.this,
								resp.getErrorMsg());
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
