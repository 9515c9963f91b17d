/*
 * Holds one store's detail reply (command 10043, pairing with BusInfoRequest's 43), filled by Gson
 * from the server's JSON. Text fields stay null and numeric fields 0.0 when a key is missing, so a
 * caller cannot tell an absent money or distance value from a real zero. The accessors only read
 * and write fields; nothing here is computed or validated.
 */
package com.belnotix.consumer.httpprotocol;

import com.google.gson.annotations.Expose;
import com.belnotix.consumer.network.PacketResp;

public class BusInfoResp extends PacketResp{

    public BusInfoResp() {
        this.Command = 10043;
    }

    /*StoreType	店铺类型
    BusTime	商家周正常营业时间
    StartSendMoney	商家起送金额
    Delivery	配送费（固定）
    ServiceDis	服务距离
    DeliveryDis	配送时间（由配送员提供固定值）*/

    @Expose
    private String Describe;
    @Expose
    private String StoreType;
    @Expose
    private String BusTime;
    /**
     * The field name doubles as the JSON key under Gson's default naming, so it must stay exactly
     * as written to keep binding to the reply.
     */
    @Expose
    private String StoreAdress;
    @Expose
    private String StoreTel;
    @Expose
    private double StartSendMoney;
    /**
     * Delivery, StartSendMoney and ServiceDis are doubles, so money amounts arrive as binary
     * floating-point values; nothing in this class rounds them.
     */
    @Expose
    private double Delivery;
    @Expose
    private double ServiceDis;
    /**
     * DeliveryDis is a String, unlike the numeric ServiceDis above, so any arithmetic on it needs
     * parsing first.
     */
    @Expose
    private String DeliveryDis;
    @Expose
    private double StoreLat;
    @Expose
    private double StoreLon;
    public String getDescribe() {
        return Describe;
    }

    public void setDescribe(String describe) {
        Describe = describe;
    }

    public String getStoreType() {
        return StoreType;
    }

    public void setStoreType(String storeType) {
        StoreType = storeType;
    }

    public String getBusTime() {
        return BusTime;
    }

    public void setBusTime(String busTime) {
        BusTime = busTime;
    }

    public String getStoreAdress() {
        return StoreAdress;
    }

    public void setStoreAdress(String storeAdress) {
        StoreAdress = storeAdress;
    }

    public String getStoreTel() {
        return StoreTel;
    }

    public void setStoreTel(String storeTel) {
        StoreTel = storeTel;
    }

    public double getStartSendMoney() {
        return StartSendMoney;
    }

    public void setStartSendMoney(double startSendMoney) {
        StartSendMoney = startSendMoney;
    }

    public double getDelivery() {
        return Delivery;
    }

    public void setDelivery(double delivery) {
        Delivery = delivery;
    }

    public double getServiceDis() {
        return ServiceDis;
    }

    public void setServiceDis(double serviceDis) {
        ServiceDis = serviceDis;
    }

    public String getDeliveryDis() {
        return DeliveryDis;
    }

    public void setDeliveryDis(String deliveryDis) {
        DeliveryDis = deliveryDis;
    }

    public double getStoreLat() {
        return StoreLat;
    }

    public void setStoreLat(double storeLat) {
        StoreLat = storeLat;
    }

    public double getStoreLon() {
        return StoreLon;
    }

    public void setStoreLon(double storeLon) {
        StoreLon = storeLon;
    }
}
