/*
 * Open-city record holding only a name; being Serializable, it can travel in a Bundle or Intent
 * extra.
 */
package com.velbevia.travel.core.entity;

import java.io.Serializable;

/**
 * 开通城市
 */
public class City implements Serializable {
    String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
