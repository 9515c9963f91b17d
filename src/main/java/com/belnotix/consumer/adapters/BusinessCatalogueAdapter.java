/*
 * Renders each business category as a radio-button row and keeps a single selection in a map keyed
 * by position. The constructor marks position 0 as selected. getView binds each row's text,
 * checked state and background from that map. A click clears every entry, records the clicked row
 * and redraws the list. When the network is up, it also posts a BusinessFoodRequest for that
 * category to the supplied handler.
 */
package com.belnotix.consumer.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.belnotix.consumer.R;
import com.belnotix.consumer.bean.BusinessCategoryBean;
import com.belnotix.consumer.httpprotocol.BusinessFoodRequest;
import com.belnotix.consumer.tools.NetUtil;
import com.belnotix.consumer.tools.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class BusinessCatalogueAdapter extends BaseAdapter {
	private ArrayList<BusinessCategoryBean> list;
	private Context context;
	// Checked state per position; the first category starts selected.
	HashMap<String, Boolean> states = new HashMap<String, Boolean>();
	/**
	 * Receives the reply to the request posted from a row click; the adapter only passes it to
	 * NetUtil.post.
	 */
	private Handler handler;
	public BusinessCatalogueAdapter(Context context,ArrayList<BusinessCategoryBean> list,Handler handler){
		this.list=list;
		this.context=context;
		this.handler=handler;
		// Seeds one entry per item, keyed by the position as a string, so with three items the map
		// holds "0"=true, "1"=false, "2"=false.
		for (int i = 0; i < list.size(); i++) {
            if (i==0) {
            	states.put(i+"", true);
			}else {
				states.put(i+"", false);
			}
        }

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
     
	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
        final BusinessCategoryBean bean=list.get(position);
		LayoutInflater inflater = LayoutInflater.from(context);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.business_radiobutton_item, null);
			holder = new ViewHolder();
			holder.radiobutton_layout=(LinearLayout) convertView.findViewById(R.id.radiobutton_layout);
	        convertView.setTag(holder);	
		}else{
			holder=( ViewHolder) convertView.getTag();
		}
		// The RadioButton is looked up on every call rather than kept in the holder, and its click
		// listener is replaced each time so it captures this call's position and bean.
		final RadioButton radio = (RadioButton) convertView.findViewById(R.id.radiobutton);
		radio.setTextSize(14f);
		radio.setTextColor(context.getResources().getColor(R.color.gray));
		  holder.radioButton=radio;
		  holder.radioButton.setText(bean.getTitle());
		holder.radioButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				  // Clears every selection before recording the new one, so at most one key is
				  // true; clicking row 2 of three leaves only "2" true, whatever was selected
				  // before.
				  for (String key : states.keySet()) {   
		                states.put(key, false);  
		            }  
				states.put(String.valueOf(position),
						radio.isChecked());
				notifyDataSetChanged(); // the row checked before shows unchecked
				

				// Posts with message code 10013 for the category id set just above; without a
				// network only the toast is shown, and the new selection stays in place.
				if (NetUtil.checkNetWorkStatus(context)) {
					BusinessFoodRequest businessFoodRequest = new BusinessFoodRequest();
					businessFoodRequest.setId(bean.getId());
					NetUtil.post("http://api.shop.example/User_getdata.ashx", businessFoodRequest,
							handler, 10013);
				} else {
					ToastUtil.show(context,
							context.getString(R.string.please_inspect_network));
				}

			}
		});
		boolean res;
		// A position with no entry counts as unselected and gets a false entry; the selected row
		// gets a white background and all others the background colour, which is how the chosen
		// category stands out.
		if (states.get(String.valueOf(position)) == null
				|| states.get(String.valueOf(position)) == false) {
			res = false;
			states.put(String.valueOf(position), false);
			holder.radiobutton_layout.setBackgroundResource(R.color.background);
		} else {
			res = true;
			holder.radiobutton_layout.setBackgroundResource(R.color.white);
		}
		holder.radioButton.setChecked(res);

	
      
		return convertView;
	}
	class ViewHolder {
		private RadioButton radioButton;
		private LinearLayout radiobutton_layout;
	}
}
