/*
 * Collects a delivery address and phone number, checks that both are filled in and that the
 * network is reachable, then posts an AddAddressRequest through NetUtil with request code 10016
 * and this activity's Handler. Replies come back on that Handler. handleMessage parses a 10016
 * reply into AddAddressResp, closes the screen when the result is 1, and otherwise shows the
 * returned error text. Messages with code 300 just show their text.
 */
package com.belnotix.consumer.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnotix.consumer.AppManager;
import com.belnotix.consumer.R;
import com.belnotix.consumer.VlifeApplication;
import com.belnotix.consumer.httpprotocol.AddAddressRequest;
import com.belnotix.consumer.httpprotocol.AddAddressResp;
import com.belnotix.consumer.tools.JsonUtil;
import com.belnotix.consumer.tools.NetUtil;
import com.belnotix.consumer.tools.StringUtils;
import com.belnotix.consumer.tools.ToastUtil;

public class AddAddressActivity extends Activity implements View.OnClickListener,Handler.Callback{
	private TextView txt_back;
	private Button btn_save;
	private ImageView img_location;
	private EditText edit_address;
	private EditText edit_phoneNmber;
	private VlifeApplication application;
	/**
	 * Created once in onCreate and registered as the application's current handler, so it must
	 * exist before any post that names it.
	 */
	private Handler handler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_address);
		init();
		// The application instance must be fetched before the handler block below, which calls
		// setCurrentHandler on it.
		if(application==null){
			application =VlifeApplication.getInstance();
		}
		if (handler==null) {
			handler=new Handler(this);
			application.setCurrentHandler(handler);
		}
		AppManager.getAppManager().addActivity(this);
	}
	private void init() {
		txt_back = (TextView) findViewById(R.id.txt_back);
		btn_save = (Button) findViewById(R.id.btn_save);
		img_location = (ImageView) findViewById(R.id.img_location);
		edit_address = (EditText) findViewById(R.id.edit_address);
		edit_phoneNmber = (EditText) findViewById(R.id.edit_phoneNmber);
		edit_phoneNmber.setInputType(InputType.TYPE_CLASS_NUMBER);
		btn_save.setOnClickListener(this);
		img_location.setOnClickListener(this);
		txt_back.setOnClickListener(this);	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_back:
			finish();
			break;
		case R.id.img_location:
			// Fills the address field from the street of the application's stored location,
			// replacing whatever the user typed.
			String address = application.location.getStreet();
			edit_address.setText(address);
			break;
		case R.id.btn_save:
			if (StringUtils.isEmpty(edit_address.getText().toString())) {
				ToastUtil.show(AddAddressActivity.this, getString(R.string.please_write_address));
				break;
			}
			if (StringUtils.isEmpty(edit_phoneNmber.getText().toString())) {
				ToastUtil.show(AddAddressActivity.this, getString(R.string.please_write_telphone));
				break;
			}
			
			if (NetUtil.checkNetWorkStatus(this)) {
				AddAddressRequest addAddressRequest=new AddAddressRequest();
				addAddressRequest.setAddress(edit_address.getText().toString());
				addAddressRequest.setPhoneNumber(edit_phoneNmber.getText().toString());
				addAddressRequest.setUserId(application.getUserId());
				// When no user name is stored, the user id is sent as the name instead, so id 42
				// becomes "42".
				if (StringUtils.isEmpty(application.getUserName())) {
					addAddressRequest.setUserName(application.getUserId() + "");
				}else {
					addAddressRequest.setUserName(application.getUserName());
				}
				// The code 10016 travels with the request and comes back as msg.what, which is how
				// handleMessage tells this reply apart from other messages.
				NetUtil.post("http://api.shop.example/User_getdata.ashx", addAddressRequest, handler, 10016);
			}else {
				ToastUtil.show(this, getString(R.string.please_inspect_network));
			}
			
			break;
		default:
			break;
		}
	}
	@Override
	public boolean handleMessage(Message msg) {
		// Messages without a payload are ignored entirely, and every path returns true to mark the
		// message consumed.
		if (msg.obj!=null) {
			switch (msg.what) {
			case 300:
				if (msg.obj!=null) {
					ToastUtil.show(AddAddressActivity.this, msg.obj.toString());
				}
				break;
			
			case 10016:
				
				if (msg.obj != null) {
					AddAddressResp resp = null;
					try {
						resp = JsonUtil.fromJson((String) msg.obj, AddAddressResp.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Covers both a parse exception and a null parse result; the early return
					// skips clearing msg.obj.
					if (resp==null) {
						ToastUtil.show(AddAddressActivity.this, getString(R.string.request_error));
						return true;
					}
					if (resp.getResult()==1) {
						finish();
					}else {
						ToastUtil.show(AddAddressActivity.this, resp.getErrorMsg());
					}
				}
				msg.obj=null;
				break;

			default:
				break;
			}
		}
		return true;
	}
	
	
	 
}
