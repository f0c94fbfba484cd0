/*
 * Carries the full detail of one carpool trip back to the caller: organiser, route endpoints with
 * coordinate strings, costs and capacity, driver and car, lifecycle timestamps, and the attached
 * file, participant and route lists. It holds no logic, and each field has a plain getter/setter
 * pair. Most fields are package-private, so code in the same package can also write them directly.
 * String fields start as "" and numbers as 0, so an unfilled instance returns "" or 0 rather than
 * null, while the three lists start as null. The only value filled without a setter is nowtime,
 * read from the server clock when the object is built.
 */
package com.velbevia.travel.core.entity.apibeen;

import com.velbevia.travel.core.entity.EnlistItem;
import com.velbevia.travel.core.entity.TravelFileItem;
import com.velbevia.travel.core.entity.TravelRoutesItem;

import java.io.Serializable;
import java.util.List;

/**
 * @desc 拼车详情返回的实体
 */
public class CarpoolTravelDetailResponse implements Serializable {
    /**
     * Each String field here starts as "", so a getter returns "" rather than null until something
     * is set; passing null to a setter still stores null.
     */
    String travelId = "";    //拼车id
    String title = "";   //拼车标题
    String travelTemplateId = "";    //旅行模版id
    String memberId = "";    //发起者id
    String orderNum = "";    //订单编号
    String memberName = "";  //发起者名称
    String memberMobile = "";    //发起者手机号
    String avatar = "";  //发起者头像
    String description = "";     //注意事项
    String noticeOfPart = "";    //参与须知（出行准备）
    String sponsor = ""; //运营提供
    String costIncludes = "";    //费用包含
    /**
     * No initializer, so like the explicitly zeroed time fields below it reads 0 until
     * setDepartureTime is called.
     */
    long departureTime;   //出发时间
    /**
     * amount and perCost are stored independently; nothing in this class derives one from the
     * other (for example perCost from amount divided by cnt), so whoever fills the response must
     * keep them consistent.
     */
    double amount = 0;   //费用（总费用）
    double perCost = 0;     //人均价格
    int cnt = 0;  //限承载的人数
    int days = 0;    //天数
    String startPlace = "";  //出发地
    String startPlaceDesc = "";   //出发地描述
    /**
     * Coordinates are kept as strings and are neither parsed nor range-checked here.
     */
    String startJd = "";     //出发地精度
    String startWd = "";     //出发地维度
    String endPlace = "";    //目的地
    String endPlaceDesc = "";     //目的地地描述
    String endJd = "";   //目的地精度
    String endWd = "";   //目的地维度
    /**
     * whatCar and whatCarName are separate strings; setting one never updates the other.
     */
    String whatCar = "";     //0自己开车  需要车主  1 顺风车
    String whatCarName = "";      //是否使用汽车(0:自己开车；1:需要车主)
    String area = "";    //地区(1周边、2地区、3国内、4国外)
    String travelType = "";  //类型（1找人拼车、2:车主拼车、3:找人自组）
    /**
     * Unlike the other strings, tagCode starts as "1" and status as "0", so a fresh instance
     * already carries these codes.
     */
    String tagCode = "1";    //标签
    String status = "0";    //报名，审核，出行状态
    String driverName = "";  //司机名称
    String driverMobile = "";    //司机联系电话
    String carNum = "";  //车牌号码
    long travelTime = 0;     //旅途出发时间
    long getTravelTime = 0;  //旅途到达时间
    long carpoolTime = 0;    //拼车的时间
    long finishTime = 0; //活动结束时间
    /**
     * Starts at "0", which by its comment means the deposit waiver is off.
     */
    String isWork = "0";  //是否免押金（1开启，0关闭）
    /**
     * Starts at 0 like the other timestamps.
     */
    long failureTime = 0;
    String playPlace = "";   //去程上车地
    String isLaunchOrPartin = "";
    String isPart = "0";    //是否报名

