/*
 * Reply (command 10013, pairing with BusinessFoodRequest's 13) holding a list of BusinessBean
 * entries plus the server's AllCount. BusinessList is null when the reply omits it, and the getter
 * returns the stored list rather than a copy.
 */
package com.belnotix.consumer.httpprotocol;

import com.google.gson.annotations.Expose;
import com.belnotix.consumer.bean.BusinessBean;
import com.belnotix.consumer.network.PacketResp;

import java.util.ArrayList;

public class BusinessFoodResp extends PacketResp{

    public BusinessFoodResp() {
        this.Command = 10013;
    }

    //  BusinessList	是	array	商家详情列表
    @Expose
    private ArrayList<BusinessBean> BusinessList;
    //  AllCount	是	int	数量
    @Expose
    private int AllCount;

    public ArrayList<BusinessBean> getBusinessList() {
        return BusinessList;
    }

    public void setBusinessList(ArrayList<BusinessBean> businessList) {
        BusinessList = businessList;
    }

    public int getAllCount() {
        return AllCount;
    }

    public void setAllCount(int allCount) {
        AllCount = allCount;
    }
}
