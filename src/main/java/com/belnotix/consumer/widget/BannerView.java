/*
 * A ViewPager that advances itself on a repeating timer and reports page selections and taps to
 * optional listeners. setRealAdapter installs the pages, reports the first one and restarts the
 * timer. The turn runnable reposts itself every four seconds until the view is detached. Taps are
 * found by a gesture detector that sees each touch before the pager handles it.
 */
package com.belnotix.consumer.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A banner of pages that turns to the next one every few seconds while shown, round and round;
 * it tells its listeners when the page changes and when one is tapped.
 */
public class BannerView extends ViewPager {
	private static final long TURN_EVERY = 4000;

	public interface OnItemChangeListener {
		void onItemChange(ViewGroup container, int currentPosition);
	}

	public interface OnItemClickListener {
		void onItemClick(ViewGroup container, View itemView, int currentPosition);
	}

	private OnItemChangeListener itemChangeListener;
	private OnItemClickListener itemClickListener;
	private final GestureDetector tapDetector;
	private final Runnable turn = new Runnable() {
		public void run() {
			PagerAdapter adapter = getAdapter();
			if (adapter != null && adapter.getCount() > 1) {
				// The modulo wraps the last page back to the first: with 3 pages, page 2 turns to
				// 0; fewer than two pages never turn, but the timer keeps running.
				setCurrentItem((getCurrentItem() + 1) % adapter.getCount());
			}
			postDelayed(this, TURN_EVERY);
		}
	};

	public BannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		addOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (itemChangeListener != null) {
					itemChangeListener.onItemChange(BannerView.this, position);
				}
			}
		});
		tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				if (itemClickListener != null) {
					// The page view is found only if the adapter tags it with its position;
					// otherwise the listener gets null.
					itemClickListener.onItemClick(BannerView.this, findViewWithTag(getCurrentItem()), getCurrentItem());
				}
				return false;
			}
		});
	}

	public void setOnItemChangeListener(OnItemChangeListener listener) {
		itemChangeListener = listener;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		itemClickListener = listener;
	}

	/** Shows the adapter's pages, the first one first. */
	public void setRealAdapter(PagerAdapter adapter) {
		setAdapter(adapter);
		// The listener hears of the first page here, before any page change has happened.
		if (itemChangeListener != null && adapter.getCount() > 0) {
			itemChangeListener.onItemChange(this, getCurrentItem());
		}
		// Removing first keeps repeated calls to one timer chain instead of several.
		removeCallbacks(turn);
		postDelayed(turn, TURN_EVERY);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector sees every event, including ones a child later consumes.
		tapDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the self-reposting timer so it does not keep running once the view is off screen.
		removeCallbacks(turn);
		super.onDetachedFromWindow();
	}
}
