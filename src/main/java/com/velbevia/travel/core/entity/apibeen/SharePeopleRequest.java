/*
 * Shares one travel from one member to others. toMemberId carries all recipients in one string, so
 * members a and b are sent as "a,b".
 */
package com.velbevia.travel.core.entity.apibeen;

public class SharePeopleRequest {
    String travelId;
    String fromMemberId;
    String toMemberId;   //逗号分隔的会员id

    public String getTravelId() {
        return travelId;
    }

    public void setTravelId(String travelId) {
        this.travelId = travelId;
    }

    public String getFromMemberId() {
        return fromMemberId;
    }

    public void setFromMemberId(String fromMemberId) {
        this.fromMemberId = fromMemberId;
    }

    public String getToMemberId() {
        return toMemberId;
    }

    public void setToMemberId(String toMemberId) {
        this.toMemberId = toMemberId;
    }
}
