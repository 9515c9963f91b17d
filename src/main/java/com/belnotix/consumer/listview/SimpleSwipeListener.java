package com.belnotix.consumer.listview;

/**
 * A SwipeLayout listener to override as needed; by itself it does nothing.
 */
public class SimpleSwipeListener implements SwipeLayout.SwipeListener {
	@Override
	public void onOpen(SwipeLayout layout) {
	}
}
