/*
 * Holds two lists of PlaceItem, one for boarding places and one for drop-off places. Both lists
 * are null until set.
 */
package com.velbevia.travel.core.entity.apibeen;

import com.velbevia.travel.core.entity.PlaceItem;

import java.util.List;

public class PlaceResponse {

    /**
     * Since the field names start with "get", the accessors are getGetOnPlaceItem and
     * getGetOffPlaceItem, and bean mappers will see properties named getOnPlaceItem and
     * getOffPlaceItem.
     */
    List<PlaceItem> getOnPlaceItem;   //上车地信息
    List<PlaceItem> getOffPlaceItem;    //下车地信息

    public List<PlaceItem> getGetOffPlaceItem() {
        return getOffPlaceItem;
    }

    public void setGetOffPlaceItem(List<PlaceItem> getOffPlaceItem) {
        this.getOffPlaceItem = getOffPlaceItem;
    }

    public List<PlaceItem> getGetOnPlaceItem() {
        return getOnPlaceItem;
    }

    public void setGetOnPlaceItem(List<PlaceItem> getOnPlaceItem) {
        this.getOnPlaceItem = getOnPlaceItem;
    }
}
