/*
 * A pick-up or drop-off place with a name, an address and coordinates.
 */
package com.velbevia.travel.core.entity;

/**
 * 上下车地点
 */
public class PlaceItem {
    String name;
    String address;
    /**
     * Both coordinates are strings, so callers must parse them, e.g. with Double.parseDouble,
     * before any numeric use; a null or empty value makes that parse throw.
     */
    String jd;   //经度
    String wd;   //纬度

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getJd() {
        return jd;
    }

    public void setJd(String jd) {
        this.jd = jd;
    }

    public String getWd() {
        return wd;
    }

    public void setWd(String wd) {
        this.wd = wd;
    }
}
