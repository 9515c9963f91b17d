package com.belnotix.consumer.bean;

import com.google.gson.annotations.Expose;

/**
 * A category of a store's menu.
 */
public class BusinessCategoryBean {
	@Expose
	private int Id;
	@Expose
	private String Title;

	public int getId() {
		return Id;
	}

	public String getTitle() {
		return Title;
	}
}
