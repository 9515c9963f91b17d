/*
 * Shows a paged hotel list in a pull-to-refresh XListView, built from server replies to
 * HotelPriceRequest posts that carry the city and device coordinates. onCreateView inflates the
 * layout, wires the list through init, registers a Handler with the application and asks for page
 * 1. Pull-to-refresh asks for page 1 again and load-more asks for the next page, each tagged
 * 10003. handleMessage receives every reply on that Handler, parses it and fills list, replacing
 * it for page 1 and appending otherwise, and rolls curPage back on failure. Tapping a row opens
 * HotelHomeActivity for that hotel.
 */
package com.belnotix.consumer.fragments;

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
import com.belnotix.consumer.httpprotocol.HotelPriceRequest;
import com.belnotix.consumer.httpprotocol.HotelPriceResp;
import com.belnotix.consumer.listview.XListView;
import com.belnotix.consumer.tools.DateUtil;
import com.belnotix.consumer.tools.JsonUtil;
import com.belnotix.consumer.tools.NetUtil;
import com.belnotix.consumer.tools.ToastUtil;

import java.util.ArrayList;

public class HotelPriceFragment extends Fragment implements AdapterView.OnItemClickListener, Handler.Callback {
	private View viewPrice;
	private RelativeLayout nodata_layout;
	private XListView lvi_price;
	private VlifeApplication application;
	private ArrayList<HotelBean> list;
	private HotelAllAdapter adapter;
	private Handler handler;
	/**
	 * Page last requested: 1 on create and on refresh, raised by load-more, and lowered again when
	 * that request fails, so it points at the last page that loaded.
	 */
	private int curPage;
	/**
	 * Page size sent with every request.
	 */
	private int curCount = 10;// 每页最频数量
	private int allCount;
	/**
	 * Total page count from the last successful reply; it is 0 until then, so a load-more before
	 * any reply sends nothing, since curPage 2 exceeds 0.
	 */
	private int allPage;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		viewPrice = LayoutInflater.from(getActivity()).inflate(R.layout.frag_price, container, false);

		init();

