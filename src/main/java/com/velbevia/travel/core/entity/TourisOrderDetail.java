/*
 * Describes one chartered-tour order as plain fields: its number, state flags, cancel and
 * departure times, the route of sights, the money amounts, the contact person and the trip size.
 * Nothing is computed or checked here. needPayAmount is stored as given rather than derived from
 * amount and couponAmount, and the class keeps no relation among the three. A caller that needs
 * the amount to pay reads getNeedPayAmount directly.
 */
package com.velbevia.travel.core.entity;

import java.util.List;

/**
 * 包车游订单
 */
public class TourisOrderDetail {
    String orderNum;
    /**
     * The codes are strings, so test them with equals, e.g. "0".equals(getStatus()) for awaiting
     * payment. == on strings compares references, and the negative codes must be matched as the
     * text "-1" or "-2".
     */
    String status;   //-2,-1取消 0待支付 1已支付 2已派车 3行程中 4已完成
    /**
     * isPay and isCancel are separate string flags beside status; this class does nothing to keep
     * them consistent with it.
     */
    String isPay;
    String isCancel;
    long cancelTime;
    /**
     * Null until setTouristRoutes is called. The setter stores the list it is given, not a copy,
     * so later changes to the caller's list show through here.
     */
    List<SightOrder> touristRoutes;   //景点路线
    long departureTime;   //用车时间
    double amount;
    double couponAmount;   //优惠券金额
    double needPayAmount;   //实付金额
    String name;   //联系人
    String mobile;
    String area;
    String startPlace;
    /**
     * days and cnt are ints and read 0 when never set.
     */
    int days;
    int cnt;   //人数
    String whatCar;   //车型0..2

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIsPay() {
        return isPay;
    }

    public void setIsPay(String isPay) {
        this.isPay = isPay;
    }

    public String getIsCancel() {
        return isCancel;
    }

    public void setIsCancel(String isCancel) {
        this.isCancel = isCancel;
    }

    public long getCancelTime() {
        return cancelTime;
    }

    public void setCancelTime(long cancelTime) {
        this.cancelTime = cancelTime;
    }

    public List<SightOrder> getTouristRoutes() {
        return touristRoutes;
    }

    public void setTouristRoutes(List<SightOrder> touristRoutes) {
        this.touristRoutes = touristRoutes;
    }

    public long getDepartureTime() {
        return departureTime;
    }

    public void setDepartureTime(long departureTime) {
        this.departureTime = departureTime;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(double couponAmount) {
        this.couponAmount = couponAmount;
    }

    public double getNeedPayAmount() {
        return needPayAmount;
    }

    public void setNeedPayAmount(double needPayAmount) {
        this.needPayAmount = needPayAmount;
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
}
