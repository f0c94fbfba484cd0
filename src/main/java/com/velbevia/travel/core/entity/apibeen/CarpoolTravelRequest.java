/*
 * Collects what a caller sends to start a carpool trip from a travel template: organiser id,
 * departure time, start and end places with descriptions and coordinate strings, head count,
 * per-person cost and the car choice. It only stores values through getter/setter pairs and checks
 * nothing. Unlike the detail response, the String fields have no initializer, so unset strings are
 * null. cnt and perCost start at 0, and whatCar starts at "1".
 */
package com.velbevia.travel.core.entity.apibeen;

/**
 * @desc 拼车请求的 实体
 */
public class CarpoolTravelRequest {
    String travelTemplateId;   //旅游模版id
    String memberId;   //旅行发起者id
    /**
     * No initializer, so it is 0 if never set.
     */
    long departureTime;   //开始旅游时间
    String startPlace;    //出发地
    String startPlaceDesc;    //出发地
    /**
     * The coordinates arrive as strings and are not parsed here.
     */
    String startJd;  //起始经度
    String startWd;  //起始维度
    String endPlace; //目的地
    String endPlaceDesc;  //目的地
    String endJd;  //终点经度
    String endWd;  //终点维度
    /**
     * cnt and perCost are both stored as given; nothing here multiplies them into a total.
     */
    int cnt = 0;   //发起人数
    double perCost = 0;    //人均开销
    /**
     * Defaults to "1", so a request that never sets it keeps "1". whatCarName stays null until set
     * and is not derived from whatCar.
     */
    String whatCar = "1";    //是否租车 1回程  0去程
    String whatCarName;   //名字是否租车 1回程  0去程

    public String getEndPlaceDesc() {
        return endPlaceDesc;
    }

    public void setEndPlaceDesc(String endPlaceDesc) {
        this.endPlaceDesc = endPlaceDesc;
    }

    public String getStartPlaceDesc() {
        return startPlaceDesc;
    }

    public void setStartPlaceDesc(String startPlaceDesc) {
        this.startPlaceDesc = startPlaceDesc;
    }

    public String getWhatCarName() {
        return whatCarName;
    }

    public void setWhatCarName(String whatCarName) {
        this.whatCarName = whatCarName;
    }

    public String getTravelTemplateId() {
        return travelTemplateId;
    }

    public void setTravelTemplateId(String travelTemplateId) {
        this.travelTemplateId = travelTemplateId;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public long getDepartureTime() {
        return departureTime;
    }

    public void setDepartureTime(long departureTime) {
        this.departureTime = departureTime;
    }

    public String getStartPlace() {
        return startPlace;
    }

    public void setStartPlace(String startPlace) {
        this.startPlace = startPlace;
    }

    public String getStartJd() {
        return startJd;
    }

    public void setStartJd(String startJd) {
        this.startJd = startJd;
    }

    public String getStartWd() {
        return startWd;
    }

    public void setStartWd(String startWd) {
        this.startWd = startWd;
    }

    public String getEndPlace() {
        return endPlace;
    }

    public void setEndPlace(String endPlace) {
        this.endPlace = endPlace;
    }

    public String getEndJd() {
        return endJd;
    }

    public void setEndJd(String endJd) {
        this.endJd = endJd;
    }

    public String getEndWd() {
        return endWd;
    }

    public void setEndWd(String endWd) {
        this.endWd = endWd;
    }

    public int getCnt() {
        return cnt;
    }

    public void setCnt(int cnt) {
        this.cnt = cnt;
    }

    public double getPerCost() {
        return perCost;
    }

    public void setPerCost(double perCost) {
        this.perCost = perCost;
    }

    public String getWhatCar() {
        return whatCar;
    }

    public void setWhatCar(String whatCar) {
        this.whatCar = whatCar;
    }


}
