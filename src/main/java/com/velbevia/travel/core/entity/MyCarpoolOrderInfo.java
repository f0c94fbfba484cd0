/*
 * Serializable holder for a carpool order choice: car code and display name, price per person and
 * head count. The head count is a String and the price a double, so the count has to be parsed
 * before any arithmetic.
 */
package com.velbevia.travel.core.entity;

import java.io.Serializable;

/**
 * 所选的车型、价格和人数
 */
public class MyCarpoolOrderInfo implements Serializable {
    String whatCar;
    String whatCarName;
    double perCost;   //人均价格
    String menNum;   //人数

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

    public double getPerCost() {
        return perCost;
    }

    public void setPerCost(double perCost) {
        this.perCost = perCost;
    }

    public String getMenNum() {
        return menNum;
    }

    public void setMenNum(String menNum) {
        this.menNum = menNum;
    }
}
