/*
 * Request for one page of a member's messages of one kind, with the message id to page from, a
 * count and a refresh direction.
 */
package com.velbevia.travel.core.entity.apibeen;

public class MessageListRequest {
    String id;   //分页的消息id
    String memberId;
    String messageType;   //1行程  2系统
    int num;
    /**
     * num and refreshType are ints and default to 0 when unset.
     */
    int refreshType;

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

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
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
