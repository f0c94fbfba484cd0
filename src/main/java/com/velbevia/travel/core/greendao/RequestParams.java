/*
 * Holds one user's authorisation data and is keyed by the same userId as User.
 * LoginActivity.loginSuccess builds it with the five-argument constructor from the login or
 * register reply. The no-argument constructor leaves every field null for filling through the
 * setters.
 */
package com.velbevia.travel.core.greendao;

/**
 * 用户的授权信息，以userId为主键存于REQUEST_PARAMS表
 */
public class RequestParams {

    private String userId;
    private String client_id;
    private String access_token;
    private String refresh_token;
    /**
     * This is a boxed Long, so it can stay null when the reply lacks the field, as fastjson's
     * getLong returns null then.
     */
    private Long expires_in;

    public RequestParams() {
    }

    public RequestParams(String userId, String client_id, String access_token, String refresh_token, Long expires_in) {
        this.userId = userId;
        this.client_id = client_id;
        this.access_token = access_token;
        this.refresh_token = refresh_token;
        this.expires_in = expires_in;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getClient_id() {
        return client_id;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public Long getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(Long expires_in) {
        this.expires_in = expires_in;
    }
}
