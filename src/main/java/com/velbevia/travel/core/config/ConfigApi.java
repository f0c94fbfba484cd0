/*
 * Holds the server addresses, request endpoints, common header values and server result codes used
 * across the app. Every endpoint is built when the class is first loaded, from BASE_URL: the
 * travel.server system property, or a built-in host, plus the /gapi prefix. The property therefore
 * has to be set before anything touches this class, since later changes leave the final strings as
 * they were. Version, client and debug values here feed the HTTP headers and logging set up in
 * MyApplication.
 */
package com.velbevia.travel.core.config;

/**
 * Example: with travel.server set to S, BASE_URL is S/gapi, API_LOGIN is S/gapi/auth/accessToken
 * and API_GET_NEAR_PEOPLE is S/gapi/carpoolTravel/nearPeople. Without the property, each endpoint
 * uses the built-in API host.
 */
public class ConfigApi {
    //系统属性 travel.server（如 http://127.0.0.1:8080）设置后，接口、图片及用户协议、收费标准页面都指向该服务器
    public static final String BASE_URL = System.getProperty("travel.server", "http://travel-api.example") + "/gapi";
    /**
     * Milliseconds: 15 * 1000 = 15000, passed to OkHttpUtils setConnectTimeout at startup.
     */
    public static final int REQ_TIME_OUT = 15*1000;
    /**
     * Takes the bare travel.server value with no /gapi suffix, or a separate image host when
     * unset. It is not final, so it can be reassigned at runtime; the spread adapter appends
     * avatar paths to it directly.
     */
    public static String PICTURE_PATH = System.getProperty("travel.server", "http://203.0.113.10");
    //H5网页使用路径
    public static String API_H5_ABOUT_US = "";
    /**
     * The agreement and rate-rule pages follow travel.server too, under the /abird path.
     */
    public static final String API_H5_AGREEMENT = System.getProperty("travel.server", "http://h5-site.example") + "/abird/user-agreement.html";
    public static final String API_H5_RATERULES = System.getProperty("travel.server", "http://h5-site.example") + "/abird/charge-standard.html";
    /**
     * Unlike the two pages above, this address stays fixed when travel.server is set.
     */
    public static final String API_H5_FEE_INCLUDES = "http://h5-site.example/abird/fee-includes.html";
    //分享数据
    public static String H5_SHARE_TO_FRIENDS_URL = "http://travel-api.example/";

    //结果状态
    public static final int RESULT_SUCCESS = 0;
    /**
     * Codes compared against the result field of server replies: 0 for success and 1 for failure.
     */
    public static final int RESULT_FALED = 1;//失败
    public static final int RESULT_SUCCESS_CARPOOL_SIGN_MONEY_NOT_ENOUTH = 40206;//报名成功，余额不足

    //版本信息
    public static final String VERSION_NUM = "1.0.0";
    /**
     * Sent as the client_version header on every request; VERSION_NUM is not sent by the shown
     * code.
     */
    public static final String VERSION_CODE = "26";
    /**
     * CLIENT_FLAG and CLIENT_ID become the client_flag and client_id common headers.
     */
    public static final String CLIENT_FLAG = "1";
    public static final String CLIENT_ID = "55555";
    public static final String JSON_REQUEST_KEY = "JSON_CLASS";
    /**
     * Passed to JPushInterface.setDebugMode when the application starts.
     */
    public static final boolean DEBUG_FLAG = true; //是否开启debug， 发布时注意关闭
    /**
     * Passed to OkHttpUtils debug as the log tag.
     */
    public static final String DEBUG_TAG = "OkHttp"; //DUBUG的TAG


    //验证码类型
    public static final String VERIFY_CODE_REGISTER = "1";
    /**
     * Verify-code types are kept as strings, each a distinct value from 1 to 4.
     */
    public static final String VERIFY_CODE_FORGET_PSD = "2";
    public static final String VERIFY_CODE_CHANGE_PHONENUM = "3";
    public static final String VERIFY_CODE_MODIFY_PSD = "4";

    /**
     * 通用接口
     */
    /*app检查版本升级*/
    public static final String API_CHECK_NEW_VERSION = BASE_URL + "/appVersion";
    /*意见反馈*/
    public static final String API_FEEDBACK = BASE_URL + "/feedback";
    /*获取最新消息*/
    public static final String API_GET_SYSTEM_MESSAGE = BASE_URL + "/message";
    /*系统消息列表*/
    public static final String API_GET_MESSAGE_SYS_LIST = BASE_URL + "/message";
    /* 获取消息状态*/
    public static final String API_GET_MESSAGE_STATUS = BASE_URL + "/message/getMessageStatus";
    //APP基础数据
    public static final String API_GET_APP_BASE_DATA = BASE_URL + "/base/baseInfo";
    //APP开通城市列表
    public static final String API_GET_OPEN_CITY = BASE_URL + "/public/getCity";
    //获取城市车费花销
    public static final String API_GET_CITY_DAYTYPE_DATA = BASE_URL + "/carpoolTravel/getCityTag";
    /*获取旅游地点*/
    public static final String API_GET_CITY_HOT_SIGHTS = BASE_URL + "/public/defaultTourist";

