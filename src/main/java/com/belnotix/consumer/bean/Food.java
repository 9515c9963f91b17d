package com.belnotix.consumer.bean;

import com.google.gson.annotations.Expose;

/**
 * A line of a takeout order: the food, how many, and its unit price.
 */
public class Food {
	@Expose
	private String Name;
	@Expose
	private int Count;
	@Expose
	private double Money;

	public String getName() {
		return Name;
	}

	public int getCount() {
		return Count;
	}

	public double getMoney() {
		return Money;
	}
}
