/*
 * Exercises the hotel side of the app: the four sorted lists and search, collecting from a swiped
 * row, the hotel page with banner, suites, facilities, comments, map and call, then booking, the
 * confirm screen, failed online payment, the user's hotel orders and writing a comment on a paid
 * order. Screens are reached either by taps from MainActivity, following each started activity
 * with Ui.opened, or by building an activity directly with the extras its caller would pass. Loads
 * are awaited with Wait.until on a visible result, such as a row count or a filled text view,
 * before anything is asserted.
 */
package com.belnotix.consumer.activitys;

import static com.belnotix.consumer.Ui.click;
import static com.belnotix.consumer.Ui.row;
import static com.belnotix.consumer.Ui.rows;
import static com.belnotix.consumer.Ui.text;
import static com.belnotix.consumer.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.mapapi.map.Marker;
import com.belnotix.consumer.Host;
import com.belnotix.consumer.R;
import com.belnotix.consumer.Ui;
import com.belnotix.consumer.VlifeApplication;
import com.belnotix.consumer.Wait;
import com.belnotix.consumer.bean.HotelBean;
import com.belnotix.consumer.fragments.MineFragment;
import com.belnotix.consumer.listview.XListView;
import com.belnotix.consumer.widget.BannerView;
import com.belnotix.consumer.widget.LoginDialog;
import com.belnotix.consumer.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** T1-T9: hotel lists, the hotel page, booking, paying and reviews. */
@RunWith(RobolectricTestRunner.class)
public class HotelTest {
	/**
	 * Shared application object. Tests read the signed-in user id and the local database through
	 * it.
	 */
	private final VlifeApplication app = VlifeApplication.getInstance();

	/**
	 * Casts the adapter item at position to HotelBean. Callers pass 1 for the first hotel, because
	 * data here starts at position 1.
	 */
	private static HotelBean hotel(ListView list, int position) {
		return (HotelBean) list.getAdapter().getItem(position);
	}

	/**
	 * Clicks button and returns the list with id listId once it has at least one row. The button
	 * can be a sort tab inside the hotel tab or the bottom hotel_layout itself.
	 */
	private static XListView tab(MainActivity main, int button, int listId) throws Exception {
		click(main, button);
		XListView list = (XListView) main.findViewById(listId);
		Wait.until(() -> rows(list) > 0);
		return list;
	}

	/** The hotel page of the first hotel, as the hotel list opens it. */
	private static HotelHomeActivity hotelPage(MainActivity main) throws Exception {
		click(main, R.id.hotel_layout);
		XListView list = (XListView) main.findViewById(R.id.lvi_all);
		Wait.until(() -> rows(list) > 0);
		Ui.tapRow(list, 1);
		HotelHomeActivity page = Ui.opened(main, HotelHomeActivity.class);
		// A filled address marks that the hotel details have arrived.
		Wait.until(() -> text(page, R.id.txt_address).length() > 0);
		return page;
	}

