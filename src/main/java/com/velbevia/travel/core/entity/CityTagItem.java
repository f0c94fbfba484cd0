/*
 * Tag choice for a city: a display name, a tag code and a selected flag, with isSelect and
 * setSelect for the flag.
 */
package com.velbevia.travel.core.entity;

public class CityTagItem {
    String name;
    String tagCode;   //标签
    boolean select;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTagCode() {
        return tagCode;
    }

    public void setTagCode(String tagCode) {
        this.tagCode = tagCode;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
