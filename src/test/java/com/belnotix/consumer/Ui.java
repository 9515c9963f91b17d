package com.belnotix.consumer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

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

	/** Waits until the image view shows the picture it asked for, not the loading or failure art. */
	public static void picture(View root, int id) throws Exception {
		ImageView image = (ImageView) root.findViewById(id);
		Wait.until(() -> image.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);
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
	public static <T extends Activity> T openedByApp(Class<T> screen) throws Exception {
		Wait.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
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

	/** The rows a list shows, its own header and footer rows left out. */
	public static int rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		return adapter == null ? 0 : adapter.getCount();
	}

	/** Waits until the list shows this many rows. */
	public static void rows(ListView list, int count) throws Exception {
		Wait.until(() -> rows(list) == count);
	}

	/** The row at a position of the list (headers counted), as the list makes it. */
	public static View row(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		row.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		row.layout(0, 0, 480, row.getMeasuredHeight());
		return row;
	}

	/** The row as the list shows it on the screen. */
	public static View shownRow(ListView list, int position) {
		idle(100);
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** Taps a row of the list. */
	public static void tapRow(ListView list, int position) {
		list.performItemClick(row(list, position), position, position);
		idle(0);
	}

	private static void drag(View view, float fromX, float fromY, float toX, float toY) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
		for (int step = 1; step <= 10; step++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * step / 10,
					fromY + (toY - fromY) * step / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, toX, toY, 0));
	}

	/** Pulls the list down from its top and lets go; a refresh asks again after half a second. */
	public static void pullDown(ListView list) {
		drag(list, 100, 5, 100, 400);
		idle(500);
	}

	/** Taps the list's footer; loading more asks after half a second. */
	public static void loadMore(ListView list) {
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		idle(500);
	}

	/** Swipes the row from right to left, revealing its menu. */
	public static void swipeOpen(View row) {
		drag(row, 440, 20, 100, 20);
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
