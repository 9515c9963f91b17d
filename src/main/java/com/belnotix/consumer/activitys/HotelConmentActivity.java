/*
 * Shows a paged, pull-to-refresh list of comments for the store whose id arrives in the HotelId
 * intent extra, always with business type 1. onCreate, onRefresh and onLoadMore may each post a
 * CommentRequest for page curPage of curCount items, tagged 10039. handleMessage merges every
 * reply into one list behind a single CommentAdapter. curPage is moved forward before a request
 * and moved back when the reply fails, so load-more retries the same page.
 */
package com.belnotix.consumer.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.belnotix.consumer.R;
import com.belnotix.consumer.VlifeApplication;
import com.belnotix.consumer.adapters.CommentAdapter;
import com.belnotix.consumer.bean.Comment;
import com.belnotix.consumer.httpprotocol.CommentRequest;
import com.belnotix.consumer.httpprotocol.CommentResp;
import com.belnotix.consumer.listview.XListView;
import com.belnotix.consumer.tools.DateUtil;
import com.belnotix.consumer.tools.JsonUtil;
import com.belnotix.consumer.tools.NetUtil;
import com.belnotix.consumer.tools.ToastUtil;

import java.util.ArrayList;

public class HotelConmentActivity extends Activity implements Handler.Callback,
		XListView.IXListViewListener, View.OnClickListener {
	private ArrayList<Comment> list;
	private VlifeApplication application;
	private CommentAdapter adapter;
	private int allCount;
	private int curPage;
	/**
	 * Total page count from the last good reply (getAllCur). It is 0 until one arrives, so a
	 * load-more before then takes curPage to 2, finds 2 > 0 and reports no more data.
	 */
	private int allPage;
	/**
	 * Page size sent with every request.
	 */
	private int curCount = 10;
	private Handler handler;
	private XListView lvi_comment;
	private int HotelId;
	private TextView txt_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotel_conment);
		if (application == null) {
			application = VlifeApplication.getInstance();
		}
		if (handler == null) {
			handler = new Handler(this);
			application.setCurrentHandler(handler);
		}
		list = new ArrayList<Comment>();
		// init must run before the request because it reads HotelId from the intent; a missing
		// extra gives 0.
		init();
		if (NetUtil.checkNetWorkStatus(this)) {
			CommentRequest request = new CommentRequest();
			request.setBusType(1);
			request.setStoreId(HotelId);
			request.setCurCount(curCount);
			curPage = 1;
			request.setCurPage(curPage);
			NetUtil.post("http://api.service.example/User_getdata.ashx", request, handler,
					10039);
		} else {
			ToastUtil.show(this,
					getString(R.string.please_inspect_network));
		}
	}
	
	private void init(){
		HotelId = getIntent().getIntExtra("HotelId", 0);
		lvi_comment = (XListView) findViewById(R.id.lvi_comment);
		txt_back = (TextView) findViewById(R.id.txt_back);
		lvi_comment.setPullLoadEnable(true);
		lvi_comment.setPullRefreshEnable(true);
		lvi_comment.setXListViewListener(this);
		txt_back.setOnClickListener(this);
	}
	
	@Override
	public void onRefresh() {
		// The last refresh time is kept in the application's sqlite store under the key
		// hotelcomment and is shown in the header before the new request goes out.
		if(application.getSqlite().find("hotelcomment")){
			lvi_comment.setRefreshTime(application.getSqlite().select("hotelcomment"));
		}else{
			lvi_comment.setRefreshTime(getString(R.string.noupdate));
		}
		// The request is deferred 500 ms on a new Handler. The refresh time is recorded when the
		// request is posted, not when it succeeds.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (NetUtil.checkNetWorkStatus(HotelConmentActivity.this)) {
					CommentRequest request = new CommentRequest();
					request.setCurCount(curCount);
					curPage = 1;
					request.setCurPage(curPage);
					request.setBusType(1);
					request.setStoreId(HotelId);
					NetUtil.post("http://api.service.example/User_getdata.ashx", request, handler,
							10039);
					if(application.getSqlite().find("hotelcomment")){
						application.getSqlite().update("hotelcomment", DateUtil.gettime());
					}else{
						application.getSqlite().insert("hotelcomment", DateUtil.gettime());
					}
				} else {
					lvi_comment.stopRefresh();
					ToastUtil.show(HotelConmentActivity.this,
							getString(R.string.please_inspect_network));
				}
			}
		}, 500);
	}
	/**
	 * 加载更多
	 */
	@Override
	public void onLoadMore() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// 导入加载更多内容
				if (NetUtil.checkNetWorkStatus(HotelConmentActivity.this)) {
					// curPage is advanced before the bound check: with allPage 3 and curPage 3 it
					// becomes 4 and no request is sent.
					curPage = curPage+1;
					if(curPage<=allPage){
						CommentRequest request = new CommentRequest();
						request.setCurCount(curCount);
						request.setCurPage(curPage);
						request.setBusType(1);
						request.setStoreId(HotelId);
						NetUtil.post("http://api.service.example/User_getdata.ashx", request, handler,
								10039);
					}else{
						ToastUtil.show(HotelConmentActivity.this,
								getString(R.string.already_more_date));
						lvi_comment.stopLoadMore();
					}
				} else {
					lvi_comment.stopLoadMore();
					ToastUtil.show(HotelConmentActivity.this,
							getString(R.string.please_inspect_network));
				}
			}
		}, 500);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Both indicators are stopped for every message, whichever request it answers.
		lvi_comment.stopRefresh();
		lvi_comment.stopLoadMore();
		if (msg.obj != null) {
			switch (msg.what) {
			case 10039:
				if (msg.obj != null) {
					CommentResp resp = null;
					try {
						resp = JsonUtil.fromJson(msg.obj
								.toString(),
								CommentResp.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if(resp==null){
						if (curPage > 1) {
							curPage--;
						}
						ToastUtil.show(this, getString(R.string.request_error));
						break;
					}
					if (resp.getResult() == 1) {
						allCount = resp.getAllCount();
						allPage = resp.getAllCur();
						if (resp.getCommentList() != null) {
							ArrayList<Comment> addList = resp.getCommentList();
							// Page 1 means a first load or a refresh, so the old rows are dropped
							// and the list is scrolled to the top. The scroll is posted so it runs
							// after the view has handled the data change.
							if (curPage == 1) {
								list.clear();
								lvi_comment.post(new Runnable() {
									@Override
									public void run() {
										lvi_comment.requestFocusFromTouch();
										lvi_comment.setSelection(0);
									}
								});
							}
							for (int i = 0; i < addList.size(); i++) {
								list.add(addList.get(i));
							}
							// The adapter is made once, on the first reply with data; later
							// replies only call notifyDataSetChanged.
							if (adapter == null) {
								adapter = new CommentAdapter(this, list);
								lvi_comment.setAdapter(adapter);
							} else {
								adapter.notifyDataSetChanged();
							}
						} else {
							ToastUtil.show(
									this,
									getResources().getString(R.string.no_data));
						}

					} else {
						// Rolling back keeps the next load-more on the failed page: if page 3
						// fails, curPage returns to 2 and the next load-more asks for 3 again.
						if (curPage > 1) {
							curPage--;
						}
						ToastUtil.show(this,resp.getErrorMsg());
					}
				}
				msg.obj=null;
				break;
			case 300:
				if (msg.obj != null) {
					if (msg.arg1 == 10039 && curPage > 1) {
						curPage--; // the page that failed is asked for again
					}
					ToastUtil.show(this, msg.obj.toString());
				}
				break;
			default:
				break;
			}
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	

}
