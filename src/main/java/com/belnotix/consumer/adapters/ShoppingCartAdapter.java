/*
 * Shows the cart's items in a popup list, each row with its name, line total and quantity plus
 * buttons that raise or lower that quantity. A click rewrites the ShoppingBean, refreshes this
 * adapter and the BusinessAdapter passed in, then sums every item in VlifeApplication's shared
 * shoppingList. It pushes that total, the confirm buttons' state and the badge count into static
 * views on BusinessFragment. The overridden notifyDataSetChanged prunes zero-count items from the
 * shared list first, so the sums see only items still in the cart. The "out" and "in" copies of
 * each button, total and badge are always given identical values.
 */
package com.belnotix.consumer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnotix.consumer.R;
import com.belnotix.consumer.VlifeApplication;
import com.belnotix.consumer.bean.ShoppingBean;
import com.belnotix.consumer.fragments.BusinessFragment;
import com.belnotix.consumer.tools.Decimal;

import java.util.ArrayList;

public class ShoppingCartAdapter extends BaseAdapter {
	private ArrayList<ShoppingBean> list;
	private Context context;
	private BusinessAdapter businessAdapter;
	/**
	 * Minimum cart total at which the confirm buttons become clickable; both click handlers
	 * compare the summed total against it.
	 */
	private double sendPrice;
	/**
	 * 0 locks both confirm buttons in the closed state whatever the total is; any other value
	 * falls through to the sendPrice check.
	 */
	private int StoreState;
	private int id;

