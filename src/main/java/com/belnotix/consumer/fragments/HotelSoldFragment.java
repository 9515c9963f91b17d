/*
 * Shows a paged hotel list from the server, with pull-to-refresh and load-more. onCreateView
 * inflates the layout, wires the list and posts the request for page one. The list callbacks post
 * later requests after a 500 ms delay. Every reply comes back as a Message to handleMessage, which
 * replaces or extends the shared list and adapter. curPage is set before each request and rolled
 * back when a later page fails. allPage, taken from the last good reply, limits load-more.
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
import com.belnotix.consumer.httpprotocol.HotelSoldRequest;
import com.belnotix.consumer.httpprotocol.HotelSoldResp;
import com.belnotix.consumer.listview.XListView;
import com.belnotix.consumer.tools.DateUtil;
import com.belnotix.consumer.tools.JsonUtil;
import com.belnotix.consumer.tools.NetUtil;
import com.belnotix.consumer.tools.ToastUtil;

import java.util.ArrayList;

/**
 * Implements both the item-click and Handler callbacks, so one object receives taps and network
 * replies.
 */
public class HotelSoldFragment extends Fragment implements AdapterView.OnItemClickListener, Handler.Callback {

	private View viewSold;
	private VlifeApplication application;
	private RelativeLayout nodata_layout;
	private XListView lvi_sold;
	
	/**
	 * Total page count from the last successful reply; load-more stops once curPage passes it.
	 */
	private int allPage;
	private int curCount = 10;
	/**
	 * Page of the pending or last request; handleMessage uses curPage == 1 to decide between
	 * replacing and appending.
	 */
	private int curPage;
	private int allCount;
	private Handler handler;
	
