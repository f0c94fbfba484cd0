/*
 * Reports a member's message state: a read flag, the total count, and unread counts for travel and
 * system messages. Counts start at 0 and isRead at "0". Nothing ties isRead or allMsgCnt to the
 * two unread counts, so whoever fills it must keep them consistent.
 */
package com.velbevia.travel.core.entity.apibeen;

public class MessageStatusResponse {
    String isRead = "0";    //0有未读  1全部已读
    int allMsgCnt = 0;    //消息总数
    int travelMsgCnt = 0;    //旅行未读消息数
    int sysMsgCnt = 0;    //系统未读消息数

    public int getSysMsgCnt() {
        return sysMsgCnt;
    }

    public void setSysMsgCnt(int sysMsgCnt) {
        this.sysMsgCnt = sysMsgCnt;
    }

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public int getAllMsgCnt() {
        return allMsgCnt;
    }

    public void setAllMsgCnt(int allMsgCnt) {
        this.allMsgCnt = allMsgCnt;
    }

    public int getTravelMsgCnt() {
        return travelMsgCnt;
    }

    public void setTravelMsgCnt(int travelMsgCnt) {
        this.travelMsgCnt = travelMsgCnt;
    }


}
