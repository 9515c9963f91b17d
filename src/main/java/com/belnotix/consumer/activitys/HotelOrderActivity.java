/*
 * Lists the user's hotel orders a page at a time in a pull-to-refresh list and opens the detail
 * screen for a tapped order. load posts a page request whose reply comes back to handleMessage as
 * what 10025. handleMessage parses that reply, replaces the rows on page 1 or appends them on
 * later pages, and feeds the adapter. onRefresh and onLoadMore drive load, using curPage and
 * allPage to know when paging is done. The screen registers its Handler with the application so
 * that replies reach it.
 */
package com.belnotix.consumer.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.belnotix.consumer.AppManager;
import com.belnotix.consumer.R;
import com.belnotix.consumer.VlifeApplication;
import com.belnotix.consumer.adapters.HotelOrderAdapter;
import com.belnotix.consumer.bean.HotelOrderBean;
import com.belnotix.consumer.httpprotocol.MyHotelOrderRequest;
import com.belnotix.consumer.httpprotocol.MyHotelOrderResp;
import com.belnotix.consumer.listview.XListView;
import com.belnotix.consumer.tools.DateUtil;
import com.belnotix.consumer.tools.JsonUtil;
import com.belnotix.consumer.tools.NetUtil;
import com.belnotix.consumer.tools.ToastUtil;

import java.util.ArrayList;

/**
 * 我的酒店订单 (25), paged like the takeout orders; a row opens the order.
 */
public class HotelOrderActivity extends Activity implements AdapterView.OnItemClickListener, Handler.Callback,
		XListView.IXListViewListener {
	private static final String URL = "http://api.hotelapp.example/User_getdata.ashx";

	private XListView lvi_hotel_order;
	private HotelOrderAdapter adapter;
	private final ArrayList<HotelOrderBean> list = new ArrayList<HotelOrderBean>();
	private Handler handler;
	private VlifeApplication application;
	/**
	 * allPage comes from the last successful reply, curPage is the page last requested, and
	 * curCount is the page size sent with each request, fixed at 10.
	 */
	private int allPage, curPage, curCount = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotel_order);
		application = VlifeApplication.getInstance();
		handler = new Handler(this);
		application.setCurrentHandler(handler);
		lvi_hotel_order = (XListView) findViewById(R.id.lvi_hotel_order);
		lvi_hotel_order.setOnItemClickListener(this);
		lvi_hotel_order.setPullLoadEnable(true);
		lvi_hotel_order.setPullRefreshEnable(true);
		lvi_hotel_order.setXListViewListener(this);
		findViewById(R.id.txt_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		load(1);
		AppManager.getAppManager().addActivity(this);
	}

	private void load(int page) {
		if (NetUtil.checkNetWorkStatus(this)) {
			// curPage is set when the request goes out, before any reply arrives, so handleMessage
			// reads it to choose between replacing and appending.
			curPage = page;
			MyHotelOrderRequest request = new MyHotelOrderRequest();
			request.setUserId(application.getUserId());
			request.setCurCount(curCount);
			request.setCurPage(curPage);
			NetUtil.post(URL, request, handler, 10025);
		} else {
			// Without network the pull indicators are stopped here, since no reply will arrive to
			// stop them.
			lvi_hotel_order.stopRefresh();
			lvi_hotel_order.stopLoadMore();
			ToastUtil.show(this, getString(R.string.please_inspect_network));
		}
	}

	@Override
	public void onRefresh() {
		// Shows the time stored by the previous refresh under the key "myhotelorder", then stores
		// the current time so the next pull shows this one. find chooses between update and
		// insert, so the key keeps one entry.
		String time = application.getSqlite().select("myhotelorder");
		lvi_hotel_order.setRefreshTime(time != null ? time : getString(R.string.noupdate));
		if (application.getSqlite().find("myhotelorder")) {
			application.getSqlite().update("myhotelorder", DateUtil.gettime());
		} else {
			application.getSqlite().insert("myhotelorder", DateUtil.gettime());
		}
		load(1);
	}

	@Override
	public void onLoadMore() {
		// Example: with allPage 3, curPage 2 loads page 3, while curPage 3 tells the user there is
		// no more data and stops the footer.
		if (curPage < allPage) {
			load(curPage + 1);
		} else {
			ToastUtil.show(this, getString(R.string.already_more_date));
			lvi_hotel_order.stopLoadMore();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions run one ahead of list indices, so position 1 is list.get(0); position 0
		// and any position past list.size() open nothing.
		if (position < 1 || position > list.size()) {
			return;
		}
		Intent intent = new Intent(this, HotelOrderDetailActivity.class);
		intent.putExtra("HotelId", list.get(position - 1).getOrderSn());
		startActivity(intent);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Both indicators stop on every message, including empty and failed ones.
		lvi_hotel_order.stopRefresh();
		lvi_hotel_order.stopLoadMore();
		if (msg.obj == null) {
			return true;
		}
		if (msg.what == 300) {
			ToastUtil.show(this, msg.obj.toString());
		} else if (msg.what == 10025) {
			MyHotelOrderResp resp = null;
			try {
				resp = JsonUtil.fromJson((String) msg.obj, MyHotelOrderResp.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A parse failure leaves resp null and shows nothing, while a reply whose result is
			// not 1 shows its error text.
			if (resp != null && resp.getResult() == 1) {
				allPage = resp.getAllCur();
				// Page 1, from the first load or a refresh, replaces the rows; later pages append
				// to them.
				if (curPage == 1) {
					list.clear();
				}
				if (resp.getHotelOrderList() != null) {
					list.addAll(resp.getHotelOrderList());
				}
				if (list.isEmpty()) {
					ToastUtil.show(this, getString(R.string.no_data));
				}
				// The adapter is built on the first successful reply; later replies refill the
				// same list in place and only notify the adapter.
				if (adapter == null) {
					adapter = new HotelOrderAdapter(list, this);
					lvi_hotel_order.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
			} else if (resp != null) {
				ToastUtil.show(this, resp.getErrorMsg());
			}
		}
		msg.obj = null;
		return true;
	}
}
