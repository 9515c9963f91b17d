/*
 * Reply for command 10019 with two counters, AllCount and AllCur, and a list of WakeOutBean
 * stores. It has the same field set as WakeOutResp, but here the accessors are named after the
 * fields themselves.
 */
package com.belnotix.consumer.httpprotocol;

import com.google.gson.annotations.Expose;
import com.belnotix.consumer.bean.WakeOutBean;
import com.belnotix.consumer.network.PacketResp;

import java.util.ArrayList;

public class SearchKeywordResp extends PacketResp {

    @Expose
    private int AllCount;
    @Expose
    private int AllCur;
    /**
     * Null if it is never set or filled in, as the class creates no empty list.
     */
    @Expose
    private ArrayList<WakeOutBean> StoreList;


    public SearchKeywordResp() {
        Command = 10019;
    }

    public int getAllCount() {
        return AllCount;
    }

    public void setAllCount(int AllCount) {
        this.AllCount = AllCount;
    }

    public int getAllCur() {
        return AllCur;
    }

    public void setAllCur(int AllCur) {
        this.AllCur = AllCur;
    }

    public ArrayList<WakeOutBean> getStoreList() {
        return StoreList;
    }

    public void setStoreList(ArrayList<WakeOutBean> StoreList) {
        this.StoreList = StoreList;
    }

}
