/*
 * Request for one page of the shared-travel list. It is narrowed by city, search word, travel
 * type, tag and a special flag, and carries a paging anchor, a count and a refresh direction.
 * Every filter is a string that stays null unless set, and nothing here checks them.
 */
package com.velbevia.travel.core.entity.apibeen;

public class CarpoolTravelListRequest {
    String id;   //分页的记录id
    String memberId;
    String city;
    String word;   //搜索词
    String travelType;
    String tag;
    String isSpecial;
    int num;
    /**
     * As an int it defaults to 0, meaning load-more; a pull-down refresh must set 1.
     */
    int refreshType;   //1下拉刷新  0上拉加载

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getTravelType() {
        return travelType;
    }

    public void setTravelType(String travelType) {
        this.travelType = travelType;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getIsSpecial() {
        return isSpecial;
    }

    public void setIsSpecial(String isSpecial) {
        this.isSpecial = isSpecial;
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
