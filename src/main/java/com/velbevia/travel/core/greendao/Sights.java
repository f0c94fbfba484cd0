/*
 * Describes one sight in a trip by its name and its coordinates. It is Serializable, so it can
 * travel in Intent extras or Bundles between activities.
 */
package com.velbevia.travel.core.greendao;

import java.io.Serializable;

/**
 * 行程中的一个景点（不入库）
 */
public class Sights implements Serializable {

    private boolean isDefault;   //是否为占位的默认景点
    private String sights_name;
    /**
     * Latitude and longitude are kept as strings, so callers parse them before doing any map
     * arithmetic.
     */
    private String latitude;
    private String longitude;

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public String getSights_name() {
        return sights_name;
    }

    public void setSights_name(String sights_name) {
        this.sights_name = sights_name;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
