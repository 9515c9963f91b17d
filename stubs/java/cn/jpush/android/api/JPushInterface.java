/*
 * Stand-in for the JPush push SDK's entry point. The push service is not rebuilt: init and debug
 * mode do nothing, and the registration id is the one in stubs/device.properties (jpush.registrationId).
 */
package cn.jpush.android.api;

import android.content.Context;

import java.io.FileInputStream;
import java.util.Properties;

public class JPushInterface {
	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
	}

	public static String getRegistrationID(Context context) {
		Properties settings = new Properties();
		try (FileInputStream in = new FileInputStream(System.getProperty("stubs.device", "stubs/device.properties"))) {
			settings.load(in);
		} catch (Exception e) {
			return "";
		}
		return settings.getProperty("jpush.registrationId", "");
	}
}
