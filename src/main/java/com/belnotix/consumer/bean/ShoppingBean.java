package com.belnotix.consumer.bean;

import com.google.gson.annotations.Expose;

/**
 * A line of the cart: the food, its unit price, how many, and what they cost together.
 */
public class ShoppingBean {
	@Expose
	private int Id;
	@Expose
	private String Name;
	@Expose
	private int Count;
	@Expose
	private double Price;
	@Expose
	private double AllMoney;

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public int getCount() {
		return Count;
	}

	public void setCount(int count) {
		Count = count;
	}

	public double getPrice() {
		return Price;
	}

	public void setPrice(double price) {
		Price = price;
	}

	public double getAllMoney() {
		return AllMoney;
	}

	public void setAllMoney(double allMoney) {
		AllMoney = allMoney;
	}
}
