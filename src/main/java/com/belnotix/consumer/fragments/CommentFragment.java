/*
 * Lists a store's comments page by page, ten per page, in an XListView with pull-to-refresh and
 * pull-to-load-more. Every request uses code 10039 and sets bus type 2, the store id, the page
 * size and the page. onCreateView asks for page 1, a refresh asks for page 1 again after 500 ms,
 * and load more asks for the next page while it does not pass allPage from the last reply. Replies
 * reach handleMessage, which resets the list on page 1, appends on later pages and steps curPage
 * back when a later page fails.
 */
package com.belnotix.consumer.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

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

public class CommentFragment extends Fragment implements Handler.Callback, XListView.IXListViewListener {
	private View  frag_comment;
    private VlifeApplication application; //VlifeApplication对象
    private Handler handler;              //Handler消息
    private LinearLayout back_layout;     //返回上一页
    private CommentAdapter adapter;       //适配器
    private ArrayList<Comment> list;      //视图列表
    /**
     * This page size is sent with every request; pages are counted from 1.
     */
    private int curCount = 10;   // 每页条数
	private int curPage;       // 当前第多少页
	/**
	 * Set from getAllCur of each successful reply and 0 before the first one, so load more before
	 * any reply finds no page to ask for.
	 */
	private int allPage; // 共有多少页
	private XListView lvi_comment; //评论列表
	private int StoreId;  //商家Id
	private int allCount;  //一共有多少条数据
	
	// the system makes the fragment again with this one, from its arguments
	public CommentFragment() {
	}

	/**
	 * The store id is put in the arguments because onCreateView reads it from there, not from the
	 * field.
	 */
	public CommentFragment(int StoreId){
		this.StoreId=StoreId;
		Bundle args = new Bundle();
		args.putInt("StoreId", StoreId);
		setArguments(args);
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		StoreId = getArguments().getInt("StoreId");
		frag_comment = LayoutInflater.from(getActivity()).inflate(R.layout.comment_layout, null);
		if (application == null) {
			application = VlifeApplication.getInstance();
		}
		if (handler==null) {
			handler = new Handler(this); //实例化Handler,通过实现Handler.Callback接口
			application.setCurrentHandler(handler);	//设置当前的handler
		}
		init(); 
		// Each view creation starts a fresh list, so comments shown in a previous view are
		// dropped.
		list = new ArrayList<Comment>();
		adapter = null; // a new view shows the new list through its own adapter
		if (NetUtil.checkNetWorkStatus(getActivity())) {
			CommentRequest commentRequest=new CommentRequest();
			commentRequest.setBusType(2);
			commentRequest.setStoreId(StoreId);
			commentRequest.setCurCount(curCount);
			// The first load always asks for page 1, so handleMessage clears and rebinds rather
			// than appends.
			curPage=1;
			commentRequest.setCurPage(curPage);
			NetUtil.post("http://p.shop-service.example/User_getdata.ashx", commentRequest,handler ,10039);
		} else {
			ToastUtil.show(getActivity(), this.getString(R.string.please_inspect_network));
		}
		return frag_comment;
	}
	
