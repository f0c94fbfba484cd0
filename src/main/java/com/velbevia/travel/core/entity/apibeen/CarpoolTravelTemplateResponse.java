/*
 * Describes the reply after a carpool post is sent: one travel template's id, title, type, tag and
 * cover picture, plus its price list. It also carries refreshType, which by its comment tells the
 * caller whether a carpool id comes back directly (1) or the recommended templates should be
 * refreshed (0). Every field is null until set, except refreshType.
 */
package com.velbevia.travel.core.entity.apibeen;

import com.velbevia.travel.core.entity.TravelTemplatePriceItem;

import java.util.List;

/**
 * @desc 发送拼车信息成功之后返回数据
 */
public class CarpoolTravelTemplateResponse {

    /**
     * Null until set; the getter returns the same list reference.
     */
    List<TravelTemplatePriceItem> travelTemplatePriceItems;  //模版价格列表
    String travelTemplateId;  //模版Id
    String title;    //模版title
    String travelType;  //模版type
    String tagCode;   //模版tag
    String coverPictureUrl;    //模版图片

    public int getRefreshType() {
        return refreshType;
    }

    public void setRefreshType(int refreshType) {
        this.refreshType = refreshType;
    }

    /**
     * Declared after its accessors and defaulting to 1, so a response that never calls
     * setRefreshType reports the direct-return case.
     */
    int refreshType = 1;       //返回类型 1直接返回拼车id  0刷新推荐模版

    public List<TravelTemplatePriceItem> getTravelTemplatePriceItems() {
        return travelTemplatePriceItems;
    }

    public void setTravelTemplatePriceItems(List<TravelTemplatePriceItem> travelTemplatePriceItems) {
        this.travelTemplatePriceItems = travelTemplatePriceItems;
    }

    public String getTravelTemplateId() {
        return travelTemplateId;
    }

    public void setTravelTemplateId(String travelTemplateId) {
        this.travelTemplateId = travelTemplateId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTravelType() {
        return travelType;
    }

    public void setTravelType(String travelType) {
        this.travelType = travelType;
    }

    public String getTagCode() {
        return tagCode;
    }

    public void setTagCode(String tagCode) {
        this.tagCode = tagCode;
    }

    public String getCoverPictureUrl() {
        return coverPictureUrl;
    }

    public void setCoverPictureUrl(String coverPictureUrl) {
        this.coverPictureUrl = coverPictureUrl;
    }
}