	private HotelAllAdapter adapter;
	private ArrayList<HotelBean> list;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		viewSold = LayoutInflater.from(getActivity()).inflate(R.layout.frag_sold, container, false);
		init();
		if (application == null) {
			application = VlifeApplication.getInstance();
		}
		// The handler is built once per fragment instance and registered as the application's
		// current handler only then; later views reuse it.
		if (handler == null) {
			handler = new Handler(this);
			application.setCurrentHandler(handler);
		}
		list = new ArrayList<HotelBean>();
		adapter = null; // a new view shows the new list through its own adapter
		if(NetUtil.checkNetWorkStatus(getActivity())){
			// The no-data layout stays up while the first page is pending; handleMessage hides it
			// on any reply.
			nodata_layout.setVisibility(View.VISIBLE);
			lvi_sold.setVisibility(View.GONE);
			HotelSoldRequest hotelSoldRequest = new HotelSoldRequest();
			hotelSoldRequest.setCurCount(curCount);
			hotelSoldRequest.setCity(application.city);
			// Page one makes handleMessage clear the list and scroll to the top.
			curPage = 1;
			hotelSoldRequest.setCurPage(curPage);
			hotelSoldRequest.setLat(application.location.getLatitude());
			hotelSoldRequest.setLon(application.location.getLongitude());
			// The code 10005 passed here is the one handleMessage matches to parse the reply.
			NetUtil.post("https://api.example/User_getdata.ashx", hotelSoldRequest, handler, 10005);
		}else{
			ToastUtil.show(getActivity(), getActivity().getString(R.string.please_inspect_network));
		}
		return viewSold;
	}
	
	/**
	 * 初始化ID
	 */
	private void init() {
		nodata_layout = (RelativeLayout) viewSold.findViewById(R.id.nodata_layout);
		lvi_sold = (XListView) viewSold.findViewById(R.id.lvi_sold);
		lvi_sold.setOnItemClickListener(this);
		lvi_sold.setPullLoadEnable(true);
		lvi_sold.setPullRefreshEnable(true);
		lvi_sold.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, false));
		lvi_sold.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				// The last refresh time is kept in the application's SQLite store under
				// "hotelsold" and shown in the refresh header.
				if(application.getSqlite().find("hotelsold")){
					lvi_sold.setRefreshTime(application.getSqlite().select("hotelsold"));
				}else{
					lvi_sold.setRefreshTime(getActivity().getString(R.string.noupdate));
				}
				// Runs on a Handler created in the callback, so the request is posted half a
				// second after the pull.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (getActivity() == null) { // the fragment has left the screen
							return;
						}
						if(NetUtil.checkNetWorkStatus(getActivity())){
							HotelSoldRequest areaSoldHotelRequest = new HotelSoldRequest();
							areaSoldHotelRequest.setCurCount(curCount);
							areaSoldHotelRequest.setCity(application.city);
							curPage = 1;
							areaSoldHotelRequest.setCurPage(curPage);
							areaSoldHotelRequest.setLat(application.location.getLatitude());
							areaSoldHotelRequest.setLon(application.location.getLongitude());
							NetUtil.post("https://api.example/User_getdata.ashx", areaSoldHotelRequest, handler, 10005);
							// The refresh time is written as soon as the request is posted, not
							// when it succeeds.
							if(application.getSqlite().find("hotelsold")){
								application.getSqlite().update("hotelsold", DateUtil.gettime());
							}else{
								application.getSqlite().insert("hotelsold", DateUtil.gettime());
							}
						}else{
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
						if(NetUtil.checkNetWorkStatus(getActivity())){
							// The page count rises before the bound check. For example, with
							// allPage 3 and curPage 3, curPage becomes 4, no request is sent, and
							// only a refresh resets it to 1.
							curPage++;
							if(curPage <= allPage){
								HotelSoldRequest hotelSoldRequest = new HotelSoldRequest();
								hotelSoldRequest.setCurCount(curCount);
								hotelSoldRequest.setCity(application.city);
								hotelSoldRequest.setCurPage(curPage);
								hotelSoldRequest.setLat(application.location.getLatitude());
								hotelSoldRequest.setLon(application.location.getLongitude());
								NetUtil.post("https://api.example/User_getdata.ashx", hotelSoldRequest, handler, 10005);
							}else{
								ToastUtil.show(getActivity(), getActivity().getString(R.string.already_more_date));
								lvi_sold.stopLoadMore();
							}
						}else{
							lvi_sold.stopLoadMore();
							ToastUtil.show(getActivity(), getActivity().getString(R.string.please_inspect_network));
						}
					}
				}, 500);	
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) { // 跳转到酒店详情页面
		// The list's refresh header takes position 0, so row n maps to list entry n-1.
		HotelBean hotelBean = list.get(position-1);
		Intent hoteDetail = new Intent(getActivity(), HotelHomeActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("hotelName", hotelBean.getHotelName());
		bundle.putStringArrayList("photos", hotelBean.getPhotos());
		bundle.putInt("hotelId", hotelBean.getHotelId());
		bundle.putString("icon", hotelBean.getIcon());
		bundle.putDouble("Lat", hotelBean.getHotelLat());
		bundle.putDouble("Lon", hotelBean.getHotelLon());
		hoteDetail.putExtras(bundle);
		startActivity(hoteDetail);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Once detached there is no activity for toasts or strings, so the reply is dropped.
		if (getActivity() == null) { // the fragment has left the screen
			return true;
		}
		// Both indicators are stopped because the reply may come from either a refresh or a
		// load-more.
		lvi_sold.stopRefresh();
		lvi_sold.stopLoadMore();
		nodata_layout.setVisibility(View.GONE);
		lvi_sold.setVisibility(View.VISIBLE);
		if (msg.obj == null) {
			return true;
		}
		switch (msg.what) {
		case 300:
			if (msg.obj != null) {
				// arg1 carries the request code. Rolling back means the next load-more asks for
				// the same page again; if page 3 fails, curPage goes to 2 and the next pull asks
				// for 3.
				if (msg.arg1 == 10005 && curPage > 1) {
					curPage--; // the page that failed is asked for again
				}
				ToastUtil.show(getActivity(), msg.obj.toString());
			}
			break;
		case 10005:
			String response = (String) msg.obj;
				if (response == null) {
					break;
				}
				HotelSoldResp hotelSoldResp = null;
				try {
					hotelSoldResp = JsonUtil.fromJson(response,HotelSoldResp.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A parse failure is handled like an error reply: the page is rolled back and a
				// generic error is shown.
				if (hotelSoldResp == null) {
					if (curPage > 1) {
						curPage--;
					}
					ToastUtil.show(getActivity(), getString(R.string.request_error));
					break;
				}
				if (hotelSoldResp.getResult() == 1) { // 请求成功
					allCount = hotelSoldResp.getAllCount();
					// allPage is refreshed on each success, so the load-more bound follows the
					// server's latest count.
					allPage = hotelSoldResp.getAllCur();
					if(hotelSoldResp.getHotelList() != null){
						ArrayList<HotelBean> tempList = hotelSoldResp.getHotelList();
						if(curPage == 1){
							list.clear();
							// Posted to the list so the scroll to the top runs after the list has
							// taken the new data.
							lvi_sold.post(new Runnable() {
								@Override
								public void run() {
									lvi_sold.requestFocusFromTouch();
									lvi_sold.setSelection(0);
								}
							});
						}
						// Appending keeps earlier pages, so the list grows by up to curCount rows
						// per page.
						for(int i=0;i<tempList.size();i++){
							list.add(tempList.get(i));
						}
						// The adapter is built on the first data of each view and keeps the same
						// list, so later pages only need a change notification.
						if(adapter == null){
							// The adapter also gets the handler, so its messages reach this same
							// handleMessage.
							adapter = new HotelAllAdapter(list,getActivity(),handler);
							lvi_sold.setAdapter(adapter);
						}else{
							adapter.notifyDataSetChanged();
						}
					}else{
						ToastUtil.show(getActivity(), getResources().getString(R.string.no_data));
					}
				} else {
					if (curPage > 1) {
						curPage--;
					}
					ToastUtil.show(getActivity(), hotelSoldResp.getErrorMsg());
				}
			// The payload is cleared once it has been consumed.
			msg.obj = null;
			break;
		default:
			break;
		}
		return true;
	}

}
