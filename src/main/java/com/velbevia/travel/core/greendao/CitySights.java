/*
 * Holds one city name and its sights text as one row of the CITY_SIGHTS table. CitySightsDao reads
 * and writes it, using city as the key and leaving sights nullable.
 */
package com.velbevia.travel.core.greendao;

import java.io.Serializable;

/**
 * 开通城市及其热门景点，以city为主键存于CITY_SIGHTS表
 */
public class CitySights implements Serializable {

    private String city;
    private String sights;   //热门景点，JSON数组文本

    public CitySights() {
    }

    public CitySights(String city, String sights) {
        this.city = city;
        this.sights = sights;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getSights() {
        return sights;
    }

    public void setSights(String sights) {
        this.sights = sights;
    }
}
