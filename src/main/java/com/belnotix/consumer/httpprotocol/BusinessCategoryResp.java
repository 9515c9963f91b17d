/*
 * Reply to BusinessCategoryRequest (10012 against 12) carrying a category list, a count and a
 * store notice, all bound by Gson. AllCount is a separate value from the server; nothing here ties
 * it to the size of CatalogueList.
 */
package com.belnotix.consumer.httpprotocol;

import com.google.gson.annotations.Expose;
import com.belnotix.consumer.bean.BusinessCategoryBean;
import com.belnotix.consumer.network.PacketResp;

import java.util.ArrayList;

public class BusinessCategoryResp extends PacketResp {

    public BusinessCategoryResp() {
        this.Command = 10012;
    }

//    CatalogueList	是	array	业务种类
//    AllCount	是	int	数量
//    BusinessNotice	是	string	商家告示

    @Expose
    private int AllCount;
    @Expose
    private String BusinessNotice;
    /**
     * The getter hands out this stored ArrayList itself, so a caller's changes show up for every
     * later reader of this response; it is null when the reply omits it.
     */
    @Expose
    private ArrayList<BusinessCategoryBean> CatalogueList;

    public int getAllCount() {
        return AllCount;
    }

    public void setAllCount(int allCount) {
        AllCount = allCount;
    }

    public ArrayList<BusinessCategoryBean> getCatalogueList() {
        return CatalogueList;
    }

    public void setCatalogueList(ArrayList<BusinessCategoryBean> catalogueList) {
        CatalogueList = catalogueList;
    }

    public String getBusinessNotice() {
        return BusinessNotice;
    }

    public void setBusinessNotice(String businessNotice) {
        BusinessNotice = businessNotice;
    }
}
