/*
 * Holds the reply for command 10018: a total count and a list of KeyWord items, read into the
 * @Expose fields, whose capitalised names serve as the JSON keys under Gson's default field
 * naming.
 */
package com.belnotix.consumer.httpprotocol;

import com.google.gson.annotations.Expose;
import com.belnotix.consumer.bean.KeyWord;
import com.belnotix.consumer.network.PacketResp;

import java.util.ArrayList;

public class PrepareSearchResp extends PacketResp {

    @Expose
    private int AllCount;
    @Expose
    private ArrayList<KeyWord> KeyWordList;

    public PrepareSearchResp() {
        Command = 10018;
    }

    public int getAllCount() {
        return AllCount;
    }

    public void setAllCount(int AllCount) {
        this.AllCount = AllCount;
    }

    public ArrayList<KeyWord> getKeyWordList() {
        return KeyWordList;
    }

    public void setKeyWordList(ArrayList<KeyWord> KeyWordList) {
        this.KeyWordList = KeyWordList;
    }

}
