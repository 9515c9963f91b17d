/*
 * Paged hotel query under command 4 carrying a page number and size, a city name and a
 * latitude/longitude pair. Its five fields match HotelAllRequest's exactly, so a change to one
 * wire layout likely needs mirroring in the other.
 */
package com.belnotix.consumer.httpprotocol;

import com.google.gson.annotations.Expose;
import com.belnotix.consumer.network.PacketRequest;

public class HotelNearRequest extends PacketRequest {

    public HotelNearRequest() {
        this.Command = 4;
    }

    @Expose
    private int CurPage;

    @Expose
    private int CurCount;

    /**
     * Lat and Lon default to 0.0 when unset, so a request built without a location sends the
     * coordinates 0, 0.
     */
    @Expose
    private double Lat;

    @Expose
    private String  City;

    @Expose
    private double Lon;

    public double getLat() {
        return Lat;
    }

    public void setLat(double lat) {
        Lat = lat;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public double getLon() {
        return Lon;
    }

    public void setLon(double lon) {
        Lon = lon;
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
