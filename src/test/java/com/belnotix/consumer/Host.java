package com.belnotix.consumer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnotix.consumer.activitys.MainActivity;
import com.belnotix.consumer.activitys.WelcomeActivity;
import com.belnotix.consumer.services.LocationService;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The host's part, here Robolectric standing in for Android: what Android does that Robolectric
 * leaves out, and the start (README): the launcher opens WelcomeActivity, the splash hands over to
 * MainActivity, the first location fix closes its dialog, then each tab is opened and what it
 * shows is printed. Not a test: the test command does not run it, main does.
 */
@RunWith(RobolectricTestRunner.class)
public class Host {

	/** Android creates a service bound with BIND_AUTO_CREATE and hands over its binder. */
	public static void bindServices() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocationService.class),
				Robolectric.setupService(LocationService.class).onBind(null));
	}

	/** The launcher's start, up to MainActivity with its first fix. */
	public static MainActivity launch() throws Exception {
		bindServices();
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		Intent next = shadowOf(welcome).getNextStartedActivity();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		Wait.until(() -> !MainActivity.dialog.isShowing());
		return main;
	}

	/** The texts a user sees on the screen. */
	public static String shown(Activity activity) {
		StringBuilder texts = new StringBuilder();
		collect(activity.getWindow().getDecorView(), texts);
		return texts.toString().trim();
	}

	private static void collect(View view, StringBuilder texts) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.getGlobalVisibleRect(new Rect())) {
			texts.append(((TextView) view).getText()).append(" | ");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	@Test
	public void start() throws Exception {
		MainActivity main = launch();
		String[] tabs = { "首页", "酒店", "外卖", "我的" };
		int[] ids = { R.id.home_layout, R.id.hotel_layout, R.id.takeout_layout, R.id.mine_layout };
		for (int i = 0; i < ids.length; i++) {
			main.findViewById(ids[i]).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(1000);
			// the replies are in; five seconds more bring the next location fix
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
			System.out.println("== " + tabs[i] + ": " + shown(main));
		}
	}

	public static void main(String[] args) {
		JUnitCore.main(Host.class.getName());
	}
}
