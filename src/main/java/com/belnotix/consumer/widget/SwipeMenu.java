package com.belnotix.consumer.widget;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of a list row's swipe menu, as a SwipeMenuCreator makes them.
 */
public class SwipeMenu {
	private final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

	public void addMenuItem(SwipeMenuItem item) {
		items.add(item);
	}
}