    /**
     * Evaluated once per instance at construction, in milliseconds since the epoch. The value is
     * the time the object was built, not the time it is sent, unless setNowtime replaces it.
     */
    long nowtime = System.currentTimeMillis();   //服务器当前时间
    int partPeople;     //报名人数
    /**
     * The only private field, so same-package code must go through its accessors.
     */
    private String coverPictureUrl = "";
    /**
     * Stored exactly as given; this class makes no comparison against any earlier paid amount.
     */
    double needPayAmount = 0;    //总共（超过旧的实际支付金额，没超过不使用）
    String msg = "";     //消息提示

    /**
     * The three lists start as null, unlike the string fields, so callers must handle null. The
     * getters return the stored reference, so changes made to a returned list show up in this
     * response.
     */
    List<TravelFileItem> travelFileItems;   //文件信息
    List<EnlistItem> enlistItems;     //参与人列表
    List<TravelRoutesItem> travelRoutesItems;    //旅行路线

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getEndPlaceDesc() {
        return endPlaceDesc;
    }

    public void setEndPlaceDesc(String endPlaceDesc) {
        this.endPlaceDesc = endPlaceDesc;
    }

    public String getStartPlaceDesc() {
        return startPlaceDesc;
    }

    public void setStartPlaceDesc(String startPlaceDesc) {
        this.startPlaceDesc = startPlaceDesc;
    }

    public long getRestPartTime() {
        return restPartTime;
    }

    public void setRestPartTime(long restPartTime) {
        this.restPartTime = restPartTime;
    }

    /**
     * restPartTime and needPeople are declared after their accessors; this changes nothing, and
     * both read 0 until set.
     */
    long restPartTime;   //报名剩余时间
    int needPeople;     //需要人数

    public int getNeedPeople() {
        return needPeople;
    }

    public void setNeedPeople(int needPeople) {
        this.needPeople = needPeople;
    }


    public String getTravelId() {
        return travelId;
    }

