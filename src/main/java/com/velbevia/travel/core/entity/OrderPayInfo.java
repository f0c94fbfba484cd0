/*
 * Carries what the payment step needs for one pending order: its number, the amount, an
 * explanation, a travel record id and, for sign-up orders, the EnlistResponse behind it. Fields
 * are plain, with getters and setters and no checks or derived values.
 */
package com.velbevia.travel.core.entity;

import com.velbevia.travel.core.entity.apibeen.EnlistResponse;

import java.io.Serializable;

/**
 * 待支付的订单
 */
public class OrderPayInfo implements Serializable {
    EnlistResponse enlistResponse;
    /**
     * As an int it reads 0 when setOrderType is never called, so an instance built without it
     * counts as a recharge.
     */
    int orderType;   //1拼游报名  0充值
    String orderNum;
    double payAmount;
    String orderPayExplanation;   //支付说明
    String recordId;   //拼游id

    public EnlistResponse getEnlistResponse() {
        return enlistResponse;
    }

    public void setEnlistResponse(EnlistResponse enlistResponse) {
        this.enlistResponse = enlistResponse;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public double getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(double payAmount) {
        this.payAmount = payAmount;
    }

    public String getOrderPayExplanation() {
        return orderPayExplanation;
    }

    public void setOrderPayExplanation(String orderPayExplanation) {
        this.orderPayExplanation = orderPayExplanation;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }
}
