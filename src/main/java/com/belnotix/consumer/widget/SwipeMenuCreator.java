package com.belnotix.consumer.widget;

/**
 * Creates a menu for every list item.
 */
public interface SwipeMenuCreator {

	void create(SwipeMenu menu);

}