		// The application and the handler survive view re-creation; the handler becomes the
		// application's current one only when it is first made.
		if (application == null) {
			application = VlifeApplication.getInstance();
		}
		if (handler == null) {
			handler = new Handler(this);
			application.setCurrentHandler(handler);
		}
		// Each new view starts with an empty list that replies fill.
		list = new ArrayList<HotelBean>();
		adapter = null; // a new view shows the new list through its own adapter
		if (NetUtil.checkNetWorkStatus(getActivity())) {
			// While the first page is requested, the no-data layout is shown and the list hidden;
			// handleMessage swaps them back on any reply.
			nodata_layout.setVisibility(View.VISIBLE);
			lvi_price.setVisibility(View.GONE);
			HotelPriceRequest hotelPriceRequest = new HotelPriceRequest();
			hotelPriceRequest.setCurCount(curCount);
			hotelPriceRequest.setCity(application.city);
			curPage = 1;
			hotelPriceRequest.setCurPage(curPage);
			hotelPriceRequest.setLat(application.location.getLatitude());
			hotelPriceRequest.setLon(application.location.getLongitude());
			// handleMessage reads the reply as a message whose what is 10003, or 300 on error.
			NetUtil.post("https://api.hotelapp.example/User_getdata.ashx", hotelPriceRequest, handler, 10003);
		} else {
			ToastUtil.show(getActivity(), getActivity().getString(R.string.please_inspect_network));
		}
		return viewPrice;
	}

	private void init() {
		nodata_layout = (RelativeLayout) viewPrice.findViewById(R.id.nodata_layout);
		lvi_price = (XListView) viewPrice.findViewById(R.id.lvi_price);
		lvi_price.setOnItemClickListener(this);
		lvi_price.setPullLoadEnable(true);
		lvi_price.setPullRefreshEnable(true);
		// Image loading pauses while the list is dragged but not while it flings.
		lvi_price.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, false));
		lvi_price.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// The header shows the time stored under the "hotelprice" key by the last refresh,
				// or a no-update text if none was stored.
				if (application.getSqlite().find("hotelprice")) {
					lvi_price.setRefreshTime(application.getSqlite().select("hotelprice"));
				} else {
					lvi_price.setRefreshTime(getActivity().getString(R.string.noupdate));
				}
				// The request runs 500 ms later on a Handler bound to the calling thread, and by
				// then the fragment may be detached.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (getActivity() == null) { // the fragment has left the screen
							return;
						}
						if (NetUtil.checkNetWorkStatus(getActivity())) {
							HotelPriceRequest hotelPriceRequest = new HotelPriceRequest();
							hotelPriceRequest.setCurCount(curCount);
							hotelPriceRequest.setCity(application.city);
							// Refresh always restarts at page 1, so the reply replaces list
							// instead of appending to it.
							curPage = 1;
							hotelPriceRequest.setCurPage(curPage);
							hotelPriceRequest.setLat(application.location.getLatitude());
							hotelPriceRequest.setLon(application.location.getLongitude());
							NetUtil.post("https://api.hotelapp.example/User_getdata.ashx", hotelPriceRequest, handler, 10003);
							// The refresh time is written as soon as the request is sent, before
							// any reply arrives.
							if (application.getSqlite().find("hotelprice")) {
								application.getSqlite().update("hotelprice", DateUtil.gettime());
							} else {
								application.getSqlite().insert("hotelprice", DateUtil.gettime());
							}
						} else {
							ToastUtil.show(getActivity(), getActivity().getString(R.string.please_inspect_network));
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
						if (NetUtil.checkNetWorkStatus(getActivity())) {
							// curPage is raised before the bound check: with allPage 3 and curPage
							// 3 it becomes 4, no request goes out and the footer is stopped.
							curPage = curPage + 1;
							if (curPage <= allPage) {
								HotelPriceRequest hotelPriceRequest = new HotelPriceRequest();
								hotelPriceRequest.setCurCount(curCount);
								hotelPriceRequest.setCity(application.city);
								hotelPriceRequest.setCurPage(curPage);
								hotelPriceRequest.setLat(application.location.getLatitude());
								hotelPriceRequest.setLon(application.location.getLongitude());
								NetUtil.post("https://api.hotelapp.example/User_getdata.ashx", hotelPriceRequest, handler, 10003);
							} else {
								ToastUtil.show(getActivity(), getActivity().getString(R.string.already_more_date));
								lvi_price.stopLoadMore();
							}
						} else {
							lvi_price.stopLoadMore();
							ToastUtil.show(getActivity(), getActivity().getString(R.string.please_inspect_network));
						}
					}

				}, 500);

			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Row positions run one ahead of list indexes, so position 1 opens list.get(0).
		HotelBean bean = list.get(position - 1);
		Intent intent = new Intent(getActivity(), HotelHomeActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("hotelName", bean.getHotelName());
		bundle.putStringArrayList("photos", bean.getPhotos());
		bundle.putString("icon", bean.getIcon());
		bundle.putInt("hotelId", bean.getHotelId());
		bundle.putDouble("Lat", bean.getHotelLat());
		bundle.putDouble("Lon", bean.getHotelLon());
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (getActivity() == null) { // the fragment has left the screen
			return true;
		}
		// Any reply, good or bad, ends the refresh or load-more spinner and shows the list.
		lvi_price.stopRefresh();
		lvi_price.stopLoadMore();
		nodata_layout.setVisibility(View.GONE);
		lvi_price.setVisibility(View.VISIBLE);
		// A message with no obj ends here, after the spinners are stopped.
		if (msg.obj != null) {
			switch (msg.what) {
			case 300:
				if (msg.obj != null) {
					// arg1 names the failed request; for a 10003 load-more, curPage drops back,
					// e.g. from 3 to 2, so the next load-more asks for page 3 again.
					if (msg.arg1 == 10003 && curPage > 1) {
						curPage--; // the page that failed is asked for again
					}
					ToastUtil.show(getActivity(), msg.obj.toString());
				}
				break;
			case 10003:
				String str = (String) msg.obj;
				if (str != null) {
					HotelPriceResp hotelPriceResp = null;
					try {
						// A parse failure leaves hotelPriceResp null and is handled like a failed
						// request.
						hotelPriceResp = JsonUtil.fromJson(str, HotelPriceResp.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (hotelPriceResp == null) {
						if (curPage > 1) {
							curPage--;
						}
						ToastUtil.show(getActivity(), getString(R.string.request_error));
						break;
					}
					// Result 1 marks success; allPage is then taken from getAllCur and bounds
					// later load-more requests.
					if (hotelPriceResp.getResult() == 1) {
						allCount = hotelPriceResp.getAllCount();
						allPage = hotelPriceResp.getAllCur();
						if (hotelPriceResp.getHotelList() != null) {
							ArrayList<HotelBean> addList = hotelPriceResp.getHotelList();
							// Page 1 replaces the list; the scroll to the top is posted so it runs
							// after the adapter change below has been applied.
							if (curPage == 1) {
								list.clear();
								lvi_price.post(new Runnable() {
									@Override
									public void run() {
										lvi_price.requestFocusFromTouch();
										lvi_price.setSelection(0);
									}
								});
							}
							for (int i = 0; i < addList.size(); i++) {
								list.add(addList.get(i));
							}
							// The adapter wraps list itself, so later pages only need
							// notifyDataSetChanged after they are appended.
							if (adapter == null) {
								adapter = new HotelAllAdapter(list, getActivity(), handler);
								lvi_price.setAdapter(adapter);
							} else {
								adapter.notifyDataSetChanged();
							}
						} else {
							ToastUtil.show(getActivity(), getResources().getString(R.string.no_data));
						}
					} else {
						// A failure reported by the server rolls curPage back the same way a parse
						// failure does.
						if (curPage > 1) {
							curPage--;
						}
						ToastUtil.show(getActivity(), hotelPriceResp.getErrorMsg());
					}
				}
				msg.obj = null;
				str = null;
				break;
			}
		}
		return true;
	}
}
