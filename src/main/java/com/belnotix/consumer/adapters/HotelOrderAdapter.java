/*
 * Binds hotel orders to swipeable hotel_order_item rows showing hotel name, amount, room type,
 * stay dates and a pay button. generateView inflates a fresh row, and fillValues fills it and
 * wires the button. The pay button is enabled only when the pay state is not 1. It starts
 * HotelOrderConfirmActivity with the order number and the date text shown in the row.
 */
package com.belnotix.consumer.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnotix.consumer.R;
import com.belnotix.consumer.activitys.HotelOrderConfirmActivity;
import com.belnotix.consumer.bean.HotelOrderBean;
import com.belnotix.consumer.listview.SimpleSwipeListener;
import com.belnotix.consumer.listview.SwipeLayout;
import com.belnotix.consumer.listview.adapter.BaseSwipeAdapter;
import com.belnotix.consumer.tools.DateUtil;
import com.belnotix.consumer.tools.StringUtils;

import java.util.ArrayList;

public class HotelOrderAdapter extends BaseSwipeAdapter {
	private ArrayList<HotelOrderBean> list;
	private Context context;
	
	/**
	 * Takes no Handler, since no row action here posts a request, unlike the other swipe adapters.
	 */
	public HotelOrderAdapter(ArrayList<HotelOrderBean> list,Context context) {
		this.list=list;
		this.context=context;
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
		// convertView is replaced by a newly inflated row on every call.
		convertView = inflater.inflate(R.layout.hotel_order_item, null);

		return convertView;
	}
	@Override
	public void fillValues(final int position, View convertView) {
		final HotelOrderBean bean=list.get(position);
		TextView txt_name =(TextView) convertView.findViewById(R.id.txt_name);
		TextView txt_money =(TextView) convertView.findViewById(R.id.txt_money);
		TextView txt_room_type=(TextView) convertView.findViewById(R.id.txt_room_type);
		final TextView txt_time=(TextView) convertView.findViewById(R.id.txt_time);
		final Button btn_pey=(Button) convertView.findViewById(R.id.btn_pey);
	txt_name.setText(bean.getName());
	txt_money.setText("￥"+bean.getMoney());
	txt_room_type.setText("房型："+bean.getRoomType());
	// The time line is written only when both times are non-empty. Otherwise txt_time is emptied,
	// so a recycled row shows no other order's dates, and the "date" extra below carries that text.
	if(!StringUtils.isEmpty(bean.getCheckinTime())&&!StringUtils.isEmpty(bean.getLeaveTime())){
	// Each time string is converted by DateUtil.getLongTime and formatted back with getDateTime
	// before display, followed by the total day count.
	txt_time.setText(context.getResources().getString(R.string.checkin)+DateUtil.getDateTime( DateUtil.getLongTime(bean.getCheckinTime()))+"  "+"离店："+DateUtil.getDateTime(DateUtil.getLongTime(bean.getLeaveTime()))+"  共"+bean.getTotalDay()+"天");
	}else{
	txt_time.setText("");
	}
	// A pay state of 1 disables the button with the already-paid label. Any other value re-enables
	// it with the pay label, so each bind sets both the text and the enabled state.
	if(bean.getPayState()==1){
		btn_pey.setText(context.getResources().getString(R.string.already_pey));
		btn_pey.setEnabled(false);
	}else{
		btn_pey.setText(context.getResources().getString(R.string.pey));
		btn_pey.setEnabled(true);
	}
	btn_pey.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
		 Intent intent=new Intent(context,HotelOrderConfirmActivity.class);
		 // The order is read from the list by position at click time rather than from bean, and
		 // its order number goes in under the key "HotelId".
		 intent.putExtra("HotelId", list.get(position).getOrderSn());
		 intent.putExtra("date",txt_time.getText().toString());
		 context.startActivity(intent);
		
		}
	});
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
			
		
	}

});
}
}
