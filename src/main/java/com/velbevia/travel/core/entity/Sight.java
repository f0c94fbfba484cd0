/*
 * Holds a sight's name, time text and description as plain strings, each written through its own
 * setter.
 */
package com.velbevia.travel.core.entity;

/**
 * 拼游详情的演示数据
 */
public class Sight {
    String name;
    String time;
    String description;

    public void setName(String name) {
        this.name = name;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
