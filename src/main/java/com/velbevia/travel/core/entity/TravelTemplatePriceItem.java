/*
 * One price option of a template for a given car type: the car's code and display name, the head
 * count and the per-person cost.
 */
package com.velbevia.travel.core.entity;

import java.io.Serializable;

/**
 * 模版按车型的价格
 */
public class TravelTemplatePriceItem implements Serializable {
    /**
     * A double, so summing prices can pick up binary rounding, e.g. 0.1 + 0.2 gives
     * 0.30000000000000004; round before showing money.
     */
    double perCost;   //人均价格
    int cnt;   //人数
    String whatCar;
    String whatCarName;

    public double getPerCost() {
        return perCost;
    }

    public void setPerCost(double perCost) {
        this.perCost = perCost;
    }

    public int getCnt() {
        return cnt;
    }

    public void setCnt(int cnt) {
        this.cnt = cnt;
    }

    public String getWhatCar() {
        return whatCar;
    }

    public void setWhatCar(String whatCar) {
        this.whatCar = whatCar;
    }

    public String getWhatCarName() {
        return whatCarName;
    }

    public void setWhatCarName(String whatCarName) {
        this.whatCarName = whatCarName;
    }
}
