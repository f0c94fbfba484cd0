/*
 * One filter tab on the carpool screen: a label, three filter values and a selected flag. Only
 * tabName and select have setters, so the filter values are fixed at construction.
 */
package com.velbevia.travel.core.entity;

/**
 * 拼游界面的tab，空串表示不按该项筛选
 */
public class CarpoolTourTab {
    String tabName;
    String travelType;   //类型（1找人拼车、2车主拼车、3找人自组）
    String tag;   //标签
    String isSpecial;
    /**
     * setSelect takes one argument, so the one-argument reflective call in
     * CommonRecycleAdapter.refreshSelectStatus can drive it by name.
     */
    boolean select;

    public CarpoolTourTab(String tabName, String travelType, String tag, String isSpecial, boolean select) {
        this.tabName = tabName;
        this.travelType = travelType;
        this.tag = tag;
        this.isSpecial = isSpecial;
        this.select = select;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public String getTravelType() {
        return travelType;
    }

    public String getTag() {
        return tag;
    }

    public String getIsSpecial() {
        return isSpecial;
    }

    public boolean getSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
