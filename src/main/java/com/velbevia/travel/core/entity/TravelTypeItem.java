/*
 * Groups the city tags listed under one travel type. CityTagResponse holds a list of these, so the
 * data nests as city, then type, then tags.
 */
package com.velbevia.travel.core.entity;

import java.util.List;

public class TravelTypeItem {
    String travelType;   //1线路  其它主题
    List<CityTagItem> cityTagItems;

    public String getTravelType() {
        return travelType;
    }

    public void setTravelType(String travelType) {
        this.travelType = travelType;
    }

    public List<CityTagItem> getCityTagItems() {
        return cityTagItems;
    }

    public void setCityTagItems(List<CityTagItem> cityTagItems) {
        this.cityTagItems = cityTagItems;
    }
}
