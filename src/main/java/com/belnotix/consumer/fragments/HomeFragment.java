/*
 * Builds the home screen, which shows either a logged-in layout with a pull-to-refresh list of
 * frequently visited businesses or a logged-out layout with a login button. onCreateView inflates
 * the view and wires listeners in init. It then attaches a Handler served by this fragment and
 * calls getHttp. getHttp picks the layout from the application's user id and, when logged in and
 * online, posts a request tagged 10001. handleMessage parses the reply into list and a fresh
 * HomeOftenAdapter, while item clicks read from that same list and the shortcut buttons switch
 * MainActivity tabs instead of loading data here.
 */
package com.belnotix.consumer.fragments;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.belnotix.consumer.R;
import com.belnotix.consumer.VlifeApplication;
import com.belnotix.consumer.activitys.BusinessActivity;
import com.belnotix.consumer.activitys.HotelHomeActivity;
import com.belnotix.consumer.activitys.MainActivity;
import com.belnotix.consumer.adapters.HomeOftenAdapter;
import com.belnotix.consumer.bean.OftenBean;
import com.belnotix.consumer.httpprotocol.DeleteCollectResp;
import com.belnotix.consumer.httpprotocol.HomeRequest;
import com.belnotix.consumer.httpprotocol.HomeResp;
import com.belnotix.consumer.listview.XListView;
import com.belnotix.consumer.tools.DateUtil;
import com.belnotix.consumer.tools.JsonUtil;
import com.belnotix.consumer.tools.NetUtil;
import com.belnotix.consumer.tools.ToastUtil;

import java.util.ArrayList;

/**
 * 主页面Fragment
 */
