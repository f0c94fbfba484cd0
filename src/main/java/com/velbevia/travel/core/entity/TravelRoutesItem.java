/*
 * One stop of a travel route, with a name, a time description and free text. It holds only strings
 * and is Serializable, so a TravelTemplateDetail holding a list of these can be serialized whole.
 */
package com.velbevia.travel.core.entity;

import java.io.Serializable;

/**
 * 旅行路线
 */
public class TravelRoutesItem implements Serializable {
    String name;
    String timeDesc;
    String description;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTimeDesc() {
        return timeDesc;
    }

    public void setTimeDesc(String timeDesc) {
        this.timeDesc = timeDesc;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