	private void init() {
		lvi_comment = (XListView) frag_comment.findViewById(R.id.lvi_comment);
		// 设定可以上下拉动刷新
				lvi_comment.setPullLoadEnable(true);
				// The fragment is the listener, so pulls arrive at onRefresh and onLoadMore below.
				lvi_comment.setPullRefreshEnable(true);
				lvi_comment.setXListViewListener(this);		
		
	}
	/*
	 * 下拉请求方法
	 */
	@Override
	public void onRefresh() {
		// The label shows the time saved by the last refresh that had network, or a no-update text
		// if none has been saved yet under the key storecomment.
		if (application.getSqlite().find("storecomment")) {
			lvi_comment.setRefreshTime(application.getSqlite().select("storecomment"));
		} else {
			lvi_comment.setRefreshTime(getActivity().getString(R.string.noupdate));
		}

		// The request goes out after 500 ms through a Handler on the current thread's looper.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// 如果存在网络，请求网络
				if (NetUtil.checkNetWorkStatus(getActivity())) {
					CommentRequest commentRequest=new CommentRequest();
					commentRequest.setCurCount(curCount);
					curPage=1;
					commentRequest.setCurPage(curPage);
					commentRequest.setBusType(2);
					commentRequest.setStoreId(StoreId);
					NetUtil.post("http://p.shop-service.example/User_getdata.ashx", commentRequest,handler ,10039);
					// The time is stored when the request is sent, not when its reply succeeds.
					if (application.getSqlite().find("storecomment")) {
						application.getSqlite().update("storecomment", DateUtil.gettime());
					} else {
						application.getSqlite().insert("storecomment", DateUtil.gettime());
					}

				} else {
					// Without network the refresh spinner is stopped here, because no reply will
					// come to handleMessage to stop it.
					lvi_comment.stopRefresh();
					ToastUtil.show(getActivity(), getString(R.string.please_inspect_network));
				}
			}
		}, 500);
	}
	 /*
	 * 上拉加载更多的方法
	 */

	@Override
	public void onLoadMore() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (NetUtil.checkNetWorkStatus(getActivity())) {
					// curPage is raised before the check; with allPage 3, curPage 2 becomes 3 and
					// page 3 is asked for, while from 3 it becomes 4, nothing is sent and the
					// no-more toast shows.
					curPage++;
					if (curPage<=allPage) {
						CommentRequest commentRequest=new CommentRequest();
						commentRequest.setCurCount(curCount);
						commentRequest.setCurPage(curPage);
						commentRequest.setBusType(2);
						commentRequest.setStoreId(StoreId);
						NetUtil.post("http://p.shop-service.example/User_getdata.ashx", commentRequest,handler ,10039);
					} else {
						ToastUtil.show(getActivity(), getActivity().getString(R.string.already_more_date));
						lvi_comment.stopLoadMore();
					}
				} else {
					lvi_comment.stopLoadMore();
					ToastUtil.show(getActivity(), getActivity().getString(R.string.please_inspect_network));
				}

			}
		}, 500);
	}
	
	
	
	
	@Override
	public boolean handleMessage(Message msg) {
		// Both spinners stop on any message, since a reply may answer either a refresh or a load
		// more.
		lvi_comment.stopRefresh();
		lvi_comment.stopLoadMore();
		if (msg.obj!=null) {
			switch (msg.what) {
			case 300:
				if (msg.obj != null) {
					// After a failed later page, e.g. load more from 2 that asked for page 3,
					// curPage returns to 2 so the next pull asks for page 3 again; it never goes
					// below 1.
					if (msg.arg1 == 10039 && curPage > 1)
						curPage--; // the page that failed is asked for again
					ToastUtil.show(getActivity(), msg.obj.toString());
				}
				break;
			case 10039:
				if (msg.obj != null) {
					CommentResp  commentResp= null;
					try {
						commentResp=JsonUtil.fromJson((String) msg.obj, CommentResp.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (commentResp==null) {
						// An unparseable reply steps back a later page the same way, with no
						// toast.
						if (curPage > 1)
							curPage--;
					}else 	if(commentResp.getResult() == 1){
						allCount=commentResp.getAllCount();
						allPage=commentResp.getAllCur();
						 if (commentResp.getCommentList()!=null) {
							ArrayList<Comment> addList=commentResp.getCommentList();
							//判断返回的数据是否为第一页
								if(curPage == 1){
									// Page 1 replaces the list, from the first load or a refresh,
									// and the list is scrolled to the top in a posted runnable
									// that runs after the current layout work.
									list.clear();
									lvi_comment.post(new Runnable() { //回到列表顶部
										@Override
										public void run() {
											lvi_comment.requestFocusFromTouch();
											lvi_comment.setSelection(0);
										}
									});
								}
							// Later pages are appended in the order the reply gives them.
							for (int i=0;i<addList.size();i++) {
								list.add(addList.get(i));
							}
							// The adapter is created on the first non-null page of each view and bound
							// to this same list. Later pages only mutate the list and notify.
							if (adapter==null) {
								adapter=new CommentAdapter(getActivity(),list);
								lvi_comment.setAdapter(adapter);
							} else {
								adapter.notifyDataSetChanged();
							}
							}	else {
								// A successful reply with no comment list only shows a toast; the
								// list, adapter and curPage are left as they were.
								ToastUtil.show(getActivity(),getResources().getString(R.string.no_data));
							}
						 
					} 	else {
						// A non-1 result steps a later page back like a failed request, then shows
						// the reply's error message.
						if (curPage > 1)
							curPage--;
						ToastUtil.show(getActivity(),commentResp.getErrorMsg());
					}
				}		
				msg.obj = null;
				break;				
			default:
				break;
			}
			
			
			
		}
		
		
		// Returning true marks the message as handled, so Handler does not go on to its own
		// handleMessage.
		return true;
	}

}
