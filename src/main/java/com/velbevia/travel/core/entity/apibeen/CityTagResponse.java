/*
 * One city with a selection flag and its list of TravelTypeItem, each of which holds its own tag
 * list, giving a tree of city, type and tag.
 */
package com.velbevia.travel.core.entity.apibeen;

import com.velbevia.travel.core.entity.TravelTypeItem;

import java.util.List;

public class CityTagResponse {
    String name;   //城市
    boolean select;
    List<TravelTypeItem> travelTypeItems;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public List<TravelTypeItem> getTravelTypeItems() {
        return travelTypeItems;
    }

    public void setTravelTypeItems(List<TravelTypeItem> travelTypeItems) {
        this.travelTypeItems = travelTypeItems;
    }
}
