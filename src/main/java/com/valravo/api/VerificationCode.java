package com.valravo.api;

import android.content.Context;

import com.valravo.listener.UcsReason;
import com.valravo.listener.VerificationCodeListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 验证码接口
 */
public class VerificationCode {
	
	/**
	 * Log tag shared by both request tasks in this package.
	 */
	static String TAG = "VERIFICATION_CODE";	

	/**
	 * 发送验证码
	 * 
	 * @param context 应用上下文
	 * @param sign 加密串
	 * @param sid 主账号Sid
	 * @param appid 应用Id
	 * @param appName 应用名称
	 * @param seconds 验证码时长,单位:s
	 * @param business 业务类型
	 * @param phone 手机号码
	 * @param listener 回调接口
	 */
	public static void getVerificationCode(Context context,String sign,
			String sid,
			String appid,
			String appName,
			int seconds,
			int business,
			String phone,
			VerificationCodeListener listener) {
		
		//参数检测
		if(context != null &&
				sid!=null&&sid.length()>0&&
				appid!=null&&appid.length()>0&&
				appName!=null&&appName.length()>0
				)
		{
				boolean phoneValid = false;
				if(phone == null)
				{
					phoneValid = false;
				}
				else
				{
					// Phone must match the whole pattern: 11 digits beginning with 1, the second 1 or 3
					// to 9. A null phone is treated as not matching.
					Pattern p = Pattern.compile("^1[13456789]\\d{9}$");  
					Matcher m = p.matcher(phone);
					phoneValid = m.matches();
				}
				
				if(phoneValid)
				{
					// Each request runs on its own new thread, so this returns at once and the
					// listener is called on that worker thread.
					new Thread(
							new SendCodeTask(phone,appid,context,sid,appName,seconds,business,sign,listener)
							).start();
				}
				else
				{
					// Same reason code that SendCodeTask reports for server result 6.
					UcsReason reason = new UcsReason(300256).setMsg("");
					if(listener!=null)
					{
						listener.onVerificationCode(-1,reason);
					}				
				}
		}
		else
		{
			// Only context, sid, appid and appName are checked. With a null listener the rejection
			// is silent.
			UcsReason reason = new UcsReason(300251).setMsg("");
			if(listener!=null)
			{
				listener.onVerificationCode(-1,reason);
			}			
		}
	}
	
	/**
	 * 提交验证码验证
	 * 
	 * @param context 应用上下文
	 * @param phone 手机号码
	 * @param verifycode 验证码
	 * @param sid 主账号Sid
	 * @param appid 应用ID
	 * @param listener 回调接口
	 */
	public static void doVerificationCode(Context context,String phone,String verifycode,
			String sid,String appid,VerificationCodeListener listener) 
	{		
		// Context and verifycode are not checked; a null verifycode is concatenated into the query
		// as the text "null".
		if(phone!=null&&phone.length()>0&&
				appid!=null&&appid.length()>0&&
				sid!=null&&sid.length()>0)
		{
				new Thread(
						new CheckCodeTask(phone,context,verifycode,appid,sid,listener)
						).start();
		}
		else
		{
			UcsReason reason = new UcsReason(300257).setMsg("");
			if(listener!=null)
			{
				listener.onVerificationCode(-1,reason);
			}			
		}
	}
}
