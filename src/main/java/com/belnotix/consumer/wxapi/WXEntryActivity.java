/*
 * Receives WeChat authorization callbacks and turns them into an app login. On success onResp
 * stores the returned code and starts run() on a new thread, which exchanges the code for a token
 * and openid, fetches the user's profile and hands its JSON to the UI-thread handler. That handler
 * posts a type-2 login, whose reply reaches handleMessage through mhandler as message 10009. A
 * returning user is saved locally and a device-binding request follows as 10036, while a
 * first-time user is sent to RegisterActivity. The code field is written on the UI thread and read
 * on the worker thread.
 */
package com.belnotix.consumer.wxapi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.belnotix.consumer.R;
import com.belnotix.consumer.VlifeApplication;
import com.belnotix.consumer.activitys.RegisterActivity;
import com.belnotix.consumer.bean.WeiXinLogin;
import com.belnotix.consumer.httpprotocol.JPushBindRequest;
import com.belnotix.consumer.httpprotocol.WeixinLoginRequest;
import com.belnotix.consumer.httpprotocol.WeixinLoginResp;
import com.belnotix.consumer.info.Constant;
import com.belnotix.consumer.tools.Base64Tool;
import com.belnotix.consumer.tools.JsonUtil;
import com.belnotix.consumer.tools.NetUtil;
import com.belnotix.consumer.tools.StringUtils;
import com.belnotix.consumer.tools.ToastUtil;
import com.belnotix.consumer.widget.CustomDialog;

/**
 * @ClassName WXEntryActivity.java
 * @description 微信第三方登录类
 */

@SuppressLint("HandlerLeak")
public class WXEntryActivity extends Activity implements IWXAPIEventHandler, Runnable, Handler.Callback
{
	private final int GET_ACCESS_TOKEN = 1;
	private final int GO_TO_LOGIN = 2;
	/**
	 * Message code for the profile JSON posted from run() to handler, and the only code that
	 * handler acts on.
	 */
	private final int GET_INFO = 3;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (application == null)
		{
			application = VlifeApplication.getInstance();
		}

		if (mhandler == null)
		{
			// Handler.Callback form: messages sent to mhandler, such as the server replies
			// requested below, are processed by this class's handleMessage.
			mhandler = new Handler(this);
			application.setCurrentHandler(mhandler);
		}

