/*
 * Sends a paged query under command 39: BusType and StoreId pick what is asked for, while CurPage
 * and CurCount pick the page. All four are ints that are sent as 0 when never set.
 */
package com.belnotix.consumer.httpprotocol;

import com.google.gson.annotations.Expose;
import com.belnotix.consumer.network.PacketRequest;

public class CommentRequest extends PacketRequest {

    public CommentRequest() {
        this.Command = 39;
    }

    @Expose
    private int BusType;
    @Expose
    private int StoreId;
    /**
     * CurPage and CurCount have no range checks here; any int, including zero or negatives, is
     * passed through unchanged.
     */
    @Expose
    private int CurPage;
    @Expose
    private int CurCount;

    public int getBusType() {
        return BusType;
    }

    public void setBusType(int busType) {
        BusType = busType;
    }

    public int getStoreId() {
        return StoreId;
    }

    public void setStoreId(int storeId) {
        StoreId = storeId;
    }

    public int getCurPage() {
        return CurPage;
    }

    public void setCurPage(int curPage) {
        CurPage = curPage;
    }

    public int getCurCount() {
        return CurCount;
    }

    public void setCurCount(int curCount) {
        CurCount = curCount;
    }
}
