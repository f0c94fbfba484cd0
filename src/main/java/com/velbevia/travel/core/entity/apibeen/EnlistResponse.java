/*
 * Carries the result of signing up for a carpool trip: trip id, per-person cost, head count, total
 * amount, entry fee, amount to pay and order number. It is Serializable and only stores values;
 * nothing computes amount from perCost and cnt. travelId starts as "" while orderNum is null until
 * set.
 */
package com.velbevia.travel.core.entity.apibeen;

import java.io.Serializable;

public class EnlistResponse implements Serializable{
    String travelId = "";
    double perCost = 0;
    int cnt;    //人数
    double amount;   //报名总费用
    /**
     * Stored as given; no comparison against an earlier paid amount is made in this class.
     */
    double needPayAmount;    //总共（超过旧的实际支付金额，没超过不使用）
    double entryFee;   //报名费
    String orderNum;

    public double getEntryFee() {
        return entryFee;
    }

    public void setEntryFee(double entryFee) {
        this.entryFee = entryFee;
    }

    public String getTravelId() {
        return travelId;
    }

    public void setTravelId(String travelId) {
        this.travelId = travelId;
    }

    public double getNeedPayAmount() {
        return needPayAmount;
    }

    public void setNeedPayAmount(double needPayAmount) {
        this.needPayAmount = needPayAmount;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public double getPerCost() {
        return perCost;
    }

    public void setPerCost(double perCost) {
        this.perCost = perCost;
    }

    public int getCnt() {
        return cnt;
    }

    public void setCnt(int cnt) {
        this.cnt = cnt;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }
}
