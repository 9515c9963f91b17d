package com.belnotix.consumer.activitys;

import static com.belnotix.consumer.Ui.click;
import static com.belnotix.consumer.Ui.text;
import static com.belnotix.consumer.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.belnotix.consumer.Host;
import com.belnotix.consumer.R;
import com.belnotix.consumer.Ui;
import com.belnotix.consumer.VlifeApplication;
import com.belnotix.consumer.Wait;
import com.belnotix.consumer.fragments.MineFragment;
import com.belnotix.consumer.info.Constant;
import com.belnotix.consumer.tools.Base64Tool;
import com.belnotix.consumer.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A1-A7: the mine tab and the account screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * This is the application singleton the screens write to; assertions read the user's id, name,
	 * phone and shared preferences from it.
	 */
	private final VlifeApplication app = VlifeApplication.getInstance();

	/** The app started, the mine tab open. */
	private MainActivity mineTab() throws Exception {
		// Launching binds the location service, runs the splash and waits until the first location
		// fix closes MainActivity's dialog.
		MainActivity main = Host.launch();
		click(main, R.id.mine_layout);
		return main;
	}

	private void logIn(MainActivity main, String phone, String password) {
		type(main, R.id.edit_phonenumber, phone);
		type(main, R.id.edit_password, password);
		click(main, R.id.btn_login);
		// This only advances the looper's clock, so callers still wait for the toast or the user
		// id that shows the reply.
		Ui.idle(1000);
	}

	@Test
	public void logInShowsTheUserAndTheOrderCounts() throws Exception {
		MainActivity main = mineTab();
		// With both fields empty, the prompt toast is checked right after the click, without any
		// waiting.
		click(main, R.id.btn_login);
		assertEquals("请输入手机号", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		logIn(main, "13800000001", "000000");
		Ui.toast("密码错误");
		logIn(main, "13800000001", "123456");
		Wait.until(() -> app.getUserId() == 1);
		assertEquals(View.VISIBLE, main.findViewById(R.id.mine_layout).getVisibility());
		assertEquals("张三", text(main, R.id.txt_name));
		assertEquals("13800000001", text(main, R.id.phone));
		assertEquals("400-820-8820", text(main, R.id.service_phone));
		assertEquals("4", text(main, R.id.txt_wakeout_order_count));
		// The phone number is stored Base64-encoded in the shared preferences, so it is decoded
		// before comparing.
		assertEquals("13800000001", Base64Tool.decode(app.getSharedPreferences().getString(Constant.PHONE_NUMBER, null)));
	}

	@Test
	public void firstWeChatLoginBindsAPhone() throws Exception {
		// Registers the WeChat package on the shadow package manager so that the app finds WeChat
		// on the device.
		Ui.weChatInstalled();
		MainActivity main = mineTab();
		click(main, R.id.txt_weixin_login);
		// WXEntryActivity is started from the application context, not from MainActivity, so it is
		// looked up there.
		WXEntryActivity weChat = Ui.openedByApp(WXEntryActivity.class);
		Wait.until(weChat::isFinishing);
		RegisterActivity register = Ui.opened(weChat, RegisterActivity.class);
		type(register, R.id.edit_phonenumber, "13800000009");
		click(register, R.id.reg_verify_btn_resend);
		// The resend button's text starting with "重发" is taken as the sign that the code was sent
		// and is in the outbox.
		Wait.until(() -> text(register, R.id.reg_verify_btn_resend).startsWith("重发"));
		// This types a code that differs from the one sent, so the first attempt is always wrong:
		// if the outbox holds 482913, it types 000000; if it holds 000000, it types 111111.
		type(register, R.id.reg_verify_et_verifycode, "000000".equals(Ui.smsCode("13800000009")) ? "111111" : "000000");
		type(register, R.id.edit_password, "999999");
		click(register, R.id.btn_down);
		assertEquals("验证码错误", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		// This time the code sent to the phone is read back from the outbox.
		type(register, R.id.reg_verify_et_verifycode, Ui.smsCode("13800000009"));
		click(register, R.id.btn_down);
		Wait.until(register::isFinishing);
		assertEquals("13800000009", app.getUserPhone());
		assertEquals("微信小明", app.getUserName());
		// The WeChat user gets a new id, above the ids 1 to 4 that the other tests sign in as.
		assertTrue(app.getUserId() > 4);
	}

	@Test
	public void logOutShowsTheLoginForm() throws Exception {
		// Signing in before the launch makes the mine tab load this user's profile instead of the
		// login form.
		Ui.signedIn(2, "李四", "13800000002");
		MainActivity main = mineTab();
		Wait.until(() -> "李四".equals(text(main, R.id.txt_name)));
		click(main, R.id.btn_logout);
		Ui.idle(1000);
		// After logout the user id is 0 and the USER_ID key is gone from the preferences.
		assertEquals(0, app.getUserId());
		assertEquals(View.VISIBLE, main.findViewById(R.id.login_layout).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.mine_layout).getVisibility());
		assertNull(app.getSharedPreferences().getString(Constant.USER_ID, null));
	}

	@Test
	public void editNameAndPassword() throws Exception {
		Ui.signedIn(3, "王五", "13800000003");
		MainActivity main = mineTab();
		Wait.until(() -> "王五".equals(text(main, R.id.txt_name)));
		click(main, R.id.edit_name_layout);
		EditNameActivity name = Ui.opened(main, EditNameActivity.class);
		assertEquals("王五", text(name, R.id.edit_name));
		type(name, R.id.edit_name, "王小五");
		click(name, R.id.txt_confirm);
		Wait.until(name::isFinishing);
		// The mine tab's name view is reached through MineFragment's static field, so the new name
		// must already be shown there.
		assertEquals("王小五", MineFragment.txt_name.getText().toString());

		click(main, R.id.edit_password_layout);
		EditPasswordActivity password = Ui.opened(main, EditPasswordActivity.class);
		click(password, R.id.btn_login);
		assertEquals("请输入原密码", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		type(password, R.id.edit_old_password, "000000");
		type(password, R.id.edit_new_password, "333333");
		type(password, R.id.edit_again_password, "333333");
		click(password, R.id.btn_login);
		Ui.toast("原密码错误");
		// Only the old password is retyped; the new-password and confirm fields still hold 333333.
		type(password, R.id.edit_old_password, "111111");
		click(password, R.id.btn_login);
		Wait.until(password::isFinishing);
		// Like the phone number, the stored password is Base64-encoded.
		assertEquals("333333", Base64Tool.decode(app.getSharedPreferences().getString(Constant.PASSWORD, null)));
	}

	@Test
	public void changePhoneAfterVerifyingTheCurrentOne() throws Exception {
		Ui.signedIn(4, "赵六", "13800000004");
		MainActivity main = mineTab();
		Wait.until(() -> "13800000004".equals(text(main, R.id.phone)));
		click(main, R.id.phone_layout);
		VerifyPhoneActivity verify = Ui.opened(main, VerifyPhoneActivity.class);
		assertEquals("13800000004", text(verify, R.id.txt_phone));
		click(verify, R.id.reg_verify_btn_resend);
		Wait.until(() -> text(verify, R.id.reg_verify_btn_resend).startsWith("重发"));
		// Pressing next without a code is refused with a prompt toast before anything is verified.
		click(verify, R.id.btn_next);
		assertEquals("请输入手机验证码", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		type(verify, R.id.reg_verify_et_verifycode, Ui.smsCode("13800000004"));
		click(verify, R.id.btn_next);
		// Only after the current phone is verified does the screen for entering a new number open.
		EditPhoneActivity edit = Ui.opened(verify, EditPhoneActivity.class);
		type(edit, R.id.edit_phone, "13900000004");
		click(edit, R.id.reg_verify_btn_resend);
		Wait.until(() -> text(edit, R.id.reg_verify_btn_resend).startsWith("重发"));
		type(edit, R.id.reg_verify_et_verifycode, Ui.smsCode("13900000004"));
		click(edit, R.id.btn_confirm);
		Wait.until(edit::isFinishing);
		assertEquals("13900000004", MineFragment.phone.getText().toString());
		assertEquals("13900000004", app.getUserPhone());
	}

	@Test
	public void addressesListAddEditDeleteAndPick() throws Exception {
		Ui.signedIn(2, "李四", "13800000002");
		// The controller is kept so that the screen can be paused and resumed after each change.
		ActivityController<SetAddressActivity> controller = Robolectric.buildActivity(SetAddressActivity.class).setup();
		SetAddressActivity list = controller.get();
		ListView rows = (ListView) list.findViewById(R.id.lvi_address);
		for (String address : new String[] { "上海市黄浦区汉口路1号", "上海市黄浦区九江路2号" }) {
			click(list, R.id.add_address);
			AddAddressActivity add = Ui.opened(list, AddAddressActivity.class);
			click(add, R.id.btn_save);
			assertEquals("请填写地址", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
			type(add, R.id.edit_address, address);
			type(add, R.id.edit_phoneNmber, "13800000002");
			click(add, R.id.btn_save);
			Wait.until(add::isFinishing);
			// The adapter is null until the first list loads, which counts as 0 rows.
			int before = rows.getAdapter() == null ? 0 : rows.getAdapter().getCount();
			controller.pause().resume();
			// After resuming, the test waits until the list has grown by exactly one row, for
			// example from 0 to 1 after the first address.
			Wait.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == before + 1);
		}
		// After both additions, the address view shows the first address that was added.
		assertEquals("上海市黄浦区汉口路1号", text(list, R.id.txt_address));

		click(list, R.id.btn_edit);
		EditAddressActivity edit = Ui.opened(list, EditAddressActivity.class);
		assertEquals("上海市黄浦区汉口路1号", text(edit, R.id.edit_address));
		type(edit, R.id.edit_address, "上海市黄浦区汉口路10号");
		click(edit, R.id.btn_save);
		Wait.until(edit::isFinishing);
		controller.pause().resume();
		Wait.until(() -> "上海市黄浦区汉口路10号".equals(text(list, R.id.txt_address)));

		// Clicking the second row's view selects the address at position 1.
		rows.getAdapter().getView(1, null, rows).performClick();
		assertEquals("上海市黄浦区九江路2号", text(list, R.id.txt_address));
		click(list, R.id.btn_delete);
		// Deleting the selected address leaves one row, and the address view goes back to the
		// remaining address.
		Wait.until(() -> rows.getAdapter().getCount() == 1);
		assertEquals("上海市黄浦区汉口路10号", text(list, R.id.txt_address));

		click(list, R.id.btn_to_here);
		// Picking the address ends the screen with result code 100 and returns the address and its
		// id as extras.
		assertEquals(100, shadowOf(list).getResultCode());
		Intent picked = shadowOf(list).getResultIntent();
		assertEquals("上海市黄浦区汉口路10号", picked.getExtras().getString("Address"));
		assertEquals(SetAddressActivity.AddressId, picked.getExtras().getInt("AddressId"));
	}

	@Test
	public void callTheServicePhone() throws Exception {
		Ui.signedIn(1, "张三", "13800000001");
		MainActivity main = mineTab();
		Wait.until(() -> "400-820-8820".equals(text(main, R.id.service_phone)));
		click(main, R.id.tel_layout);
		// Tapping the service row starts an ACTION_CALL intent whose tel: data is the number the
		// tab shows.
		Intent call = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:400-820-8820", call.getDataString());
	}
}
