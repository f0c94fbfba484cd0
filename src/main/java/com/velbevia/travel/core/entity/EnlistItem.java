/*
 * Serializable record of one participant: member id, name, mobile, avatar and cnt, the number of
 * people that participant signed up. Each field has one plain getter and setter, so a new item has
 * null strings and a cnt of 0.
 */
package com.velbevia.travel.core.entity;

import java.io.Serializable;

/**
 * 参与人
 */
public class EnlistItem implements Serializable {
    String memberId;
    String memberName;
    String memberMobile;
    String avatar;
    int cnt;   //报名人数

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getMemberMobile() {
        return memberMobile;
    }

    public void setMemberMobile(String memberMobile) {
        this.memberMobile = memberMobile;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getCnt() {
        return cnt;
    }

    public void setCnt(int cnt) {
        this.cnt = cnt;
    }
}
