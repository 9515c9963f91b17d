/*
 * Supplies a ViewPager with one inflated banner_item page per string in the list, showing the
 * image that the shared ImageLoader loads for that string with the application's display options.
 * instantiateItem attaches each page and returns the view itself as its key, which
 * isViewFromObject compares by identity and destroyItem removes again.
 */
package com.belnotix.consumer.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.belnotix.consumer.R;
import com.belnotix.consumer.VlifeApplication;

import java.util.ArrayList;

/**
 * The banner's pages: one picture each, from its address. Each page is tagged with its position.
 */
public class BannerAdapter extends PagerAdapter {
	/**
	 * The list is kept as passed, not copied, so its size at each getCount call sets the page
	 * count.
	 */
	private Context context;
	private ArrayList<String> list;

	public BannerAdapter(Context context, ArrayList<String> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page view is the key that instantiateItem returns, so identity is the whole test.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = LayoutInflater.from(context).inflate(R.layout.banner_item, container, false);
		ImageView image = (ImageView) view.findViewById(R.id.imageView1);
		ImageLoader.getInstance().displayImage(list.get(position), image, VlifeApplication.getInstance().getOptions());
		// Code that holds the page view can read its index back from this tag.
		view.setTag(position);
		// A PagerAdapter must attach its own pages; without addView the page would never show.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The key is the view that instantiateItem returned, so casting it back removes exactly
		// that page.
		container.removeView((View) object);
	}
}