	@Test
	public void fourListsWithRefreshAndLoadMore() throws Exception {
		MainActivity main = Host.launch();
		click(main, R.id.hotel_layout);
		XListView all = tab(main, R.id.btn_all, R.id.lvi_all);
		// The first page holds ten hotels and one load more grows it to eleven. A pull down
		// reloads only the first page, so the list drops back to ten.
		assertEquals(10, rows(all));
		Ui.loadMore(all);
		rows(all, 11);
		Ui.pullDown(all);
		rows(all, 10);
		// Each sort tab has its own list view, so the first row of each is read separately.
		assertEquals("老西门青年旅舍", hotel(tab(main, R.id.btn_price_less, R.id.lvi_price), 1).getHotelName());
		assertEquals("人民广场快捷酒店", hotel(tab(main, R.id.btn_near, R.id.lvi_near), 1).getHotelName());
		assertEquals("老西门青年旅舍", hotel(tab(main, R.id.btn_sell_most, R.id.lvi_sold), 1).getHotelName());
		// leaving the tab while a load more waits its half second
		all = tab(main, R.id.btn_all, R.id.lvi_all);
		// This clicks the view at the last adapter position, past the hotels. Ui.idle(500) then
		// lets the delay run out after the tab has changed, and the frame must still hold
		// MineFragment.
		all.getAdapter().getView(all.getAdapter().getCount() - 1, null, all).performClick();
		click(main, R.id.mine_layout);
		Ui.idle(500);
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof MineFragment);
	}

	@Test
	public void searchHotelsThenBackToTheLists() throws Exception {
		MainActivity main = Host.launch();
		click(main, R.id.hotel_layout);
		// Typing a keyword and pressing search shows search_layout with its own result list.
		type(main, R.id.edit_search, "外滩");
		click(main, R.id.txt_search);
		XListView found = (XListView) main.findViewById(R.id.lvi_search_hotel);
		Wait.until(() -> rows(found) == 1);
		assertEquals(View.VISIBLE, main.findViewById(R.id.search_layout).getVisibility());
		assertEquals("外滩观景酒店", hotel(found, 1).getHotelName());
		// txt_back leaves the search and shows the hotel lists again.
		click(main, R.id.txt_back);
		assertEquals(View.VISIBLE, main.findViewById(R.id.hotel_layout).getVisibility());
	}

	@Test
	public void collectAHotelBySwipingItsRow() throws Exception {
		MainActivity main = Host.launch();
		click(main, R.id.hotel_layout);
		XListView all = tab(main, R.id.btn_all, R.id.lvi_all);
		// Signed out, the collect menu sends the user to the mine tab instead of collecting.
		// Ui.idle(0) runs the pending fragment change before the frame is checked.
		View first = Ui.shownRow(all, 1);
		Ui.swipeOpen(first);
		first.findViewById(R.id.ll_menu).performClick();
		Ui.idle(0);
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof MineFragment);

		// After signing in, the menu of row 1 is clicked without a new swipe, and this time the
		// collect succeeds.
		Ui.signedIn(2, "李四", "13800000002");
		all = tab(main, R.id.hotel_layout, R.id.lvi_all);
		Ui.shownRow(all, 1).findViewById(R.id.ll_menu).performClick();
		Ui.toast("收藏成功");
	}

	@Test
	public void hotelPageWithItsBannerFacilitiesAndSuites() throws Exception {
		HotelHomeActivity page = hotelPage(Host.launch());
		assertEquals("上海市黄浦区中山东一路1号", text(page, R.id.txt_address));
		assertEquals("021-63210001", text(page, R.id.txt_tel));
		assertEquals("外滩观景酒店", text(page, R.id.text_message));
		// The banner adapter and the dot row both count three, one dot per banner picture.
		assertEquals(3, ((BannerView) page.findViewById(R.id.cust_banner)).getAdapter().getCount());
		assertEquals(3, ((LinearLayout) page.findViewById(R.id.layout_point)).getChildCount());
		Ui.picture(page.findViewById(R.id.cust_banner), R.id.imageView1);
		assertEquals("入住时间14:00以后，离店时间12:00以前。", text(page, R.id.describe));
		LinearLayout suites = (LinearLayout) page.findViewById(R.id.recommend_layout);
		assertEquals(3, suites.getChildCount());
		assertEquals("标准间", text(suites.getChildAt(0), R.id.txt_name));
		Ui.picture(suites.getChildAt(0), R.id.img_icon);
		// The first suite can be booked and the third shows as full.
		assertEquals("有房", text(suites.getChildAt(0), R.id.btn_reserve));
		assertEquals("满房", text(suites.getChildAt(2), R.id.btn_reserve));
	}

	@Test
	public void facilitiesReviewsMapAndCall() throws Exception {
		HotelHomeActivity page = hotelPage(Host.launch());
		click(page, R.id.hotel_detail);
		HotelDetailActivity facilities = Ui.opened(page, HotelDetailActivity.class);
		TextView wifi = (TextView) facilities.findViewById(R.id.txt_wifi);
		TextView pool = (TextView) facilities.findViewById(R.id.txt_swimming);
		// getCompoundDrawables returns left, top, right and bottom, so index 1 is the icon drawn
		// above each facility label. The resource it was created from tells on from off.
		assertEquals(R.drawable.wifis_on, shadowOf(wifi.getCompoundDrawables()[1]).getCreatedFromResId());
		assertEquals(R.drawable.swimming_on, shadowOf(pool.getCompoundDrawables()[1]).getCreatedFromResId());
		assertEquals(R.drawable.meeting_off, shadowOf(((TextView) facilities.findViewById(R.id.txt_meeting))
				.getCompoundDrawables()[1]).getCreatedFromResId());

		app.getSqlite().insert("mywakeoutorder", "2020-01-01 08:00");
		click(page, R.id.content_layout);
		HotelConmentActivity reviews = Ui.opened(page, HotelConmentActivity.class);
		XListView list = (XListView) reviews.findViewById(R.id.lvi_comment);
		Ui.pullDown(list);
		assertEquals("尚未更新", text(list, R.id.xlistview_header_time));

		click(page, R.id.address_layout);
		BaiduMapActivity map = Ui.opened(page, BaiduMapActivity.class);
		// mBaiduMap is static, so the map just opened is read through the class, and its first
		// overlay is the hotel marker.
		Marker marker = (Marker) BaiduMapActivity.mBaiduMap.getOverlays().get(0);
		assertEquals(31.2397, marker.getPosition().latitude, 1e-6);
		View info = BaiduMapActivity.mBaiduMap.getInfoWindow().getContent().getView();
		assertEquals("外滩观景酒店", text(info, R.id.txt_hotel_name));
		// After five simulated seconds, the map's own location data has been set as well.
		Ui.idle(5000);
		assertEquals(31.230416, BaiduMapActivity.mBaiduMap.getLocationData().latitude, 1e-6);
		map.finish();

		click(page, R.id.tel_layout);
		// Calling the hotel starts an ACTION_CALL intent whose tel: URI carries the number shown
		// on the page.
		Intent call = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:021-63210001", call.getDataString());
	}

	/**
	 * Opens the date dialog behind layout, sets it to today plus daysFromToday, and confirms.
	 */
	private static void pickDate(HotelWriteOrderActivity write, int layout, int daysFromToday) {
		click(write, layout);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar day = Calendar.getInstance();
		// Calendar.add rolls over months and years, so adding 2 on the last day of a month lands
		// on the 2nd day of the next.
		day.add(Calendar.DAY_OF_MONTH, daysFromToday);
		picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs what the dialog's confirm posted, so the form shows the new date before the caller
		// reads it.
		Ui.idle(0);
	}

	@Test
	public void reserveASuiteAfterLoggingIn() throws Exception {
		MainActivity main = Host.launch();
		click(main, R.id.hotel_layout);
		XListView list = tab(main, R.id.btn_price_less, R.id.lvi_price);
		int position = 1;
		// Scans from position 1 for the hotel with id 1, whose three suites the rest of the test
		// expects.
		while (hotel(list, position).getHotelId() != 1) {
			position++;
		}
		Ui.tapRow(list, position);
		HotelHomeActivity page = Ui.opened(main, HotelHomeActivity.class);
		LinearLayout suites = (LinearLayout) page.findViewById(R.id.recommend_layout);
		Wait.until(() -> suites.getChildCount() == 3);
		// Signed out, reserving opens LoginDialog instead of the order form.
		suites.getChildAt(0).findViewById(R.id.btn_reserve).performClick();
		LoginDialog login = (LoginDialog) ShadowDialog.getLatestDialog();
		login.getEdit_phonenumber().setText("13800000005");
		login.getEdit_password().setText("555555");
		login.getBtn_login().performClick();
		// Lets the dialog's delayed work run, then waits for the user id of the account just
		// entered.
		Ui.idle(500);
		Wait.until(() -> app.getUserId() == 5);

		// Pressed again while signed in, the same reserve button opens the order form.
		suites.getChildAt(0).findViewById(R.id.btn_reserve).performClick();
		HotelWriteOrderActivity write = Ui.opened(page, HotelWriteOrderActivity.class);
		assertEquals("标准间", text(write, R.id.txt_room_type));
		Wait.until(() -> write.findViewById(R.id.first_layout).getVisibility() == View.VISIBLE);
		assertEquals("-￥30.00", text(write, R.id.txt_first_money));
		// A leave date of today is refused with a toast on submit.
		pickDate(write, R.id.leave_layout, 0);
		click(write, R.id.btn_submit);
		assertEquals("离店时间不能早于入住时间", ShadowToast.getTextOfLatestToast());
		// Two days later is accepted, and the form reports two nights.
		pickDate(write, R.id.leave_layout, 2);
		assertEquals("共2晚", text(write, R.id.txt_all_days));
		assertEquals("￥746.00", text(write, R.id.txt_all_money));
		type(write, R.id.edit_name, "孙七");
		type(write, R.id.edit_demand, "无烟房");
		click(write, R.id.btn_submit);
		// The confirm screen is started only after an asynchronous step, hence the waiting helper
		// below.
		HotelOrderConfirmActivity confirm = openedWhenAnswered(write, HotelOrderConfirmActivity.class);
		Wait.until(() -> "￥746.00".equals(text(confirm, R.id.txt_all_money)));
		assertEquals("孙七  13800000005", text(confirm, R.id.txt_information));
	}

	/**
	 * Waits until from has started some activity, peeking so the intent stays queued, then hands
	 * over to Ui.opened for the expected screen.
	 */
	private static <T extends android.app.Activity> T openedWhenAnswered(android.app.Activity from, Class<T> screen)
			throws Exception {
		Wait.until(() -> shadowOf(from).peekNextStartedActivity() != null);
		return Ui.opened(from, screen);
	}

	/**
	 * Builds the confirm screen for an unpaid order of the signed-in user, with the HotelId and
	 * date extras the order list would send. It returns once the hotel name has loaded.
	 */
	private HotelOrderConfirmActivity confirmUnpaidOrder() throws Exception {
		Ui.signedIn(1, "张三", "13800000001");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotelOrderConfirmActivity.class)
				.putExtra("HotelId", "H20261215100000002").putExtra("date", "入住：2026-12-20  离店：2026-12-22  共2天");
		HotelOrderConfirmActivity confirm = Robolectric.buildActivity(HotelOrderConfirmActivity.class, intent).setup().get();
		Wait.until(() -> "南京路商务酒店".equals(text(confirm, R.id.txt_name)));
		return confirm;
	}

	@Test
	public void payWithWeChatOrBaiduLeavesTheOrderUnpaid() throws Exception {
		// Called before any screen is built, so the pay button takes the route whose result comes
		// back in WXPayEntryActivity.
		Ui.weChatInstalled();
		HotelOrderConfirmActivity confirm = confirmUnpaidOrder();
		assertEquals("商务单间", text(confirm, R.id.txt_room_type));
		assertEquals("￥598.00", text(confirm, R.id.txt_all_money));
		click(confirm, R.id.btn_pey);
		WXPayEntryActivity result = Ui.openedByApp(WXPayEntryActivity.class);
		// The failed payment is reported by toast and the confirm screen closes. The result screen
		// then opens the order detail where, since the order is unpaid, the comment entry stays
		// hidden.
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertTrue(confirm.isFinishing());
		HotelOrderDetailActivity order = Ui.opened(result, HotelOrderDetailActivity.class);
		Wait.until(() -> text(order, R.id.txt_hotel_name).length() > 0);
		assertEquals(View.GONE, order.findViewById(R.id.txt_hotel_conment).getVisibility());

		HotelOrderConfirmActivity baidu = confirmUnpaidOrder();
		// With raido_baidu_pey chosen, the same pay button also fails and leads to the same detail
		// screen.
		click(baidu, R.id.raido_baidu_pey);
		click(baidu, R.id.btn_pey);
		assertTrue(baidu.isFinishing());
		Ui.toast("支付失败");
		Ui.opened(baidu, HotelOrderDetailActivity.class);
	}

	@Test
	public void myHotelOrdersPayFromARowAndOpenOne() throws Exception {
		Ui.signedIn(1, "张三", "13800000001");
		MainActivity main = Host.launch();
		click(main, R.id.mine_layout);
		click(main, R.id.hotel_order_layout);
		HotelOrderActivity orders = Ui.opened(main, HotelOrderActivity.class);
		XListView list = (XListView) orders.findViewById(R.id.lvi_hotel_order);
		Wait.until(() -> rows(list) == 2);
		View unpaid = row(list, 1);
		assertEquals("南京路商务酒店", text(unpaid, R.id.txt_name));
		// Row 1 is the unpaid order, and its pay button starts the confirm screen with the order's
		// HotelId extra. The paid row shows a label in that button's place instead.
		unpaid.findViewById(R.id.btn_pey).performClick();
		Intent pay = shadowOf(orders).getNextStartedActivity();
		assertEquals(HotelOrderConfirmActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("H20261215100000002", pay.getStringExtra("HotelId"));
		assertEquals("已支付", text(row(list, 2), R.id.btn_pey));

		Ui.tapRow(list, 2);
		HotelOrderDetailActivity detail = Ui.opened(orders, HotelOrderDetailActivity.class);
		Wait.until(() -> "外滩观景酒店".equals(text(detail, R.id.txt_hotel_name)));
		assertEquals("入住人：张三", text(detail, R.id.txt_people));
		assertEquals("入住时间：2026-12-01", text(detail, R.id.txt_in_date));
	}

	@Test
	public void reviewAPaidOrder() throws Exception {
		Ui.signedIn(1, "张三", "13800000001");
		HotelOrderDetailActivity detail = Robolectric.buildActivity(HotelOrderDetailActivity.class,
				new Intent().putExtra("HotelId", "H20261201100000001")).setup().get();
		// The comment link appears only once the paid order has loaded.
		Wait.until(() -> "发表评论".equals(text(detail, R.id.txt_hotel_conment)));
		click(detail, R.id.comment_layout);
		HotelSubmitCommentActivity review = Ui.opened(detail, HotelSubmitCommentActivity.class);
		Ui.picture(review.getWindow().getDecorView(), R.id.img_store_icon);
		// Submit checks in order: empty text first, then a missing rating. Only with both set, and
		// the anonymous toggle clicked, does the screen finish with a success toast.
		click(review, R.id.btn_submit);
		assertEquals("请填写评论", ShadowToast.getTextOfLatestToast());
		type(review, R.id.edit_comment, "早餐丰富");
		click(review, R.id.btn_submit);
		assertEquals("请评完星在提交！", ShadowToast.getTextOfLatestToast());
		((RatingBar) review.findViewById(R.id.ratingbar)).setRating(5);
		click(review, R.id.is_noname_layout);
		click(review, R.id.btn_submit);
		Wait.until(review::isFinishing);
		assertEquals("评论成功！", ShadowToast.getTextOfLatestToast());

		// The comment list takes the hotel id as an int extra, unlike the order screens' string
		// id. The new comment shows first, under the anonymous user name.
		HotelConmentActivity reviews = Robolectric.buildActivity(HotelConmentActivity.class,
				new Intent().putExtra("HotelId", 1)).setup().get();
		XListView list = (XListView) reviews.findViewById(R.id.lvi_comment);
		Wait.until(() -> rows(list) == 2);
		assertEquals("早餐丰富", text(row(list, 1), R.id.txt_content));
		assertEquals("匿名用户", text(row(list, 1), R.id.txt_user_name));
	}
}