	public ShoppingCartAdapter(Context context, ArrayList<ShoppingBean> list,
			BusinessAdapter businessAdapter, double sendPrice, int StoreState) {
		this.list = list;
		this.context = context;
		this.businessAdapter = businessAdapter;
		this.sendPrice = sendPrice;
		this.StoreState = StoreState;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows instead of a NullPointerException.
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ShoppingBean bean = list.get(position);
		ViewHolder holder = null;
		// A fresh row is inflated and its views are cached in a ViewHolder stored as the tag, so
		// recycled rows skip the findViewById lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.shopping_cart_item, null);
			holder = new ViewHolder();
			holder.txt_name = (TextView) convertView
					.findViewById(R.id.txt_name);
			holder.txt_price = (TextView) convertView
					.findViewById(R.id.txt_price);
			holder.txt_count = (TextView) convertView
					.findViewById(R.id.txt_count);
			holder.img_reduce = (ImageView) convertView
					.findViewById(R.id.img_reduce);
			holder.img_plus = (ImageView) convertView
					.findViewById(R.id.img_plus);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.txt_name.setText(bean.getName());
		holder.txt_price.setText("￥" + Decimal.getMoney(bean.getAllMoney()));
		holder.txt_count.setText(bean.getCount() + "");

		// Read back from the text just set, so it equals bean.getCount() at bind time; both
		// listeners capture this value, and the refresh after each click rebinds the row with the
		// new count.
		final int count = Integer.parseInt(holder.txt_count.getText()
				.toString());
		// The minus button is hidden at zero, so this row can never push a count below zero.
		if (count <= 0) {
			holder.img_reduce.setVisibility(View.GONE);
		} else {
			holder.img_reduce.setVisibility(View.VISIBLE);
		}
		holder.img_plus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The line total is recomputed from the unit price, not added to: price 12.5 with
				// count 2 becomes count 3 and total 37.5.
				bean.setCount(count + 1);
				bean.setAllMoney(bean.getPrice() * (count + 1));
				// This refresh runs before the summing loop because it also drops zero-count items
				// from the shared list, which the later size check depends on.
				notifyDataSetChanged();
				businessAdapter.notifyDataSetChanged();
				double AllMoney = 0f;
				int Count = 0;
				// Sums over the whole shared cart, not just this adapter's list; items with counts
				// 3 and 1 give a badge of 4.
				for (int i = 0; i < VlifeApplication.getInstance().shoppingList
						.size(); i++) {
					Count += VlifeApplication.getInstance().shoppingList.get(i)
							.getCount();
					AllMoney += VlifeApplication.getInstance().shoppingList.get(
							i).getAllMoney();
				}
				BusinessFragment.txt_out_all_money.setText("￥"
						+ Decimal.getMoney(AllMoney));
				BusinessFragment.txt_in_all_money.setText("￥"
						+ Decimal.getMoney(AllMoney));
				// A closed store disables checkout even when the total would qualify.
				if (StoreState == 0) {
					BusinessFragment.btn_out_confirm
							.setBackgroundResource(R.drawable.btn_background_choose_nomal);
					BusinessFragment.btn_out_confirm.setClickable(false);
					BusinessFragment.btn_in_confirm
							.setBackgroundResource(R.drawable.btn_background_choose_nomal);
					BusinessFragment.btn_in_confirm.setClickable(false);
					BusinessFragment.btn_in_confirm.setText("休息中");
					BusinessFragment.btn_out_confirm.setText("休息中");
				} else {
					// With sendPrice 20 and a total of 15 both buttons are disabled and read
					// "20.0" plus the suffix, since a double concatenates with its decimal; the
					// zero test keeps an empty cart disabled even when sendPrice is 0.
					if (AllMoney < sendPrice || AllMoney == 0) {
						BusinessFragment.btn_out_confirm
								.setBackgroundResource(R.drawable.btn_background_choose_nomal);
						BusinessFragment.btn_out_confirm.setClickable(false);
						BusinessFragment.btn_in_confirm
								.setBackgroundResource(R.drawable.btn_background_choose_nomal);
						BusinessFragment.btn_in_confirm.setClickable(false);
						BusinessFragment.btn_in_confirm.setText(sendPrice
								+ "元起送");
						BusinessFragment.btn_out_confirm.setText(sendPrice
								+ "元起送");
					} else {
						BusinessFragment.btn_out_confirm
								.setBackgroundResource(R.drawable.btn_background_choose);
						BusinessFragment.btn_out_confirm.setClickable(true);
						BusinessFragment.btn_in_confirm
								.setBackgroundResource(R.drawable.btn_background_choose);
						BusinessFragment.btn_in_confirm.setClickable(true);
						BusinessFragment.btn_in_confirm.setText("选好了");
						BusinessFragment.btn_out_confirm.setText("选好了");
					}
				}

				// After pruning, an empty cart hides both badges; otherwise both show the summed
				// count.
				if (VlifeApplication.getInstance().shoppingList.size() == 0) {
					BusinessFragment.imgoutPoint.hide();
					BusinessFragment.imginPoint.hide();
				} else {
					BusinessFragment.imgoutPoint.show();
					BusinessFragment.imginPoint.show();
					BusinessFragment.imgoutPoint.setContent(Count);
					BusinessFragment.imginPoint.setContent(Count);
				}
			}
		});

		holder.img_reduce.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When this brings the count to zero, the notifyDataSetChanged call below removes
				// the item from the shared list and, if it was the last one, dismisses the popup.
				if (count - 1 == 0) {
					id = position;
					bean.setCount(count - 1);
					bean.setAllMoney(bean.getPrice() * (count - 1));
					businessAdapter.notifyDataSetChanged();
				} else {
					bean.setCount(count - 1);
					bean.setAllMoney(bean.getPrice() * (count - 1));
					businessAdapter.notifyDataSetChanged();
				}
				notifyDataSetChanged();
				double AllMoney = 0f;
				int Count = 0;
				for (int i = 0; i < VlifeApplication.getInstance().shoppingList
						.size(); i++) {
					Count += VlifeApplication.getInstance().shoppingList.get(i)
							.getCount();
					AllMoney += VlifeApplication.getInstance().shoppingList.get(
							i).getAllMoney();
				}
				BusinessFragment.txt_out_all_money.setText("￥"
						+ Decimal.getMoney(AllMoney));
				BusinessFragment.txt_in_all_money.setText("￥"
						+ Decimal.getMoney(AllMoney));
				if (StoreState == 0) {
					BusinessFragment.btn_out_confirm
							.setBackgroundResource(R.drawable.btn_background_choose_nomal);
					BusinessFragment.btn_out_confirm.setClickable(false);
					BusinessFragment.btn_in_confirm
							.setBackgroundResource(R.drawable.btn_background_choose_nomal);
					BusinessFragment.btn_in_confirm.setClickable(false);
					BusinessFragment.btn_in_confirm.setText("休息中");
					BusinessFragment.btn_out_confirm.setText("休息中");
				} else {
					if (AllMoney < sendPrice || AllMoney == 0) {
						BusinessFragment.btn_out_confirm
								.setBackgroundResource(R.drawable.btn_background_choose_nomal);
						BusinessFragment.btn_out_confirm.setClickable(false);
						BusinessFragment.btn_in_confirm
								.setBackgroundResource(R.drawable.btn_background_choose_nomal);
						BusinessFragment.btn_in_confirm.setClickable(false);
						BusinessFragment.btn_in_confirm.setText(sendPrice
								+ "元起送");
						BusinessFragment.btn_out_confirm.setText(sendPrice
								+ "元起送");
					} else {
						BusinessFragment.btn_out_confirm
								.setBackgroundResource(R.drawable.btn_background_choose);
						BusinessFragment.btn_out_confirm.setClickable(true);
						BusinessFragment.btn_in_confirm
								.setBackgroundResource(R.drawable.btn_background_choose);
						BusinessFragment.btn_in_confirm.setClickable(true);
						BusinessFragment.btn_in_confirm.setText("选好了");
						BusinessFragment.btn_out_confirm.setText("选好了");
					}
				}

				if (VlifeApplication.getInstance().shoppingList.size() == 0) {
					BusinessFragment.imgoutPoint.hide();
					BusinessFragment.imginPoint.hide();
				} else {
					BusinessFragment.imgoutPoint.show();
					BusinessFragment.imginPoint.show();
					BusinessFragment.imgoutPoint.setContent(Count);
					BusinessFragment.imginPoint.setContent(Count);
				}
			}
		});
		return convertView;
	}

	/**
	 * One per inflated row, reached through the row's tag.
	 */
	class ViewHolder {
		private TextView txt_name;
		private TextView txt_price;
		private TextView txt_count;
		private ImageView img_reduce;
		private ImageView img_plus;
	}

	// Also drops items whose count reached zero from the shared cart and
	// closes the cart popup once it is empty.
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// Zero-count items are gathered first and removed afterwards, because removing inside the
		// for-each loop would throw ConcurrentModificationException.
		ArrayList<ShoppingBean> removelist = new ArrayList<ShoppingBean>();
		for (ShoppingBean d : VlifeApplication.getInstance().shoppingList) {
			if (d.getCount() == 0) {
				removelist.add(d);
			}
		}
		VlifeApplication.getInstance().shoppingList.removeAll(removelist);
		// Runs on every refresh, including those from the click handlers, so removing the last
		// item closes the popup.
		if (VlifeApplication.getInstance().shoppingList.size() == 0) {
			BusinessFragment.popupWindow.dismiss();
		}

	}
}
