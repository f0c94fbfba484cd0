/*
 * One sight in an order, with its name and coordinates. It is Serializable, and since all three
 * fields are strings, an instance serializes with no extra work.
 */
package com.velbevia.travel.core.entity;

import java.io.Serializable;

/**
 * 订单中的景点
 */
public class SightOrder implements Serializable {
    String name;
    String jd;   //经度
    String wd;   //纬度

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