public class HomeFragment extends Fragment implements View.OnClickListener,
		Handler.Callback {
	/** 当前页面 */
	private View viewHome;
	/** 接收Handler */
	private Handler handler;
	/** 上下文 */
	private VlifeApplication application;

	/**
	 * Made visible only in the logged-out state, where it switches to tab 3.
	 */
	private Button btn_login;
	/**
	 * Header row holding the logged-in hotel, takeout and supermarket shortcuts; it is added to
	 * the list, so it scrolls with the items and shifts their positions.
	 */
	private View listHeader;
	/** listview */
	private XListView Lvi_often;
	/** listview适配器 */
	private HomeOftenAdapter adapter;

	/**
	 * Being static, it is reachable as HomeFragment.progressbar from other classes and holds the
	 * view of the most recently created instance; init sets it visible.
	 */
	public static ProgressBar progressbar;
	/** 定位坐标 */
	private Location location;
	/** 数据count */
	private int allCount;

	private int Menu_height;

	/**
	 * getHttp toggles nologin_layout and login_layout as a pair, so after it runs exactly one of
	 * them is visible.
	 */
	private LinearLayout nologin_layout, menu_layout;
	private RelativeLayout login_layout;
	/** 附近酒店 */
	private TextView txt_hotel;
	/** 外卖 */
	private TextView txt_takeout;
	/** 超市 */
	private TextView txt_super;
	/** 附近酒店 */
	private TextView txt_hotel_nologin;
	/** 外卖 */
	private TextView txt_takeout_nologin;
	/** 超市 */
	private TextView txt_super_nologin;

	/** 经常去的 */
	private ArrayList<OftenBean> list;

	/**
	 * Static like progressbar: it refers to the location label of the most recently created
	 * instance.
	 */
	public static TextView txt_location;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Passing false leaves attaching to the fragment manager; attaching here as well would add
		// the view to the container twice.
		viewHome = LayoutInflater.from(getActivity()).inflate(
				R.layout.frag_home, container, false);
		// Must run before getHttp, which toggles the layouts and list that init looks up.
		init();
		if (application == null) {
			application = VlifeApplication.getInstance();
		}
		// Built once per fragment instance with this fragment as its Callback, so the 10001 and
		// 10029 cases are handled in handleMessage.
		if (handler == null) {
			handler = new Handler(this);
			application.setCurrentHandler(handler);
		}
		// Starts empty so that clicks and the adapter have a list before the first reply arrives;
		// a successful reply replaces it.
		list = new ArrayList<OftenBean>();

		// Runs on every view creation, choosing the logged-in or logged-out layout and loading the
		// list when logged in.
		getHttp();

		return viewHome;
	}

	private void init() {
		// Inflated without a parent; addHeaderView places it inside the list later.
		listHeader = LayoutInflater.from(getActivity()).inflate(
				R.layout.home_title, null);

		txt_super = (TextView) listHeader.findViewById(R.id.txt_super);
		txt_takeout = (TextView) listHeader.findViewById(R.id.txt_takeout);
		txt_hotel = (TextView) listHeader.findViewById(R.id.txt_hotel);
		menu_layout = (LinearLayout) listHeader.findViewById(R.id.menu_layout);

		Lvi_often = (XListView) viewHome.findViewById(R.id.Lvi_often);

		txt_hotel_nologin = (TextView) viewHome
				.findViewById(R.id.txt_hotel_nologin);
		txt_takeout_nologin = (TextView) viewHome
				.findViewById(R.id.txt_takeout_nologin);
		txt_super_nologin = (TextView) viewHome
				.findViewById(R.id.txt_super_nologin);

		login_layout = (RelativeLayout) viewHome
				.findViewById(R.id.login_layout);
		nologin_layout = (LinearLayout) viewHome
				.findViewById(R.id.nologin_layout);
		btn_login = (Button) viewHome.findViewById(R.id.btn_login);
		btn_login.setOnClickListener(this);

		// The header occupies a row ahead of the data, which is why onItemClick offsets positions.
		Lvi_often.addHeaderView(listHeader);

		// 附近酒店
		txt_hotel.setOnClickListener(this);
		// 外卖
		txt_takeout.setOnClickListener(this);
		// 超市
		txt_super.setOnClickListener(this);

		// 附近酒店
		txt_hotel_nologin.setOnClickListener(this);
		// 外卖
		txt_takeout_nologin.setOnClickListener(this);
		// 超市
		txt_super_nologin.setOnClickListener(this);

		/** 定位 */
		txt_location = (TextView) viewHome.findViewById(R.id.txt_location);

		progressbar = (ProgressBar) viewHome.findViewById(R.id.progressbar);
		progressbar.setVisibility(View.VISIBLE);
		Lvi_often.setPullLoadEnable(true);
		Lvi_often.setPullRefreshEnable(true);

		// Image loading pauses while the user drags the list and keeps going during a fling.
		Lvi_often.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), true, false));

		Lvi_often.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {

				// After 500 ms the previous refresh time stored under oftenlist is shown, then the
				// list is reloaded, then the current time is saved. Reading before writing makes
				// the label show when the last refresh happened rather than the current one.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (application.getSqlite().find("oftenlist")) {
							Lvi_often.setRefreshTime(application.getSqlite()
									.select("oftenlist"));
						} else {
							Lvi_often.setRefreshTime(getActivity().getString(
									R.string.noupdate));
						}
						getHttp();
						if (application.getSqlite().find("oftenlist")) {
							application.getSqlite().update("oftenlist",
									DateUtil.gettime());
						} else {
							application.getSqlite().insert("oftenlist",
									DateUtil.gettime());
						}
					}
				}, 500);

			}

			@Override
			public void onLoadMore() {
				// The home list arrives in one request, so load-more only reports that there is no
				// more data and closes the footer.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						ToastUtil.show(getActivity(), getActivity().getString(
								R.string.nodate));
						Lvi_often.stopLoadMore();
					}
				}, 500);
			}
		});

		Lvi_often.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 标题
				if (position == 0 || position == 1) {

				} else {
					OftenBean bean = list.get(position - 2);
					// Business type 1 opens the hotel page with hotel extras, type 2 opens the
					// store page with store extras, and any other type does nothing.
					if (bean.getBusinessType() == 1) {
						Intent intent = new Intent(getActivity(),
								HotelHomeActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("hotelName", bean.getBusinessName());
						bundle.putString("icon", bean.getIcon());
						bundle.putStringArrayList("photos", bean.getPhotos());
						bundle.putInt("hotelId", bean.getBusinessId());
						bundle.putDouble("Lat", bean.getBusinessLat());
						bundle.putDouble("Lon", bean.getBusinessLon());
						intent.putExtras(bundle);
						startActivity(intent);
					} else if (bean.getBusinessType() == 2) {
						Intent intent = new Intent(getActivity(),
								BusinessActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("Name", bean.getBusinessName());
						bundle.putInt("storeId", bean.getBusinessId());
						bundle.putDouble("SendPrice", bean.getSendPrice());
						bundle.putInt("StoreState", bean.getStoreState());
						intent.putExtras(bundle);
						startActivity(intent);
					}
				}

			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Each logged-in shortcut and its logged-out twin switch to the same tab: hotels go to 1,
		// takeout to 2 with 0, supermarket to 2 with 3, and login to 3.
		switch (v.getId()) {
		// 附近酒店
		case R.id.txt_hotel:
			MainActivity.setTabSelection(getActivity(), 1, 0);
			break;
		// 外卖
		case R.id.txt_takeout:
			MainActivity.setTabSelection(getActivity(), 2, 0);
			break;
		// 立即登录
		case R.id.btn_login:
			MainActivity.setTabSelection(getActivity(), 3, 0);
			break;
		// 附近酒店
		case R.id.txt_hotel_nologin:
			MainActivity.setTabSelection(getActivity(), 1, 0);
			break;

		// 外卖
		case R.id.txt_takeout_nologin:
			MainActivity.setTabSelection(getActivity(), 2, 0);
			break;
		// 超市
		case R.id.txt_super_nologin:
			MainActivity.setTabSelection(getActivity(), 2, 3);
			break;
		// 超市
		case R.id.txt_super:
			MainActivity.setTabSelection(getActivity(), 2, 3);
			break;
		}

	}

	/**
	 * handler回调类
	 */
	@Override
	public boolean handleMessage(Message msg) {
		// Called first for every message, so the refresh header closes even when the reply cannot
		// be parsed.
		Lvi_often.stopRefresh();
		// Messages without a payload are ignored after the refresh stops.
		if (msg.obj != null) {
			switch (msg.what) {
			case 300:
				if (msg.obj != null) {
					ToastUtil.show(getActivity(), msg.obj.toString());
				}
				break;
			case 10001: // 经常去的
				String json = (String) msg.obj;
				if (json != null) {
					HomeResp homeResp = null;
					try {
						// A parse failure leaves homeResp null, and the case then ends without a
						// toast.
						homeResp = JsonUtil.fromJson(json, HomeResp.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (homeResp == null) {
						break;
					} else {
						// Result 1 means success; a missing business list keeps the previous list
						// and shows no_data.
						if (homeResp.getResult() == 1) {
							allCount = homeResp.getAllCount();
							if (homeResp.getBusinessList() == null) {
								ToastUtil.show(getActivity(),
										getResources()
												.getString(R.string.no_data));
							} else {
								list = homeResp.getBusinessList();
							}
							// A new adapter is built on each successful reply and is given this
							// fragment's handler.
							adapter = new HomeOftenAdapter(getActivity(), list,
									handler);
							Lvi_often.setAdapter(adapter);
						} else {
							ToastUtil.show(getActivity(), homeResp.getErrorMsg());
						}
					}
				}
				// Clearing the payload drops the reference to the JSON text once it has been
				// handled.
				msg.obj = null;
				break;
			case 10029: // 取消收藏
				String deleteJson = (String) msg.obj;
				if (deleteJson != null) {
					DeleteCollectResp deleteResp = null;
					try {
						deleteResp = JsonUtil
								.fromJson(deleteJson, DeleteCollectResp.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (deleteResp == null) {
						break;
					} else {
						// After a successful removal, the whole list is requested again instead of
						// removing the row locally.
						if (deleteResp.getResult() == 1) {
							getHttp();
						} else {
							ToastUtil.show(getActivity(), deleteResp.getErrorMsg());
						}
					}
				}
				msg.obj = null;
				break;
			}
		}
		return true;
	}

	/**
	 * 请求数据
	 */
	private void getHttp() {

		// A user id of 0 counts as logged out.
		if (application.getUserId() != 0) {
			nologin_layout.setVisibility(View.GONE);
			btn_login.setVisibility(View.GONE);
			login_layout.setVisibility(View.VISIBLE);

			if (NetUtil.checkNetWorkStatus(getActivity())) { // 网络可用
				HomeRequest homeRequest = new HomeRequest();
				homeRequest.setUserId(application.getUserId());
				// Reads the application's stored location directly, so it must be set before a
				// logged-in user reaches this screen.
				homeRequest.setLat(application.location.getLatitude());
				homeRequest.setLon(application.location.getLongitude());
				NetUtil.post("http://api.consumer.example/User_getdata.ashx",
						homeRequest, handler, 10001);
			} else { // 网络不可用
				// No reply will arrive to stop the refresh header, so it is stopped here.
				Lvi_often.stopRefresh();
				ToastUtil.show(getActivity(),
						getActivity().getString(R.string.please_inspect_network));
			}
		} else {
			// When logged out, no request is made, so any pull-to-refresh in progress is closed
			// here.
			Lvi_often.stopRefresh();
			nologin_layout.setVisibility(View.VISIBLE);
			login_layout.setVisibility(View.GONE);
			btn_login.setVisibility(View.VISIBLE);
		}

	}
}
