/*
 * Drives the home tab of MainActivity, first signed out and then signed in, and checks where its
 * shortcuts, the collected-places list and a row picture lead. Each test launches the main screen
 * through Host.launch and reads lists straight from the screen's views. Asynchronous loads are
 * awaited with Wait.until on a row count or a text before anything is asserted. Data items in
 * these XListView adapters are read from position 1 upward.
 */
package com.belnotix.consumer.activitys;

import static com.belnotix.consumer.Ui.click;
import static com.belnotix.consumer.Ui.rows;
import static com.belnotix.consumer.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.belnotix.consumer.Host;
import com.belnotix.consumer.R;
import com.belnotix.consumer.Ui;
import com.belnotix.consumer.Wait;
import com.belnotix.consumer.bean.OftenBean;
import com.belnotix.consumer.bean.WakeOutBean;
import com.belnotix.consumer.fragments.HotelFragment;
import com.belnotix.consumer.fragments.MineFragment;
import com.belnotix.consumer.listview.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** H1-H4: the home tab. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/**
	 * Returns the collected-places list once it holds exactly count rows. The same helper serves
	 * the first load and the wait for the shorter list after a swipe removal.
	 */
	private static XListView places(MainActivity main, int count) throws Exception {
		XListView list = (XListView) main.findViewById(R.id.Lvi_often);
		Wait.until(() -> rows(list) == count);
		return list;
	}

	@Test
	public void loggedOutTheShortcutsLeadToTheTabs() throws Exception {
		MainActivity main = Host.launch();
		assertEquals(View.VISIBLE, main.findViewById(R.id.nologin_layout).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.login_layout).getVisibility());
		// Each shortcut is judged by the fragment left in R.id.frame, and home_layout is clicked
		// between shortcuts to get back to the home tab before the next one.
		click(main, R.id.txt_hotel_nologin);
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof HotelFragment);
		click(main, R.id.home_layout);
		click(main, R.id.txt_super_nologin);
		XListView stores = (XListView) main.findViewById(R.id.lvi_wakeout);
		// The supermarket shortcut opens the store list filtered to two rows, and item 1 is the
		// first of them.
		Wait.until(() -> rows(stores) == 2);
		assertEquals("邻家超市", ((WakeOutBean) stores.getAdapter().getItem(1)).getStoreName());
		click(main, R.id.home_layout);
		click(main, R.id.btn_login);
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof MineFragment);
	}

	@Test
	public void loggedInTheCollectedPlacesRefreshAndOpen() throws Exception {
		// Signing in before the launch means the first home load is already for this user.
		Ui.signedIn(1, "张三", "13800000001");
		MainActivity main = Host.launch();
		XListView list = places(main, 2);
		assertEquals("外滩观景酒店", ((OftenBean) list.getAdapter().getItem(2)).getBusinessName());
		Ui.pullDown(list);
		// The first pull shows the never-updated time text. Waiting for the hint to go back to its
		// pull-to-refresh text marks the end of that refresh, and only a second pull then shows a
		// stamp in the yyyy-MM-dd HH:mm shape.
		assertEquals("尚未更新", text(list, R.id.xlistview_header_time));
		Wait.until(() -> "下拉刷新".equals(text(list, R.id.xlistview_header_hint_textview)));
		Ui.pullDown(list);
		assertTrue(text(list, R.id.xlistview_header_time).matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));

		// The two places differ in business type, and type 1 is tapped expecting the hotel page.
		// For example, hotel becomes 2 when item 2 has type 1 and 3 otherwise, and 5 - hotel picks
		// the other row (2 gives 3, 3 gives 2), whatever order the rows came in.
		int hotel = ((OftenBean) list.getAdapter().getItem(2)).getBusinessType() == 1 ? 2 : 3;
		Ui.tapRow(list, hotel);
		HotelHomeActivity page = Ui.opened(main, HotelHomeActivity.class);
		Wait.until(() -> "上海市黄浦区中山东一路1号".equals(text(page, R.id.txt_address)));
		Ui.tapRow(list, 5 - hotel);
		BusinessActivity store = Ui.opened(main, BusinessActivity.class);
		assertEquals("老街小吃", text(store, R.id.txt_login_title));
	}

	@Test
	public void removeACollectedPlaceBySwiping() throws Exception {
		Ui.signedIn(6, "周八", "13800000006");
		MainActivity main = Host.launch();
		XListView list = places(main, 2);
		View first = Ui.shownRow(list, 2);
		Ui.swipeOpen(first);
		// Clicking the revealed menu removes the place, and places(main, 1) then waits until a
		// single row remains.
		first.findViewById(R.id.ll_menu).performClick();
		places(main, 1);
	}

	@Test
	public void aPictureOpensFullScreen() throws Exception {
		Ui.signedIn(1, "张三", "13800000001");
		MainActivity main = Host.launch();
		XListView list = places(main, 2);
		OftenBean place = (OftenBean) list.getAdapter().getItem(2);
		Ui.row(list, 2).findViewById(R.id.img_icon).performClick();
		ImageShower picture = Ui.opened(main, ImageShower.class);
		// The full-screen viewer gets the row's icon path under the IconPath extra, and a tap on
		// the picture closes it.
		assertEquals(place.getIcon(), picture.getIntent().getStringExtra("IconPath"));
		Ui.picture(picture.getWindow().getDecorView(), R.id.smartImageView);
		click(picture, R.id.smartImageView);
		assertTrue(picture.isFinishing());
	}
}
