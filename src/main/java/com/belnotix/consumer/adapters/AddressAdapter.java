/*
 * Binds the user's address list to rows that show the address and phone, each with a checked or
 * unchecked mark. The mark compares each address id with the static SetAddressActivity.AddressId.
 * Tapping a row writes that id, copies the address and phone into the two TextViews handed to the
 * constructor, and redraws the list so the mark moves to the tapped row.
 */
package com.belnotix.consumer.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnotix.consumer.R;
import com.belnotix.consumer.activitys.SetAddressActivity;
import com.belnotix.consumer.bean.Address;

import java.util.ArrayList;

/**
 * The user's addresses; the current one is checked, and tapping a row makes it the current one:
 * SetAddressActivity.AddressId and the screen's address and phone texts.
 */
public class AddressAdapter extends BaseAdapter {
	private ArrayList<Address> list;
	private Activity activity;
	private TextView txt_address;
	private TextView txt_tel;

	public AddressAdapter(ArrayList<Address> list, Activity activity, TextView txt_address, TextView txt_tel) {
		this.list = list;
		this.activity = activity;
		this.txt_address = txt_address;
		this.txt_tel = txt_tel;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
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
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.address_item, parent, false);
			// the row only shows the address; the buttons act on the current one above the list
			convertView.findViewById(R.id.btn_delete).setVisibility(View.GONE);
			convertView.findViewById(R.id.btn_edit).setVisibility(View.GONE);
			convertView.findViewById(R.id.btn_to_here).setVisibility(View.GONE);
		}
		// A recycled row keeps the buttons hidden from when it was inflated, so only the texts,
		// the mark and the listener are bound again.
		final Address address = list.get(position);
		ImageView img_state = (ImageView) convertView.findViewById(R.id.img_state);
		TextView address_text = (TextView) convertView.findViewById(R.id.txt_address);
		TextView tel_text = (TextView) convertView.findViewById(R.id.txt_tel);
		address_text.setText(address.getAddress());
		tel_text.setText(address.getPhoneNumber());
		img_state.setImageResource(address.getAddressId() == SetAddressActivity.AddressId ? R.drawable.address_checked
				: R.drawable.address_unchecked);
		// The listener is replaced on every bind, so a recycled row acts on the address it now
		// shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SetAddressActivity.AddressId = address.getAddressId();
				txt_address.setText(address.getAddress());
				txt_tel.setText(address.getPhoneNumber());
				// Redrawing every row removes the mark from the previous selection.
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
}
