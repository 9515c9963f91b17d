/*
 * Shows the user account page: a login form when no user is known, and a profile panel with name,
 * phone, order counts and a service number once logged in. Login by phone and password, or by a
 * WeChat authorization request, goes through NetUtil.post, and replies arrive on a Handler that
 * this fragment registers with the application; handleMessage dispatches them by request code. A
 * successful login or profile refresh writes the user fields both to the shared preferences
 * (Base64-encoded) and to the application object, and onResume rebuilds the visible panel from the
 * application values. Logout posts an unbind request, then clears the preferences and application
 * state after a one-second delay.
 */
package com.belnotix.consumer.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.belnotix.consumer.R;
import com.belnotix.consumer.VlifeApplication;
import com.belnotix.consumer.activitys.EditNameActivity;
import com.belnotix.consumer.activitys.EditPasswordActivity;
import com.belnotix.consumer.activitys.HotelOrderActivity;
import com.belnotix.consumer.activitys.VerifyPhoneActivity;
import com.belnotix.consumer.activitys.WakeoutOrderActivity;
import com.belnotix.consumer.httpprotocol.JPushBindRequest;
import com.belnotix.consumer.httpprotocol.LoginRequest;
import com.belnotix.consumer.httpprotocol.LoginResp;
import com.belnotix.consumer.httpprotocol.RelieveLogoutRequest;
import com.belnotix.consumer.httpprotocol.UserInfoRequest;
import com.belnotix.consumer.httpprotocol.UserInfoResp;
import com.belnotix.consumer.httpprotocol.WeixinLoginResp;
import com.belnotix.consumer.info.Constant;
import com.belnotix.consumer.tools.AppIsInstatll;
import com.belnotix.consumer.tools.Base64Tool;
import com.belnotix.consumer.tools.JsonUtil;
import com.belnotix.consumer.tools.NetUtil;
import com.belnotix.consumer.tools.StringUtils;
import com.belnotix.consumer.tools.ToastUtil;
import com.belnotix.consumer.widget.ClearEditText;
import com.belnotix.consumer.widget.CustomDialog;

public class MineFragment extends Fragment implements View.OnClickListener,Handler.Callback{

	/**
	 * Root view inflated in onCreateView; init looks up every child view from it, so init must run
	 * only after inflation.
	 */
	private View fragMine;
	private Button btn_login;
	private TextView txt_weixin_login;
	private LinearLayout phone_layout,mine_layout,login_layout,hotel_order_layout,wakeout_order_layout,edit_name_layout,
	edit_password_layout;
	/**
	 * Static, so shared by every instance of this class; each call to init overwrites it with the
	 * widget from the newest inflated view.
	 */
	public static LinearLayout tel_layout;
	/**
	 * Static like tel_layout; the handlers and onResume write profile values into whichever view
	 * init bound last.
	 */
	public static TextView txt_name,phone,txt_wakeout_order_count,txt_hotel_order_count,service_phone;
	private ClearEditText edit_phonenumber,edit_password;
	private CustomDialog customDialog;
	/**
	 * Created once per fragment instance and also handed to the application as its current
	 * handler, so replies to requests posted with it reach handleMessage on the main thread.
	 */
	private Handler handler;
	private VlifeApplication application;
	private Button btn_logout;
	
	/**
	 * showLayout acts only on these two values; any other state leaves both panels as they are.
	 */
	public final int LOGINSTATE = 1;
	public final int LOGOUTSTATE = 2;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		fragMine = LayoutInflater.from(getActivity()).inflate(R.layout.frag_mine, container,false);
		init();
 
		// A new dialog is made for every view creation; it is shown before network work and
		// dismissed at the top of handleMessage for any reply.
		customDialog = new CustomDialog(getActivity());
		customDialog.getTitle().setText(getResources().getString(R.string.please_wait));
		if(application == null)
		{
			application = VlifeApplication.getInstance();
		}
		// Only the first onCreateView of this instance creates the handler and registers it with
		// the application; later view recreations reuse it.
		if(handler == null)
		{
			handler = new Handler(this);
			application.setCurrentHandler(handler);
		}
		
