package com.belnotix.consumer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

/** What a user does on a screen, and what the user then sees. */
public final class Ui {
	private Ui() {
	}

	public static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	public static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle(0);
	}

	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Waits until the latest toast says this. */
	public static void toast(String expected) throws Exception {
		Wait.until(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The screen the activity opened: checked, then started as Android would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T opened(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return (T) Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** A screen the app itself opened (from its application context). */
	public static <T extends Activity> T openedByApp(Class<T> screen) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The user is signed in, as after a login. */
	public static void signedIn(int userId, String name, String phone) {
		VlifeApplication app = VlifeApplication.getInstance();
		app.setSharedPreferences(app.getSharedPreferences(com.belnotix.consumer.info.Constant.USER_INFO, 0));
		app.setUserId(userId);
		app.setUserName(name);
		app.setUserPhone(phone);
	}

	/** WeChat is on the device. */
	public static void weChatInstalled() {
		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
	}

	/** The last SMS code the phone received (the stand-in server's outbox). */
	public static String smsCode(String phone) throws Exception {
		List<String> lines = Files.readAllLines(new File("target/stub-server/sms-outbox.txt").toPath());
		for (int i = lines.size() - 1; i >= 0; i--) {
			String[] fields = lines.get(i).split("\t");
			if (fields[0].equals(phone)) {
				return fields[1];
			}
		}
		throw new AssertionError("no code sent to " + phone);
	}
}
