/*
 * Demo carpool-trip record with a setter for every field but no getters. Code outside the package
 * can fill it but cannot read anything back, while code in the same package can read the
 * package-private fields directly.
 */
package com.velbevia.travel.core.entity;

/**
 * 拼游列表的演示数据
 */
public class CarpoolTravel {
    String avatar;
    String memberName;
    long departureTime;   //出发时间
    String isPart;   //是否报名
    int needPeople;   //需要人数
    /**
     * Kept as a double, so binary rounding applies; format it to fixed decimals before showing it
     * as money.
     */
    double perCost;   //人均价格
    String startPlace;
    String endPlace;
    String themeTitle;
    int type;
    String playPlace;
    String themeUrl;

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public void setDepartureTime(long departureTime) {
        this.departureTime = departureTime;
    }

    public void setIsPart(String isPart) {
        this.isPart = isPart;
    }

    public void setNeedPeople(int needPeople) {
        this.needPeople = needPeople;
    }

    public void setPerCost(double perCost) {
        this.perCost = perCost;
    }

    public void setStartPlace(String startPlace) {
        this.startPlace = startPlace;
    }

    public void setEndPlace(String endPlace) {
        this.endPlace = endPlace;
    }

    public void setThemeTitle(String themeTitle) {
        this.themeTitle = themeTitle;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPlayPlace(String playPlace) {
        this.playPlace = playPlace;
    }

    public void setThemeUrl(String themeUrl) {
        this.themeUrl = themeUrl;
    }
}
