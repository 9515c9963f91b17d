/*
 * Shows the user's takeout orders in a paged list with pull-to-refresh, and opens an order's
 * details on tap. onCreate and the pull-down refresh both request page 1 with what 10023.
 * Load-more requests the next page while curPage stays within allPage, and a successful cancel
 * reply (what 10032) reloads page 1. Every reply goes through handleMessage, which replaces the
 * list for page 1, appends rows for later pages and moves curPage back when a page request fails.
 * The shared list is owned here; it is given to WakeoutOrderAdapter once, and later changes only
 * notify the adapter.
 */
package com.belnotix.consumer.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.belnotix.consumer.AppManager;
import com.belnotix.consumer.R;
import com.belnotix.consumer.VlifeApplication;
import com.belnotix.consumer.adapters.WakeoutOrderAdapter;
import com.belnotix.consumer.bean.WakeoutOrderBean;
import com.belnotix.consumer.httpprotocol.CancelTakeoutOrderResp;
import com.belnotix.consumer.httpprotocol.MyTakeoutOrderRequest;
import com.belnotix.consumer.httpprotocol.MyTakeoutOrderResp;
import com.belnotix.consumer.listview.XListView;
import com.belnotix.consumer.tools.DateUtil;
import com.belnotix.consumer.tools.JsonUtil;
import com.belnotix.consumer.tools.NetUtil;
import com.belnotix.consumer.tools.ToastUtil;

import java.util.ArrayList;

/**
 * 我的外卖订单
 * 
 */
