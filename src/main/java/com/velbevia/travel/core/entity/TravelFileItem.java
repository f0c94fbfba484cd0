/*
 * One picture of a travel: its URL and a description, both strings. It is Serializable with only
 * string fields, so it can be carried inside a serialized TravelTemplateDetail.
 */
package com.velbevia.travel.core.entity;

import java.io.Serializable;

/**
 * 图片信息
 */
public class TravelFileItem implements Serializable {
    String pictureUrl;
    String description;

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
