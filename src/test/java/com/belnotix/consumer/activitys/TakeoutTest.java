/*
 * Exercises the takeout side: the store list with paging, filter and keyword search, collecting,
 * and the store screen with menu, categories, comments and info. It also covers recreation and
 * orientation, the cart and its minimum order, a resting store, ordering and paying, and the
 * user's takeout orders with receipt, cancel, pay now and comments. Store screens are either
 * opened from the list or built by the store helper with the extras the list would pass, then
 * filled through plus. The cart is read directly from app.shoppingList and from BusinessFragment's
 * static views and popup. Signed-in tests set the user before building any screen.
 */
package com.belnotix.consumer.activitys;

import static com.belnotix.consumer.Ui.click;
import static com.belnotix.consumer.Ui.row;
import static com.belnotix.consumer.Ui.rows;
import static com.belnotix.consumer.Ui.text;
import static com.belnotix.consumer.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.DataSetObserver;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.mapapi.map.Marker;
import com.belnotix.consumer.Host;
import com.belnotix.consumer.R;
import com.belnotix.consumer.Ui;
import com.belnotix.consumer.VlifeApplication;
import com.belnotix.consumer.Wait;
import com.belnotix.consumer.bean.WakeOutBean;
import com.belnotix.consumer.fragments.BusinessFragment;
import com.belnotix.consumer.listview.XListView;
import com.belnotix.consumer.tools.KeywordsView;
import com.belnotix.consumer.widget.DialogBusiness;
import com.belnotix.consumer.widget.LoginDialog;
import com.belnotix.consumer.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** W1-W8: stores, the store screen, the cart, orders and comments. */
@RunWith(RobolectricTestRunner.class)
public class TakeoutTest {
	/**
	 * Shared application object. Tests read the cart list, the user id and the local database from
	 * it.
	 */
	private final VlifeApplication app = VlifeApplication.getInstance();

	/**
	 * Opens the takeout tab and returns its store list once at least one store has loaded.
	 */
	private static XListView storeList(MainActivity main) throws Exception {
		click(main, R.id.takeout_layout);
		XListView list = (XListView) main.findViewById(R.id.lvi_wakeout);
		Wait.until(() -> rows(list) > 0);
		return list;
	}

