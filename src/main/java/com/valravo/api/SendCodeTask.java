/*
 * Asks a remote requestverify endpoint to send a verification code to a phone.
 * VerificationCode.getVerificationCode runs it as a Runnable on a new thread once the phone and
 * account arguments pass its checks. run builds a query URL from device data, build brand and
 * model, app name, validity seconds, business type and sign, reads JSON through JsonHttpRequest
 * and reports to the listener. Only result 0 passes the server's "verfiytype" value as the first
 * argument. Every failure passes -1 with a UcsReason code.
 */
package com.valravo.api;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.valravo.util.DeviceInfoUtil;
import com.valravo.http.JsonHttpRequest;
import com.valravo.listener.UcsReason;
import com.valravo.listener.VerificationCodeListener;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

final class SendCodeTask implements Runnable 
{
	private final String phone;
	private final String appid;
	private final Context context;
	private final String sid;
	private final String appName;
	/**
	 * Validity of the code in seconds, sent as a plain number.
	 */
	private final int seconds;
	private final int business;
	private final String sign;
	/**
	 * May be null, in which case nothing is reported. Callbacks run on the task's thread.
	 */
	private final VerificationCodeListener listener;
		
	/**
	 * Stores the arguments without checking them. The sign may be null, since VerificationCode
	 * does not check it.
	 */
	SendCodeTask(String phone,String appid,Context context,String sid,
			String appName,int seconds,int business,String sign, VerificationCodeListener listener)
	{
		this.phone = phone;
		this.appid = appid;
		this.context = context;
		this.sid = sid;
		this.appName = appName;
		this.seconds = seconds;
		this.business = business;
		this.sign = sign;
		this.listener = listener;
	}

	@Override
	public final void run() 
	{
		StringBuffer url = new StringBuffer();
		url.append("https://mid.ucpaas.com/vfs/verify/version1.1.0/requestverify.do");
		url.append("?");
		url.append("os=1");
		url.append("&phone="+phone);
		url.append("&appid="+appid);
		url.append("&mid="+DeviceInfoUtil.getDeviceId(context));
		url.append("&midtype=1");
		url.append("&sv=120");
		// Only brand, appName and sign go through Uri.encode; the other values are appended raw.
		url.append("&brand="+Uri.encode(android.os.Build.BRAND));
		// Spaces are removed from the model, not encoded, so "Model X 1" is sent as "ModelX1".
		url.append("&modeltype="+android.os.Build.MODEL.replaceAll(" ", ""));
		url.append("&sid="+sid);
		url.append("&appName="+Uri.encode(appName));
		url.append("&seconds="+seconds);
		url.append("&business="+business);
		url.append("&sign="+Uri.encode(sign));
		url.append("&mac="+DeviceInfoUtil.getMacAddress(context));
		 
		JSONObject jsonObject = null;
		try
		{
			Log.v(VerificationCode.TAG,"VERIFICATION_CODE_RUL:"+url.toString());
			jsonObject = JsonHttpRequest.requestJson(url);
			if(jsonObject!=null)
			{
				Log.v(VerificationCode.TAG,"VERIFICATION_CODE_RESULT:"+jsonObject.toString());
				// A missing or non-integer "result" throws here and ends in the JSONException
				// branch with code 300003.
				if(jsonObject.getInt("result")==0)
				{
					if(listener!=null)
					{
						// If the "verfiytype" key is absent, a successful send is reported as a
						// JSONException with code 300003 instead.
						listener.onVerificationCode(
								jsonObject.getInt("verfiytype"),
								new UcsReason(300250).setMsg(jsonObject.has("sign")?jsonObject.getString("sign"):"")
								);
					}
				}
				else
				{
					// Results 1 to 10 map to 300250 plus the result, so 4 gives 300254 with
					// message "4". Any other value, negatives included, gives 300261.
					switch(jsonObject.getInt("result"))
					{
					case 1:
						if(listener!=null)
						{
							listener.onVerificationCode(
									-1,
									new UcsReason(300251).setMsg(jsonObject.getInt("result")+"")
									);
						}
						break;
					case 2:
						if(listener!=null)
						{
							listener.onVerificationCode(
									-1,
									new UcsReason(300252).setMsg(jsonObject.getInt("result")+"")
									);
						}
						break;
					case 3:
						if(listener!=null)
						{
							listener.onVerificationCode(
									-1,
									new UcsReason(300253).setMsg(jsonObject.getInt("result")+"")
									);
						}
						break;
					case 4:
						if(listener!=null)
						{
							listener.onVerificationCode(
									-1,
									new UcsReason(300254).setMsg(jsonObject.getInt("result")+"")
									);
						}
						break;
					case 5:
						if(listener!=null)
						{
							listener.onVerificationCode(
									-1,
									new UcsReason(300255).setMsg(jsonObject.getInt("result")+"")
									);
						}
						break;
					case 6:
						if(listener!=null)
						{
							listener.onVerificationCode(
									-1,
									new UcsReason(300256).setMsg(jsonObject.getInt("result")+"")
									);
						}
						break;
					case 7:
						if(listener!=null)
						{
							listener.onVerificationCode(
									-1,
									new UcsReason(300257).setMsg(jsonObject.getInt("result")+"")
									);
						}
						break;
					case 8:
						if(listener!=null)
						{
							listener.onVerificationCode(
									-1,
									new UcsReason(300258).setMsg(jsonObject.getInt("result")+"")
									);
						}
						break;
					case 9:
						if(listener!=null)
						{
							listener.onVerificationCode(
									-1,
									new UcsReason(300259).setMsg(jsonObject.getInt("result")+"")
									);
						}
						break;
					case 10:
						if(listener!=null)
						{
							listener.onVerificationCode(
									-1,
									new UcsReason(300260).setMsg(jsonObject.getInt("result")+"")
									);
						}
						break;
					default:
						if(listener!=null)
						{
							listener.onVerificationCode(
									-1,
									new UcsReason(300261).setMsg(jsonObject.getInt("result")+"")
									);
						}
						break;
					}
				}
			}
			else
			{
				// A null reply uses the same code, 300261, as an unknown result; only the message
				// tells the two apart.
				if(listener!=null)
				{
					listener.onVerificationCode(
							-1,
							new UcsReason(300261).setMsg("response json is null")
							);
				}
			}

		}catch(IOException e)
		{
			// IOException from the request is reported as 300001 with the exception text.
			e.printStackTrace();
			Log.v(VerificationCode.TAG,"VERIFICATION_CODE_ERROR_IO:"+e.toString());
			if(listener!=null)
			{
				listener.onVerificationCode(-1,new UcsReason(300001).setMsg(e.toString()));
			}
		}
		catch(JSONException e)
		{
			// Malformed or incomplete JSON is reported as 300003 with the exception text.
			e.printStackTrace();
			Log.v(VerificationCode.TAG,"VERIFICATION_CODE_ERROR_JSON:"+e.toString());	
			if(listener!=null)
			{
				listener.onVerificationCode(-1,new UcsReason(300003).setMsg(e.toString()));
			}
		}
	}
}