    public void setTravelId(String travelId) {
        this.travelId = travelId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTravelTemplateId() {
        return travelTemplateId;
    }

    public void setTravelTemplateId(String travelTemplateId) {
        this.travelTemplateId = travelTemplateId;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getMemberMobile() {
        return memberMobile;
    }

    public void setMemberMobile(String memberMobile) {
        this.memberMobile = memberMobile;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getNoticeOfPart() {
        return noticeOfPart;
    }

    public void setNoticeOfPart(String noticeOfPart) {
        this.noticeOfPart = noticeOfPart;
    }

    public String getSponsor() {
        return sponsor;
    }

    public void setSponsor(String sponsor) {
        this.sponsor = sponsor;
    }

    public String getCostIncludes() {
        return costIncludes;
    }

    public void setCostIncludes(String costIncludes) {
        this.costIncludes = costIncludes;
    }


    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getPerCost() {
        return perCost;
    }

    public void setPerCost(double perCost) {
        this.perCost = perCost;
    }

    public int getCnt() {
        return cnt;
    }

    public void setCnt(int cnt) {
        this.cnt = cnt;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public long getDepartureTime() {
        return departureTime;
    }

    public void setDepartureTime(long departureTime) {
        this.departureTime = departureTime;
    }

    public String getStartPlace() {
        return startPlace;
    }

    public void setStartPlace(String startPlace) {
        this.startPlace = startPlace;
    }

    public String getStartJd() {
        return startJd;
    }

    public void setStartJd(String startJd) {
        this.startJd = startJd;
    }

    public String getStartWd() {
        return startWd;
    }

    public void setStartWd(String startWd) {
        this.startWd = startWd;
    }

    public String getEndPlace() {
        return endPlace;
    }

    public void setEndPlace(String endPlace) {
        this.endPlace = endPlace;
    }

    public String getEndJd() {
        return endJd;
    }

    public void setEndJd(String endJd) {
        this.endJd = endJd;
    }

    public String getEndWd() {
        return endWd;
    }

    public void setEndWd(String endWd) {
        this.endWd = endWd;
    }

    public String getWhatCar() {
        return whatCar;
    }

    public void setWhatCar(String whatCar) {
        this.whatCar = whatCar;
    }

    public String getWhatCarName() {
        return whatCarName;
    }

    public void setWhatCarName(String whatCarName) {
        this.whatCarName = whatCarName;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getTravelType() {
        return travelType;
    }

    public void setTravelType(String travelType) {
        this.travelType = travelType;
    }

    public String getTagCode() {
        return tagCode;
    }

    public void setTagCode(String tagCode) {
        this.tagCode = tagCode;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getTravelTime() {
        return travelTime;
    }

    public void setTravelTime(long travelTime) {
        this.travelTime = travelTime;
    }

    /**
     * The field name itself begins with "get", which is why the accessors are getGetTravelTime and
     * setGetTravelTime. Bean-based mappers will expose the property as getTravelTime.
     */
    public long getGetTravelTime() {
        return getTravelTime;
    }

    public void setGetTravelTime(long getTravelTime) {
        this.getTravelTime = getTravelTime;
    }

    public long getCarpoolTime() {
        return carpoolTime;
    }

    public void setCarpoolTime(long carpoolTime) {
        this.carpoolTime = carpoolTime;
    }

    public long getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }

    public String getIsWork() {
        return isWork;
    }

    public void setIsWork(String isWork) {
        this.isWork = isWork;
    }

    public String getPlayPlace() {
        return playPlace;
    }

    public void setPlayPlace(String playPlace) {
        this.playPlace = playPlace;
    }

    public int getPartPeople() {
        return partPeople;
    }

    public void setPartPeople(int partPeople) {
        this.partPeople = partPeople;
    }

    public List<TravelFileItem> getTravelFileItems() {
        return travelFileItems;
    }

    public void setTravelFileItems(List<TravelFileItem> travelFileItems) {
        this.travelFileItems = travelFileItems;
    }

    public List<EnlistItem> getEnlistItems() {
        return enlistItems;
    }

    public void setEnlistItems(List<EnlistItem> enlistItems) {
        this.enlistItems = enlistItems;
    }

    public List<TravelRoutesItem> getTravelRoutesItems() {
        return travelRoutesItems;
    }

    public void setTravelRoutesItems(List<TravelRoutesItem> travelRoutesItems) {
        this.travelRoutesItems = travelRoutesItems;
    }

    public String getIsPart() {
        return isPart;
    }

    public void setIsPart(String isPart) {
        this.isPart = isPart;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getDriverMobile() {
        return driverMobile;
    }

    public void setDriverMobile(String driverMobile) {
        this.driverMobile = driverMobile;
    }

    public String getCarNum() {
        return carNum;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    public long getFailureTime() {
        return failureTime;
    }

    public void setFailureTime(long failureTime) {
        this.failureTime = failureTime;
    }

    public String getIsLaunchOrPartin() {
        return isLaunchOrPartin;
    }

    public void setIsLaunchOrPartin(String isLaunchOrPartin) {
        this.isLaunchOrPartin = isLaunchOrPartin;
    }

    /**
     * Returns the construction-time clock value unless setNowtime has overwritten it.
     */
    public long getNowtime() {
        return nowtime;
    }

    public void setNowtime(long nowtime) {
        this.nowtime = nowtime;
    }

    public double getNeedPayAmount() {
        return needPayAmount;
    }

    public void setNeedPayAmount(double needPayAmount) {
        this.needPayAmount = needPayAmount;
    }

    public String getCoverPictureUrl() {
        return coverPictureUrl;
    }

    public void setCoverPictureUrl(String coverPictureUrl) {
        this.coverPictureUrl = coverPictureUrl;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
