// 替身后端（stand-in backend）：钱包、流水、提现、充值、包车订单、支付信息、优惠券。
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

/** 微信支付在此不可用：待支付订单一直是未支付（isPay "0"），没有接口能把它标为已付。 */
class OrderApi {
    private final State s;

    OrderApi(State s) {
        this.s = s;
    }

    void register(Map<String, StubServer.Api> r) {
        r.put("/person/getWallet", q -> new JSONObject().fluentPut("wallet",
                new JSONObject().fluentPut("amout", s.member(q.get("memberId")).getDoubleValue("balance"))));
        r.put("/person/getCashflow", q -> State.page(State.where(s.flows, "memberId", q.json().getString("memberId")), "cashFlowId", q.json()));
        r.put("/carpoolTravel/presentApplicate", this::withdraw);
        r.put("/order/recharge", this::recharge);
        r.put("/order/getPayInfo", q -> {
            JSONObject o = order(q.get("orderNum"));
            if ("1".equals(o.getString("isCancel"))) throw new StubServer.Fail("订单已取消");
            return summary(o);
        });
        r.put("/order/getSettlementByOrderNum", q -> summary(order(q.get("orderNum"))));
        r.put("/order/saveOrder", this::saveOrder);
        r.put("/order/getOrders", q -> {
            JSONArray list = new JSONArray();
            for (JSONObject o : State.where(s.orders, "memberId", q.get("memberId"))) if ("2".equals(o.get("orderType"))) list.add(0, o);
            return list;
        });
        r.put("/order/getOrderDetail", q -> new JSONObject().fluentPut("orderDetail", order(q.get("orderNum"))));
        r.put("/order/cancelOrder", this::cancel);
        r.put("/coupon/getCouponList", q -> {
            List<JSONObject> list = State.where(s.coupons, "memberId", s.member(q.get("memberId")).get("userId"));
            JSONArray out = new JSONArray();
            for (JSONObject c : list) out.add(0, c);
            return new JSONObject().fluentPut("couponList", out);
        });
        r.put("/coupon/exchangeCoupon", this::exchange);
    }

    private JSONObject order(String orderNum) {
        JSONObject o = State.find(s.orders, "orderNum", orderNum);
        if (o == null) throw new StubServer.Fail("订单不存在");
        return o;
    }

    private JSONObject summary(JSONObject o) {
        JSONObject r = new JSONObject();
        for (String k : new String[]{"orderNum", "orderType", "amount", "couponAmount", "needPayAmount", "isPay", "status"}) r.put(k, o.get(k));
        return r;
    }

    /** 不带 amount 时提取全部余额。 */
    private Object withdraw(StubServer.Req q) {
        JSONObject m = s.member(q.get("memberId"));
        double balance = m.getDoubleValue("balance"), amount = q.get("amount") == null ? balance : Double.parseDouble(q.get("amount"));
        if (balance <= 0) throw new StubServer.Fail("钱包余额为0，无法提现");
        if (amount <= 0 || amount > balance) throw new StubServer.Fail("提现金额不能超过钱包余额");
        s.flow(m, "提现", "0", amount);
        return null;
    }

    private JSONObject newOrder(String type, String memberId, double amount) {
        JSONObject o = new JSONObject().fluentPut("orderNum", s.orderNum(type.equals("0") ? "CZ" : "BC")).fluentPut("orderType", type)
                .fluentPut("memberId", memberId).fluentPut("amount", amount).fluentPut("couponAmount", 0.0)
                .fluentPut("needPayAmount", amount).fluentPut("isPay", "0").fluentPut("isCancel", "0").fluentPut("status", "0")
                .fluentPut("cancelTime", 0L).fluentPut("createTime", System.currentTimeMillis());
        s.orders.add(o);
        return o;
    }

    private Object recharge(StubServer.Req q) {
        JSONObject req = q.json(), m = s.member(req.getString("memberId"));
        if (req.getDoubleValue("amount") <= 0) throw new StubServer.Fail("充值金额必须大于0");
        JSONObject o = newOrder("0", m.getString("userId"), req.getDoubleValue("amount"));
        return new JSONObject().fluentPut("orderNum", o.get("orderNum")).fluentPut("needPayAmount", o.get("needPayAmount"));
    }

    /** 包车价 = 车型日价 × 天数 + 每个景点的服务费；whatCar 为车型序号 0-2。 */
    private Object saveOrder(StubServer.Req q) {
        JSONObject req = q.json();
        JSONObject m = s.member(req.getJSONObject("member") != null ? req.getJSONObject("member").getString("id") : req.getString("memberId"));
        JSONArray sights = req.getJSONArray("touristRoutes"), cars = s.array("carTypes");
        int car = req.getIntValue("whatCar"), days = Math.max(1, req.getIntValue("days"));
        if (s.city(req.getString("area")) == null) throw new StubServer.Fail("该城市暂未开通包车服务");
        if (sights == null || sights.isEmpty()) throw new StubServer.Fail("请至少选择一个景点");
        if (car < 0 || car >= cars.size()) throw new StubServer.Fail("请选择车型");
        if (req.getLongValue("departureTime") <= System.currentTimeMillis()) throw new StubServer.Fail("请选择出发时间");
        double amount = cars.getJSONObject(car).getDoubleValue("dayPrice") * days + s.data.getDoubleValue("sightPrice") * sights.size();
        JSONObject o = newOrder("2", m.getString("userId"), amount).fluentPut("whatCar", String.valueOf(car)).fluentPut("days", days)
                .fluentPut("cnt", req.getIntValue("cnt")).fluentPut("touristRoutes", sights)
                .fluentPut("name", or(req.getString("name"), m.getString("name")))
                .fluentPut("mobile", or(req.getString("mobile"), m.getString("phone_number")));
        for (String k : new String[]{"area", "startPlace", "startJd", "startWd", "departureTime"}) o.put(k, req.get(k));
        return summary(o);
    }

    private static String or(String a, String b) {
        return a == null || a.isEmpty() ? b : a;
    }

    private Object cancel(StubServer.Req q) {
        JSONObject o = order(q.get("orderNum"));
        if (!"0".equals(o.getString("status"))) throw new StubServer.Fail("订单已取消或已支付，不能取消");
        if (o.getLongValue("departureTime") <= System.currentTimeMillis()) throw new StubServer.Fail("行程已开始，不能取消");
        o.fluentPut("status", "-1").fluentPut("isCancel", "1").put("cancelTime", System.currentTimeMillis());
        return null;
    }

    private Object exchange(StubServer.Req q) {
        JSONObject m = s.member(q.get("memberId"));
        JSONObject c = State.find(s.array("coupons").toJavaList(JSONObject.class), "code", q.get("couponCode"));
        if (c == null) throw new StubServer.Fail("兑换码无效");
        for (JSONObject had : State.where(s.coupons, "memberId", m.get("userId")))
            if (had.getString("code").equals(c.getString("code"))) throw new StubServer.Fail("您已兑换过该优惠券");
        long now = System.currentTimeMillis();
        JSONObject mine = new JSONObject().fluentPut("couponId", s.id("coupon")).fluentPut("memberId", m.get("userId"))
                .fluentPut("code", c.get("code")).fluentPut("couponName", c.get("name")).fluentPut("amount", c.get("amount"))
                .fluentPut("createTime", now).fluentPut("endTime", now + c.getLongValue("validDays") * 24 * 3600 * 1000L);
        s.coupons.add(mine);
        return mine;
    }
}
