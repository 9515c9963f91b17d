/*
 * Binds HotelBean items to swipeable hotel_item rows: name, monthly sales, price, address,
 * distance, wifi and parking icons, and an optional first-order discount line. generateView always
 * inflates a new row, and fillValues fills it and attaches listeners. The icon opens ImageShower
 * with the icon path. The swipe menu posts a CollectRequest for the hotel to the given handler, or
 * switches MainActivity's tab when the user id is 0; the row closes afterwards.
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
import com.belnotix.consumer.bean.HotelBean;
import com.belnotix.consumer.httpprotocol.CollectRequest;
import com.belnotix.consumer.listview.SimpleSwipeListener;
import com.belnotix.consumer.listview.SwipeLayout;
import com.belnotix.consumer.listview.adapter.BaseSwipeAdapter;
import com.belnotix.consumer.tools.Decimal;
import com.belnotix.consumer.tools.NetUtil;
import com.belnotix.consumer.tools.ToastUtil;

import java.util.ArrayList;

public class HotelAllAdapter extends BaseSwipeAdapter {
	private ArrayList<HotelBean> list;
	private Context context;
    /**
     * Receives replies to the CollectRequest posted from the row menu with message code 10028.
     */
    private Handler handler;
	public HotelAllAdapter(ArrayList<HotelBean> list, Context context,Handler handler) {
		this.list = list;
		this.context = context;
		this.handler=handler;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getSwipeLayoutResourceId(int position) {
		return R.id.swipe;
	}

	@Override
	public View generateView(int position, View convertView) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// A new row is inflated on every call; the passed convertView is not reused.
		convertView = inflater.inflate(R.layout.hotel_item, null);
		return convertView;
	}

	@Override
	public void fillValues(int position, View convertView) {
		final HotelBean bean = list.get(position);
		ImageView img_icon = (ImageView) convertView
				.findViewById(R.id.img_icon);
		TextView txt_name = (TextView) convertView
				.findViewById(R.id.txt_name);
		TextView txt_sold = (TextView) convertView
				.findViewById(R.id.txt_sold);
		TextView txt_price = (TextView) convertView
				.findViewById(R.id.txt_price);
		TextView txt_address = (TextView) convertView
				.findViewById(R.id.txt_address);
		TextView txt_distance = (TextView) convertView
				.findViewById(R.id.txt_distance);
		ImageView img_wifi=(ImageView)convertView.findViewById(R.id.img_wifi);
		ImageView img_park=(ImageView)convertView.findViewById(R.id.img_park);
		View view=convertView.findViewById(R.id.view);
		LinearLayout reduce_layout = (LinearLayout) convertView.findViewById(R.id.reduce_layout);
		TextView txt_reduce = (TextView) convertView.findViewById(R.id.txt_reduce);
		// Each flag picks between an on and an off drawable, so both states set the icon
		// explicitly.
		if(bean.getWifiState()){
			img_wifi.setImageResource(R.drawable.wifi_on);
		}else{
		
			img_wifi.setImageResource(R.drawable.wifi_off);
		}
		if(bean.getParkState()){
			img_park.setImageResource(R.drawable.park_on);
		}else{
		
			img_park.setImageResource(R.drawable.park_off);
		}
	
		

		txt_name.setText(bean.getHotelName());
		txt_sold.setText("月售："+bean.getSold());
		// The price is shown as its bare value; no currency sign is added here, unlike the other
		// adapters.
		txt_price.setText(bean.getPrice()+"");
		txt_address.setText(bean.getAddress());
		// Only an IsFirstReduce of 1 shows the divider view and the discount row, filled with the
		// first-reduce amount. Any other value hides both with GONE, so they take no space in the
		// row.
		if(bean.getIsFirstReduce()==1){
			view.setVisibility(View.VISIBLE);
			reduce_layout.setVisibility(View.VISIBLE);
			txt_reduce.setText("首单立减" + bean.getFirstReduce() + "");
		}else {
			view.setVisibility(View.GONE);
			reduce_layout.setVisibility(View.GONE);
		}
		
		ImageLoader.getInstance().displayImage(bean.getIcon(), img_icon, VlifeApplication.getInstance().getOptions());
		
		img_icon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ImageShower.class);
				intent.putExtra("IconPath", bean.getIcon());
				// Casting the context to Activity for the transition means the adapter must be
				// given an Activity, or this click throws ClassCastException.
				context.startActivity(intent);
				((Activity) context).overridePendingTransition(R.anim.zoomin, R.anim.exit_out);
			}
		});
		// Distance is divided by 1000.0 before formatting, so a stored 1200 becomes 1.2 and the
		// row reads that formatted value plus "km".
		txt_distance.setText(Decimal.getMoney(bean.getDistance()/1000.0) + "km");
		final SwipeLayout swipeLayout = (SwipeLayout) convertView.findViewById(getSwipeLayoutResourceId(position));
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
		LinearLayout ll_menu = (LinearLayout) convertView.findViewById(R.id.ll_menu);
		
		ll_menu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A user id of 0 skips the request and calls MainActivity.setTabSelection with 3
				// and 0.
				if(VlifeApplication.getInstance().getUserId()==0){
				MainActivity.setTabSelection(context, 3, 0);
				}
				else if (NetUtil.checkNetWorkStatus(context)) {

					// The request always uses flag 1 with the hotel id. The HomeOftenAdapter menu
					// instead sends a DeleteCollectRequest with the bean's own business type as
					// flag.
					CollectRequest collectRequest=new CollectRequest();
					collectRequest.setUserId(VlifeApplication.getInstance().getUserId());
					collectRequest.setFlag(1);
					collectRequest.setId(bean.getHotelId());
					NetUtil.post("http://api.shop.example/User_getdata.ashx", collectRequest, handler, 10028);

				
				} else {
					ToastUtil.show(
							context,
							context.getString(R.string.please_inspect_network));
				}
					// Called after every branch, so the swipe menu closes even when nothing is
					// posted.
					swipeLayout.close();
				
			}
		});
	}

}
