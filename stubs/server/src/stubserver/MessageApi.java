// 替身后端（stand-in backend）：消息列表、未读状态、意见反馈。
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

class MessageApi {
    private final State s;

    MessageApi(State s) {
        this.s = s;
    }

    void register(Map<String, StubServer.Api> r) {
        r.put("/message", this::list);
        r.put("/message/getMessageStatus", this::status);
        r.put("/feedback", q -> {
            JSONObject m = s.member(q.get("memberId"));
            if (q.get("content") == null || q.get("content").trim().isEmpty()) throw new StubServer.Fail("反馈内容不能为空");
            s.feedback.add(new JSONObject().fluentPut("memberId", m.get("userId")).fluentPut("content", q.get("content"))
                    .fluentPut("createTime", System.currentTimeMillis()));
            return null;
        });
    }

    /** 按类型（"1" 行程，"2" 系统）分页，新的在前；读到的消息随后标为已读。 */
    private Object list(StubServer.Req q) {
        JSONObject req = q.json();
        JSONArray out = new JSONArray();
        for (JSONObject m : State.page(State.where(State.where(s.messages, "memberId", req.getString("memberId")), "messageType",
                req.getString("messageType")), "messageId", req)) {
            out.add(m.clone());
            m.put("isRead", "0");
        }
        return new JSONObject().fluentPut("messageList", out);
    }

    /** isRead 为 "1" 表示有未读消息（应用据此显示角标）。 */
    private Object status(StubServer.Req q) {
        int travel = 0, sys = 0;
        for (JSONObject m : State.where(s.messages, "memberId", s.member(q.get("memberId")).get("userId"))) {
            if ("1".equals(m.get("isRead")) && "1".equals(m.get("messageType"))) travel++;
            if ("1".equals(m.get("isRead")) && "2".equals(m.get("messageType"))) sys++;
        }
        return new JSONObject().fluentPut("isRead", travel + sys > 0 ? "1" : "0").fluentPut("allMsgCnt", travel + sys)
                .fluentPut("travelMsgCnt", travel).fluentPut("sysMsgCnt", sys);
    }
}
