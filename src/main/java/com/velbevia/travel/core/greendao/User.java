/*
 * Describes the logged-in user, and UserDao maps it to the USER table with columns in constructor
 * order. UserDao.readEntity uses the four-argument constructor, while LoginActivity fills an empty
 * instance through the setters. An empty header URL sends the user to SetHeaderActivity after
 * login.
 */
package com.velbevia.travel.core.greendao;

/**
 * 登录用户，以userId为主键存于USER表
 */
public class User {

    private String userId;
    private String name;
    private String phone_number;
    private String user_header_url;   //头像地址

    public User() {
    }

    public User(String userId, String name, String phone_number, String user_header_url) {
        this.userId = userId;
        this.name = name;
        this.phone_number = phone_number;
        this.user_header_url = user_header_url;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public String getUser_header_url() {
        return user_header_url;
    }

    public void setUser_header_url(String user_header_url) {
        this.user_header_url = user_header_url;
    }
}
