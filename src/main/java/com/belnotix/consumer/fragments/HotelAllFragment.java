/*
 * Shows a paged, pull-to-refresh list of all hotels for the application's city and location.
 * onCreateView and onRefresh request page 1, and onLoadMore requests the next page; each request
 * is tagged 10002 and posted with this fragment's Handler. handleMessage appends the returned
 * hotels to list, clearing it first for page 1, and creates the HotelAllAdapter once per view.
 * curPage is the shared cursor: it advances before a load-more request and steps back when that
 * request fails, so the next pull retries the same page. Collect replies tagged 10028 only produce
 * a toast.
 */
package com.belnotix.consumer.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.belnotix.consumer.R;
import com.belnotix.consumer.VlifeApplication;
import com.belnotix.consumer.activitys.HotelHomeActivity;
import com.belnotix.consumer.adapters.HotelAllAdapter;
import com.belnotix.consumer.bean.HotelBean;
import com.belnotix.consumer.httpprotocol.CollectResp;
import com.belnotix.consumer.httpprotocol.HotelAllRequest;
import com.belnotix.consumer.httpprotocol.HotelAllResp;
import com.belnotix.consumer.listview.XListView;
import com.belnotix.consumer.tools.DateUtil;
import com.belnotix.consumer.tools.JsonUtil;
import com.belnotix.consumer.tools.NetUtil;
import com.belnotix.consumer.tools.ToastUtil;

import java.util.ArrayList;

/**
 * 全部酒店Fragment
 */
