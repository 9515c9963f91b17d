/*
 * Lets the user rename their account. The current name is prefilled from the Name extra, and
 * confirming posts an EditNameRequest with code 10020 when the network is up. On a reply with
 * result 1, handleMessage writes the new name to the profile label in MineFragment, to the
 * application and to shared preferences, then closes. Any other result shows the server's error
 * text.
 */
package com.belnotix.consumer.activitys;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belnotix.consumer.AppManager;
import com.belnotix.consumer.R;
import com.belnotix.consumer.VlifeApplication;
import com.belnotix.consumer.fragments.MineFragment;
import com.belnotix.consumer.httpprotocol.EditNameRequest;
import com.belnotix.consumer.httpprotocol.EditNameResp;
import com.belnotix.consumer.info.Constant;
import com.belnotix.consumer.tools.Base64Tool;
import com.belnotix.consumer.tools.JsonUtil;
import com.belnotix.consumer.tools.NetUtil;
import com.belnotix.consumer.tools.ToastUtil;

public class EditNameActivity extends Activity implements View.OnClickListener,Handler.Callback {
   private TextView txt_back;
   private TextView txt_confirm;
   private EditText edit_name;
   private VlifeApplication application;
	private Handler handler;
	private String name;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_name);
		// getStringExtra returns null when the extra is absent, which leaves the field empty.
		name=getIntent().getStringExtra("Name");
		init();
		if (application==null) {
			application =VlifeApplication.getInstance();
		}
		if (handler==null) {
			handler=new Handler(this);
			application.setCurrentHandler(handler);
		}
		AppManager.getAppManager().addActivity(this);
	}

	private void init() {
		txt_back=(TextView) findViewById(R.id.txt_back);
		edit_name=(EditText) findViewById(R.id.edit_name);
		txt_confirm=(TextView) findViewById(R.id.txt_confirm);
		edit_name.setText(name);
		txt_back.setOnClickListener(this);
		txt_confirm.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_back:
			finish();
			break;
		case R.id.txt_confirm:
			// There is no empty-name check here, so a blank name is sent as it is.
			if (NetUtil.checkNetWorkStatus(this)) {
				EditNameRequest editNameRequest=new EditNameRequest();
				editNameRequest.setUserId(application.getUserId());
				editNameRequest.setName(edit_name.getText().toString());
				NetUtil.post("http://api.shop.example/User_getdata.ashx", editNameRequest, handler, 10020);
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
		if (msg.obj!=null) {
			switch (msg.what) {
			case 300:
				if (msg.obj!=null) {
					ToastUtil.show(EditNameActivity.this, msg.obj.toString());
				}
				break;
			
			case 10020:
				
				if (msg.obj != null) {
					EditNameResp resp = null;
					try {
						resp = JsonUtil.fromJson((String) msg.obj, EditNameResp.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// An unparseable reply is dropped without a message and without clearing
					// msg.obj.
					if (resp==null) {
						return true;
					}
					if (resp.getResult()==1) {
						// txt_name is reached through the class, so it is static and must already
						// hold a view when this runs.
						MineFragment.txt_name.setText(edit_name.getText().toString());
						application.setUserName(edit_name.getText().toString());
						SharedPreferences.Editor editor = application.getSharedPreferences().edit();
						// Stored in Base64Tool-encoded form, the same form EditAddressActivity
						// decodes when it reads Constant.USER_NAME.
						editor.putString(Constant.USER_NAME, Base64Tool.encode(edit_name.getText().toString()));
						// commit writes synchronously before finish, so later reads of the
						// preferences see the new name.
						editor.commit();
						finish();
					}else {
						ToastUtil.show(EditNameActivity.this, resp.getErrorMsg());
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
