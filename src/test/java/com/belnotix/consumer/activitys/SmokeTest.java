package com.belnotix.consumer.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.belnotix.consumer.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
	@Test
	public void start() throws Exception {
		android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
		shadowOf(app).setComponentNameAndServiceForBindService(
				new android.content.ComponentName(app, com.belnotix.consumer.services.LocationService.class),
				Robolectric.setupService(com.belnotix.consumer.services.LocationService.class).onBind(null));
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		Wait.until(() -> !MainActivity.dialog.isShowing());
		System.out.println("LOCATION " + com.belnotix.consumer.fragments.HomeFragment.txt_location.getText());
		for (int i : new int[] {1, 2, 3}) {
			MainActivity.setTabSelection(main, i, 0);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(500);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
