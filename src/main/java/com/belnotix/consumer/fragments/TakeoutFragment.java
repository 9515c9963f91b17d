/*
 * Shows a paged list of takeout stores fetched from a server, either by category number
 * (WakeoutType) or by a search keyword, with pull-to-refresh and load-more on an XListView. Every
 * request goes through NetUtil.post with this fragment's Handler, and replies come back to
 * handleMessage, which branches on a numeric code: 10006 for category pages, 10019 for keyword
 * pages, 10028 for a collect result, and 300 for a failure message. The fields curPage, AllPage,
 * keyWord and list are shared by all request paths. keyWord decides which request refresh and
 * load-more send: an empty keyWord gives category mode, any other value gives search mode. A popup
 * of eight category labels restarts the list through getPost, and tapping a row opens
 * BusinessActivity for that store.
 */
package com.belnotix.consumer.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.belnotix.consumer.R;
import com.belnotix.consumer.VlifeApplication;
import com.belnotix.consumer.activitys.BusinessActivity;
import com.belnotix.consumer.activitys.SearchActivity;
import com.belnotix.consumer.adapters.TakeOutAdapter;
import com.belnotix.consumer.bean.WakeOutBean;
import com.belnotix.consumer.httpprotocol.CollectResp;
import com.belnotix.consumer.httpprotocol.SearchKeywordRequest;
import com.belnotix.consumer.httpprotocol.SearchKeywordResp;
import com.belnotix.consumer.httpprotocol.WakeOutRequest;
import com.belnotix.consumer.httpprotocol.WakeOutResp;
import com.belnotix.consumer.listview.XListView;
import com.belnotix.consumer.tools.DateUtil;
import com.belnotix.consumer.tools.JsonUtil;
import com.belnotix.consumer.tools.NetUtil;
import com.belnotix.consumer.tools.StringUtils;
import com.belnotix.consumer.tools.ToastUtil;
import com.belnotix.consumer.widget.BannerView;
import com.belnotix.consumer.widget.SwipeMenu;
import com.belnotix.consumer.widget.SwipeMenuCreator;
import com.belnotix.consumer.widget.SwipeMenuItem;

import java.util.ArrayList;

/**
 * The fragment is its own click listener, list item listener and Handler.Callback. The Handler it
 * builds is also registered with the application and passed to TakeOutAdapter, so messages sent
 * through that handler all arrive in handleMessage.
 */
@SuppressLint("NewApi")
public class TakeoutFragment extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener, Handler.Callback {

	/**
	 * Root view inflated in onCreateView. init and every findViewById call read from it, so init
	 * must run after inflation.
	 */
	private View fragTakeout;
	
	private Handler handler;
	private VlifeApplication application;
	/**
	 * Becomes true when the category popup is shown. It is reset both by the classify click and by
	 * the dismiss listener, so closing the popup by touching outside it also leaves the state
	 * consistent.
	 */
	private boolean popState = false;
	
	private RelativeLayout nodata_layout,data_layout,classify_layout;
	private ImageView img_search,img_fold;
	private TextView bannerText,txt_top_no_delivery;
	/**
	 * These views are static, so each onCreateView overwrites them and they point at the views of
	 * the most recently inflated instance.
	 */
	public static TextView txt_location;
	
	private ArrayList<WakeOutBean> list;
	private TakeOutAdapter adapter;
	private BannerView bannerView;   //幻灯片
	/**
	 * curCount is the page size (10) sent with every request. curPage is the page last asked for
	 * and resets to 1 on every fresh query. AllPage holds the page count from the latest
	 * successful reply and bounds load-more; allCount stores the reply's total count.
	 */
	private int curCount = 10,curPage,allPage,allCount,AllPage;
	private XListView lvi_wakeout;
	private PopupWindow popupWindow;
	private TextView txt_snack,txt_quick_meal,txt_supermarket,txt_cake,txt_milkytea,txt_fruit,txt_sweetmeats,txt_wheaten_food;
	private LinearLayout top_title_layout,pointsLayout;
	public static ProgressBar progressbar;
	/**
	 * Category number sent with list requests. It is set by the constructor or by getPost, which
	 * receives 1 to 8 from the popup labels.
	 */
	public int WakeoutType=0;
	/**
	 * Non-empty means the list shows search results, so refresh and load-more send a
	 * SearchKeywordRequest with code 10019. getPost sets it back to "" to return to category mode.
	 */
	private String keyWord;
	private int action;
	
