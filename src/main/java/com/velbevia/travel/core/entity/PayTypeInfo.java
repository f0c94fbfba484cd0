/*
 * One payment choice given as Android resource ids for its label and icon, plus whether it is
 * currently selected.
 */
package com.velbevia.travel.core.entity;

/**
 * 支付方式
 */
public class PayTypeInfo {
    int payTypeNameId;   //名称的字符串资源id
    int payTypeIconId;   //图标的资源id
    boolean selected;

    public PayTypeInfo(int payTypeNameId, int payTypeIconId, boolean selected) {
        this.payTypeNameId = payTypeNameId;
        this.payTypeIconId = payTypeIconId;
        this.selected = selected;
    }

    public int getPayTypeNameId() {
        return payTypeNameId;
    }

    public int getPayTypeIconId() {
        return payTypeIconId;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * selected is the only field with a setter; the name and icon ids are fixed at construction.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