		// The 10009 branch calls application.getSharedPreferences().edit(), so a store opened from
		// USER_INFO is supplied here when the application has none.
		if (application.getSharedPreferences() == null)
		{
			application.setSharedPreferences(this.getSharedPreferences(Constant.USER_INFO, MODE_PRIVATE));
		}
		customDialog = new CustomDialog(this);
		customDialog.getTitle().setText(getResources().getString(R.string.logining));
		api = application.getMsgApi();
		// Dispatches the launching intent's WeChat payload to onReq or onResp; the progress dialog
		// and api must already be ready at this point.
		api.handleIntent(getIntent(), this);
	}

	/**
	 * 当此activity从后台到前台时，会触发这里
	 */
	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// setIntent keeps getIntent() pointing at the newest callback intent; api was set in
		// onCreate, which always runs first.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	/**
	 * 微信对象
	 */
	private IWXAPI api;

	@Override
	public void onReq(BaseReq req)
	{

	}

	private VlifeApplication application;

	@Override
	public void onResp(BaseResp resp)
	{
		switch (resp.errCode)
		{

		// The cast assumes an authorization response; the code is stored before the worker thread
		// starts, so run() reads the new value.
		case BaseResp.ErrCode.ERR_OK:
			/*
			 * 拿token的 code : 微信传递过来的字符串 grant_type: authorization_code
			 */
			code = ((SendAuth.Resp) resp).code;
			// 显示加载对话框
			customDialog.show();

			// 开启线程，得到token
			new Thread(this).start();

			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			// 认证被否决，退出登录
			finish();
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			// 表示用户放弃登录
			// 关闭页面
			finish();
			break;
		// Other error codes leave the activity open with nothing shown.
		default:
			break;
		}
	}

	// 处理获取到的微信用户信息
	private Handler handler = new Handler()
	{

		// Created while the activity is built on the main thread, so this runs on the UI thread
		// where the dialog and toasts may be touched. When the payload fails the isEmpty check or
		// does not parse, or the device is offline, it dismisses the dialog, shows a toast and
		// finishes.
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case GET_INFO:
				if (!StringUtils.isEmpty((String) msg.obj))
				{
					WeiXinLogin weixin = null;

					try
					{
						weixin = JsonUtil.fromJson(msg.obj.toString(), WeiXinLogin.class);
					} catch (Exception e) 
					{
						e.printStackTrace();
					}

					// 去登录
					if (weixin == null)
					{
						customDialog.dismiss();
						ToastUtil.show(WXEntryActivity.this, getString(R.string.request_error));
						finish();
					} else if (NetUtil.checkNetWorkStatus(WXEntryActivity.this))
					{
						WeixinLoginRequest weixinLoginRequest = new WeixinLoginRequest();
						weixinLoginRequest.setNickname(weixin.getNickname());
						weixinLoginRequest.setOpenid(weixin.getOpenid());
						weixinLoginRequest.setSex(weixin.getSex());
						weixinLoginRequest.setCity(weixin.getCity());
						weixinLoginRequest.setProvince(weixin.getProvince());
						weixinLoginRequest.setCountry(weixin.getCountry());
						weixinLoginRequest.setHeadimgUrl(weixin.getHeadimgurl());
						weixinLoginRequest.setUnionid(weixin.getUnionid());
						// Type 2 marks WeChat login; the reply is delivered to mhandler as message
						// 10009.
						weixinLoginRequest.setLoginType(2);
						NetUtil.post("https://p.appserver.example/User_getdata.ashx", weixinLoginRequest, mhandler, 10009);
					} else
					{
						customDialog.dismiss();
						ToastUtil.show(WXEntryActivity.this, getString(R.string.please_inspect_network));
						finish();
					}
				} else
				{
					// 数据出错
					customDialog.dismiss();
					ToastUtil.show(WXEntryActivity.this, getString(R.string.request_error));
					finish();
				}
				break;

			default:
				break;
			}
		}
	};

	// 微信授权返回的code及令牌信息
	private String code;
	private String AccessToken;
	private String OpenId;

	@Override
	public void run()
	{
		// 请求token的url
		String pathUrl = "https://api.weixin.qq.com/sns/oauth2/access_token?" + "appid="
				+ "YOUR_WECHAT_APP_ID" + "&secret=" + "YOUR_WECHAT_APP_SECRET" + "&code=" + code
				+ "&grant_type=authorization_code";
		// Runs on the worker thread, so blocking calls are allowed here; the two requests run one
		// after the other because the profile call needs the token and openid from the first.
		String result = NetUtil.get(pathUrl);
		WeiXinLogin resp = null;

		try
		{
			resp = JsonUtil.fromJson(result, WeiXinLogin.class);
		} catch (Exception e) 
		{
			e.printStackTrace();
		}

		// 拿到accessToken OpenId; no token, no user info to ask for
		if (resp == null)
		{
			// GET_INFO is sent with a null payload instead of fetching the profile.
			handler.obtainMessage(GET_INFO).sendToTarget();
			return;
		}
		// Written on the worker thread and read only within run().
		AccessToken = resp.getAccess_token();
		OpenId = resp.getOpenid();

		// 请求用户信息, 用以得到wx_id , nickName , headerImage等信息
		String userInfoUrl = "https://api.weixin.qq.com/sns/userinfo?" + "access_token=" + AccessToken + "&openid="
				+ OpenId + "&lang=zh_CN";
		String userInfo = NetUtil.get(userInfoUrl);

		// 发送消息， 得到用户信息
		handler.obtainMessage(GET_INFO, userInfo).sendToTarget();
	}

	/**
	 * 自定义加载提示框
	 */
	public CustomDialog customDialog;
	private Handler mhandler;

	@Override
	public boolean handleMessage(Message msg)
	{
		// The progress dialog is dismissed for every reply, and a null payload finishes the
		// activity. Codes other than 300, 10009 and 10036 are ignored, yet the message still
		// counts as handled.
		customDialog.dismiss();
		if (msg.obj == null)
			finish();
		else
		{
			switch (msg.what)
			{
			// The payload of code 300 is shown as a toast before finishing.
			case 300:
				if (msg.obj != null)
				{
					ToastUtil.show(this, msg.obj.toString());
					finish();
				}
				break;
			case 10009:
				if (msg.obj != null)
				{
					WeixinLoginResp weixinLoginResp = null;
					try
					{
						weixinLoginResp = JsonUtil.fromJson((String) msg.obj, WeixinLoginResp.class);
					}
					catch (Exception e) 
					{
						e.printStackTrace();
					}

				// 如果返回结果为空
					if (weixinLoginResp == null)
					{
						finish();
					}
				// 如果返回结果不为空
					else
					{
						// Result 1 is success; otherwise the server's error message is shown and
						// the activity stays open.
						if (weixinLoginResp.getResult() == 1)
						{
							// For a first WeChat login only the UserId is passed on to
							// RegisterActivity, and nothing is saved here.
							if (weixinLoginResp.isIsFirst())
							{
								// 第一次使用微信进行登录
								// 进入注册界面，将userId传递下去
								Intent intent = new Intent(WXEntryActivity.this, RegisterActivity.class);
								Bundle bundle = new Bundle();
								bundle.putInt("UserId", weixinLoginResp.getUserInfo().getUserId());
								intent.putExtras(bundle);
								startActivity(intent);
								finish();
							} else
							{
								// 将所需数据存到公共环境中
								application.setUserName(weixinLoginResp.getUserInfo().getName());
								application.setUserPhone(weixinLoginResp.getUserInfo().getPhoneNumber());
								application.setMyWakeOrderCount(weixinLoginResp.getUserInfo().getWakeoutOrderCount());
								application.setMyHotelOrderCount(weixinLoginResp.getUserInfo().getHotelOrderCount());
								application.setServicePhone(weixinLoginResp.getUserInfo().getServicePhone());
								// 将用户信息保存到本地
								SharedPreferences.Editor editor = application.getSharedPreferences().edit();
								// Each value passes through Base64Tool.encode before storing, so
								// readers of these keys must decode it; the authorization code is
								// kept under key code, and LoginType 2 marks WeChat login.
								editor.putString(Constant.USER_ID, Base64Tool.encode(weixinLoginResp.getUserInfo().getUserId()
										+ ""));
								editor.putString(Constant.USER_NAME, Base64Tool.encode(weixinLoginResp.getUserInfo().getName()));
								editor.putString("LoginType", Base64Tool.encode("2"));
								editor.putString("code", Base64Tool.encode(code));
								editor.putString(Constant.PASSWORD, Base64Tool.encode(weixinLoginResp.getUserInfo().getPassword()));
								editor.putString(Constant.PHONE_NUMBER, Base64Tool.encode(weixinLoginResp.getUserInfo().getPhoneNumber()));
								editor.putString(Constant.SERVICE_PHONE, Base64Tool.encode(weixinLoginResp.getUserInfo().getServicePhone()
										.toString()));
								// commit() writes synchronously, so the values are stored before
								// the device binding is sent.
								editor.commit();
                            // 更新UserId
								application.setUserId(weixinLoginResp.getUserInfo().getUserId());
							// 去绑定设备
							// 发送请求
								if (NetUtil.checkNetWorkStatus(WXEntryActivity.this))
								{
									JPushBindRequest jPushBindRequest = new JPushBindRequest();
									jPushBindRequest.setUserId(application.getUserId());
									// Sends the user id set just above and the application's
									// registration ID; the reply returns to mhandler as message
									// 10036.
									jPushBindRequest.setDevice(2);
									jPushBindRequest.setCID(application.getRegistrationID());
									NetUtil.post("http://p.appserver.example/User_getdata.ashx", jPushBindRequest, mhandler,
											10036);
								} else
								{
									// Offline, the user data stays saved but the binding is
									// skipped and the activity stays open.
									ToastUtil.show(WXEntryActivity.this, getString(R.string.please_inspect_network));
								}

							}
						} else
						{
							ToastUtil.show(WXEntryActivity.this, weixinLoginResp.getErrorMsg());
						}
					}
				}
				msg.obj = null;
				break;
			case 10036:
				if (msg.obj != null)
				{
					WeixinLoginResp weixinLoginResp = null;
					try
					{
						weixinLoginResp = JsonUtil.fromJson((String) msg.obj, WeixinLoginResp.class);
					}
					catch (Exception e) 
					{
						e.printStackTrace();
					}

					// 如果返回结果为空
					if (weixinLoginResp == null)
					{
						finish();
					}
					// 如果返回结果不为空
					else
					{
						// The activity closes only when binding succeeds; a failure shows the
						// error and leaves it open.
						if (weixinLoginResp.getResult() == 1)
						{
							finish();
						} else
						{
							ToastUtil.show(WXEntryActivity.this, weixinLoginResp.getErrorMsg());
						}
					}
				}
				msg.obj = null;
				break;
			}
		}
		return true;
	}

}
