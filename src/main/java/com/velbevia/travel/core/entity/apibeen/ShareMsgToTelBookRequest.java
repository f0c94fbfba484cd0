/*
 * Carries a share result from the caller: a list of contact entries and a share outcome string. By
 * the field comment the outcome is "success" or "fail", but no value is checked here.
 */
package com.velbevia.travel.core.entity.apibeen;

import com.velbevia.travel.core.entity.SharePeopleItem;

import java.util.List;

public class ShareMsgToTelBookRequest {
    /**
     * Null until set; the getter returns the same reference.
     */
    List<SharePeopleItem> sharePeopleItems;    //微信传递的  活动  通讯录信息  不全
    String shareType; //是否分享成功(success,fail)

    public List<SharePeopleItem> getSharePeopleItems() {
        return sharePeopleItems;
    }

    public void setSharePeopleItems(List<SharePeopleItem> sharePeopleItems) {
        this.sharePeopleItems = sharePeopleItems;
    }

    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }
}
