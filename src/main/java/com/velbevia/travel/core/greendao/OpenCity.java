/*
 * Holds a city id and a city name as a plain value pair, filled only through its two-argument
 * constructor or the setters.
 */
package com.velbevia.travel.core.greendao;

public class OpenCity {

    private String cityId;
    private String city_name;

    public OpenCity(String cityId, String city_name) {
        this.cityId = cityId;
        this.city_name = city_name;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }
}
