/*
 * Plain mutable holder for three string values (a type, a time and an amount), each read and
 * written through its own getter and setter with no checks or conversion.
 */
package com.velbevia.travel.core.greendao;

public class Balance {
    //支入or支出

    private String detailsType;
    //详细时间
    private String detailsTime;
    //详细金额
    private String detailsAmount;

    public String getDetailsType() {
        return detailsType;
    }

    public void setDetailsType(String detailsType) {
        this.detailsType = detailsType;
    }

    public String getDetailsTime() {
        return detailsTime;
    }

    public void setDetailsTime(String detailsTime) {
        this.detailsTime = detailsTime;
    }

    public String getDetailsAmount() {
        return detailsAmount;
    }

    /**
     * The amount is stored as a String, so callers must parse it before doing any arithmetic or
     * numeric ordering.
     */
    public void setDetailsAmount(String detailsAmount) {
        this.detailsAmount = detailsAmount;
    }
}