	// the system makes the fragment again with this one, from its arguments
	public TakeoutFragment() {
	}

	/**
	 * The category is written into the arguments as well as the field, because onCreateView reads
	 * it back from the arguments under the key "WakeoutType".
	 */
	public TakeoutFragment(int action) {
		super();
		this.WakeoutType = action;
		Bundle args = new Bundle();
		args.putInt("WakeoutType", action);
		setArguments(args);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Read from the arguments each time the view is built, so an instance restored through the
		// empty constructor still needs these arguments.
		WakeoutType = getArguments().getInt("WakeoutType");
		fragTakeout = LayoutInflater.from(getActivity()).inflate(R.layout.frag_takeout, container,false);
		init();
		if (application == null) {
			application = VlifeApplication.getInstance();
		}
		if (handler == null) {
			// Created once per instance. Because it is built on the thread running onCreateView,
			// replies are handled on the UI thread, where views can be touched.
			handler = new Handler(this);
			application.setCurrentHandler(handler);
		}
		initPopupWindow();
		list = new ArrayList<WakeOutBean>();
		if (NetUtil.checkNetWorkStatus(getActivity())) {
			// The no-data layout stays visible until a successful 10006 reply swaps the two
			// layouts.
			data_layout.setVisibility(View.GONE);
			nodata_layout.setVisibility(View.VISIBLE);
			WakeOutRequest wakeOutRequest = new WakeOutRequest();
			wakeOutRequest.setCurCount(curCount);
			wakeOutRequest.setCity(application.city);
			curPage = 1;
			wakeOutRequest.setCurPage(curPage);
			wakeOutRequest.setWakeoutType(WakeoutType);
			wakeOutRequest.setLat(application.location.getLatitude());
			wakeOutRequest.setLon(application.location.getLongitude());
			// The last argument is the code that handleMessage matches: in msg.what for a normal
			// reply, and in msg.arg1 under case 300.
			NetUtil.post("http://consumer-api.example/User_getdata.ashx", wakeOutRequest,
					handler, 10006);
		} else {
			ToastUtil.show(getActivity(), getActivity().getString(R.string.please_inspect_network));
		}
		return fragTakeout;
	}

