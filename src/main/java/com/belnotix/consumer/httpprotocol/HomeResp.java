/*
 * Reply with command 10001 holding a list of OftenBean entries and the server's AllCount, plus a
 * toString that dumps both along with inherited PacketResp state. Nothing here links AllCount to
 * the size of the list.
 */
package com.belnotix.consumer.httpprotocol;

import com.google.gson.annotations.Expose;
import com.belnotix.consumer.bean.OftenBean;
import com.belnotix.consumer.network.PacketResp;

import java.util.ArrayList;

public class HomeResp extends PacketResp {

    public HomeResp() {
        this.Command = 10001;
    }

    @Expose
    private ArrayList<OftenBean> BusinessList;
    @Expose
    private int AllCount;

    public int getAllCount() {
        return AllCount;
    }

    public void setAllCount(int allCount) {
        this.AllCount = allCount;
    }

    public ArrayList<OftenBean> getBusinessList() {
        return BusinessList;
    }

    public void setBusinessList(ArrayList<OftenBean> businessList) {
        BusinessList = businessList;
    }

    @Override
    public String toString() {
        // Each field appears twice, once directly and once through its getter, and the list prints
        // via ArrayList's toString, which calls each OftenBean's toString; a null list prints as
        // null. super.toString() and hashCode() resolve to whatever PacketResp provides or
        // inherits.
        return "HomeResp [AllCount=" + AllCount + ", BusinessList=" + BusinessList + ", Command=" + Command
                + ", getAllCount()=" + getAllCount() + ", getBusinessList()=" + getBusinessList() + ", getResult()="
                + getResult() + ", getErrorMsg()=" + getErrorMsg() + ", getCommand()=" + getCommand() + ", getClass()="
                + getClass() + ", hashCode()=" + hashCode() + ", toString()=" + super.toString() + "]";
    }
}
