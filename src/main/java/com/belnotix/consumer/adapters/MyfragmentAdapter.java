/*
 * Gives a FragmentPagerAdapter the fragments of a list, one page per position in list order.
 */
package com.belnotix.consumer.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * The store screen's pages, one fragment each.
 */
public class MyfragmentAdapter extends FragmentPagerAdapter {
	/**
	 * Positions map straight to indices, so the list's order is the page order.
	 */
	private ArrayList<Fragment> list;

	public MyfragmentAdapter(FragmentManager manager, ArrayList<Fragment> list) {
		super(manager);
		this.list = list;
	}

	@Override
	public Fragment getItem(int position) {
		return list.get(position);
	}

	@Override
	public int getCount() {
		return list.size();
	}
}
