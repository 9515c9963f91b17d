/*
 * Request for command 11 that gathers the fields of a room booking: suite id and price, guest
 * name, check-in and leave dates as strings, user id, phone, Cur_IP, a free-text demand and a pay
 * type. Callers fill it through the setters before it is sent, and no value is checked or
 * converted here.
 */
package com.belnotix.consumer.httpprotocol;

import com.google.gson.annotations.Expose;
import com.belnotix.consumer.network.PacketRequest;

public class ReserveHotelRequest extends PacketRequest {

    @Expose
    private int SuiteId;
    @Expose
    private String CheckInName;

    public String getCheckInName() {
        return CheckInName;
    }

    public void setCheckInName(String checkInName) {
        CheckInName = checkInName;
    }

    @Expose
    private double SuitePrice;
    /**
     * Both dates are plain strings with no enforced format, so whatever the caller sets is sent
     * unchanged.
     */
    @Expose
    private String CheckInDate;
    @Expose
    private String LeaveDate;
    @Expose
    private int UserId;
    @Expose
    private String PhoneNumber;
    @Expose
    private String Cur_IP;
    @Expose
    private String Demand;
    @Expose
    private int PayType;

    /**
     * Only Command is set here; every other field starts at 0, 0.0 or null until its setter runs.
     */
    public ReserveHotelRequest() {
        Command = 11;
    }

    public int getSuiteId() {
        return SuiteId;
    }

    public void setSuiteId(int SuiteId) {
        this.SuiteId = SuiteId;
    }

    public double getSuitePrice() {
        return SuitePrice;
    }

    public void setSuitePrice(double SuitePrice) {
        this.SuitePrice = SuitePrice;
    }

    public String getCheckInDate() {
        return CheckInDate;
    }

    public void setCheckInDate(String CheckInDate) {
        this.CheckInDate = CheckInDate;
    }

    public String getLeaveDate() {
        return LeaveDate;
    }

    public void setLeaveDate(String LeaveDate) {
        this.LeaveDate = LeaveDate;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int UserId) {
        this.UserId = UserId;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public void setPhoneNumber(String PhoneNumber) {
        this.PhoneNumber = PhoneNumber;
    }

    public String getCur_IP() {
        return Cur_IP;
    }

    public void setCur_IP(String Cur_IP) {
        this.Cur_IP = Cur_IP;
    }

    public String getDemand() {
        return Demand;
    }

    public void setDemand(String Demand) {
        this.Demand = Demand;
    }

    public int getPayType() {
        return PayType;
    }

    public void setPayType(int PayType) {
        this.PayType = PayType;
    }
}
