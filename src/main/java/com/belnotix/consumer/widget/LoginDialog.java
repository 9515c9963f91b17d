/*
 * Login dialog offering phone-and-password sign-in and WeChat sign-in, where both paths hide the
 * dialog and show the caller's progress dialog. Password login checks the two fields and then
 * posts a LoginRequest with type 1, and the reply goes to the caller's handler as message 10007.
 * WeChat login sends an authorization request through the application's WeChat API. Its reply
 * arrives in WXEntryActivity, which logs in with type 2.
 */
package com.belnotix.consumer.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.belnotix.consumer.R;
import com.belnotix.consumer.VlifeApplication;
import com.belnotix.consumer.httpprotocol.LoginRequest;
import com.belnotix.consumer.tools.AppIsInstatll;
import com.belnotix.consumer.tools.NetUtil;
import com.belnotix.consumer.tools.StringUtils;
import com.belnotix.consumer.tools.ToastUtil;

public class LoginDialog extends Dialog
{
	public LoginDialog(final Context context, final Handler handler, final CustomDialog customDialog)
	{
		super(context, R.style.mydialogstyle);
		setCustomDialog(context, handler, customDialog);
	}
/**
 * 初始化控件
 * @note       初始化登录对话框中的控件
 * @param context
 * @param handler
 * @param customDialog
 */
	@SuppressLint("InflateParams")
	private void setCustomDialog(final Context context, final Handler handler, final CustomDialog customDialog)
	{
		View mView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_login, null);
		// 初始化输入框、按钮和微信登录TextView
		edit_phonenumber = (ClearEditText) mView.findViewById(R.id.edit_phonenumber);
		// Sets the phone field's input to the number class.
		edit_phonenumber.setInputType(InputType.TYPE_CLASS_NUMBER);
		edit_password = (ClearEditText) mView.findViewById(R.id.edit_password);
		btn_login = (Button) mView.findViewById(R.id.btn_login);
		txt_weixin_login = (TextView) mView.findViewById(R.id.txt_weixin_login);
		// 点击微信登录执行的操作
		txt_weixin_login.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Checks for the WeChat app package; when it is missing the user is sent to
				// download it and this dialog stays open.
				if (!AppIsInstatll.isAppInstalled(context, "com.tencent.mm", 1))
				{
					AppIsInstatll.downloadWeixin(context);
				} else
				{
					customDialog.show();
					SendAuth.Req req = new SendAuth.Req();
					// Scope snsapi_userinfo is what lets WXEntryActivity later call the userinfo
					// endpoint with the token it obtains.
					req.scope = "snsapi_userinfo";
					req.state = "app_login";
					VlifeApplication.getInstance().getMsgApi().sendReq(req);
					dismiss();
				}
			}

		});
		// 点击登录按钮执行的操作
		btn_login.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View v)
			{
				// The check runs 500 ms after the tap, posted on the main looper because the click
				// arrives on the UI thread; an empty phone is checked before an empty password, so
				// only one toast shows.
				new Handler().postDelayed(new Runnable()
				{

					@Override
					public void run()
					{
						if (StringUtils.isEmpty(edit_phonenumber.getText().toString()))
							ToastUtil.show(context, context.getString(R.string.please_write_phonenumber));
						else if (StringUtils.isEmpty(edit_password.getText().toString()))
							ToastUtil.show(context, context.getString(R.string.please_write_password));
						else
						{
							// This dialog is dismissed before the network check, so when offline
							// only the toast remains and the user must open the dialog again.
							dismiss();
							customDialog.show();
							if (NetUtil.checkNetWorkStatus(context))
							{
								LoginRequest loginRequest = new LoginRequest();
								loginRequest.setAccount(edit_phonenumber.getText().toString());
								loginRequest.setPassword(edit_password.getText().toString());
								// Type 1 marks password login; WXEntryActivity sends type 2 to the
								// same endpoint.
								loginRequest.setLoginType(1);
								NetUtil.post("https://p.appserver.example/User_getdata.ashx", loginRequest, handler, 10007);
							} else
							{
								customDialog.dismiss();
								ToastUtil.show(context, context.getString(R.string.please_inspect_network));
							}
						}
					}
				}, 500);

			}
		});
		super.setContentView(mView);
	}

	/**
	 * The click handlers read these fields when they run, so replacing one through a setter
	 * changes which view is checked and sent, while the displayed layout stays the same.
	 */
	private ClearEditText edit_phonenumber;
	private ClearEditText edit_password;
	private Button btn_login;
	private TextView txt_weixin_login;

	public ClearEditText getEdit_phonenumber()
	{
		return edit_phonenumber;
	}

	public void setEdit_phonenumber(ClearEditText edit_phonenumber)
	{
		this.edit_phonenumber = edit_phonenumber;
	}

	public ClearEditText getEdit_password()
	{
		return edit_password;
	}

	public void setEdit_password(ClearEditText edit_password)
	{
		this.edit_password = edit_password;
	}

	public Button getBtn_login()
	{
		return btn_login;
	}

	public void setBtn_login(Button btn_login)
	{
		this.btn_login = btn_login;
	}

	public TextView getTxt_weixin_login()
	{
		return txt_weixin_login;
	}

	public void setTxt_weixin_login(TextView txt_weixin_login)
	{
		this.txt_weixin_login = txt_weixin_login;
	}

}
