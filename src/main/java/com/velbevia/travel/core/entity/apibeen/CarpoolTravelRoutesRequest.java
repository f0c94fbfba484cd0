/*
 * Request for one page of route templates, filtered by travel type and tag code. id holds the
 * template id to page from, alongside a count and a refresh direction.
 */
package com.velbevia.travel.core.entity.apibeen;

public class CarpoolTravelRoutesRequest {
    String id;   //分页的模版id
    String travelType;
    String tagCode;
    int num;
    /**
     * Reads 0 when never set.
     */
    int refreshType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTravelType() {
        return travelType;
    }

    public void setTravelType(String travelType) {
        this.travelType = travelType;
    }

    public String getTagCode() {
        return tagCode;
    }

    public void setTagCode(String tagCode) {
        this.tagCode = tagCode;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getRefreshType() {
        return refreshType;
    }

    public void setRefreshType(int refreshType) {
        this.refreshType = refreshType;
    }
}
