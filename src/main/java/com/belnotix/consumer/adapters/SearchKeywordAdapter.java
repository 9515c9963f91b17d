/*
 * Shows each KeyWord of the list as a search_item row whose txt_keyword text is that keyword, and
 * reuses rows that the list hands back.
 */
package com.belnotix.consumer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnotix.consumer.R;
import com.belnotix.consumer.bean.KeyWord;

import java.util.ArrayList;

/**
 * The search suggestions, a keyword a row.
 */
public class SearchKeywordAdapter extends BaseAdapter {
	private ArrayList<KeyWord> list;
	private Context context;

	public SearchKeywordAdapter(ArrayList<KeyWord> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list shows as no rows instead of failing.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a missing row is inflated; a recycled row just has its text replaced, so nothing of
		// the earlier keyword remains.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.search_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.txt_keyword)).setText(list.get(position).getKeyWord());
		return convertView;
	}
}
