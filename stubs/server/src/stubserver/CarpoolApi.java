// 替身后端（stand-in backend）：拼车游（列表、模板、发起、详情、报名、邀请、我的行程）。
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class CarpoolApi {
    private static final long CLOSE_BEFORE = 2 * 3600 * 1000L;
    private static final String[] NEXT = {"报名截止时人数未满，拼车未成行", "等待更多旅友报名", "拼车成功，等待派车",
            "已派车，请按时到达上车地点", "旅途进行中", "行程已结束"};
    private final State s;

    CarpoolApi(State s) {
        this.s = s;
        for (Object o : s.array("seedTrips")) {
            JSONObject seed = (JSONObject) o;
            JSONObject tpl = template(seed.getString("travelTemplateId")), city = s.city(tpl.getString("area"));
            JSONObject on = city.getJSONArray("getOn").getJSONObject(0), off = city.getJSONArray("getOff").getJSONObject(0);
            JSONObject req = (JSONObject) seed.clone();
            req.fluentPut("departureTime", System.currentTimeMillis() + seed.getLongValue("daysAhead") * 24 * 3600 * 1000L)
                    .fluentPut("startPlace", on.get("name")).fluentPut("startPlaceDesc", on.get("address"))
                    .fluentPut("startJd", on.get("jd")).fluentPut("startWd", on.get("wd"))
                    .fluentPut("endPlace", off.get("name")).fluentPut("endPlaceDesc", off.get("address"))
                    .fluentPut("endJd", off.get("jd")).fluentPut("endWd", off.get("wd"));
            create(req, s.memberByPhone(seed.getString("mobile"))).put("isTop", seed.getString("isTop"));
        }
    }

    void register(Map<String, StubServer.Api> r) {
        r.put("/carpoolTravel/carpoolTravelList", this::list);
        r.put("/carpoolTravel/getCityTag", this::cityTag);
        r.put("/carpoolTravel/getCarpoolTravelRoutes", this::routes);
        r.put("/carpoolTravel/getCarpoolTravelRoutesDetail", this::routesDetail);
        r.put("/carpoolTravel/saveCarpoolTravel", q -> {
            JSONObject req = q.json();
            return new JSONObject().fluentPut("travelId", create(req, s.member(req.getString("memberId"))).get("travelId"));
        });
        r.put("/carpoolTravel/getTravelDetail", q -> detail(trip(q.get("travelId")), q.get("memberId")));
        r.put("/carpoolTravel/enlist", this::enlist);
        r.put("/carpoolTravel/nearPeople", this::nearPeople);
        r.put("/carpoolTravel/shareToNearPeople", this::shareToNearPeople);
        r.put("/carpoolTravel/shareMsgToTelBook", this::shareToTelBook);
        r.put("/person/getMyTravel", this::myTravel);
    }

    private JSONObject template(String id) {
        JSONObject t = State.find(s.array("templates").toJavaList(JSONObject.class), "travelTemplateId", id);
        if (t == null) throw new StubServer.Fail("行程模板不存在");
        return t;
    }

    private JSONObject trip(String id) {
        JSONObject t = State.find(s.trips, "travelId", id);
        if (t == null) throw new StubServer.Fail("行程不存在");
        return t;
    }

    private JSONArray prices(JSONObject tpl) {
        JSONArray list = new JSONArray();
        for (Object o : s.array("carTypes")) {
            JSONObject car = (JSONObject) o;
            if (!tpl.getJSONObject("prices").containsKey(car.getString("whatCar"))) continue; // 模板没定价的车型不提供
            list.add(new JSONObject().fluentPut("whatCar", car.get("whatCar")).fluentPut("whatCarName", car.get("whatCarName"))
                    .fluentPut("cnt", car.get("cnt")).fluentPut("perCost", tpl.getJSONObject("prices").getDoubleValue(car.getString("whatCar"))));
        }
        return list;
    }

    /** 按模板与车型建行程，发起人是第一位参与者。 */
    private JSONObject create(JSONObject req, JSONObject sponsor) {
        JSONObject tpl = template(req.getString("travelTemplateId"));
        JSONObject car = State.find(prices(tpl).toJavaList(JSONObject.class), "whatCar", req.getString("whatCar"));
        if (car == null) throw new StubServer.Fail("请选择车型");
        if (req.getLongValue("departureTime") <= System.currentTimeMillis() + CLOSE_BEFORE) throw new StubServer.Fail("出发时间太近，请重新选择");
        List<String> sights = new ArrayList<>();
        for (Object o : tpl.getJSONArray("routes")) sights.add(((JSONObject) o).getString("name"));
        JSONObject t = new JSONObject().fluentPut("travelId", s.id("trip")).fluentPut("memberId", sponsor.get("userId"))
                .fluentPut("status", "0").fluentPut("isTop", "0").fluentPut("carpoolTime", 0L).fluentPut("playPlace", String.join("、", sights))
                .fluentPut("travelFileItems", tpl.get("pictures")).fluentPut("travelRoutesItems", tpl.get("routes"))
                .fluentPut("perCost", car.get("perCost")).fluentPut("cnt", car.get("cnt")).fluentPut("whatCarName", car.get("whatCarName"));
        for (String k : new String[]{"travelTemplateId", "title", "description", "noticeOfPart", "sponsor", "costIncludes", "days",
                "area", "travelType", "tagCode", "tag", "isSpecial", "coverPictureUrl"}) t.put(k, tpl.get(k));
        for (String k : new String[]{"whatCar", "departureTime", "startPlace", "startPlaceDesc", "startJd", "startWd",
                "endPlace", "endPlaceDesc", "endJd", "endWd"}) t.put(k, req.get(k));
        s.trips.add(t);
        join(t, sponsor, 1, "1", t.getDoubleValue("perCost"));
        s.message(sponsor.getString("userId"), "2", "1", t, "您发起的行程《" + t.getString("title") + "》已发布，快邀请好友一起出发吧");
        return t;
    }

    private void join(JSONObject t, JSONObject m, int cnt, String launch, double amount) {
        s.enlists.add(new JSONObject().fluentPut("id", s.id("enlist")).fluentPut("travelId", t.get("travelId"))
                .fluentPut("memberId", m.get("userId")).fluentPut("cnt", cnt).fluentPut("amount", amount)
                .fluentPut("orderNum", s.orderNum("CP")).fluentPut("isLaunchOrPartin", launch));
        if (need(t) == 0) t.fluentPut("status", "1").put("carpoolTime", System.currentTimeMillis());
    }

    private int need(JSONObject t) {
        int taken = 0;
        for (JSONObject e : State.where(s.enlists, "travelId", t.get("travelId"))) taken += e.getIntValue("cnt");
        return t.getIntValue("cnt") - taken;
    }

    private JSONObject mine(JSONObject t, String memberId) {
        for (JSONObject e : State.where(s.enlists, "travelId", t.get("travelId"))) if (e.getString("memberId").equals(memberId)) return e;
        return null;
    }

    /** 报名截止（出发前两小时）仍未满员的行程为失败（-1）。 */
    private String status(JSONObject t) {
        return "0".equals(t.getString("status")) && System.currentTimeMillis() > t.getLongValue("departureTime") - CLOSE_BEFORE ? "-1" : t.getString("status");
    }

    private JSONObject detail(JSONObject t, String memberId) {
        JSONObject d = (JSONObject) t.clone(), sp = s.member(t.getString("memberId")), me = mine(t, memberId);
        JSONArray items = new JSONArray();
        for (JSONObject e : State.where(s.enlists, "travelId", t.get("travelId"))) {
            JSONObject m = s.member(e.getString("memberId"));
            items.add(new JSONObject().fluentPut("memberId", m.get("userId")).fluentPut("memberName", m.get("name"))
                    .fluentPut("memberMobile", m.get("phone_number")).fluentPut("avatar", m.get("user_header_url")).fluentPut("cnt", e.get("cnt")));
        }
        String status = status(t);
        long close = t.getLongValue("departureTime") - CLOSE_BEFORE, now = System.currentTimeMillis();
        return d.fluentPut("memberName", sp.get("name")).fluentPut("memberMobile", sp.get("phone_number"))
                .fluentPut("avatar", sp.get("user_header_url")).fluentPut("enlistItems", items)
                .fluentPut("needPeople", need(t)).fluentPut("partPeople", t.getIntValue("cnt") - need(t)).fluentPut("status", status)
                .fluentPut("failureTime", "-1".equals(status) ? close : 0L).fluentPut("travelTime", t.get("departureTime"))
                .fluentPut("restPartTime", "0".equals(status) ? close - now : 0L).fluentPut("nowtime", now)
                .fluentPut("msg", NEXT[Integer.parseInt(status) + 1])
                .fluentPut("isLaunchOrPartin", me == null ? "0" : me.get("isLaunchOrPartin")).fluentPut("isPart", me == null ? "0" : "1")
                .fluentPut("orderNum", me == null ? "" : me.get("orderNum")).fluentPut("amount", me == null ? 0.0 : me.get("amount"));
    }

    private Object list(StubServer.Req q) {
        JSONObject req = q.json();
        String word = req.getString("word") == null ? "" : req.getString("word");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject t : s.trips) {
            boolean match = (t.getString("title") + t.getString("startPlace") + t.getString("endPlace") + t.getString("playPlace")
                    + t.getString("area")).contains(word);
            for (String[] k : new String[][]{{"travelType", "travelType"}, {"tag", "tag"}, {"isSpecial", "isSpecial"}, {"city", "area"}})
                if (req.getString(k[0]) != null && !req.getString(k[0]).isEmpty() && !req.getString(k[0]).equals(t.getString(k[1]))) match = false;
            if (match) rows.add(t);
        }
        JSONArray list = new JSONArray();
        for (JSONObject t : State.page(rows, "travelId", req)) {
            JSONObject row = new JSONObject().fluentPut("dataType", "1").fluentPut("status", status(t)).fluentPut("needPeople", need(t))
                    .fluentPut("isPart", "0".equals(status(t)) && need(t) < t.getIntValue("cnt") ? "1" : "0"); // 已有人报名、还可报名
            JSONObject sp = s.member(t.getString("memberId"));
            row.fluentPut("memberName", sp.get("name")).put("avatar", sp.get("user_header_url"));
            for (String k : new String[]{"travelId", "coverPictureUrl", "title", "isTop", "departureTime", "startPlace", "endPlace",
                    "playPlace", "area", "perCost", "travelType"}) row.put(k, t.get(k));
            list.add(row);
        }
        // 不带记录 id 与搜索词的首页，第二行放标了 inList 的广告（总行数不超过 num）
        JSONObject ad = State.find(s.array("ads").toJavaList(JSONObject.class), "inList", "1");
        if (ad != null && word.isEmpty() && (req.getString("id") == null || req.getString("id").isEmpty()) && list.size() > 2) {
            if (list.size() >= req.getIntValue("num")) list.remove(list.size() - 1);
            list.add(1, new JSONObject().fluentPut("dataType", "2").fluentPut("coverPictureUrl", ad.get("pictureUrl"))
                    .fluentPut("dataAdType", ad.get("dataAdType")).fluentPut("businessId", ad.get("businessId"))
                    .fluentPut("h5Url", s.abs(ad.getString("h5url"))));
        }
        return new JSONObject().fluentPut("carpoolTravelList", list);
    }

    private Object cityTag(StubServer.Req q) {
        JSONArray list = new JSONArray();
        for (Object o : s.array("cities")) {
            JSONObject c = (JSONObject) o;
            JSONArray types = new JSONArray(); // 没有某类标签的城市不带该类
            if (c.get("lineTags") != null) types.add(new JSONObject().fluentPut("travelType", "1").fluentPut("cityTagItems", c.get("lineTags")));
            if (c.get("themeTags") != null) types.add(new JSONObject().fluentPut("travelType", "2").fluentPut("cityTagItems", c.get("themeTags")));
            list.add(new JSONObject().fluentPut("name", c.get("name")).fluentPut("travelTypeItems", types));
        }
        return list;
    }

    private Object routes(StubServer.Req q) {
        JSONObject req = q.json();
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject t : s.array("templates").toJavaList(JSONObject.class)) {
            boolean match = req.getIntValue("days") <= 0 || req.getIntValue("days") == t.getIntValue("days");
            for (String[] k : new String[][]{{"travelType", "travelType"}, {"tagCode", "tagCode"}, {"city", "area"}})
                if (req.getString(k[0]) != null && !req.getString(k[0]).isEmpty() && !req.getString(k[0]).equals(t.getString(k[1]))) match = false;
            if (match) rows.add(t);
        }
        JSONArray list = new JSONArray();
        for (JSONObject t : State.page(rows, "travelTemplateId", req))
            list.add(new JSONObject().fluentPut("travelTemplateId", t.get("travelTemplateId")).fluentPut("title", t.get("title"))
                    .fluentPut("travelType", t.get("travelType")).fluentPut("tagCode", t.get("tagCode"))
                    .fluentPut("coverPictureUrl", t.get("coverPictureUrl")).fluentPut("travelTemplatePriceItems", prices(t)));
        return new JSONObject().fluentPut("travelTemplate", list);
    }

    private Object routesDetail(StubServer.Req q) {
        JSONObject t = template(q.get("travelTempateId"));
        JSONObject d = new JSONObject().fluentPut("travelTemplatePriceItemList", prices(t))
                .fluentPut("travelFileItemList", t.get("pictures")).fluentPut("travelRoutesItemList", t.get("routes"));
        for (String k : new String[]{"travelTemplateId", "travelType", "title", "sponsor", "description", "days", "costIncludes",
                "noticeOfPart", "area"}) d.put(k, t.get(k));
        return new JSONObject().fluentPut("travelTemplateDetail", d);
    }

    /** 钱包够付则扣款报名；不够则生成待支付订单，回 40206。 */
    private Object enlist(StubServer.Req q) {
        JSONObject req = q.json(), m = s.member(req.getString("memberId")), t = trip(req.getString("travelId"));
        int cnt = req.getIntValue("cnt"), left = need(t);
        if (mine(t, m.getString("userId")) != null) throw new StubServer.Fail("您已报名该行程");
        if (left == 0) throw new StubServer.Fail("该行程已满员");
        if (!"0".equals(status(t))) throw new StubServer.Fail("该行程已截止报名");
        if (cnt < 1 || cnt > left) throw new StubServer.Fail("剩余座位不足，最多还能报名" + left + "人");
        double cost = t.getDoubleValue("perCost") * cnt, balance = m.getDoubleValue("balance");
        String title = t.getString("title");
        if (balance >= cost) {
            s.flow(m, "报名《" + title + "》", "0", cost);
            join(t, m, cnt, "0", cost);
            s.message(t.getString("memberId"), "1", "0", t, m.getString("name") + "报名了您发起的行程《" + title + "》，共" + cnt + "人");
            return null;
        }
        JSONObject order = new JSONObject().fluentPut("orderNum", s.orderNum("CP")).fluentPut("orderType", "1")
                .fluentPut("memberId", m.get("userId")).fluentPut("travelId", t.get("travelId")).fluentPut("cnt", cnt)
                .fluentPut("amount", cost).fluentPut("needPayAmount", cost - balance).fluentPut("couponAmount", 0.0)
                .fluentPut("isPay", "0").fluentPut("isCancel", "0").fluentPut("status", "0").fluentPut("createTime", System.currentTimeMillis());
        s.orders.add(order);
        return new StubServer.Reply(40206, "钱包余额不足，请支付差额", new JSONObject().fluentPut("enlistResponse", new JSONObject()
                .fluentPut("travelId", t.get("travelId")).fluentPut("perCost", t.get("perCost")).fluentPut("cnt", cnt)
                .fluentPut("amount", balance).fluentPut("needPayAmount", cost - balance).fluentPut("entryFee", 0.0)
                .fluentPut("orderNum", order.get("orderNum"))));
    }

    private Object nearPeople(StubServer.Req q) {
        JSONArray list = new JSONArray();
        for (JSONObject m : s.members)
            if (!m.getString("userId").equals(q.get("memberId")))
                list.add(new JSONObject().fluentPut("memberId", m.get("userId")).fluentPut("memberName", m.get("name"))
                        .fluentPut("avatar", m.get("user_header_url")));
        return new JSONObject().fluentPut("nearPeopleList", list);
    }

    private Object shareToNearPeople(StubServer.Req q) {
        JSONObject req = q.json(), from = s.member(req.getString("fromMemberId")), t = trip(req.getString("travelId"));
        for (String id : req.getString("toMemberId").split(",")) {
            s.member(id);
            s.message(id, "1", "1", t, from.getString("name") + "邀请您参加拼车行程《" + t.getString("title") + "》");
            s.shares.add(new JSONObject().fluentPut("travelId", t.get("travelId")).fluentPut("from", from.get("userId")).fluentPut("to", id));
        }
        return null;
    }

    private Object shareToTelBook(StubServer.Req q) {
        for (Object o : q.json().getJSONArray("sharePeopleItems")) {
            JSONObject p = (JSONObject) o, t = trip(p.getString("businessId")), to = s.memberByPhone(p.getString("mobile"));
            String text = p.getString("fromName") + "邀请您参加拼车行程《" + t.getString("title") + "》";
            s.sms(p.getString("mobile"), text + "，详情：" + s.url + "/h5/share?travelId=" + t.getString("travelId"));
            if (to != null) s.message(to.getString("userId"), "1", "1", t, text);
            s.shares.add(new JSONObject().fluentPut("travelId", t.get("travelId")).fluentPut("from", p.get("fromMobile")).fluentPut("to", p.get("mobile")));
        }
        return null;
    }

    private Object myTravel(StubServer.Req q) {
        JSONObject req = q.json();
        JSONArray list = new JSONArray();
        for (JSONObject e : State.page(State.where(s.enlists, "memberId", req.getString("memberId")), "id", req)) {
            JSONObject t = trip(e.getString("travelId"));
            list.add(new JSONObject().fluentPut("id", e.get("id")).fluentPut("travelId", t.get("travelId")).fluentPut("title", t.get("title"))
                    .fluentPut("isLaunchOrPartin", e.get("isLaunchOrPartin")).fluentPut("status", status(t))
                    .fluentPut("orderNum", e.get("orderNum")).fluentPut("amount", e.get("amount"))
                    .fluentPut("departureTime", t.get("departureTime")).fluentPut("travelType", "1"));
        }
        return new JSONObject().fluentPut("carTravelListResponse", list);
    }
}
