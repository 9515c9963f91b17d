/*
 * Reply for command 10006 with AllCount, AllCur and a StoreList of WakeOutBean items; some
 * accessors use other names than the fields they touch.
 */
package com.belnotix.consumer.httpprotocol;

import com.google.gson.annotations.Expose;
import com.belnotix.consumer.bean.WakeOutBean;
import com.belnotix.consumer.network.PacketResp;

import java.util.ArrayList;

public class WakeOutResp extends PacketResp {
    @Expose
    private int AllCount;
    @Expose
    private int AllCur;
    @Expose
    private ArrayList<WakeOutBean> StoreList;

    public WakeOutResp() {
        Command = 10006;
    }

    public int getAllCount() {
        return AllCount;
    }

    /**
     * getAllPage and setAllPage read and write AllCur, and the WakeOutList accessors use
     * StoreList, so the JSON keys follow the field names, not these method names.
     */
    public int getAllPage() {
        return AllCur;
    }

    public void setAllPage(int allPage) {
        AllCur = allPage;
    }

    public void setAllCount(int AllCount) {
        this.AllCount = AllCount;
    }

    public ArrayList<WakeOutBean> getWakeOutList() {
        return StoreList;
    }

    public void setWakeOutList(ArrayList<WakeOutBean> WakeOutList) {
        this.StoreList = WakeOutList;
    }

}
