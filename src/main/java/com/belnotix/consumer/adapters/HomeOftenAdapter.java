/*
 * Shows the user's frequent businesses in swipeable rows, each with an icon, name, distance,
 * shortened description, price and sales count. generateView inflates a fresh often_item layout,
 * and fillValues binds one OftenBean to it and attaches listeners. Tapping the icon opens
 * ImageShower with the icon path. Tapping the swipe menu switches MainActivity's tab when the user
 * id is 0; otherwise it posts a DeleteCollectRequest to the shared handler. Either way the row
 * then closes.
 */
package com.belnotix.consumer.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.belnotix.consumer.R;
import com.belnotix.consumer.VlifeApplication;
import com.belnotix.consumer.activitys.ImageShower;
import com.belnotix.consumer.activitys.MainActivity;
import com.belnotix.consumer.bean.OftenBean;
import com.belnotix.consumer.httpprotocol.DeleteCollectRequest;
import com.belnotix.consumer.listview.SimpleSwipeListener;
import com.belnotix.consumer.listview.SwipeLayout;
import com.belnotix.consumer.listview.adapter.BaseSwipeAdapter;
import com.belnotix.consumer.tools.Decimal;
import com.belnotix.consumer.tools.NetUtil;
import com.belnotix.consumer.tools.StringUtils;
import com.belnotix.consumer.tools.ToastUtil;

import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class HomeOftenAdapter extends BaseSwipeAdapter {
	private Context context;
	private ArrayList<OftenBean> list;
	/**
	 * Gets the replies to the DeleteCollectRequest posts made from the row menu.
	 */
	private Handler handler;
	public HomeOftenAdapter(Context context, ArrayList<OftenBean> list,Handler handler) {
		this.context = context;
		this.list = list;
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
		// The convertView argument is ignored; a new row is inflated every time.
		convertView = inflater.inflate(R.layout.often_item, null);
		return convertView;
	}

	@Override
	public void fillValues(int position, View convertView) {
		final OftenBean bean = list.get(position);
		ImageView img_icon = (ImageView) convertView
				.findViewById(R.id.img_icon);
		TextView txt_name = (TextView) convertView
				.findViewById(R.id.txt_name);
		TextView txt_distance = (TextView) convertView
				.findViewById(R.id.txt_distance);
		TextView txt_describe = (TextView) convertView
				.findViewById(R.id.txt_describe);
		TextView txt_price = (TextView) convertView
				.findViewById(R.id.txt_price);
		final TextView txt_sold = (TextView) convertView
				.findViewById(R.id.txt_sold);
		txt_name.setText(bean.getBusinessName());
		// The distance is divided by 1000.0 before formatting, so a stored 2500 becomes 2.5 ahead
		// of the "km" suffix.
		txt_distance.setText(Decimal.getMoney(bean.getDistance()/1000.0) + "km");
		if (!StringUtils.isEmpty(bean.getDescribe())) {
			// The description is parsed as HTML and only its body text is shown. Text of 15 or
			// more characters is cut to its first 15 plus "...", so a text of exactly 15
			// characters also gets the ellipsis. An empty description falls back to a fixed
			// placeholder.
			Document doc = Jsoup.parse(bean.getDescribe());
			if(doc.body().text().length()>=15){
			txt_describe.setText(doc.body().text().subSequence(0, 15) + "...");
			}else {
				txt_describe.setText(doc.body().text());
			}
		}else{
			txt_describe.setText("商家暂无描述");

		}
		
		txt_price.setText("￥"+bean.getPrice());
		txt_sold.setText("已售"+bean.getSold());
		
		ImageLoader.getInstance().displayImage(bean.getIcon(), img_icon, VlifeApplication.getInstance().getOptions());
		img_icon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ImageShower.class);
				intent.putExtra("IconPath", bean.getIcon());
				// The next line casts the context to Activity to set the zoom transition, so this
				// adapter must be built with an Activity context or the click throws
				// ClassCastException.
				context.startActivity(intent);
				((Activity) context).overridePendingTransition(R.anim.zoomin, R.anim.exit_out);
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
				Toast.makeText(context, "DoubleClick", Toast.LENGTH_SHORT).show();
			}
		});
		convertView.findViewById(R.id.ll_menu).setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				// A user id of 0 calls MainActivity.setTabSelection with 3 and 0 instead of
				// posting. Otherwise the request carries the bean's business type as flag and its
				// business id, with message code 10029 for the handler.
				if(VlifeApplication.getInstance().getUserId()==0){
					MainActivity.setTabSelection(context, 3, 0);
				}
				else if (NetUtil.checkNetWorkStatus(context)) {

					DeleteCollectRequest deleteCollectRequest=new DeleteCollectRequest();
					deleteCollectRequest.setUserId(VlifeApplication.getInstance().getUserId());
					deleteCollectRequest.setFlag(bean.getBusinessType());
					deleteCollectRequest.setId(bean.getBusinessId());
					NetUtil.post("http://api.shop.example/User_getdata.ashx", deleteCollectRequest, handler, 10029);

				
				} else {
					ToastUtil.show(
							context,
							context.getString(R.string.please_inspect_network));
				}
					// Runs after every branch, so the row closes whether the request was sent,
					// redirected or refused for lack of network.
					swipeLayout.close();
			}
		});
		
	}

}
