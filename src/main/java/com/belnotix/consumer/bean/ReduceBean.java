/*
 * Describes one store promotion as a type code and three amounts that Gson fills from each entry
 * of WakeOutBean's ActivityReduce list; it holds values only and applies no discount itself.
 */
package com.belnotix.consumer.bean;

import com.google.gson.annotations.Expose;

/**
 * 活动减免
 *
 */
public class ReduceBean {
	@Expose
	private int ActiveType;//活动类型
	@Expose
	private double  SMoney;//活动的门槛  
	@Expose
	private double JMoney;//满减的减免金额
	@Expose
	private double MMoney;//满赠的赠送金额
	
	public int getActiveType() {
		return ActiveType;
	}
	public void setActiveType(int activeType) {
		ActiveType = activeType;
	}
	public double getSMoney() {
		return SMoney;
	}
	public void setSMoney(double sMoney) {
		SMoney = sMoney;
	}
	public double getJMoney() {
		return JMoney;
	}
	public void setJMoney(double jMoney) {
		JMoney = jMoney;
	}
	public double getMMoney() {
		return MMoney;
	}
	public void setMMoney(double mMoney) {
		MMoney = mMoney;
	}
	
}
