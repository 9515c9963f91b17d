/*
 * Paged hotel query under command 2 carrying a page number and size, a city name and a
 * latitude/longitude pair. It has the same five fields as HotelNearRequest and differs only in its
 * command, 2 rather than 4.
 */
package com.belnotix.consumer.httpprotocol;

import com.google.gson.annotations.Expose;
import com.belnotix.consumer.network.PacketRequest;

public class HotelAllRequest extends PacketRequest {

    public HotelAllRequest() {
        this.Command = 2;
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