	/** The store screen as the store list opens it. */
	private static BusinessActivity store(int storeId, String name, double sendPrice, int state) throws Exception {
		// The extras match what the store list sends: name, storeId, SendPrice as the minimum
		// order, and StoreState, where 0 marks a resting store in these tests.
		Bundle extras = new Bundle();
		extras.putString("Name", name);
		extras.putInt("storeId", storeId);
		extras.putDouble("SendPrice", sendPrice);
		extras.putInt("StoreState", state);
		BusinessActivity store = Robolectric.buildActivity(BusinessActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), BusinessActivity.class).putExtras(extras)).setup().get();
		ListView foods = (ListView) store.findViewById(R.id.lvi_meal);
		// The foods adapter is null until the menu arrives, so both checks are needed before rows
		// can be read.
		Wait.until(() -> foods.getAdapter() != null && foods.getAdapter().getCount() > 0);
		return store;
	}

	private static void plus(BusinessActivity store, int food) {
		ListView foods = (ListView) store.findViewById(R.id.lvi_meal);
		// Taps the plus button on the food row at index food. Ui.idle(0) then runs what the tap
		// posted before totals are read.
		row(foods, food).findViewById(R.id.img_plus).performClick();
		Ui.idle(0);
	}

	@Test
	public void storesByTypeRefreshAndLoadMore() throws Exception {
		MainActivity main = Host.launch();
		XListView list = storeList(main);
		assertEquals(10, rows(list));
		Ui.picture(Ui.shownRow(list, 1), R.id.img_icon);
		// One load more adds an eleventh store, and a second one reports that there are no more. A
		// pull down brings back only the first ten.
		Ui.loadMore(list);
		rows(list, 11);
		Ui.loadMore(list);
		Ui.toast("已经没有更多了");
		Ui.pullDown(list);
		rows(list, 10);

		click(main, R.id.classify_layout);
		// The type filter is a PopupWindow, taken from the application shadow as the latest one
		// shown.
		PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(filter.isShowing());
		filter.getContentView().findViewById(R.id.txt_supermarket).performClick();
		rows(list, 2);
		for (int i = 1; i <= 2; i++) {
			// substring(2) drops the first two characters, so a four-character name ending in 超市
			// yields exactly 超市. Every filtered store must have that shape.
			assertEquals("超市", ((WakeOutBean) list.getAdapter().getItem(i)).getStoreName().substring(2));
		}
	}

	@Test
	public void searchFromTheCloudAndTheSuggestions() throws Exception {
		MainActivity main = Host.launch();
		XListView list = storeList(main);
		click(main, R.id.img_search);
		// Peeking keeps the search intent queued and saves it, so receiveResult can later match
		// the result to it.
		Intent asked = shadowOf(main).peekNextStartedActivity();
		SearchActivity search = Ui.opened(main, SearchActivity.class);
		KeywordsView cloud = (KeywordsView) search.findViewById(R.id.keyworkView);
		// The keyword cloud lays out its ten words only after a short idle.
		Ui.idle(100);
		assertEquals(10, cloud.getChildCount());
		// Tapping a cloud word fills the search box and brings up the suggestion list.
		cloud.getChildAt(0).performClick();
		assertEquals("外卖", text(search, R.id.edit_search));
		ListView suggestions = (ListView) search.findViewById(R.id.lvi_keyword);
		Wait.until(() -> suggestions.getAdapter() != null);

		type(search, R.id.edit_search, "包");
		Wait.until(() -> suggestions.getAdapter() != null && suggestions.getAdapter().getCount() == 4);
		Ui.tapRow(suggestions, 1);
		// Choosing a suggestion ends the search with result code 128 and the store name as
		// keyword. Handing that result back to main narrows its list to that one store.
		assertEquals(128, shadowOf(search).getResultCode());
		assertEquals("小笼包子铺", shadowOf(search).getResultIntent().getStringExtra("keyword"));
		shadowOf(main).receiveResult(asked, 128, shadowOf(search).getResultIntent());
		rows(list, 1);
		assertEquals("小笼包子铺", ((WakeOutBean) list.getAdapter().getItem(1)).getStoreName());
	}

	@Test
	public void collectAStoreBySwipingItsRow() throws Exception {
		Ui.signedIn(2, "李四", "13800000002");
		MainActivity main = Host.launch();
		XListView list = storeList(main);
		View first = Ui.shownRow(list, 1);
		Ui.swipeOpen(first);
		// The swipe reveals the collect menu. The first click collects, and a second on the same
		// row is refused as already collected.
		assertEquals(View.VISIBLE, first.findViewById(R.id.ll_menu).getVisibility());
		first.findViewById(R.id.ll_menu).performClick();
		Ui.toast("收藏成功");
		row(list, 1).findViewById(R.id.ll_menu).performClick();
		Ui.toast("您已经收藏过了");
	}

	@Test
	public void storeMenuCommentsAndInfo() throws Exception {
		MainActivity main = Host.launch();
		XListView list = storeList(main);
		int position = 1;
		// Scans from position 1 for the store with id 1.
		while (((WakeOutBean) list.getAdapter().getItem(position)).getStoreId() != 1) {
			position++;
		}
		Ui.tapRow(list, position);
		BusinessActivity store = Ui.opened(main, BusinessActivity.class);
		assertEquals("老街小吃", text(store, R.id.txt_login_title));
		ListView foods = (ListView) store.findViewById(R.id.lvi_meal);
		Wait.until(() -> foods.getAdapter() != null && foods.getAdapter().getCount() == 3);
		assertEquals("生煎包", text(row(foods, 0), R.id.txt_name));
		ListView categories = (ListView) store.findViewById(R.id.lvi_title);
		View category = Ui.shownRow(categories, 1).findViewById(R.id.radiobutton);
		// Category 1 is drawn gray while unchecked, and clicking it reloads the foods for that
		// category.
		assertEquals(store.getResources().getColor(R.color.gray), ((TextView) category).getCurrentTextColor());
		category.performClick();
		Wait.until(() -> "小馄饨".equals(text(row(foods, 0), R.id.txt_name)));
		// offline, no foods reply comes, and the category tapped before shows unchecked all the same
		ConnectivityManager network = (ConnectivityManager) store.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = network.getActiveNetworkInfo();
		shadowOf(network).setActiveNetworkInfo(null);
		Ui.shownRow(categories, 0).findViewById(R.id.radiobutton).performClick();
		assertFalse(((RadioButton) Ui.shownRow(categories, 1).findViewById(R.id.radiobutton)).isChecked());
		// The network is restored so the comment and info loads below can run.
		shadowOf(network).setActiveNetworkInfo(online);

		app.getSqlite().insert("mywakeoutorder", "2020-01-01 08:00");
		XListView comments = (XListView) store.findViewById(R.id.lvi_comment);
		// Two comments load, the first from the anonymous user. A pull down then shows the
		// never-updated time text.
		Wait.until(() -> rows(comments) == 2);
		assertEquals("匿名用户", text(row(comments, 1), R.id.txt_user_name));
		Ui.pullDown(comments);
		assertEquals("尚未更新", text(comments, R.id.xlistview_header_time));

		// The info part fills once its load arrives, and its location button opens the map with a
		// marker at the store.
		Wait.until(() -> "小吃".equals(text(store, R.id.txt_bus_type)));
		assertEquals("021-63000001", text(store, R.id.txt_bus_tel));
		assertEquals("老街小吃，小吃专卖，用心做好每一份。", text(store, R.id.txt_decribe));
		click(store, R.id.img_location);
		BaiduMapActivity map = Ui.opened(store, BaiduMapActivity.class);
		Marker marker = (Marker) BaiduMapActivity.mBaiduMap.getOverlays().get(0);
		assertEquals(31.2310, marker.getPosition().latitude, 1e-6);
		map.finish();
	}

	@Test
	public void theTakeoutTabAndTheStoreComeBackWhenTheSystemMakesThemAgain() throws Exception {
		Host.bindServices();
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		// The store list is loaded before recreate, so the takeout tab is rebuilt from a screen
		// that already had data.
		storeList(main.get());
		main.recreate();
		// Unlike the store helper, no SendPrice extra is passed here.
		Bundle extras = new Bundle();
		extras.putString("Name", "老街小吃");
		extras.putInt("storeId", 1);
		extras.putInt("StoreState", 1);
		ActivityController<BusinessActivity> store = Robolectric.buildActivity(BusinessActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), BusinessActivity.class).putExtras(extras)).setup();
		store.recreate();
		ListView foods = (ListView) store.get().findViewById(R.id.lvi_meal);
		// After recreate the menu must load again, with three foods and the same first one as
		// before.
		Wait.until(() -> foods.getAdapter() != null && foods.getAdapter().getCount() == 3);
		assertEquals("生煎包", text(row(foods, 0), R.id.txt_name));
	}

	@Test
	public void theTakeoutTabAndTheStoreStayInPortraitWhenThePhoneTurns() throws Exception {
		MainActivity main = Host.launch();
		Ui.tapRow(storeList(main), 1);
		BusinessActivity store = Ui.opened(main, BusinessActivity.class);
		for (Activity screen : new Activity[] { main, store }) {
			// The orientation is read from each screen's manifest entry, not from turning the
			// device.
			ActivityInfo info = screen.getPackageManager().getActivityInfo(screen.getComponentName(), 0);
			assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, info.screenOrientation);
		}
	}

	@Test
	public void cartCountsTotalsMinimumAndClear() throws Exception {
		// Store 1 has a minimum of 20. For example, one food at 12 stays below it, so the button
		// shows the minimum, while a second makes 24 and the button switches to its ready label.
		BusinessActivity store = store(1, "老街小吃", 20, 1);
		plus(store, 0);
		assertEquals("￥12.00", BusinessFragment.txt_out_all_money.getText().toString());
		assertEquals("20.0元起送", BusinessFragment.btn_out_confirm.getText().toString());
		plus(store, 0);
		assertEquals("￥24.00", BusinessFragment.txt_out_all_money.getText().toString());
		assertEquals("选好了", BusinessFragment.btn_out_confirm.getText().toString());
		// The food row's own counter follows the cart.
		assertEquals("2", text(row((ListView) store.findViewById(R.id.lvi_meal), 0), R.id.txt_count));

		// The cart popup lists the food once even though it was added twice.
		click(store, R.id.img_shopping_out_cart);
		ListView cart = (ListView) BusinessFragment.popupWindow.getContentView().findViewById(R.id.lvi_shoping);
		assertEquals(1, cart.getAdapter().getCount());
		// Reducing in the cart lowers the popup total to 12 and the food row's counter to 1. Clear
		// then empties app.shoppingList.
		row(cart, 0).findViewById(R.id.img_reduce).performClick();
		assertEquals("￥12.00", BusinessFragment.txt_in_all_money.getText().toString());
		assertEquals("1", text(row((ListView) store.findViewById(R.id.lvi_meal), 0), R.id.txt_count));
		BusinessFragment.popupWindow.getContentView().findViewById(R.id.txt_clear).performClick();
		assertEquals(0, app.shoppingList.size());
	}

	@Test
	public void theCartFollowsTheFoodsShownAfterACategorySwitch() throws Exception {
		BusinessActivity store = store(1, "老街小吃", 20, 1);
		ListView foods = (ListView) store.findViewById(R.id.lvi_meal);
		ListView categories = (ListView) store.findViewById(R.id.lvi_title);
		// Category 1 is chosen before adding, and the cart is opened and closed, so the cart
		// already exists when the foods are replaced.
		row(categories, 1).findViewById(R.id.radiobutton).performClick();
		Wait.until(() -> "小馄饨".equals(text(row(foods, 0), R.id.txt_name)));
		plus(store, 0);
		click(store, R.id.img_shopping_out_cart);
		click(store, R.id.img_shopping_out_cart);
		android.widget.ListAdapter before = foods.getAdapter();
		// Clicking the same category again reloads the foods into a new adapter, and the wait ends
		// once the adapter instance changes.
		row(categories, 1).findViewById(R.id.radiobutton).performClick();
		Wait.until(() -> foods.getAdapter() != before);
		boolean[] foodsRedrawn = { false };
		// The observer sits only on the new adapter, so it fires only if the plus in the cart
		// notifies the list now shown.
		foods.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				foodsRedrawn[0] = true;
			}
		});
		click(store, R.id.img_shopping_out_cart);
		ListView cart = (ListView) BusinessFragment.popupWindow.getContentView().findViewById(R.id.lvi_shoping);
		row(cart, 0).findViewById(R.id.img_plus).performClick();
		assertTrue(foodsRedrawn[0]);
		// The new adapter's row reports the count of 2 coming from the cart.
		assertEquals("2", text(row(foods, 0), R.id.txt_count));
	}

	@Test
	public void aRestingStoreSaysSo() throws Exception {
		Ui.signedIn(1, "张三", "13800000001");
		// StoreState 0 shows the resting dialog at start. The confirm button then reads resting
		// and only toasts that no orders are taken.
		BusinessActivity store = store(5, "一杯奶茶", 15, 0);
		assertTrue(ShadowDialog.getLatestDialog() instanceof DialogBusiness);
		assertEquals("休息中", BusinessFragment.btn_out_confirm.getText().toString());
		BusinessFragment.btn_out_confirm.performClick();
		assertEquals("商户休息中，暂时不能接受订单", ShadowToast.getTextOfLatestToast());
	}

	/** The store screen with one rice (18) in the cart, then the confirm screen. */
	private WakeoutOrderConfirmActivity confirm() throws Exception {
		BusinessActivity store = store(2, "快乐快餐", 15, 1);
		plus(store, 0);
		BusinessFragment.btn_out_confirm.performClick();
		Ui.idle(0);
		WakeoutOrderConfirmActivity confirm = Ui.opened(store, WakeoutOrderConfirmActivity.class);
		Wait.until(() -> "上海市黄浦区延安东路8号".equals(text(confirm, R.id.txt_address)));
		return confirm;
	}

	@Test
	public void orderPickingAnAddressAndPayingOnDelivery() throws Exception {
		BusinessActivity store = store(2, "快乐快餐", 15, 1);
		plus(store, 0);
		// Signed out, confirming opens LoginDialog. After logging in, the same button must be
		// pressed again to reach the confirm screen.
		BusinessFragment.btn_out_confirm.performClick();
		Ui.idle(0);
		LoginDialog login = (LoginDialog) ShadowDialog.getLatestDialog();
		login.getEdit_phonenumber().setText("13800000005");
		login.getEdit_password().setText("555555");
		login.getBtn_login().performClick();
		Ui.idle(500);
		Wait.until(() -> app.getUserId() == 5);
		BusinessFragment.btn_out_confirm.performClick();
		WakeoutOrderConfirmActivity confirm = Ui.opened(store, WakeoutOrderConfirmActivity.class);
		// The payable amount marks that the confirm screen has loaded.
		Wait.until(() -> "￥22.00".equals(text(confirm, R.id.txt_pey_money)));
		assertEquals("上海市黄浦区延安东路8号", text(confirm, R.id.txt_address));

		click(confirm, R.id.add_address_layout);
		Intent pick = shadowOf(confirm).peekNextStartedActivity();
		assertEquals(SetAddressActivity.class.getName(), pick.getComponent().getClassName());
		Bundle picked = new Bundle();
		picked.putString("Address", "上海市黄浦区延安东路9号");
		picked.putString("tel", "13800000005");
		picked.putInt("AddressId", 3);
		// receiveResult hands the confirm screen the picker's answer without running the picker:
		// code 100 with Address, tel and AddressId.
		shadowOf(confirm).receiveResult(pick, 100, new Intent().putExtras(picked));
		type(confirm, R.id.eidt_ramark_content, "不要辣");
		click(confirm, R.id.radio_food_to_pey);
		click(confirm, R.id.btn_pey);
		// Paying on delivery finishes the screen, opens the order detail with the picked address,
		// and empties the cart.
		Wait.until(confirm::isFinishing);
		WakeOrderDetailActivity detail = Ui.opened(confirm, WakeOrderDetailActivity.class);
		Wait.until(() -> text(detail, R.id.txt_address).endsWith("上海市黄浦区延安东路9号"));
		assertEquals("支付方式：餐到付款", text(detail, R.id.txt_pey_style));
		assertEquals(0, app.shoppingList.size());
	}

	@Test
	public void orderPaidWithWeChatOrBaiduStaysUnpaid() throws Exception {
		Ui.weChatInstalled();
		Ui.signedIn(5, "孙七", "13800000005");
		WakeoutOrderConfirmActivity confirm = confirm();
		// radio_weixin_pey sends payment to the route answered in WXPayEntryActivity. That route
		// reports failure and opens the order detail, which still offers pay now.
		click(confirm, R.id.radio_weixin_pey);
		click(confirm, R.id.btn_pey);
		WXPayEntryActivity result = Ui.openedByApp(WXPayEntryActivity.class);
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertTrue(confirm.isFinishing());
		WakeOrderDetailActivity detail = Ui.opened(result, WakeOrderDetailActivity.class);
		Wait.until(() -> "立即支付".equals(text(detail, R.id.btn_cancel)));

		// A second confirm screen is built for the raido_baidu_pey route, which fails the same
		// way.
		WakeoutOrderConfirmActivity baidu = confirm();
		click(baidu, R.id.raido_baidu_pey);
		click(baidu, R.id.btn_pey);
		Wait.until(baidu::isFinishing);
		Ui.toast("支付失败");
		Ui.opened(baidu, WakeOrderDetailActivity.class);
	}

	@Test
	public void orderWithoutAnAddressSaysSo() throws Exception {
		Ui.signedIn(6, "周八", "13800000006");
		BusinessActivity store = store(2, "快乐快餐", 15, 1);
		plus(store, 0);
		BusinessFragment.btn_out_confirm.performClick();
		WakeoutOrderConfirmActivity confirm = Ui.opened(store, WakeoutOrderConfirmActivity.class);
		// For this user the confirm screen loads without an address, so pay is refused with a
		// toast once the amount shows.
		Wait.until(() -> text(confirm, R.id.txt_pey_money).length() > 0);
		click(confirm, R.id.btn_pey);
		assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Signs in, opens the takeout orders from the mine tab, and waits for all four. It scans from
	 * position 1 for orderId and returns the detail once the store name has loaded. Each call
	 * launches a new main screen.
	 */
	private WakeOrderDetailActivity myOrder(String orderId) throws Exception {
		Ui.signedIn(1, "张三", "13800000001");
		MainActivity main = Host.launch();
		click(main, R.id.mine_layout);
		click(main, R.id.wakeout_order_layout);
		WakeoutOrderActivity orders = Ui.opened(main, WakeoutOrderActivity.class);
		ListView list = (ListView) orders.findViewById(R.id.lvi_wakeout_order);
		Wait.until(() -> rows(list) == 4);
		int position = 1;
		while (!orderId.equals(((com.belnotix.consumer.bean.WakeoutOrderBean) list.getAdapter().getItem(position)).getOrderID())) {
			position++;
		}
		Ui.tapRow(list, position);
		WakeOrderDetailActivity detail = Ui.opened(orders, WakeOrderDetailActivity.class);
		Wait.until(() -> text(detail, R.id.txt_business).length() > 0);
		return detail;
	}

	@Test
	public void myOrdersConfirmReceiptAndOrderAgain() throws Exception {
		WakeOrderDetailActivity detail = myOrder("W20261210120000001");
		assertEquals("订单配送中", text(detail, R.id.txt_order_state));
		// Confirming receipt moves the order to finished and offers a comment. Ordering again
		// opens the same store and closes the detail.
		click(detail, R.id.btn_receive);
		Wait.until(() -> "订单已完成".equals(text(detail, R.id.txt_order_state)));
		assertEquals("评论", text(detail, R.id.btn_comment));
		click(detail, R.id.btn_again);
		BusinessActivity again = Ui.opened(detail, BusinessActivity.class);
		assertEquals("老街小吃", text(again, R.id.txt_login_title));
		assertTrue(detail.isFinishing());
	}

	@Test
	public void cancelAnOrderAndCallTheStore() throws Exception {
		WakeOrderDetailActivity detail = myOrder("W20261216110000003");
		assertEquals("取消订单", text(detail, R.id.btn_cancel));
		click(detail, R.id.img_tel);
		// The phone icon starts a tel: intent carrying the store's number.
		assertEquals("tel:021-63000006", shadowOf(detail).getNextStartedActivity().getDataString());
		click(detail, R.id.btn_cancel);
		Wait.until(() -> "订单已取消".equals(text(detail, R.id.txt_order_state)));
	}

	@Test
	public void payNowOpensTheOrderAgainUnpaid() throws Exception {
		Ui.weChatInstalled();
		WakeOrderDetailActivity detail = myOrder("W20261216120000004");
		// For an unpaid order, btn_cancel is labelled pay now and starts payment instead of
		// cancelling.
		Wait.until(() -> "立即支付".equals(text(detail, R.id.btn_cancel)));
		click(detail, R.id.btn_cancel);
		WXPayEntryActivity result = Ui.openedByApp(WXPayEntryActivity.class);
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		WakeOrderDetailActivity again = Ui.opened(result, WakeOrderDetailActivity.class);
		Wait.until(() -> text(again, R.id.txt_order_number).endsWith("W20261216120000004"));
	}

	@Test
	public void commentOnAFinishedOrderThenSeeTheStoreComments() throws Exception {
		WakeOrderDetailActivity detail = myOrder("W20261205183000002");
		click(detail, R.id.btn_comment);
		SubmitCommentActivity comment = Ui.opened(detail, SubmitCommentActivity.class);
		// The store description appears shortened, with a trailing ellipsis.
		assertEquals("快乐快餐，快餐专卖，...", text(comment, R.id.txt_decribe));
		// The same submit checks as the hotel comment apply: text first, then rating.
		click(comment, R.id.btn_submit);
		assertEquals("请填写评论", ShadowToast.getTextOfLatestToast());
		type(comment, R.id.edit_comment, "饭菜可口");
		click(comment, R.id.btn_submit);
		assertEquals("请评完星在提交！", ShadowToast.getTextOfLatestToast());
		((android.widget.RatingBar) comment.findViewById(R.id.ratingbar)).setRating(4);
		// Setting the rating updates the score label straight away.
		assertEquals("4分", text(comment, R.id.txt_idea));
		click(comment, R.id.btn_submit);
		Wait.until(comment::isFinishing);
		// A successful comment finishes the screen and opens the store, whose comment list holds
		// just the new one.
		BusinessActivity store = Ui.opened(comment, BusinessActivity.class);
		ListView comments = (ListView) store.findViewById(R.id.lvi_comment);
		Wait.until(() -> rows(comments) == 1);
		assertEquals("饭菜可口", text(row(comments, 1), R.id.txt_content));
	}
}
