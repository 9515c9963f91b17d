/*
 * Checks a phone number and an entered verification code against a remote checkcode endpoint and
 * reports the outcome to the listener. VerificationCode.doVerificationCode runs it as a Runnable
 * on a new thread. run builds a query URL that adds the device ID and MAC from DeviceInfoUtil,
 * reads JSON through JsonHttpRequest and maps the integer "result" field to a UcsReason code.
 * Every callback passes -1 as its first argument, and a null listener silences every outcome.
 */
package com.valravo.api;

import android.content.Context;
import android.util.Log;

import com.valravo.util.DeviceInfoUtil;
import com.valravo.http.JsonHttpRequest;
import com.valravo.listener.UcsReason;
import com.valravo.listener.VerificationCodeListener;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

final class CheckCodeTask implements Runnable 
{
	private final String phone;
	private final Context context;
	private final String verifyCode;
	private final String appid;
	private final String sid;
	/**
	 * May be null; every callback below is guarded. Callbacks run on the task's thread, not the UI
	 * thread.
	 */
	private final VerificationCodeListener listener;
	
	/**
	 * Stores the arguments without checking them. VerificationCode has already checked that phone,
	 * appid and sid are non-empty.
	 */
	CheckCodeTask(String phone,Context context,String verifyCode,
			String appid,String sid,VerificationCodeListener listener)
	{
		this.phone = phone;
		this.context = context;
		this.verifyCode = verifyCode;
		this.appid = appid;
		this.sid = sid;
		this.listener = listener;
	}

	@Override
	public final void run()
	{
		// Query values are appended raw, not URL-encoded, so each must already be URL-safe.
		StringBuffer url = new StringBuffer();
		url.append("https://mid.ucpaas.com/vfs/verify/version1.1.0/checkcode.do");
		url.append("?");
		url.append("phone="+phone);
		url.append("&mid="+DeviceInfoUtil.getDeviceId(context));
		url.append("&sv=120");
	    url.append("&verifycode="+verifyCode);
		url.append("&appid="+appid);
		url.append("&sid="+sid);
		url.append("&mac="+DeviceInfoUtil.getMacAddress(context));
		
		Log.v(VerificationCode.TAG,"DO_VERIFICATION_CODE_RUL:"+url.toString());
		JSONObject jsonObject = null;
		try {
			jsonObject = JsonHttpRequest.requestJson(url);
			// A null reply is reported as 300258, with no result to inspect.
			if(jsonObject!=null)
			{
				Log.v(VerificationCode.TAG,"DO_VERIFICATION_CODE_RESULT:"+jsonObject.toString());
				
				// Results 0 to 6 carry their own messages; any other value reports as SendCodeTask
				// does, 300250 plus results 7 to 10 and 300261 for the rest, with the number.
				switch(jsonObject.getInt("result"))
				{
					// Even on success the first argument is -1. The message is the "sign" field,
					// or empty if it is absent.
					case 0:
						if(listener!=null)
						{
							listener.onVerificationCode(
									-1,
									new UcsReason(300250).setMsg(jsonObject.has("sign")?jsonObject.getString("sign"):"")
									);
						}
						break;
						
					case 1:
						if(listener!=null)
						{
							listener.onVerificationCode(
									-1,
									new UcsReason(300251).setMsg("Developers account is invalid")
									);
						}
						break;
						
					case 2:
						if(listener!=null)
						{
							listener.onVerificationCode(
									-1,
									new UcsReason(300252).setMsg("Verification code error")
									);
						}
						break;
						
					case 3:
						if(listener!=null)
						{
							listener.onVerificationCode(
									-1,
									new UcsReason(300253).setMsg("Verification code expired")
									);
						}
						break;
						
					case 4:
						if(listener!=null)
						{
							listener.onVerificationCode(
									-1,
									new UcsReason(300254).setMsg("30 seconds, repeat request")
									);
						}
						break;
						
					case 5:
						if(listener!=null)
						{
							listener.onVerificationCode(
									-1,
									new UcsReason(300255).setMsg("Signature error")
									);
						}
						break;
						
					case 6:
						if(listener!=null)
						{
							listener.onVerificationCode(
									-1,
									new UcsReason(300256).setMsg("Mobile phone number is invalid")
								);
						}
						break;

					default:
						// For example, result 8 gives code 300258 with message "8", while 12 or -1
						// gives 300261 with message "12" or "-1".
						int result = jsonObject.getInt("result");
						if(listener!=null)
						{
							listener.onVerificationCode(
									-1,
									new UcsReason(result >= 7 && result <= 10 ? 300250 + result : 300261).setMsg(result+"")
								);
						}
						break;
				}
			}
			else
			{
				if(listener!=null)
				{
					listener.onVerificationCode(
							-1,
							new UcsReason(300258).setMsg("response json is null")
							);
				}
			}
		}
		catch (IOException e) 
		{
			// IOException from the request is reported as 300001 with the exception text.
			e.printStackTrace();
			Log.v(VerificationCode.TAG,"DO_VERIFICATION_CODE_ERROR_IO:"+e.toString());
			if(listener!=null)
			{
				listener.onVerificationCode(-1,new UcsReason(300001).setMsg(e.toString()));
			}
		}
		catch (JSONException e) 
		{
			// JSONException covers a missing or non-integer "result" or an unreadable "sign", and
			// is reported as 300003.
			e.printStackTrace();
			Log.v(VerificationCode.TAG,"DO_VERIFICATION_CODE_ERROR_JSON:"+e.toString());
			if(listener!=null)
			{
				listener.onVerificationCode(-1,new UcsReason(300003).setMsg(e.toString()));
			}
		}
	}
	
}
