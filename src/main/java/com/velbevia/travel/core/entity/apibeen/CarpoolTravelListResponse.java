/*
 * Describes one row of the shared-travel list, which holds either a travel or an advertisement in
 * the same shape, told apart by dataType. Ad rows use dataAdType, businessId and h5Url. Travel
 * rows use travelId, title, cover, poster name and avatar, recommendation and state, departure
 * time, places, price and head count. Code that reads a row should branch on dataType before using
 * the rest.
 */
package com.velbevia.travel.core.entity.apibeen;

/**
 * 拼游列表的一行（拼游或广告）
 */
public class CarpoolTravelListResponse {
    /**
     * Test with "2".equals(getDataType()), so a null dataType counts as a travel row;
     * getDataType().equals("2") would throw NullPointerException on null.
     */
    String dataType;   //2广告
    String dataAdType;
    String businessId;
    /**
     * Both the field and the getter are h5Url here but h5url in AdsResponse, so code that handles
     * both must call getH5Url and getH5url respectively.
     */
    String h5Url;
    String travelId;
    String title;
    String coverPictureUrl;
    String avatar;
    String memberName;
    /**
     * A string flag, so compare it with "1".equals(getIsTop()); == compares references and can
     * fail even for equal text.
     */
    String isTop;   //1推荐
    String status;
    /**
     * departureTime is a long and reads 0 when never set.
     */
    long departureTime;
    String startPlace;
    String endPlace;
    String playPlace;
    String isPart;
    String area;
    /**
     * perCost is a double and needPeople an int; both read 0 when never set.
     */
    double perCost;
    int needPeople;
    String travelType;

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getDataAdType() {
        return dataAdType;
    }

    public void setDataAdType(String dataAdType) {
        this.dataAdType = dataAdType;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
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

    public String getCoverPictureUrl() {
        return coverPictureUrl;
    }

    public void setCoverPictureUrl(String coverPictureUrl) {
        this.coverPictureUrl = coverPictureUrl;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getIsTop() {
        return isTop;
    }

    public void setIsTop(String isTop) {
        this.isTop = isTop;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getDepartureTime() {
        return departureTime;
    }

    public void setDepartureTime(long departureTime) {
        this.departureTime = departureTime;
    }

    public String getStartPlace() {
        return startPlace;
    }

    public void setStartPlace(String startPlace) {
        this.startPlace = startPlace;
    }

    public String getEndPlace() {
        return endPlace;
    }

    public void setEndPlace(String endPlace) {
        this.endPlace = endPlace;
    }

    public String getPlayPlace() {
        return playPlace;
    }

    public void setPlayPlace(String playPlace) {
        this.playPlace = playPlace;
    }

    public String getIsPart() {
        return isPart;
    }

    public void setIsPart(String isPart) {
        this.isPart = isPart;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public double getPerCost() {
        return perCost;
    }

    public void setPerCost(double perCost) {
        this.perCost = perCost;
    }

    public int getNeedPeople() {
        return needPeople;
    }

    public void setNeedPeople(int needPeople) {
        this.needPeople = needPeople;
    }

    public String getTravelType() {
        return travelType;
    }

    public void setTravelType(String travelType) {
        this.travelType = travelType;
    }
}
