package com.belnotix.consumer.bean;

import com.google.gson.annotations.Expose;

/**
 * A food of a store's category; Count is how many of it the cart holds.
 */
public class BusinessBean {
	@Expose
	private int Id;
	@Expose
	private String Name;
	@Expose
	private double Price;
	@Expose
	private String Icon;
	@Expose
	private int SoldCount;
	@Expose
	private int Count;

	public int getId() {
		return Id;
	}

	public String getName() {
		return Name;
	}

	public double getPrice() {
		return Price;
	}

	public String getIcon() {
		return Icon;
	}

	public int getSoldCount() {
		return SoldCount;
	}

	public int getCount() {
		return Count;
	}

	public void setCount(int count) {
		Count = count;
	}
}
