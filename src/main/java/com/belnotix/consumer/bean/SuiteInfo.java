/*
 * Holds one room suite offered by a hotel, read by Gson as an element of HotelInfo's SuiteList,
 * and only stores values without checking price or stock.
 */
package com.belnotix.consumer.bean;

import com.google.gson.annotations.Expose;

public class SuiteInfo {
	
	@Expose
	private int SuiteId;//Id
	@Expose
	private String SuiteName;//套房名称
	@Expose
	private double SuitePrice;//价格
	@Expose
	private String Icon;//图标
	/**
	 * Plain int copied as received; a missing key reads as 0.
	 */
	@Expose
	private int Stock;//库存
	@Expose
	private String Intro;//介绍/规则
	/**
	 * Raw int code with no mapping to meanings in this class.
	 */
	@Expose
	private int RecommendedType;//推荐类别

	public String getIcon() {
		return Icon;
	}

	public void setIcon(String icon) {
		Icon = icon;
	}

	public int getStock() {
		return Stock;
	}

	public void setStock(int stock) {
		Stock = stock;
	}

	public String getIntro() {
		return Intro;
	}

	public void setIntro(String intro) {
		Intro = intro;
	}

	public int getRecommendedType() {
		return RecommendedType;
	}

	public void setRecommendedType(int recommendedType) {
		RecommendedType = recommendedType;
	}

	public int getSuiteId() {
		return SuiteId;
	}

	public void setSuiteId(int suiteId) {
		SuiteId = suiteId;
	}

	public String getSuiteName() {
		return SuiteName;
	}

	public void setSuiteName(String suiteName) {
		SuiteName = suiteName;
	}

	public double getSuitePrice() {
		return SuitePrice;
	}

	public void setSuitePrice(double suitePrice) {
		SuitePrice = suitePrice;
	}

}
