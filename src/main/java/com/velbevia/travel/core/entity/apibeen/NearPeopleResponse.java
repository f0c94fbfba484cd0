/*
 * A nearby member with id, name and avatar, plus a select flag that starts false and changes
 * through setSelect.
 */
package com.velbevia.travel.core.entity.apibeen;

/**
 * 附近的人
 */
public class NearPeopleResponse {
    String memberId;
    String memberName;
    String avatar;
    boolean select;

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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
