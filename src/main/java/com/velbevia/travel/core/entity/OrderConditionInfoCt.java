/*
 * Serializable form of a chartered-tour order. The fields above the inline note describe the
 * member, city, start point, route and amounts, and those below it are filled in on the order
 * page. Each field has one plain getter and setter, so the object is filled piece by piece and
 * unset numbers stay 0.
 */
package com.velbevia.travel.core.entity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * 包车游订单的条件
 */
public class OrderConditionInfoCt implements Serializable {
    /**
     * HashMap is Serializable, so this field does not stop the order from being serialized.
     */
    HashMap<String, String> member;   //{"id": userId}
    String area;   //城市
    String startPlace;
    /**
     * Coordinates are kept as strings, so they must be parsed before any distance or map math.
     */
    String startJd;   //出发地经度
    String startWd;   //出发地纬度
    /**
     * Serializing the order also serializes this list and each route entry, which throws
     * NotSerializableException if any of them is not Serializable.
     */
    List<SightOrder> touristRoutes;   //景点路线
    /**
     * Amounts are strings too, so no arithmetic is done on them in this class.
     */
    String needPayAmount;
    String amount;
    String orderNum;
    //下单页面填写
    long departureTime;
    int days;
    int cnt;
    /**
     * The car type is a string code, not an int.
     */
    String whatCar;   //车型 0、1、2
    String name;   //联系人
    String mobile;

    public HashMap<String, String> getMember() {
        return member;
    }

    public void setMember(HashMap<String, String> member) {
        this.member = member;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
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

    public List<SightOrder> getTouristRoutes() {
        return touristRoutes;
    }

    public void setTouristRoutes(List<SightOrder> touristRoutes) {
        this.touristRoutes = touristRoutes;
    }

    public String getNeedPayAmount() {
        return needPayAmount;
    }

    public void setNeedPayAmount(String needPayAmount) {
        this.needPayAmount = needPayAmount;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public long getDepartureTime() {
        return departureTime;
    }

    public void setDepartureTime(long departureTime) {
        this.departureTime = departureTime;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public int getCnt() {
        return cnt;
    }

    public void setCnt(int cnt) {
        this.cnt = cnt;
    }

    public String getWhatCar() {
        return whatCar;
    }

    public void setWhatCar(String whatCar) {
        this.whatCar = whatCar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
