/*
 * Lists the user's saved addresses and shows one of them in a header with edit, delete and choose
 * actions. onResume fetches the list under code 10015, so the list reloads after returning from
 * the add or edit screens; a successful delete under code 10030 triggers the same fetch.
 * handleMessage picks the header address and stores its id in the static AddressId, which the
 * delete, edit and choose actions all send. Choosing returns the address, phone and id to the
 * caller with result code 100.
 */
package com.belnotix.consumer.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnotix.consumer.AppManager;
import com.belnotix.consumer.R;
import com.belnotix.consumer.VlifeApplication;
import com.belnotix.consumer.adapters.AddressAdapter;
import com.belnotix.consumer.bean.Address;
import com.belnotix.consumer.httpprotocol.AddressListRequest;
import com.belnotix.consumer.httpprotocol.AddressListResp;
import com.belnotix.consumer.httpprotocol.DeleteAddressRequest;
import com.belnotix.consumer.httpprotocol.DeleteAddressResp;
import com.belnotix.consumer.tools.JsonUtil;
import com.belnotix.consumer.tools.NetUtil;
import com.belnotix.consumer.tools.ToastUtil;

import java.util.ArrayList;

public class SetAddressActivity extends Activity implements View.OnClickListener,Handler.Callback{
	private ListView lvi_address;
	private ArrayList<Address> list;
	private VlifeApplication application;
	private Handler handler;
	private AddressAdapter adapter;
	private TextView txt_address,txt_back,txt_tel;
	private View divider;
	private RelativeLayout add_address;
	private Button btn_to_here,btn_edit,btn_delete;
	/**
	 * Static, so its value outlives this activity and is shared by every instance; it holds the id
	 * shown in the header.
	 */
	public static int AddressId = 0;
	private LinearLayout address_item_layout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setaddress);
		// Views are bound before the application and Handler are set up, which works because both
		// are only used later by clicks and onResume.
		init();

		if (application == null){
			application = VlifeApplication.getInstance();
		}
		if (handler == null) {
			handler = new Handler(this);
			application.setCurrentHandler(handler);
		}
		AppManager.getAppManager().addActivity(this);
	}
	private void init(){
		lvi_address = (ListView)findViewById(R.id.lvi_address);
		txt_address = (TextView)findViewById(R.id.txt_address);
		btn_to_here = (Button)findViewById(R.id.btn_to_here);
		add_address = (RelativeLayout)findViewById(R.id.add_address);
		txt_back = (TextView)findViewById(R.id.txt_back);
		btn_edit = (Button)findViewById(R.id.btn_edit);
		txt_tel = (TextView)findViewById(R.id.txt_tel);
		address_item_layout = (LinearLayout)findViewById(R.id.address_item_layout);
		divider = findViewById(R.id.divider);
		btn_delete = (Button)findViewById(R.id.btn_delete);
		// The header and divider stay hidden until a non-empty address list arrives.
		divider.setVisibility(View.GONE);
		address_item_layout.setVisibility(View.GONE);
		txt_back.setOnClickListener(this);
		add_address.setOnClickListener(this);
		btn_to_here.setOnClickListener(this);
		btn_edit.setOnClickListener(this);
		btn_delete.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_back:
			finish();
			break;
		case R.id.btn_delete:
			if (NetUtil.checkNetWorkStatus(this)) {
				DeleteAddressRequest deleteAddressRequest = new DeleteAddressRequest();
				deleteAddressRequest.setUserId(application.getUserId());
				// The id sent is whichever address handleMessage last put in the header.
				deleteAddressRequest.setAddressId(AddressId);
				NetUtil.post("http://api.delivery.example/User_getdata.ashx", deleteAddressRequest,
						handler, 10030);
			} else {
				ToastUtil.show(this,
						getString(R.string.please_inspect_network));
			}
			break;
		case R.id.btn_edit:
			Intent intent = new Intent(this,EditAddressActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("Address", txt_address.getText().toString());
			bundle.putString("tel", txt_tel.getText().toString());
			// The edit screen receives the header's current text and id, not the values from the
			// server list.
			bundle.putInt("AddressId", AddressId);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.btn_to_here:
			Intent intentResult = new Intent(this,WakeoutOrderConfirmActivity.class);
			Bundle bundleResult = new Bundle();
			bundleResult.putString("Address", txt_address.getText().toString());
			bundleResult.putString("tel", txt_tel.getText().toString());
			bundleResult.putInt("AddressId", AddressId);
			intentResult.putExtras(bundleResult);
			SetAddressActivity.this.setResult(100, intentResult);
			finish();
			break;
		case R.id.add_address:
			Intent intentAdd = new Intent(this,AddAddressActivity.class);
			startActivity(intentAdd);
			break;
		default:
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Running the fetch in onResume rather than onCreate refreshes the list each time the
		// screen comes back into view.
		if (NetUtil.checkNetWorkStatus(this)) {
			AddressListRequest addressListRequest = new AddressListRequest();
			addressListRequest.setUserId(application.getUserId());
			NetUtil.post("http://api.delivery.example/User_getdata.ashx",
					addressListRequest, handler,
					10015);
		} else {
			ToastUtil.show(this,
					getString(R.string.please_inspect_network));
		}
	}
	@Override
	public boolean handleMessage(Message msg) {
		// Messages without an object are ignored; true is always returned.
		if (msg.obj != null) {
			switch (msg.what) {
			case 10015:
				if (msg.obj != null) {
					AddressListResp resp = null;
					try {

						resp = JsonUtil.fromJson(((String) msg.obj),
								AddressListResp.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (resp == null) {
						break;
					}
					if (resp.getResult() == 1) {
						if (resp.getAddressList().size() != 0) {
							lvi_address.setVisibility(View.VISIBLE);
							list = resp.getAddressList();
							
							Address address = null;
							// The loop does not stop at the first match, so the last default
							// address wins: with defaults at index 1 and 2 of three, index 2 is
							// shown; with none, index 0 is used.
							for (int index = 0; index < list.size(); index++) {
								if (list.get(index).getIsDefault() == 1) {
									address = list.get(index);
								}
							}
							if (address == null) {
								address_item_layout
										.setVisibility(View.VISIBLE);
								divider.setVisibility(View.VISIBLE);
								txt_address.setText(list.get(0).getAddress());
								txt_tel.setText(list.get(0).getPhoneNumber());
								AddressId = list.get(0).getAddressId();
							} else {
								address_item_layout
										.setVisibility(View.VISIBLE);
								divider.setVisibility(View.VISIBLE);
								txt_address.setText(address.getAddress());
								txt_tel.setText(address.getPhoneNumber());
								AddressId = address.getAddressId();
							}
							// The adapter receives the header text views along with the list.
							adapter = new AddressAdapter(list, this,
									txt_address, txt_tel);
							lvi_address.setAdapter(adapter);
						} else {
							// An empty list hides the header, divider and list together, but
							// AddressId keeps its last value.
							address_item_layout.setVisibility(View.GONE);
							divider.setVisibility(View.GONE);
							lvi_address.setVisibility(View.GONE);
						}
					} else {
						ToastUtil.show(this, resp.getErrorMsg());
					}
				}
				msg.obj = null;
				break;
			case 10030:
				if (msg.obj != null) {
					DeleteAddressResp resp = null;
					try {

						resp = JsonUtil.fromJson(((String) msg.obj),
								DeleteAddressResp.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (resp == null) {
						break;
					}
					if (resp.getResult() == 1) {
						// After a successful delete the list is fetched again; the reply, under
						// code 10015, picks a new header address.
						if (NetUtil.checkNetWorkStatus(this)) {
							AddressListRequest addressListRequest = new AddressListRequest();
							addressListRequest.setUserId(application
									.getUserId());
							NetUtil.post("http://api.delivery.example/User_getdata.ashx",
									addressListRequest, handler,
									10015);
						} else {
							ToastUtil.show(this,
									getString(R.string.please_inspect_network));
						}
					} else {
						ToastUtil.show(this, resp.getErrorMsg());
					}
				}
				msg.obj = null;
				break;
			// Code 300 carries text that is shown directly as a toast.
			case 300:
				if (msg.obj != null) {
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