public class HotelAllFragment extends Fragment implements
		AdapterView.OnItemClickListener, Handler.Callback {
	/** 上下文 */
	private VlifeApplication application;
	/** 当前页面 */
	private View viewAll;
	/** 接收Handler */
	private Handler handler;
	/** listview */
	private XListView lvi_all;
	/** 数据列表 */
	private ArrayList<HotelBean> list;
	/** 数据总count */
	private int allCount;
	/**
	 * Total page count taken from getAllCur in a successful reply; load-more stops requesting once
	 * curPage would pass it.
	 */
	private int allPage;
	/** 当前笔数 */
	private int curCount = 10;
	/**
	 * One-based number of the page most recently requested; reset to 1 by the initial load and by
	 * refresh.
	 */
	private int curPage;
	/** listview适配器 */
	private HotelAllAdapter adapter;
	/** 暂无数据 */
	private RelativeLayout nodata_layout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		viewAll = LayoutInflater.from(getActivity()).inflate(R.layout.frag_all,
				container, false);
		init();
		if (application == null) {
			application = VlifeApplication.getInstance();
		}
		if (handler == null) {
			handler = new Handler(this);
			application.setCurrentHandler(handler);
		}
		list = new ArrayList<HotelBean>();
		adapter = null; // a new view shows the new list through its own adapter
		if (NetUtil.checkNetWorkStatus(getActivity())) { // 网络可用
			// The no-data layout stands in for the list while the first request is pending;
			// handleMessage swaps them back on any message.
			nodata_layout.setVisibility(View.VISIBLE);
			lvi_all.setVisibility(View.GONE);
			HotelAllRequest hotelAllRequest = new HotelAllRequest();
			hotelAllRequest.setCity(application.city);
			hotelAllRequest.setCurCount(curCount);
			curPage = 1;
			hotelAllRequest.setCurPage(curPage);
			hotelAllRequest.setLat(application.location.getLatitude());
			hotelAllRequest.setLon(application.location.getLongitude());
			NetUtil.post("https://api.consumer.example/User_getdata.ashx",
					hotelAllRequest, handler, 10002);
		} else { // 网络不可用
			ToastUtil.show(getActivity(),
					getActivity().getString(R.string.please_inspect_network));
		}

		return viewAll;

	}

	private void init() {
		lvi_all = (XListView) viewAll.findViewById(R.id.lvi_all);
		// Item clicks are handled by this fragment's onItemClick.
		lvi_all.setOnItemClickListener(this);
		lvi_all.setPullLoadEnable(true);
		lvi_all.setPullRefreshEnable(true);

		// 暂无数据
		nodata_layout = (RelativeLayout) viewAll
				.findViewById(R.id.nodata_layout);

		lvi_all.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), true, false));

		lvi_all.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {

				// The previous refresh time is shown immediately, before the delayed request
				// starts.
				if (application.getSqlite().find("hotelall")) {
					lvi_all.setRefreshTime(application.getSqlite().select(
							"hotelall"));
				} else {
					lvi_all.setRefreshTime(getActivity().getString(
							R.string.noupdate));
				}

				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (getActivity() == null) { // the fragment has left the screen
							return;
						}
						if (NetUtil.checkNetWorkStatus(getActivity())) { // 网络可用
							HotelAllRequest hotelAllRequest = new HotelAllRequest();
							hotelAllRequest.setCurCount(curCount);
							hotelAllRequest.setCity(application.city);
							curPage = 1;
							hotelAllRequest.setCurPage(curPage);
							hotelAllRequest.setLat(application.location
									.getLatitude());
							hotelAllRequest.setLon(application.location
									.getLongitude());
							NetUtil
									.post(
											"https://api.consumer.example/User_getdata.ashx",
											hotelAllRequest, handler,
											10002);

							// The time is saved as soon as the request is sent, whatever the reply
							// turns out to be.
							if (application.getSqlite().find("hotelall")) {
								application.getSqlite().update("hotelall",
										DateUtil.gettime());
							} else {
								application.getSqlite().insert("hotelall",
										DateUtil.gettime());
							}

						} else { // 网络不可用
							ToastUtil
									.show(
											getActivity(),
											getActivity()
													.getString(
															R.string.please_inspect_network));
						}
					}
				}, 500);
			}

			@Override
			public void onLoadMore() {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (getActivity() == null) { // the fragment has left the screen
							return;
						}
						if (NetUtil.checkNetWorkStatus(getActivity())) { // 网络可用
							// The page is advanced before the bounds check. For example, with
							// allPage 3 after page 2 has loaded, curPage becomes 3 and is
							// requested; a further pull makes it 4, which exceeds allPage, so only
							// the toast shows.
							curPage++;
							if (curPage <= allPage) {
								HotelAllRequest hotelAllRequest = new HotelAllRequest();
								hotelAllRequest.setCurCount(curCount);
								hotelAllRequest.setCity(application.city);
								hotelAllRequest.setCurPage(curPage);
								hotelAllRequest.setLat(application.location
										.getLatitude());
								hotelAllRequest.setLon(application.location
										.getLongitude());
								NetUtil.post(
										"https://api.consumer.example/User_getdata.ashx",
										hotelAllRequest, handler,
										10002);
							} else {
								ToastUtil.show(getActivity(), getActivity()
										.getString(R.string.already_more_date));
								// No request is sent, so the footer must be closed here rather
								// than in handleMessage.
								lvi_all.stopLoadMore();
							}
						} else { // 网络不可用
							lvi_all.stopLoadMore();
							ToastUtil
									.show(getActivity(), getActivity()
											.getString(
													R.string.please_inspect_network));
						}
					}
				}, 500);
			}
		});
	}

	/** listview点击事件 **/
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// One header row precedes the data, so position 1 is list index 0.
		HotelBean bean = list.get(position - 1);
		Intent intent = new Intent(getActivity(), HotelHomeActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("hotelName", bean.getHotelName());
		bundle.putString("icon", bean.getIcon());
		bundle.putStringArrayList("photos", bean.getPhotos());
		bundle.putInt("hotelId", bean.getHotelId());
		bundle.putDouble("Lat", bean.getHotelLat());
		bundle.putDouble("Lon", bean.getHotelLon());
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * handler回调类
	 */
	@SuppressLint("NewApi")
	@Override
	public boolean handleMessage(Message msg) {
		if (getActivity() == null) { // the fragment has left the screen
			return true;
		}
		// Both indicators close on every message, whichever request it answers.
		lvi_all.stopRefresh();
		lvi_all.stopLoadMore();
		nodata_layout.setVisibility(View.GONE);
		lvi_all.setVisibility(View.VISIBLE);
		if (msg.obj != null) {
			switch (msg.what) {
			case 300:
				if (msg.obj != null) {
					// arg1 carries the request code of the failed call; only load-more pages roll
					// back, so a failed page 3 sets curPage to 2.
					if (msg.arg1 == 10002 && curPage > 1) {
						curPage--; // the page that failed is asked for again
					}
					ToastUtil.show(getActivity(), msg.obj.toString());
				}
				break;
			case 10002: // 全部
				String json = (String) msg.obj;
				if (json != null) {
					HotelAllResp resp = null;
					try {
						resp = JsonUtil.fromJson(json, HotelAllResp.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (resp == null) {
						// An unparsable load-more reply rolls back the page the same way as an
						// error message.
						if (curPage > 1) {
							curPage--;
						}
						ToastUtil.show(getActivity(), getString(R.string.request_error));
						break;
					} else {
						if (resp.getResult() == 1) {
							allCount = resp.getAllCount();
							allPage = resp.getAllCur();
							if (resp.getHotelList() != null) {
								ArrayList<HotelBean> addList = resp
										.getHotelList();
								// Page 1 replaces the contents. The same list object is cleared
								// rather than replaced, so the existing adapter keeps seeing it,
								// and the scroll to top is posted so it runs after the list lays
								// out.
								if (curPage == 1) {
									list.clear();
									lvi_all.post(new Runnable() {
										@Override
										public void run() {
											// 刷新后滚动回顶部
											lvi_all.requestFocusFromTouch();
											lvi_all.setSelection(0);
										}
									});
								}
								for (int i = 0; i < addList.size(); i++) {
									list.add(addList.get(i));
								}

								// The adapter is created once per view; later pages only notify
								// it, since it holds the same list object that was just extended.
								if (adapter == null) {
									adapter = new HotelAllAdapter(list,
											getActivity(), handler);
									lvi_all.setAdapter(adapter);
								} else {
									adapter.notifyDataSetChanged();
								}
							} else {
								// A missing hotel list leaves the current items and page
								// unchanged.
								ToastUtil.show(getActivity(), getResources()
										.getString(R.string.no_data));
							}
						} else {
							// A server-side failure on a load-more page rolls back curPage so the
							// next pull asks for it again.
							if (curPage > 1) {
								curPage--;
							}
							ToastUtil.show(getActivity(), resp.getErrorMsg());
						}
					}
				}
				msg.obj = null;
				break;
			case 10028: // 收藏
				String collectJson = (String) msg.obj;
				if (collectJson != null) {
					CollectResp collectResp = null;
					try {
						collectResp = JsonUtil.fromJson(collectJson, CollectResp.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (collectResp == null) {
						break;
					} else {
						// A successful collect only shows a confirmation; the list is not
						// reloaded.
						if (collectResp.getResult() == 1) {
							ToastUtil.show(getActivity(), getActivity()
									.getString(R.string.collect_success));
						} else {
							ToastUtil.show(getActivity(), collectResp.getErrorMsg());
						}
					}
				}
				msg.obj = null;
				break;
			}
		}
		return true;
	}

}