		// Set only if no other code has done so; the preference writes in handleMessage and in
		// logout need it to be non-null.
		if(application.getSharedPreferences() == null)
		{
			application.setSharedPreferences(getActivity().getSharedPreferences(Constant.USER_INFO, getActivity().MODE_PRIVATE));
		}
		
		// A user id of 0 means nobody is logged in; a nonzero id triggers a profile refresh with
		// code 10027, whose reply fills the panel and rewrites the stored values.
		if(application.getUserId() != 0)
		{
			if(NetUtil.checkNetWorkStatus(getActivity()))
			{
				UserInfoRequest userInfoRequest = new UserInfoRequest();
				userInfoRequest.setUserId(application.getUserId());
				NetUtil.post("https://p.service.example/User_getdata.ashx", userInfoRequest, handler, 10027);
			}else {
				ToastUtil.show(getActivity(), getString(R.string.please_inspect_network));
			}
		}
		return fragMine;
	}
	/**
	 * Binds the widgets and registers this fragment as click listener for nine views, which
	 * onClick then tells apart by id.
	 */
	private void init()
	{
		mine_layout = (LinearLayout) fragMine.findViewById(R.id.mine_layout);
		login_layout = (LinearLayout) fragMine.findViewById(R.id.login_layout);
		btn_login = (Button) fragMine.findViewById(R.id.btn_login);
		btn_logout = (Button) fragMine.findViewById(R.id.btn_logout);
		tel_layout = (LinearLayout) fragMine.findViewById(R.id.tel_layout);
		txt_wakeout_order_count = (TextView) fragMine.findViewById(R.id.txt_wakeout_order_count);
		txt_hotel_order_count = (TextView) fragMine.findViewById(R.id.txt_hotel_order_count);
		txt_weixin_login = (TextView) fragMine.findViewById(R.id.txt_weixin_login);
		phone = (TextView) fragMine.findViewById(R.id.phone);
		phone_layout = (LinearLayout) fragMine.findViewById(R.id.phone_layout);
		service_phone = (TextView) fragMine.findViewById(R.id.service_phone);
		
		edit_phonenumber = (ClearEditText) fragMine.findViewById(R.id.edit_phonenumber);
		// Forces a numeric keyboard for the phone field.
		edit_phonenumber.setInputType(InputType.TYPE_CLASS_NUMBER);
		edit_password = (ClearEditText) fragMine.findViewById(R.id.edit_password);
		txt_name = (TextView) fragMine.findViewById(R.id.txt_name);
		edit_password_layout = (LinearLayout) fragMine.findViewById(R.id.edit_password_layout);
		edit_name_layout = (LinearLayout) fragMine.findViewById(R.id.edit_name_layout);
		wakeout_order_layout = (LinearLayout) fragMine.findViewById(R.id.wakeout_order_layout);
		hotel_order_layout = (LinearLayout) fragMine.findViewById(R.id.hotel_order_layout);
		hotel_order_layout.setOnClickListener(this);
		wakeout_order_layout.setOnClickListener(this);
		edit_name_layout.setOnClickListener(this);
		edit_password_layout.setOnClickListener(this);
		btn_login.setOnClickListener(this);
		btn_logout.setOnClickListener(this);
		txt_weixin_login.setOnClickListener(this);
		phone_layout.setOnClickListener(this);
		tel_layout.setOnClickListener(this);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		//登陆按钮
		case R.id.btn_login:
			// Checks run in order: phone, password, network; the first failure shows a toast and
			// no request is sent.
			if(StringUtils.isEmpty(edit_phonenumber.getText().toString()))
			{
				ToastUtil.show(getActivity(), getString(R.string.please_write_phonenumber));
			}
			else if(StringUtils.isEmpty(edit_password.getText().toString())){
				ToastUtil.show(getActivity(), getString(R.string.please_write_password));
			}
			else if(!NetUtil.checkNetWorkStatus(getActivity())){
				ToastUtil.show(getActivity(), getString(R.string.please_inspect_network));
			}
			else{
				// The dialog appears at once, but the request is posted a second later by a local
				// Handler that shadows the field.
				customDialog.show();
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						// The fields are read when the runnable runs, so edits made during the
						// one-second delay are sent.
						LoginRequest loginRequest = new LoginRequest();
						loginRequest.setAccount(edit_phonenumber.getText().toString());
						loginRequest.setPassword(edit_password.getText().toString());
						loginRequest.setLoginType(1);
						// Uses the field handler through MineFragment.this so the reply reaches
						// handleMessage as code 10007.
						NetUtil.post("https://p.service.example/User_getdata.ashx", loginRequest, MineFragment.this.handler, 10007);
					}
				}, 1000);
			}
			break;
			//微信登陆
		case R.id.txt_weixin_login:
			// When AppIsInstatll does not report package com.tencent.mm as installed, its download
			// helper runs instead; otherwise an authorization request with scope snsapi_userinfo
			// goes through the application's WeChat API, and the dialog stays up until
			// handleMessage or onStop dismisses it.
			if(!AppIsInstatll.isAppInstalled(getActivity(), "com.tencent.mm", 1)){
				AppIsInstatll.downloadWeixin(getActivity());
			}else {
				customDialog.show();
				SendAuth.Req req = new SendAuth.Req();
				req.scope = "snsapi_userinfo";
				req.state = "belnotix_login";
				application.getMsgApi().sendReq(req);
			}
			break;
		case R.id.edit_name_layout:
			Intent editNameIntent=new Intent(getActivity(), EditNameActivity.class);
			editNameIntent.putExtra("Name", txt_name.getText().toString());
			// Started for a result with request code 2, carrying the displayed name under the key
			// Name.
			startActivityForResult(editNameIntent, 2);
			getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
		
			break;
		case R.id.edit_password_layout:
			Intent intent_edit_password = new Intent(getActivity(),
					EditPasswordActivity.class);
			getActivity().startActivity(intent_edit_password);
			getActivity().overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_left_out);
			break;
		case R.id.phone_layout:
			Intent intent=new Intent(getActivity(),VerifyPhoneActivity.class);
			// Carries the currently displayed phone number under the key PhoneNumber.
			intent.putExtra("PhoneNumber", phone.getText().toString());
			getActivity().startActivity(intent);
			break;
		case R.id.wakeout_order_layout:
			Intent wakeorderIntent=new Intent(getActivity(), WakeoutOrderActivity.class);
			startActivity(wakeorderIntent);
			getActivity().overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_left_out);
			break;
		case R.id.hotel_order_layout:
			Intent hotelorderIntent=new Intent(getActivity(), HotelOrderActivity.class);
			startActivity(hotelorderIntent);
			getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			break;
		case R.id.tel_layout:
			// ACTION_CALL places the call to the displayed service number directly rather than
			// opening the dialer, which needs the call-phone permission.
			Intent tel_intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+service_phone.getText().toString()));
			startActivity(tel_intent);
			break;
		case R.id.btn_logout:
			// The unbind request (code 10037) is sent only when the network is up, but the local
			// sign-out below runs either way; handleMessage has no case for 10037, so its reply
			// only dismisses the dialog.
			if(NetUtil.checkNetWorkStatus(getActivity()))
			{
				RelieveLogoutRequest relieveLogoutRequest = new RelieveLogoutRequest();
				// Device 2 matches the value sent when binding the push registration after login.
				relieveLogoutRequest.setCID(application.getRegistrationID());
				relieveLogoutRequest.setDevice(2);
				relieveLogoutRequest.setUserId(application.getUserId());
				NetUtil.post("http://p.service.example/User_getdata.ashx", relieveLogoutRequest, handler, 10037);	
			}else {
				ToastUtil.show(getActivity(), getString(R.string.please_inspect_network));
			}
			
			customDialog.show();
			// After one second this clears every stored preference, resets the application's user
			// fields to 0 or null, switches to the login panel and dismisses the dialog.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					SharedPreferences.Editor editor = application.getSharedPreferences().edit();
					editor.clear();
					editor.commit();
					application.setUserId(0);
					application.setUserName(null);
					application.setUserPhone(null);
					application.setMyWakeOrderCount(0);
					application.setMyHotelOrderCount(0);
					application.setServicePhone(null);
					showLayout(LOGOUTSTATE);
					customDialog.dismiss();
				}
			}, 1000);
			
		default:
			break;
		}
	}
	
	@Override
	public void onStop() {
		// Dismissing here keeps a dialog left open by a pending request or a WeChat authorization
		// from outliving the visible fragment.
		customDialog.dismiss();
		super.onStop();
	}
	/**
	 * Toggles between the login form and the profile panel so that exactly one of them is visible.
	 */
	public void showLayout(int state)
	{
		switch(state)
		{
		case LOGINSTATE:
			login_layout.setVisibility(View.GONE);
			mine_layout.setVisibility(View.VISIBLE);
			break;
		case LOGOUTSTATE:
			mine_layout.setVisibility(View.GONE);
			login_layout.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}



	@Override
	public void onResume() {
		// Reads state from the application every time the fragment returns to the foreground; for
		// example, after logout the user id is 0, so the login panel shows.
		if(application.getUserId() == 0)
		{
			showLayout(LOGOUTSTATE);
		}
		else {
			showLayout(LOGINSTATE);
			txt_name.setText(application.getUserName());
			phone.setText(application.getUserPhone());
			txt_wakeout_order_count.setText(String.valueOf(application.getMyWakeOrderCount()));
			txt_hotel_order_count.setText(String.valueOf(application.getMyHotelOrderCount()));
			service_phone.setText(application.getServicePhone());
		}
		super.onResume();
	}
	@Override
	public boolean handleMessage(Message msg) {
		// Runs for every message, including those with a null payload and codes that have no case
		// below.
		customDialog.dismiss();
		if(msg.obj != null)
		{
			switch(msg.what)
			{
			// Code 300 carries text that is shown as-is in a toast.
			case 300:
				if(msg.obj != null)
				{
					ToastUtil.show(getActivity(), msg.obj.toString());
				}
				break;
			case 10007:
				if(msg.obj != null){
					 // A JSON parse failure leaves this null, and the user gets the generic
					 // request-error toast.
					 LoginResp loginResp = null; 
					try {
						loginResp = JsonUtil.fromJson((String) msg.obj, LoginResp.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if(loginResp == null)
					{
						ToastUtil.show(getActivity(), getString(R.string.request_error));
						break;
					}
					// Result 1 means success; any other value shows the server's error message.
					if(loginResp.getResult() == 1)
					{
						showLayout(LOGINSTATE);
						txt_name.setText(loginResp.getUserInfo().getName());
						phone.setText(loginResp.getUserInfo().getPhoneNumber());
						txt_wakeout_order_count.setText(String.valueOf(loginResp.getUserInfo().getWakeoutOrderCount()));
						txt_hotel_order_count.setText(String.valueOf(loginResp.getUserInfo().getHotelOrderCount()));
						service_phone.setText(loginResp.getUserInfo().getServicePhone());
						
						// Each value is stored as a Base64-encoded string under its Constant key;
						// the service phone goes through toString() first.
						SharedPreferences.Editor editor = application.getSharedPreferences().edit();
						editor.putString(Constant.USER_ID, Base64Tool.encode(String.valueOf(loginResp.getUserInfo().getUserId())));
						editor.putString(Constant.USER_NAME, Base64Tool.encode(loginResp.getUserInfo().getName()));
						editor.putString(Constant.PASSWORD, Base64Tool.encode(loginResp.getUserInfo().getPassword()));
						editor.putString(Constant.PHONE_NUMBER, Base64Tool.encode(loginResp.getUserInfo().getPhoneNumber()));
						editor.putString(Constant.SERVICE_PHONE, Base64Tool.encode(loginResp.getUserInfo().getServicePhone().toString()));
						editor.commit();
						
						// These application copies are what onResume, the profile refresh and
						// logout read.
						application.setUserId(loginResp.getUserInfo().getUserId());
						application.setUserName(loginResp.getUserInfo().getName());
						application.setUserPhone(loginResp.getUserInfo().getPhoneNumber());
						application.setMyWakeOrderCount(loginResp.getUserInfo().getWakeoutOrderCount());
						application.setMyHotelOrderCount(loginResp.getUserInfo().getHotelOrderCount());
						application.setServicePhone(loginResp.getUserInfo().getServicePhone());
						//登陆成功后把注册id提交
						if(NetUtil.checkNetWorkStatus(getActivity()))
						{
							JPushBindRequest jPushBindRequest = new JPushBindRequest();
							jPushBindRequest.setUserId(application.getUserId());
							jPushBindRequest.setDevice(2);
							jPushBindRequest.setCID(application.getRegistrationID());
							// The bind request (code 10036) is posted only when the network is up
							// and a push registration id exists.
							if(!StringUtils.isEmpty(application.getRegistrationID()))
							{
								NetUtil.post("http://p.service.example/User_getdata.ashx", jPushBindRequest, handler, 10036);
							}
						}else {
							ToastUtil.show(getActivity(), getString(R.string.please_inspect_network));
						}
						
					}else {
						ToastUtil.show(getActivity(), loginResp.getErrorMsg());
					}
				}
				// The payload is cleared after handling.
				msg.obj = null;
				break;
				// The bind reply is parsed as WeixinLoginResp; nothing on screen or in storage
				// changes from it, and a parse failure simply breaks out.
				case 10036:
					if(msg.obj != null)
					{
						WeixinLoginResp weixinLoginResp = null;
						try {
							weixinLoginResp = JsonUtil.fromJson((String)msg.obj, WeixinLoginResp.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if(weixinLoginResp == null)
						{
							break;
						}
						weixinLoginResp.getResult();
					}
					msg.obj = null;
					break;
				// The profile refresh applies the same screen and storage updates as a successful
				// login but sends no push bind, and a parse failure here shows no toast.
				case 10027:
					if(msg.obj != null)
					{
						UserInfoResp userInfoResp = null;
						try {
							userInfoResp = JsonUtil.fromJson((String)msg.obj, UserInfoResp.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if(userInfoResp == null)
						{
							break;
						}
						if(userInfoResp.getResult() == 1)
						{
							showLayout(LOGINSTATE);
							txt_name.setText(userInfoResp.getUserInfo().getName());
							phone.setText(userInfoResp.getUserInfo().getPhoneNumber());
							txt_wakeout_order_count.setText(String.valueOf(userInfoResp.getUserInfo().getWakeoutOrderCount()));
							txt_hotel_order_count.setText(String.valueOf(userInfoResp.getUserInfo().getHotelOrderCount()));
							service_phone.setText(userInfoResp.getUserInfo().getServicePhone());
							
							SharedPreferences.Editor editor = application.getSharedPreferences().edit();
							editor.putString(Constant.USER_ID, Base64Tool.encode(String.valueOf(userInfoResp.getUserInfo().getUserId())));
							editor.putString(Constant.USER_NAME, Base64Tool.encode(userInfoResp.getUserInfo().getName()));
							editor.putString(Constant.PASSWORD, Base64Tool.encode(userInfoResp.getUserInfo().getPassword()));
							editor.putString(Constant.PHONE_NUMBER, Base64Tool.encode(userInfoResp.getUserInfo().getPhoneNumber()));
							editor.putString(Constant.SERVICE_PHONE, Base64Tool.encode(userInfoResp.getUserInfo().getServicePhone().toString()));
							editor.commit();
							
							application.setUserId(userInfoResp.getUserInfo().getUserId());
							application.setUserName(userInfoResp.getUserInfo().getName());
							application.setUserPhone(userInfoResp.getUserInfo().getPhoneNumber());
							application.setMyWakeOrderCount(userInfoResp.getUserInfo().getWakeoutOrderCount());
							application.setMyHotelOrderCount(userInfoResp.getUserInfo().getHotelOrderCount());
							application.setServicePhone(userInfoResp.getUserInfo().getServicePhone());
							
						}else {
							ToastUtil.show(getActivity(), userInfoResp.getErrorMsg());
						}
					}
					msg.obj = null;
					break;
			}
			
		}
		// Returning true marks every message as handled by this callback.
		return true;
	}	
}
