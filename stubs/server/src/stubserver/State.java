// 替身后端（stand-in backend）：内存中的全部状态与公用规则。
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

class State {
    final JSONObject data;
    final String url;
    final List<JSONObject> members = new ArrayList<>(), trips = new ArrayList<>(), enlists = new ArrayList<>(),
            orders = new ArrayList<>(), flows = new ArrayList<>(), messages = new ArrayList<>(),
            feedback = new ArrayList<>(), coupons = new ArrayList<>(), shares = new ArrayList<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String> codes = new HashMap<>(), tokens = new HashMap<>();
    final Map<String, String> lastSms = new ConcurrentHashMap<>(), lastSmsCode = new ConcurrentHashMap<>();
    final Random random = new Random();
    private final Map<String, Long> seq = new HashMap<>();

    State(String url) throws Exception {
        this.url = url;
        data = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8));
        for (Object o : array("members")) {
            JSONObject m = (JSONObject) ((JSONObject) o).clone();
            members.add(m.fluentPut("userId", id("member")).fluentPut("balance", data.getDoubleValue("openingBalance")));
        }
    }

    String id(String kind) {
        return String.valueOf(seq.merge(kind, 1L, Long::sum));
    }

    String orderNum(String prefix) {
        return String.format("%s%tY%<tm%<td%05d", prefix, System.currentTimeMillis(), Long.parseLong(id("order")));
    }

    static JSONObject find(List<JSONObject> list, String key, Object value) {
        for (JSONObject o : list) if (value != null && value.equals(o.get(key))) return o;
        return null;
    }

    static List<JSONObject> where(List<JSONObject> list, String key, Object value) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : list) if (value != null && value.equals(o.get(key))) out.add(o);
        return out;
    }

    JSONObject member(String id) {
        JSONObject m = find(members, "userId", id);
        if (m == null) throw new StubServer.Fail("用户不存在，请重新登录");
        return m;
    }

    JSONObject memberByPhone(String phone) {
        return find(members, "phone_number", phone);
    }

    JSONObject city(String name) {
        for (Object o : data.getJSONArray("cities")) if (((JSONObject) o).getString("name").equals(name)) return (JSONObject) o;
        return null;
    }

    String abs(String path) {
        return path != null && path.startsWith("/") ? url + path : path;
    }

    /** 分页（api.md §2.5）：按记录 id 新的在前；id 为空取最新 num 条，refreshType 1 取比 id 新的，0 取比 id 旧的。 */
    static List<JSONObject> page(List<JSONObject> rows, String key, JSONObject req) {
        List<JSONObject> sorted = new ArrayList<>(rows);
        sorted.sort(Comparator.comparingLong((JSONObject o) -> o.getLongValue(key)).reversed());
        String id = req.getString("id");
        int num = req.getIntValue("num") > 0 ? req.getIntValue("num") : 10;
        boolean all = id == null || id.isEmpty(), newer = req.getIntValue("refreshType") == 1;
        long cur = all ? 0 : Long.parseLong(id);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : sorted) if (all || (newer ? o.getLongValue(key) > cur : o.getLongValue(key) < cur)) out.add(o);
        return newer && !all ? out.subList(Math.max(0, out.size() - num), out.size()) : out.subList(0, Math.min(num, out.size()));
    }

    void sms(String phone, String text) {
        lastSms.put(phone, text);
        System.out.println("[短信] " + phone + "：" + text);
    }

    void flow(JSONObject member, String title, String cashType, double amount) {
        member.put("balance", member.getDoubleValue("balance") + ("0".equals(cashType) ? -amount : amount));
        flows.add(new JSONObject().fluentPut("cashFlowId", id("flow")).fluentPut("memberId", member.getString("userId"))
                .fluentPut("title", title).fluentPut("createTime", System.currentTimeMillis())
                .fluentPut("cashType", cashType).fluentPut("amount", amount));
    }

    /** messageType "1" 行程消息，"2" 系统消息；type "3" 打开行程，readType "1" 行程详情，其他为订单详情。 */
    void message(String memberId, String messageType, String readType, JSONObject trip, String content) {
        messages.add(new JSONObject().fluentPut("messageId", id("message")).fluentPut("memberId", memberId)
                .fluentPut("messageType", messageType).fluentPut("type", "3").fluentPut("readType", readType)
                .fluentPut("businessId", trip.getString("travelId")).fluentPut("content", content)
                .fluentPut("pictureUrl", trip.getString("coverPictureUrl")).fluentPut("h5url", "")
                .fluentPut("createTime", System.currentTimeMillis()).fluentPut("isRead", "1"));
    }

    JSONArray array(String key) {
        return data.getJSONArray(key);
    }
}
