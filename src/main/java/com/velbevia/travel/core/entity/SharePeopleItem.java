/*
 * Records one share of a travel to an address-book contact: the sender's mobile and name, the
 * recipient's mobile and name, and the travel id. Every field is a string set through its setter
 * with no checks.
 */
package com.velbevia.travel.core.entity;

/**
 * 分享给通讯录联系人
 */
public class SharePeopleItem {
    String businessId;   //拼游id
    String fromMobile;
    String fromName;
    String mobile;
    String toName;

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getFromMobile() {
        return fromMobile;
    }

    public void setFromMobile(String fromMobile) {
        this.fromMobile = fromMobile;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getToName() {
        return toName;
    }

    public void setToName(String toName) {
        this.toName = toName;
    }
}
