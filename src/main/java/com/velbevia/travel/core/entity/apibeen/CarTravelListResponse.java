/*
 * One row of the member's travel list: the record id and the travel id, title, role flag, status,
 * order number, amount, departure time and travel type. The fields are plain, with getters and
 * setters and no checks.
 */
package com.velbevia.travel.core.entity.apibeen;

/**
 * 我的拼游
 */
public class CarTravelListResponse {
    String id;
    String travelId;
    String title;
    /**
     * Test with "1".equals(getIsLaunchOrPartin()), so that any other value, null included, falls
     * to the joined case instead of throwing.
     */
    String isLaunchOrPartin;   //1发起  其它参与
    String status;
    String orderNum;
    double amount;
    /**
     * A long that is 0 when never set; this class fixes no unit for it.
     */
    long departureTime;
    String travelType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTravelId() {
        return travelId;
    }

    public void setTravelId(String travelId) {
        this.travelId = travelId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIsLaunchOrPartin() {
        return isLaunchOrPartin;
    }

    public void setIsLaunchOrPartin(String isLaunchOrPartin) {
        this.isLaunchOrPartin = isLaunchOrPartin;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public long getDepartureTime() {
        return departureTime;
    }

    public void setDepartureTime(long departureTime) {
        this.departureTime = departureTime;
    }

    public String getTravelType() {
        return travelType;
    }

    public void setTravelType(String travelType) {
        this.travelType = travelType;
    }
}
