/*
 * Covers app start and the MainActivity shell: the splash delay, silent login from saved
 * credentials, tab switching and double back to leave, the location text in the home and takeout
 * tabs, the update check, notification intents, the crash handler and the no-network case. Tests
 * advance the main looper's clock by hand through idle, so delayed work such as the splash timer
 * runs only when a test moves time forward. State shared between screens is read from static
 * fields such as MainActivity.dialog and each fragment's txt_location, and from the application
 * object.
 */
package com.belnotix.consumer.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.belnotix.consumer.Host;
import com.belnotix.consumer.R;
import com.belnotix.consumer.VlifeApplication;
import com.belnotix.consumer.Wait;
import com.belnotix.consumer.exception.CrashHandlerException;
import com.belnotix.consumer.fragments.HomeFragment;
import com.belnotix.consumer.fragments.HotelFragment;
import com.belnotix.consumer.fragments.MineFragment;
import com.belnotix.consumer.fragments.TakeoutFragment;
import com.belnotix.consumer.info.Constant;
import com.belnotix.consumer.tools.Base64Tool;
import com.belnotix.consumer.widget.UpdateDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** S1-S8: the start and the shell. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * Advances the main looper's clock by millis and runs every task that falls due in that span.
	 * idle(0) runs only what is already due, such as a posted fragment change.
	 */
	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void splashOpensMainWhoseLocatingDialogTheFirstFixCloses() throws Exception {
		// Services are bound first because the screens here are built by hand rather than through
		// Host.launch.
		Host.bindServices();
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// Back during the splash is ignored: nothing finishes or starts until five seconds have
		// run.
		welcome.onBackPressed();
		assertFalse(welcome.isFinishing());
		assertNull(shadowOf(welcome).getNextStartedActivity());
		idle(5000);
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(welcome.isFinishing());

		// The main screen is built from the exact intent the splash started.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		assertEquals("正在定位...", MainActivity.dialog.getTitle().getText().toString());
		Wait.until(() -> !MainActivity.dialog.isShowing());
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof HomeFragment);
	}

	@Test
	public void savedCredentialsLogInSilently() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Phone and password are stored Base64Tool-encoded under the keys the app reads, and
		// commit writes them before the splash starts.
		context.getSharedPreferences(Constant.USER_INFO, Context.MODE_PRIVATE).edit()
				.putString(Constant.PHONE_NUMBER, Base64Tool.encode("13800000001"))
				.putString(Constant.PASSWORD, Base64Tool.encode("123456")).commit();
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		VlifeApplication app = VlifeApplication.getInstance();
		Wait.until(() -> app.getUserId() == 1);
		assertEquals("张三", app.getUserName());
		assertEquals("400-820-8820", app.getServicePhone());
		// The user name returned by the login is also saved encoded.
		assertEquals("张三", Base64Tool.decode(app.getSharedPreferences().getString(Constant.USER_NAME, null)));
	}

	@Test
	public void tabsSwitchAndDoubleBackLeaves() throws Exception {
		MainActivity main = Host.launch();
		main.findViewById(R.id.hotel_layout).performClick();
		idle(0);
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof HotelFragment);
		// The chosen tab's label turns orange and the others turn gray.
		assertEquals(main.getResources().getColor(R.color.orange), ((TextView) main.findViewById(R.id.txt_hotel)).getCurrentTextColor());
		assertEquals(main.getResources().getColor(R.color.gray), ((TextView) main.findViewById(R.id.txt_home)).getCurrentTextColor());
		main.findViewById(R.id.takeout_layout).performClick();
		idle(0);
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof TakeoutFragment);
		main.findViewById(R.id.mine_layout).performClick();
		idle(0);
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof MineFragment);

		// The first back shows the exit toast and keeps the screen open. A second back, sent
		// straight after, finishes it.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(main.getString(R.string.str_exit), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}

	@Test
	public void eachFixShowsTheCityAtHomeAndTheStreetInTakeout() throws Exception {
		MainActivity main = Host.launch();
		// The home tab shows only the city, which is also kept in the application's city field.
		// After five more simulated seconds, the takeout tab shows the street address.
		Wait.until(() -> "上海市".equals(HomeFragment.txt_location.getText().toString()));
		assertEquals("上海市", VlifeApplication.getInstance().city);
		main.findViewById(R.id.takeout_layout).performClick();
		idle(5000);
		assertEquals("黄浦区南京东路100号", TakeoutFragment.txt_location.getText().toString());
	}

	@Test
	public void aNewerVersionOpensTheUpdateDialog() throws Exception {
		File newer = File.createTempFile("update", ".properties");
		// The temp properties file carries a versionCode, note and url for the update check. It is
		// written as UTF-8 because the note is Chinese text, and the stubs.update system property
		// points at it.
		Files.write(newer.toPath(), "versionCode=2\nnote=新版本说明\nurl=http://download.belnotix.example/consumer.apk\n".getBytes("UTF-8"));
		System.setProperty("stubs.update", newer.getPath());
		try {
			Host.launch();
			Wait.until(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
			UpdateDialog dialog = (UpdateDialog) ShadowDialog.getLatestDialog();
			assertEquals("新版本说明", dialog.getTxt_msg().getText().toString());
			dialog.getCancel().performClick();
			assertFalse(dialog.isShowing());
		} finally {
			// Cleared in finally so later tests in the same JVM see no newer build.
			System.clearProperty("stubs.update");
		}
	}

	@Test
	public void theSameVersionOpensNoUpdateDialog() throws Exception {
		Host.launch();
		// Real time lets the background check finish, then idle runs whatever it posted to the
		// main looper before the test looks for a dialog.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateDialog);
	}

	@Test
	public void aNotificationOpensTheMineTabOrTheOrder() throws Exception {
		Host.bindServices();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		// newIntent delivers each notification to the running screen. A takeout order id arrives
		// as OrderId and leaves as OrderID, while a hotel order id leaves as HotelId.
		controller.newIntent(new Intent().putExtra("flag", "takeoutorder").putExtra("OrderId", "W1"));
		Intent order = shadowOf(main).getNextStartedActivity();
		assertEquals(WakeOrderDetailActivity.class.getName(), order.getComponent().getClassName());
		assertEquals("W1", order.getExtras().getString("OrderID"));
		controller.newIntent(new Intent().putExtra("flag", "hotelorder").putExtra("OrderId", "H1"));
		Intent hotel = shadowOf(main).getNextStartedActivity();
		assertEquals(HotelOrderDetailActivity.class.getName(), hotel.getComponent().getClassName());
		assertEquals("H1", hotel.getStringExtra("HotelId"));
		// The login flag switches to the mine tab once the fragment change has run.
		controller.newIntent(new Intent().putExtra("flag", "login"));
		idle(0);
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof MineFragment);
	}

	@Test
	public void anUncaughtExceptionIsRecordedThenHandedOn() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The crash handler is already the default handler when the test starts.
		assertSame(CrashHandlerException.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
		Throwable[] handedOn = new Throwable[1];
		// The one-slot array lets the lambda record the exception it is handed.
		Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> handedOn[0] = ex);
		// init runs after the test handler is installed, so that handler is the one the crash is
		// handed on to. The crash then happens on its own thread, and join waits for it to end.
		CrashHandlerException.getInstance().init(context);
		Thread crashing = new Thread(() -> {
			throw new IllegalStateException("boom");
		});
		crashing.start();
		crashing.join();
		assertEquals("boom", handedOn[0].getMessage());
		// Exactly one crash- file is expected in the files directory, holding device fields such
		// as model= and the exception's text.
		File[] reports = context.getFilesDir().listFiles((dir, name) -> name.startsWith("crash-"));
		assertEquals(1, reports.length);
		String report = new String(Files.readAllBytes(reports[0].toPath()), "UTF-8");
		assertTrue(report.contains("model="));
		assertTrue(report.contains("IllegalStateException: boom"));
	}

	@Test
	public void withoutNetworkTheScreensSaySo() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The active network is cleared before the main screen is built. The start then shows a
		// toast and still creates the static locating dialog.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		Host.bindServices();
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals("网络不可用，请检查网络", ShadowToast.getTextOfLatestToast());
		assertNotNull(MainActivity.dialog);
	}
}
