/*
 * Gathers what is shown for one travel template: its id and title, its type, area and length in
 * days, three text blocks for costs, notice and sponsor, and three lists for per-car prices,
 * pictures and route stops. TravelTemplatePriceItem, TravelFileItem and TravelRoutesItem all
 * implement Serializable. The whole detail can therefore be serialized, provided each List
 * implementation is serializable too, as ArrayList is. No field is derived or validated.
 */
package com.velbevia.travel.core.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 旅行模版详情
 */
public class TravelTemplateDetail implements Serializable {
    String travelTemplateId;
    String title;
    /**
     * Kept as a string, so compare with "1".equals(getTravelType()) and not with ==, which
     * compares references.
     */
    String travelType;   //1线路  2主题
    String area;
    int days;
    String costIncludes;   //费用包含
    String noticeOfPart;   //参与须知
    String sponsor;   //主办方
    String description;
    /**
     * Each of the three lists is null until its setter runs and is stored as passed, without a
     * copy. Iterating a list that was never set throws NullPointerException.
     */
    List<TravelTemplatePriceItem> travelTemplatePriceItemList;
    List<TravelFileItem> travelFileItemList;
    List<TravelRoutesItem> travelRoutesItemList;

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

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public String getCostIncludes() {
        return costIncludes;
    }

    public void setCostIncludes(String costIncludes) {
        this.costIncludes = costIncludes;
    }

    public String getNoticeOfPart() {
        return noticeOfPart;
    }

    public void setNoticeOfPart(String noticeOfPart) {
        this.noticeOfPart = noticeOfPart;
    }

    public String getSponsor() {
        return sponsor;
    }

    public void setSponsor(String sponsor) {
        this.sponsor = sponsor;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<TravelTemplatePriceItem> getTravelTemplatePriceItemList() {
        return travelTemplatePriceItemList;
    }

    public void setTravelTemplatePriceItemList(List<TravelTemplatePriceItem> travelTemplatePriceItemList) {
        this.travelTemplatePriceItemList = travelTemplatePriceItemList;
    }

    public List<TravelFileItem> getTravelFileItemList() {
        return travelFileItemList;
    }

    public void setTravelFileItemList(List<TravelFileItem> travelFileItemList) {
        this.travelFileItemList = travelFileItemList;
    }

    public List<TravelRoutesItem> getTravelRoutesItemList() {
        return travelRoutesItemList;
    }

    public void setTravelRoutesItemList(List<TravelRoutesItem> travelRoutesItemList) {
        this.travelRoutesItemList = travelRoutesItemList;
    }
}
