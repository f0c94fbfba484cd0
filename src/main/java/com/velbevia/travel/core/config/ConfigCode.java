/*
 * Shared integer codes: activity request codes, Handler message whats and photo-flow request
 * codes, plus one broadcast action string.
 */
package com.velbevia.travel.core.config;

public class ConfigCode {
    //更新UI状态
    public static final String ACTION_REFRESH_SYS_STATUS = "ACTION_REFRESH_SYS_STATUS";

    //支付宝支付结果
    public static final int SDK_PAY_FLAG_ZFB = 1;

    //自由行城市请求
    public static final int CUSTOMER_TRAVEL_SELECT_CITY_REQ_A = 100;
    /**
     * Request codes for results returned to the customer-travel screens, following on from the
     * city request 100.
     */
    public static final int CUSTOMER_TRAVEL_START_REQ_A = 101;
    public static final int CUSTOMER_TRAVEL_ADD_SIGHTS_REQ_A = 102;
    public static final int CUSTOMER_TRAVEL_COUPON_REQ_A = 103;
    public static final int NORMAL_JUMP_REQ_A = 103;

    //家长页面统一处理的相关类
    public static final int ACTIVITY_REFRESH_STATUS_A = 131;

    //handler 消息相关
    public static final int COUNT_DOWN_TIME_M = 112;
    /**
     * Handler whats count down from 112 to 103, and a handler switch tells them apart by value
     * alone.
     */
    public static final int GET_PHONE_CONTACTS_M = 111;
    public static final int HIDE_SPREAD_SUCCESS_DIALOG_M = 110;
    public static final int SHOW_SWIPE_REFRESH_LAYOUT_M = 109;
    public static final int HIDE_SWIPE_REFRESH_LAYOUT_M = 108;
    public static final int HIDE_CARPOOL_TOUR_M = 107;
    public static final int GET_CITY_SIGHTS_M = 106;
    public static final int INIT_MAIN_DATA_M = 105;
    public static final int REF_LIST_VIEW_AFTER_DELETE__M = 104;
    public static final int RESET_LIST_VIEW_HEIGHT_M = 103;
    public static final int INIT_DATA_M = 113;
    public static final int LOAD_ADS_M = 113;

    //拍照处理相关
    public static final int SELECT_HEADER_FROM_CAMERA_REQ_A = 128;
    /**
     * Camera 128, gallery 129 and resize 130 are consecutive request codes for the header-photo
     * flow.
     */
    public static final int SELECT_HEADER_FROM_GALLERY_REQ_A = 129;
    public static final int RESIZE_PHOTO_CODE_REQ_A = 130;


    /**
     * The scroll code 201 sits outside the 100 to 131 range used above.
     */
    public static final int NESTEDSCROVIEW_SCROLL_UP = 201;

}