public class WakeoutOrderActivity extends Activity implements
		AdapterView.OnItemClickListener, View.OnClickListener, Handler.Callback {

	private XListView lvi_wakeout_order;
	private WakeoutOrderAdapter adapter;
	private TextView txt_back;
	private ArrayList<WakeoutOrderBean> list;
	private Handler handler;
	private VlifeApplication application;
	/**
	 * curCount is the page size, 10 rows per request; allPage holds the server's page total and is
	 * the bound checked by load-more.
	 */
	private int allPage, curPage, curCount = 10, allCount;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.wakeout_order);

		// init runs before application is assigned below; its listeners only read application
		// later, when a refresh or load-more fires.
		init();

		if (application == null) {

			application = VlifeApplication.getInstance();

		}

		if (handler == null) {

			handler = new Handler(this);

			application.setCurrentHandler(handler);

		}

		// The list must exist before the first reply arrives, because handleMessage clears and
		// fills it and onItemClick indexes it.
		list = new ArrayList<WakeoutOrderBean>();

		// 获取网络我的外卖订单

		if (NetUtil.checkNetWorkStatus(this)) {

			MyTakeoutOrderRequest myTakeoutOrderRequest = new MyTakeoutOrderRequest();

			myTakeoutOrderRequest.setCurCount(curCount);

			curPage = 1;

			myTakeoutOrderRequest.setCurPage(curPage);

			myTakeoutOrderRequest.setUserId(application.getUserId());

			NetUtil.post("http://p.shop.example/User_getdata.ashx", myTakeoutOrderRequest, handler, 10023);
		} else {

			ToastUtil.show(this, getString(R.string.please_inspect_network));

		}

		AppManager.getAppManager().addActivity(this);
	}

	private void init() {

		lvi_wakeout_order = (XListView) this
				.findViewById(R.id.lvi_wakeout_order);

		txt_back = (TextView) this.findViewById(R.id.txt_back);

		lvi_wakeout_order.setOnItemClickListener(this);

		lvi_wakeout_order.setOnScrollListener(new PauseOnScrollListener(
				ImageLoader.getInstance(), true, false));

		txt_back.setOnClickListener(this);

		// 滑动监听
		lvi_wakeout_order.setPullLoadEnable(true);
		lvi_wakeout_order.setPullRefreshEnable(true);
		lvi_wakeout_order.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {

				// The last refresh time is kept in the application's sqlite store under the key
				// mywakeoutorder, and is shown in the header before the new request starts.
				if (application.getSqlite().find(
						"mywakeoutorder")) {

					lvi_wakeout_order
							.setRefreshTime(application
									.getSqlite()
									.select(
											"mywakeoutorder"));

				} else {

					lvi_wakeout_order
							.setRefreshTime(getString(R.string.noupdate));
				}

				// The request is posted 500 ms after the pull, on a Handler created on the UI
				// thread.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {

						// 获取网络我的外卖订单
						if (NetUtil.checkNetWorkStatus(WakeoutOrderActivity.this)) {

							MyTakeoutOrderRequest myTakeoutOrderRequest = new MyTakeoutOrderRequest();

							myTakeoutOrderRequest.setCurCount(curCount);

							curPage = 1;

							myTakeoutOrderRequest.setCurPage(curPage);

							myTakeoutOrderRequest.setUserId(application
									.getUserId());

							NetUtil.post("http://p.shop.example/User_getdata.ashx",
									myTakeoutOrderRequest, handler, 10023);

							// The stored refresh time is written when the request is sent, not
							// when its reply arrives, and only if the network check passed.
							if (application.getSqlite().find(
									"mywakeoutorder")) {

								application
										.getSqlite()
										.update(
												"mywakeoutorder",
												DateUtil.gettime());

							} else {

								application
										.getSqlite()
										.insert(
												"mywakeoutorder",
												DateUtil.gettime());

							}
						} else {

							ToastUtil.show(
									WakeoutOrderActivity.this,
									getString(R.string.please_inspect_network));

						}
					}
				}, 500);

			}

			@Override
			public void onLoadMore() {

				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {

						if (NetUtil.checkNetWorkStatus(WakeoutOrderActivity.this)) {

							// curPage is advanced before the bound check: with allPage 3 and
							// curPage 3, it becomes 4, which exceeds allPage, so no request is
							// sent and the no-more-data toast shows.
							curPage++;

							// allPage is 0 until the first successful reply, so a load-more before
							// that never sends a request.
							if (curPage <= allPage) {

								MyTakeoutOrderRequest myTakeoutOrderRequest = new MyTakeoutOrderRequest();

								myTakeoutOrderRequest.setCurCount(curCount);

								myTakeoutOrderRequest.setCurPage(curPage);

								myTakeoutOrderRequest.setUserId(application
										.getUserId());

								NetUtil.post("http://p.shop.example/User_getdata.ashx",
										myTakeoutOrderRequest, handler, 10023);

							} else {

								ToastUtil.show(
										WakeoutOrderActivity.this,
										getString(R.string.already_more_date));

								lvi_wakeout_order.stopLoadMore();

							}

						} else {

							lvi_wakeout_order.stopLoadMore();

							ToastUtil
									.show(WakeoutOrderActivity.this,
											getString(R.string.please_inspect_network));

						}
					}
				}, 500);
			}

		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The list index is position minus 1: position 1 maps to the first order in list.
		WakeoutOrderBean bean = list.get(position - 1);

		// 打开外卖订单详情
		Intent intent = new Intent(this, WakeOrderDetailActivity.class);

		Bundle bundle = new Bundle();

		bundle.putString("OrderID", bean.getOrderID());

		intent.putExtras(bundle);

		startActivity(intent);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.txt_back:

			this.finish();

			break;
		default:

			break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {

		// Every reply, including one without obj, ends both the refresh and the load-more
		// indicators, whether or not the request succeeded.
		lvi_wakeout_order.stopRefresh();

		lvi_wakeout_order.stopLoadMore();

		if (msg.obj != null) {

			switch (msg.what) {

			case 300:

				if (msg.obj != null) {

					// arg1 identifies which request the message belongs to; only a 10023 failure
					// beyond page 1 moves curPage back.
					if (msg.arg1 == 10023 && curPage > 1) {
						curPage--; // the page that failed is asked for again
					}
					ToastUtil.show(this, msg.obj.toString());

				}

				break;

			case 10023:

				// 处理我的外卖订单

				if (msg.obj != null) {

					MyTakeoutOrderResp myTakeoutOrderRespon = null;

					try {

						myTakeoutOrderRespon = JsonUtil.fromJson(
								(String) msg.obj, MyTakeoutOrderResp.class);

					} catch (Exception e) {

						e.printStackTrace();

					}

					// An unparseable reply also moves curPage back, so the next load-more asks for
					// the same page again; curPage never drops below 1.
					if (myTakeoutOrderRespon == null) {
						if (curPage > 1) {
							curPage--;
						}
						break;
					}

					if (myTakeoutOrderRespon.getResult() == 1) {

						// The totals are refreshed on every successful reply, whichever page it
						// was for.
						allCount = myTakeoutOrderRespon.getAllCount();

						allPage = myTakeoutOrderRespon.getAllCur();

						if (myTakeoutOrderRespon.getWakeOutOrderList() != null) {

							ArrayList<WakeoutOrderBean> addList = myTakeoutOrderRespon
									.getWakeOutOrderList();

							// Page 1 replaces the rows and scrolls back to the top; the scroll is
							// posted, so it runs after this message is handled and the adapter
							// change below is in place.
							if (curPage == 1) {

								list.clear();

								lvi_wakeout_order.post(new Runnable() {

									@Override
									public void run() {

										lvi_wakeout_order
												.requestFocusFromTouch();

										lvi_wakeout_order.setSelection(0);

									}

								});
							}

							for (int i = 0; i < addList.size(); i++) {

								list.add(addList.get(i));

							}

							// The adapter is built once, around the shared list and this Handler;
							// later pages change that same list and only call
							// notifyDataSetChanged.
							if (adapter == null) {

								adapter = new WakeoutOrderAdapter(list, this,
										handler);

								lvi_wakeout_order.setAdapter(adapter);

							} else {

								adapter.notifyDataSetChanged();

							}

						} else {

							// A result of 1 with a null order list leaves the current rows and
							// curPage as they were.
							ToastUtil.show(this, getResources().getString(
									R.string.no_data));

						}

					} else {

						// On a non-1 result, a page beyond the first is rolled back so it can be
						// requested again, and the server's message is shown.
						if (curPage > 1) {
							curPage--;
						}
						ToastUtil.show(this,
								myTakeoutOrderRespon.getErrorMsg());

					}
				}

				msg.obj = null;

				break;

			case 10032:

				// 处理取消订单

				if (msg.obj != null) {

					CancelTakeoutOrderResp cancelTakeoutOrderRes = null;

					try {

						cancelTakeoutOrderRes = JsonUtil.fromJson(
								(String) msg.obj,
								CancelTakeoutOrderResp.class);

					} catch (Exception e) {

						e.printStackTrace();

					}
					if (cancelTakeoutOrderRes == null) {
						break;
					}

					// A successful cancel reloads from page 1 and resets curPage, so any extra
					// pages already loaded are replaced by the first page.
					if (cancelTakeoutOrderRes.getResult() == 1) {

						// 获取网络我的外卖订单
						if (NetUtil.checkNetWorkStatus(this)) {

							MyTakeoutOrderRequest myTakeoutOrderRequest = new MyTakeoutOrderRequest();

							myTakeoutOrderRequest.setCurCount(curCount);

							curPage = 1;

							myTakeoutOrderRequest.setCurPage(curPage);

							myTakeoutOrderRequest.setUserId(application
									.getUserId());

							NetUtil.post("http://p.shop.example/User_getdata.ashx",
									myTakeoutOrderRequest, handler, 10023);
						} else {

							ToastUtil.show(this,
									getString(R.string.please_inspect_network));
						}
					} else {
						ToastUtil.show(this,
								cancelTakeoutOrderRes.getErrorMsg());
					}
				}
				msg.obj = null;
				break;
			default:
				break;
			}
		}

		return true;
	}

}