    /*登陆界面页所用接口*/
    //注册
    public static final String API_REGISTER = BASE_URL + "/member/register";
    //登录
    public static final String API_LOGIN = BASE_URL + "/auth/accessToken";
    //获取验证码
    public static final String API_GET_VERIFY_CODE = BASE_URL + "/auth/getMobileCode";
    //重置密码
    public static final String API_RESET_PASSWORD = BASE_URL + "/member/changeMissPassword";


    /*拼车页面接口*/
    /* 拼车行程列表数据*/
    public static final String API_GET_CARPOOL_LIST_DATA = BASE_URL + "/carpoolTravel/carpoolTravelList";
    /* 广告位数据*/
    public static final String API_GET_CARPOOL_HEADER_ADS = BASE_URL + "/ads/getAdsList";
    /* 拼车报名*/
    public static final String API_POST_CARPOOL_SIGN = BASE_URL + "/carpoolTravel/enlist";

    /*拼车发起页面接口*/
    //获取拼车主题行线路信息
    public static final String API_GET_THEME_LINE_SELECT_DATA = BASE_URL + "/carpoolTravel/getCarpoolTravelRoutes";
    //获取拼车行线路详细信息
    public static final String API_GET_CARPOOL_THEME_LINE_DETAILE = BASE_URL + "/carpoolTravel/getCarpoolTravelRoutesDetail";
    //发起拼车
    public static final String API_POST_CARPOOL_FAQI = BASE_URL + "/carpoolTravel/saveCarpoolTravel";
    //拼车时获得出发地点
    public static final String API_POST_START_END_PLACE = BASE_URL + "/public/getPlace";



    /*钱包界面接口*/
    /*获取钱包数据*/
    public static final String API_GET_WALLET = BASE_URL + "/person/getWallet";
    /*获取现金数据*/
    public static final String API_GET_WALLET_CASH_LIST = BASE_URL + "/person/getCashflow";
    /*提现*/
    public static final String API_POST_GET_CASH_OUT = BASE_URL + "/carpoolTravel/presentApplicate";


    /*
    修改密码
     */
    public static final String API_MODIFY_PASSWORD = BASE_URL + "/member/changePassword";
    /*
    修改手机号
     */
    public static final String API_CHANGE_PHONE = BASE_URL + "/member/changeMobile";
    /*
    上传头像
     */
    public static final String API_UPLOAD_PHOTO = BASE_URL + "/member/updatePhoto";

    /*拼车行程列表接口*/
    //获取我的拼车行程列表
    public static final String API_GET_CARPOOL_ORDER_LIST = BASE_URL + "/person/getMyTravel";
    //获取拼车行程详情，包含乘客接口
    public static final String API_GET_CARPOOL_ORDER_DETAIL = BASE_URL + "/carpoolTravel/getTravelDetail";

    /*邀请好友接口*/
    //返回附近好友
    public static final String API_GET_NEAR_PEOPLE = BASE_URL + "/carpoolTravel/nearPeople";
    //发送于附近好友
    public static final String API_POST_SPREAD_FRIENDS = BASE_URL + "/carpoolTravel/shareToNearPeople";
    //发送给通讯录好友
    public static final String API_POST_SPREAD_PHONE_BOOK_FRIENDS = BASE_URL + "/carpoolTravel/shareMsgToTelBook";

    /* 优惠券接口*/
    // 获取优惠券列表
    public static final String API_COUPON_LIST = BASE_URL + "/coupon/getCouponList";
    //兑换优惠卷
    public static final String API_COUPON_EXCHANGE = BASE_URL + "/coupon/exchangeCoupon";

    /* 订单接口*/
    //获取用户自由行订单列表
    public static final String API_GET_ORDER_CT_LIST = BASE_URL + "/order/getOrders";
    //取消订单
    public static final String API_ORDER_CT_CANCEL = BASE_URL + "/order/cancelOrder";
    //获取用户单个订单详情
    public static final String API_GET_ORDER_CT_DETAIL = BASE_URL + "/order/getOrderDetail";
    //获取支付信息
    public static final String API_GET_ORDER_PAY_INFO = BASE_URL + "/order/getPayInfo";
    //保存自由行订单
    public static final String API_SAVE_ORDER_CUSTOMER_TRAVEL = BASE_URL + "/order/saveOrder";
    //获取订单结算状况
    public static final String API_GET_ORDER_CT_SETTLE = BASE_URL + "/order/getSettlementByOrderNum";
    //充值
    public static final String API_POST_PAY_ORDER_RECHARGE = BASE_URL + "/order/recharge";
}
