/*
 * Binds a list of takeout stores into swipeable rows: generateView inflates a new row and
 * fillValues fills it with name, monthly sales, minimum order, delivery fee, address, logo and an
 * open or closed image. It also shows first-order and spend-and-save promotions taken from each
 * store's activity list. Tapping the logo opens ImageShower with the icon path. The swipe menu
 * either sends a user with id 0 to another MainActivity tab, or posts a CollectRequest for the
 * store through NetUtil, with the reply going to the Handler given at construction. The context
 * must be an Activity, because the logo click casts it to one.
 */
package com.belnotix.consumer.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.belnotix.consumer.R;
import com.belnotix.consumer.VlifeApplication;
import com.belnotix.consumer.activitys.ImageShower;
import com.belnotix.consumer.activitys.MainActivity;
import com.belnotix.consumer.bean.WakeOutBean;
import com.belnotix.consumer.httpprotocol.CollectRequest;
import com.belnotix.consumer.listview.SimpleSwipeListener;
import com.belnotix.consumer.listview.SwipeLayout;
import com.belnotix.consumer.listview.adapter.BaseSwipeAdapter;
import com.belnotix.consumer.tools.Decimal;
import com.belnotix.consumer.tools.NetUtil;
import com.belnotix.consumer.tools.ToastUtil;

import java.util.ArrayList;

public class TakeOutAdapter extends BaseSwipeAdapter {

	private ArrayList<WakeOutBean> mListData;
	private Context context;
	/**
	 * Receives the reply to the request posted from the swipe menu.
	 */
	private Handler handler;

	public TakeOutAdapter(Context context, ArrayList<WakeOutBean> pData,
			Handler handler) {
		this.mListData = pData;
		this.context = context;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows.
		return mListData != null ? mListData.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getSwipeLayoutResourceId(int position) {
		// Every row uses the same id; fillValues looks up the row's SwipeLayout with it.
		return R.id.swipe;
	}

	@Override
	public View generateView(int position, View convertView) {
		// Inflates a new row on each call; the position and convertView are not used.
		return LayoutInflater.from(context).inflate(R.layout.wakeout_item, null);
	}

	@Override
	public void fillValues(final int position, View convertView) {
		// Both promotion blocks and the divider get their visibility set in both directions, so a
		// row never keeps another store's promotion layout.
		final WakeOutBean bean = (WakeOutBean) getItem(position);
		ImageView img_icon = (ImageView) convertView.findViewById(R.id.img_icon);
		ImageView img_business_state = (ImageView) convertView
				.findViewById(R.id.img_business_state);
		TextView txt_name = (TextView) convertView.findViewById(R.id.txt_name);
		TextView txt_sold = (TextView) convertView.findViewById(R.id.txt_sold);
		TextView txt_address = (TextView) convertView.findViewById(R.id.txt_address);
		TextView txt_delivery = (TextView) convertView.findViewById(R.id.txt_delivery);
		TextView txt_firstorder = (TextView) convertView
				.findViewById(R.id.txt_firstorder);
		TextView txt_full_reduce = (TextView) convertView
				.findViewById(R.id.txt_full_reduce);
		LinearLayout full_layout = (LinearLayout) convertView
				.findViewById(R.id.full_layout);
		View divider = convertView.findViewById(R.id.view);
		txt_name.setText(bean.getStoreName());
		txt_sold.setText("月售" + bean.getSold() + "份   |  起送价￥"
				+ Decimal.getMoney(bean.getSendPrice()) + "  |  外送费￥"
				+ Decimal.getMoney(bean.getOutSentMoney()));
		txt_address.setText("地址：" + bean.getAddress());
		ImageLoader.getInstance().displayImage(bean.getIcon(), img_icon,
				VlifeApplication.getInstance().getOptions());
		// A state other than 1 or 0 leaves the status image as it was.
		if (bean.getStoreState() == 1) {
			img_business_state.setImageResource(R.drawable.operation);
		} else if (bean.getStoreState() == 0) {
			img_business_state.setImageResource(R.drawable.close_down);
		}
		if (bean.isIsFirstOrder()) {
			txt_firstorder.setVisibility(View.VISIBLE);
			// Stays 0 when no type-2 activity exists; if there are several, the last one in the
			// list wins.
			double SMoney = 0;
			// Activity type 2 is the first-order discount
			for (int i = 0; i < bean.getActivityReduce().size(); i++) {
				if (bean.getActivityReduce().get(i).getActiveType() == 2) {
					SMoney = bean.getActivityReduce().get(i).getSMoney();
				}
			}
			txt_firstorder.setText("首单立减" + Decimal.getMoney(SMoney));
		} else {
			txt_firstorder.setVisibility(View.GONE);
		}

		if (bean.isIsFull()) {
			// Two type-1 rules give two "满…减…" pieces joined by a slash; with none, the layout is
			// still shown but the text is empty.
			StringBuffer buffer = new StringBuffer();
			// Activity type 1 is a "spend X, save Y" rule
			for (int i = 0; i < bean.getActivityReduce().size(); i++) {
				if (bean.getActivityReduce().get(i).getActiveType() == 1) {
					if (buffer.length() > 0) {
						buffer.append("/");
					}
					buffer.append("满"
							+ Decimal.getMoney(bean.getActivityReduce().get(i)
									.getMMoney())
							+ "减"
							+ Decimal.getMoney(bean.getActivityReduce().get(i)
									.getJMoney()));
				}
			}
			full_layout.setVisibility(View.VISIBLE);
			txt_full_reduce.setText(buffer.toString());
		} else {
			full_layout.setVisibility(View.GONE);
		}

		// The divider shows only when at least one promotion block is visible.
		if (bean.isIsFirstOrder() || bean.isIsFull()) {
			divider.setVisibility(View.VISIBLE);
		} else {
			divider.setVisibility(View.GONE);
		}

		img_icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ImageShower.class);
				intent.putExtra("IconPath", bean.getIcon());
				context.startActivity(intent);
				((Activity) context).overridePendingTransition(R.anim.zoomin,
						R.anim.exit_out);
			}
		});

		final SwipeLayout swipeLayout = (SwipeLayout) convertView
				.findViewById(getSwipeLayoutResourceId(position));
		swipeLayout.addSwipeListener(new SimpleSwipeListener() {
			@Override
			public void onOpen(SwipeLayout layout) {
			}
		});
		swipeLayout.setOnDoubleClickListener(new SwipeLayout.DoubleClickListener() {
			@Override
			public void onDoubleClick(SwipeLayout layout, boolean surface) {
			}
		});
		convertView.findViewById(R.id.ll_menu).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Looks up the bean again by position at click time.
						final WakeOutBean bean = (WakeOutBean) getItem(position);
						if (VlifeApplication.getInstance().getUserId() == 0) {
							// Not logged in: switch to the login tab
							MainActivity.setTabSelection(context, 3, 0);

						} else if (NetUtil.checkNetWorkStatus(context)) {
							// Built with the logged-in user's id, flag 2 and this store's id;
							// NetUtil.post hands the result to the adapter's handler under code
							// 10028.
							CollectRequest collectRequest = new CollectRequest();
							collectRequest.setUserId(VlifeApplication
									.getInstance().getUserId());
							collectRequest.setFlag(2);
							collectRequest.setId(bean.getStoreId());
							NetUtil.post("http://api.shop.example/User_getdata.ashx", collectRequest,
									handler, 10028);
						} else {
							ToastUtil.show(context,
									context.getString(R.string.please_inspect_network));
						}
						// The swipe closes after every branch, including the logged-out and
						// offline ones.
						swipeLayout.close();
					}
				});

	}

}
