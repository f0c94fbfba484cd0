/*
 * Sign-up request naming the travel, the member and how many people join. cnt is an int and reads
 * 0 if setCnt is never called.
 */
package com.velbevia.travel.core.entity.apibeen;

public class EnlistRequest {
    String travelId;
    String memberId;
    int cnt;   //报名人数

    public String getTravelId() {
        return travelId;
    }

    public void setTravelId(String travelId) {
        this.travelId = travelId;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public int getCnt() {
        return cnt;
    }

    public void setCnt(int cnt) {
        this.cnt = cnt;
    }
}
