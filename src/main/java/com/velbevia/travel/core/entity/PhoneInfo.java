/*
 * Holds one address-book contact, with name, phone number and the Uri of the contact's photo, all
 * set once in the constructor.
 */
package com.velbevia.travel.core.entity;

import android.net.Uri;

/**
 * 通讯录联系人
 */
public class PhoneInfo {
    String name;
    String phoneNumber;
    Uri phoneHeaderUri;   //联系人头像

    public PhoneInfo(String name, String phoneNumber, Uri phoneHeaderUri) {
        this.name = name;
        this.phoneNumber = phoneNumber;
        this.phoneHeaderUri = phoneHeaderUri;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public Uri getPhoneHeaderUri() {
        return phoneHeaderUri;
    }
}
