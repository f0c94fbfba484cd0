/*
 * One message in a member's list: its id, text, picture, type code, web URL, business id, creation
 * time and read state. The type code decides whether h5url or businessId is the target, following
 * the codes on the type field.
 */
package com.velbevia.travel.core.entity.apibeen;

public class MessageListResponse {
    String messageId;
    String content;
    String pictureUrl;
    /**
     * The codes are strings and come in pairs, so a check must accept both, e.g. "2".equals(type)
     * || "5".equals(type); testing only one value misses the other.
     */
    String type;   //2,5 H5  3,6详情
    String h5url;
    String businessId;
    long createTime;
    /**
     * isRead and readType are plain strings, and nothing in this class changes them.
     */
    String isRead;
    String readType;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getH5url() {
        return h5url;
    }

    public void setH5url(String h5url) {
        this.h5url = h5url;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public String getReadType() {
        return readType;
    }

    public void setReadType(String readType) {
        this.readType = readType;
    }
}