	private void init() {
		nodata_layout = (RelativeLayout) fragTakeout.findViewById(R.id.nodata_layout);
		data_layout = (RelativeLayout) fragTakeout.findViewById(R.id.data_layout);
		img_search = (ImageView) fragTakeout.findViewById(R.id.img_search);
		lvi_wakeout = (XListView) fragTakeout.findViewById(R.id.lvi_wakeout);
		img_fold = (ImageView) fragTakeout.findViewById(R.id.img_fold);
		img_fold.setTag("open");
		classify_layout = (RelativeLayout) fragTakeout.findViewById(R.id.classify_layout);
		txt_location = (TextView) fragTakeout.findViewById(R.id.txt_location);
		progressbar = (ProgressBar) fragTakeout.findViewById(R.id.progressbar);
		img_search.setOnClickListener(this);
		classify_layout.setOnClickListener(this);
		lvi_wakeout.setOnItemClickListener(this);
		lvi_wakeout.setPullLoadEnable(true);
		lvi_wakeout.setPullRefreshEnable(true);
		// Image loading is paused while the user drags the list but keeps running during a fling
		// (pauseOnScroll true, pauseOnFling false).
		lvi_wakeout.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), true, false));
		lvi_wakeout.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// The header shows the last refresh time stored under "wakeout_all", or a
				// no-update text when no time has been stored yet.
				if (application.getSqlite().find("wakeout_all")) {
					lvi_wakeout.setRefreshTime(application.getSqlite().select("wakeout_all"));
				} else {
					lvi_wakeout.setRefreshTime(getActivity().getString(R.string.noupdate));
				}
				// The request is sent 500 ms later on the UI thread, so the refresh header is
				// shown before the request starts.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						if (NetUtil.checkNetWorkStatus(getActivity())) {
							if(StringUtils.isEmpty(keyWord)){
							WakeOutRequest wakeOutRequest = new WakeOutRequest();
							wakeOutRequest.setCurCount(curCount);
							wakeOutRequest.setCity(application.city);
							curPage = 1;
							wakeOutRequest.setCurPage(curPage);
							wakeOutRequest.setWakeoutType(WakeoutType);
							wakeOutRequest.setLat(application.location.getLatitude());
							wakeOutRequest.setLon(application.location.getLongitude());
							NetUtil.post("http://consumer-api.example/User_getdata.ashx",
									wakeOutRequest, handler, 10006);
							}else{
								SearchKeywordRequest searchKeywordRequest = new SearchKeywordRequest();
								searchKeywordRequest.setCurCount(curCount);
					              curPage = 1;
					              searchKeywordRequest.setCurPage(curPage);
					              searchKeywordRequest.setCity(application.city);
					              searchKeywordRequest.setKeyWord(keyWord);
					              searchKeywordRequest.setLat(application.location.getLatitude());
					              searchKeywordRequest.setLon(application.location.getLongitude());
					              NetUtil.post("http://consumer-api.example/User_getdata.ashx",searchKeywordRequest, handler,10019);
								}
							// The current time is stored as the last refresh as soon as the
							// request is sent, whether or not the reply later succeeds.
							if (application.getSqlite().find("wakeout_all")) {
								application.getSqlite().update("wakeout_all",DateUtil.gettime());
							} else {
								application.getSqlite().insert("wakeout_all",DateUtil.gettime());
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
						if (NetUtil.checkNetWorkStatus(getActivity())) {
							// curPage is advanced before the bound check. For example, with
							// AllPage 3 and curPage 3 it becomes 4, which fails the check, so the
							// list shows a toast and stops loading. A failed reply decrements it
							// again, so the same page is asked for next time.
							curPage++;
							if(curPage <= AllPage){
								if(StringUtils.isEmpty(keyWord)){
								WakeOutRequest wakeOutRequest = new WakeOutRequest();
								wakeOutRequest.setCurCount(curCount);
								wakeOutRequest.setCity(application.city);
								wakeOutRequest.setCurPage(curPage);
								wakeOutRequest.setWakeoutType(WakeoutType);
								wakeOutRequest.setLat(application.location.getLatitude());
								wakeOutRequest.setLon(application.location.getLongitude());
								NetUtil.post("http://consumer-api.example/User_getdata.ashx",
										wakeOutRequest, handler, 10006);
								}else{
									SearchKeywordRequest searchKeywordRequest = new SearchKeywordRequest();
									searchKeywordRequest.setCurCount(curCount);
									searchKeywordRequest.setCity(application.city);
						              searchKeywordRequest.setCurPage(curPage);
						              searchKeywordRequest.setKeyWord(keyWord);
						              searchKeywordRequest.setLat(application.location.getLatitude());
						              searchKeywordRequest.setLon(application.location.getLongitude());
						              NetUtil.post("http://consumer-api.example/User_getdata.ashx",searchKeywordRequest, handler,10019);
									}
							}else{
								ToastUtil.show(getActivity(), getActivity().getString(R.string.already_more_date));
								lvi_wakeout.stopLoadMore();
							}
						} else {
							lvi_wakeout.stopLoadMore();
							ToastUtil.show(getActivity(), getActivity().getString(R.string.please_inspect_network));
						}

					}
				}, 500);

			}
		});
	}
	
	
	/**
	 * The popup is focusable and onClick gives it a transparent background, so a touch outside it
	 * or the back key dismisses it and fires the dismiss listener.
	 */
	private void initPopupWindow() {
		View popView = LayoutInflater.from(getActivity()).inflate(R.layout.popwindow_wakeout, null);
		popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		txt_snack = (TextView) popView
				.findViewById(R.id.txt_snack);
		txt_quick_meal = (TextView) popView.findViewById(R.id.txt_quick_meal);
		txt_supermarket = (TextView) popView
				.findViewById(R.id.txt_supermarket);
		txt_cake = (TextView) popView
				.findViewById(R.id.txt_cake);
		txt_milkytea = (TextView) popView
				.findViewById(R.id.txt_milkytea);
		txt_fruit = (TextView) popView
				.findViewById(R.id.txt_fruit);
		txt_sweetmeats = (TextView) popView
				.findViewById(R.id.txt_sweetmeats);
		txt_wheaten_food = (TextView) popView
				.findViewById(R.id.txt_wheaten_food);
		txt_snack.setOnClickListener(this);
		txt_quick_meal.setOnClickListener(this);
		txt_supermarket.setOnClickListener(this);
		txt_cake.setOnClickListener(this);
		txt_milkytea.setOnClickListener(this);
		txt_fruit.setOnClickListener(this);
		txt_sweetmeats.setOnClickListener(this);
		txt_wheaten_food.setOnClickListener(this);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				popState = false;
				img_fold.setImageResource(R.drawable.open);
				classify_layout.setFocusable(true);
			}
		});
	}

	/**
	 * Marks the dot at the given index red and all other dots gray. It does nothing while
	 * pointsLayout is null.
	 */
	private void refreshPoint(int position){
		if(pointsLayout != null){
			for(int i=0;i<pointsLayout.getChildCount();i++){
				if(i == position){
					pointsLayout.getChildAt(i).setBackgroundResource(R.drawable.red_point);
				}else{
					pointsLayout.getChildAt(i).setBackgroundResource(R.drawable.gray_point);
				}
			}
		}
	}
	
	
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_search:
			Intent intent = new Intent(getActivity(), SearchActivity.class);
			// onActivityResult switches on resultCode rather than requestCode, so SearchActivity
			// has to finish with result code 0x80 and a "keyword" extra for a search to run.
			startActivityForResult(intent, 0X80);
			break;

		case R.id.classify_layout:
			if (popState) {
				popupWindow.dismiss();
				popState = false;
				img_fold.setImageResource(R.drawable.open);
			} else {
				// The background is set again before every show. showAsDropDown anchors the popup
				// under the classify bar.
				ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
				popupWindow.setBackgroundDrawable(cd);
				popupWindow.showAsDropDown(v);
				img_fold.setImageResource(R.drawable.close);
				popState = true;
			}
			break;
		// The labels map in order to categories 1 to 8. Each one loads page 1 of its category and
		// then closes the popup, which also runs the dismiss listener.
		case R.id.txt_snack:
			getPost(1);
			popupWindow.dismiss();
			break;
		case R.id.txt_quick_meal:
			getPost(2);
			popupWindow.dismiss();
			break;
		case R.id.txt_supermarket:
			getPost(3);
			popupWindow.dismiss();
			break;
		case R.id.txt_cake:
			getPost(4);
			popupWindow.dismiss();
			break;
		case R.id.txt_milkytea:
			getPost(5);
			popupWindow.dismiss();
			break;
		case R.id.txt_fruit:
			getPost(6);
			popupWindow.dismiss();
			break;
		case R.id.txt_sweetmeats:
			getPost(7);
			popupWindow.dismiss();
			break;
		case R.id.txt_wheaten_food:
			getPost(8);
			popupWindow.dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * The parameter shadows the field. It is copied into the field and keyWord is cleared, so
	 * later refresh and load-more calls stay in this category.
	 */
	public void getPost(int WakeoutType) {
		this.WakeoutType = WakeoutType;
		this.keyWord = "";
		if (NetUtil.checkNetWorkStatus(getActivity())) {
			WakeOutRequest wakeOutRequest = new WakeOutRequest();
			wakeOutRequest.setCurCount(curCount);
			wakeOutRequest.setCity(application.city);
			curPage = 1;
			wakeOutRequest.setCurPage(curPage);
			wakeOutRequest.setWakeoutType(WakeoutType);
			wakeOutRequest.setLat(application.location.getLatitude());
			wakeOutRequest.setLon(application.location.getLongitude());
			NetUtil.post("http://consumer-api.example/User_getdata.ashx", wakeOutRequest,
					handler, 10006);
		} else {
			ToastUtil.show(getActivity(),getActivity().getString(R.string.please_inspect_network));
		}

	}

	/**
	 * Measures every item with unspecified size (measure(0, 0)), sums their heights and adds a
	 * divider between each pair. For example, 3 items of 100 px with a 2 px divider give 300 + 2 ×
	 * 2 = 304 px.
	 */
	public void getListHeight(ListView listView, BaseAdapter adapter) {
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View listItem = adapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight+ (listView.getDividerHeight() * (adapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case 0X80:
			// data must be non-null here. The keyword search restarts at page 1, and its reply
			// replaces the list.
			this.keyWord = data.getStringExtra("keyword");
			 if (NetUtil.checkNetWorkStatus(getActivity())) {
	              SearchKeywordRequest searchKeywordRequest = new SearchKeywordRequest();
	              searchKeywordRequest.setCurCount(curCount);
	              curPage = 1;
	              searchKeywordRequest.setCurPage(curPage);
	              searchKeywordRequest.setCity(application.city);
	              searchKeywordRequest.setKeyWord(keyWord);
	              searchKeywordRequest.setLat(application.location.getLatitude());
	              searchKeywordRequest.setLon(application.location.getLongitude());
	              NetUtil.post("http://consumer-api.example/User_getdata.ashx",searchKeywordRequest, handler,10019);
			 }else {
	              ToastUtil.show(getActivity(), getActivity().getString(R.string.please_inspect_network));
	            }
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The popup is closed on destroy so it is not left showing after the fragment is gone.
		if(popupWindow.isShowing()){
			popupWindow.dismiss();
		}
	}

	/**
	 * Builds a swipe menu holding a single collect item that is 90 dp wide, with a gray background
	 * and white 18 sp text.
	 */
	public SwipeMenuCreator getCreator() {
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {

				// create "收藏" item
				SwipeMenuItem openItem = new SwipeMenuItem(getActivity());
				// set item background
				openItem.setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9, 0xCE)));
				// set item width
				openItem.setWidth(dp2px(90));
				// set item title
				openItem.setTitle(R.string.collect);
				// set item title fontsize
				openItem.setTitleSize(18);
				// set item title font color
				openItem.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(openItem);

			}
		};
		return creator;
	}
	/**
	 * Converts density-independent pixels to pixels for the current screen, truncating the result.
	 * For example, 90 dp at density 2.0 gives 180 px.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, getResources().getDisplayMetrics());
	}

	//外卖项目列表点击事件
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// position 0 is the list header
		if (position>=1) {
			// The position is shifted by one to skip the header. The store's name, id, delivery
			// threshold and state are passed under the keys BusinessActivity reads.
			WakeOutBean bean = (WakeOutBean) adapter.getItem(position-1);
			Intent intent = new Intent(getActivity(), BusinessActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("Name", bean.getStoreName());
			bundle.putInt("storeId", bean.getStoreId());
			bundle.putDouble("SendPrice", bean.getSendPrice());
			bundle.putInt("StoreState", bean.getStoreState());
			intent.putExtras(bundle);
			startActivity(intent);
		
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Both refresh and load-more are stopped on every message, because the code does not track
		// which of the two is pending.
		lvi_wakeout.stopRefresh();
		lvi_wakeout.stopLoadMore();
		// A message with a null obj only stops the list animations.
		if (msg.obj != null) {
			switch (msg.what) {
			case 300:
				if (msg.obj != null) {
					// A failed list or search request rolls curPage back, so the next load-more
					// asks for the same page. Page 1 is never rolled below 1.
					if ((msg.arg1 == 10006 || msg.arg1 == 10019) && curPage > 1) {
						curPage--; // the page that failed is asked for again
					}
					ToastUtil.show(getActivity(), msg.obj.toString());
				}
				break;
			case 10006:
				if (msg.obj != null) {
					WakeOutResp resp = null;
					try {
						resp = JsonUtil.fromJson((String) msg.obj,WakeOutResp.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// A reply that cannot be parsed is treated like a failed page: curPage is
					// rolled back and an error toast is shown.
					if (resp == null) {
						if (curPage > 1) {
							curPage--;
						}
						ToastUtil.show(getActivity(), getString(R.string.request_error));
						break;
					}
					if (resp.getResult() == 1) {
						data_layout.setVisibility(View.VISIBLE);
						nodata_layout.setVisibility(View.GONE);
						allCount = resp.getAllCount();
						// The page bound comes from getAllPage here, while search replies take it
						// from getAllCur.
						AllPage = resp.getAllPage();
						if (resp.getWakeOutList() != null) {
							ArrayList<WakeOutBean> addList = resp.getWakeOutList();
							// Page 1 replaces the list, and the scroll to the top is posted so
							// that it runs after the adapter has been updated. Later pages are
							// appended.
							if (curPage == 1) {
								list.clear();
								lvi_wakeout.post(new Runnable() {
									@Override
									public void run() {
										lvi_wakeout.requestFocusFromTouch();
										lvi_wakeout.setSelection(0);
									}
								});
							}
							for (int i = 0; i < addList.size(); i++) {
								WakeOutBean bean = addList.get(i);
								list.add(bean);
							}
							// The adapter is created on the first data and keeps a reference to
							// list, so later appends appear after notifyDataSetChanged. It also
							// receives the handler, whose messages arrive back in this method.
							if (adapter == null) {
								adapter = new TakeOutAdapter(getActivity(), list, handler);
								lvi_wakeout.setAdapter(adapter);
							} else {
								adapter.notifyDataSetChanged();	
							}
						} else {
							ToastUtil.show(getActivity(), getResources().getString(R.string.no_data));
						}
					} else {
						if (curPage > 1) {
							curPage--;
						}
						ToastUtil.show(getActivity(),resp.getErrorMsg());
					}
				}
				// obj is cleared once the reply has been handled.
				msg.obj = null;
				break;
			case 10019:
				if (msg.obj != null) {
					SearchKeywordResp resp = null;
					try {
						resp = JsonUtil.fromJson((String) msg.obj,
								SearchKeywordResp.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (resp == null) {
						if (curPage > 1) {
							curPage--;
						}
						ToastUtil.show(getActivity(), getString(R.string.request_error));
						break;
					}
					// Unlike the 10006 branch, a successful search does not switch data_layout and
					// nodata_layout.
					if (resp.getResult() == 1) {
						allCount = resp.getAllCount();
						AllPage = resp.getAllCur();
						if (resp.getStoreList() != null) {
							ArrayList<WakeOutBean> addList = resp.getStoreList();
							if (curPage == 1) {
								list.clear();
								lvi_wakeout.post(new Runnable() {
									@Override
									public void run() {
										lvi_wakeout.requestFocusFromTouch();
										lvi_wakeout.setSelection(0);
									}
								});
							}
							for (int i = 0; i < addList.size(); i++) {
								WakeOutBean bean = addList.get(i);
								list.add(bean);
							}
							if (adapter == null) {
								adapter = new TakeOutAdapter(getActivity(), list, handler);
								lvi_wakeout.setAdapter(adapter);
							} else {
								adapter.notifyDataSetChanged();
							}
						} else {
							ToastUtil.show(getActivity(), getResources().getString(R.string.no_data));
						}
					} else {
						if (curPage > 1) {
							curPage--;
						}
						ToastUtil.show(getActivity(), resp.getErrorMsg());
					}
				}
				msg.obj = null;
				break;
			// Collect result: shows a success toast or the server's error message. A reply that
			// cannot be parsed is dropped silently and leaves curPage unchanged.
			case 10028:
				  if (msg.obj != null) {  
	                  CollectResp resp = null;  
	                 try {  
						resp = JsonUtil.fromJson((String) msg.obj,  
								CollectResp.class);
					} catch (Exception e) {
						e.printStackTrace();
					}  
	                  if (resp == null) {
	                      break;  
	                  }  
	                  if (resp.getResult() == 1) {  
	                	  ToastUtil.show(getActivity(), getActivity().getString(R.string.collect_success));
	                  } else {  
	                      ToastUtil.show(getActivity(), resp.getErrorMsg());  
	                  }  
	              } 
				  msg.obj = null;
				  break;
			default:
				break;
			}
		}
		
		// Returns true for every message, marking it as handled.
		return true;
	}
}
