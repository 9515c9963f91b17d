/*
 * Request for command 6 that asks for a page of stores, paged by CurPage and CurCount, with a
 * WakeoutType value, a Lat/Lon position and a City name. WakeOutResp, with code 10006, returns the
 * StoreList and its counters.
 */
package com.belnotix.consumer.httpprotocol;

import com.google.gson.annotations.Expose;
import com.belnotix.consumer.network.PacketRequest;

public class WakeOutRequest extends PacketRequest {

    @Expose
    private int CurPage;
    @Expose
    private int CurCount;
    @Expose
    private int WakeoutType;
    /**
     * Lat and Lon are doubles stored as given with no range check, so an unset pair goes out as
     * 0.0, 0.0.
     */
    @Expose
    private double Lat;
    @Expose
    private double Lon;
    @Expose
    private String City;

    public WakeOutRequest() {
        Command = 6;
    }

    public int getCurPage() {
        return CurPage;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public void setCurPage(int CurPage) {
        this.CurPage = CurPage;
    }

    public int getCurCount() {
        return CurCount;
    }

    public void setCurCount(int CurCount) {
        this.CurCount = CurCount;
    }

    public int getWakeoutType() {
        return WakeoutType;
    }

    public void setWakeoutType(int WakeoutType) {
        this.WakeoutType = WakeoutType;
    }

    public double getLat() {
        return Lat;
    }

    public void setLat(double Lat) {
        this.Lat = Lat;
    }

    public double getLon() {
        return Lon;
    }

    public void setLon(double Lon) {
        this.Lon = Lon;
    }
}
