// 替身后端（stand-in backend）：账号（验证码、注册、登录、密码、手机号、头像）。
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.UUID;

class AccountApi {
    private final State s;

    AccountApi(State s) {
        this.s = s;
    }

    void register(Map<String, StubServer.Api> r) {
        r.put("/auth/getMobileCode", this::getMobileCode);
        r.put("/member/register", this::registerMember);
        r.put("/auth/accessToken", q -> login(known(q.get("mobile")), q.get("password")));
        r.put("/member/changeMissPassword", q -> newPassword(q, "2"));
        r.put("/member/changePassword", q -> newPassword(q, "4"));
        r.put("/member/changeMobile", this::changeMobile);
        r.put("/member/updatePhoto", this::updatePhoto);
    }

    /** codeType：1 注册，2 找回密码，3 更换手机号，4 修改密码。 */
    private Object getMobileCode(StubServer.Req q) {
        String mobile = q.get("mobile"), type = q.get("codeType");
        if (mobile == null || mobile.isEmpty()) throw new StubServer.Fail("请输入手机号");
        boolean used = s.memberByPhone(mobile) != null;
        if (used && "1".equals(type)) throw new StubServer.Fail("该手机号已注册");
        if (used && "3".equals(type)) throw new StubServer.Fail("该手机号已被其他账号使用");
        if (!used && ("2".equals(type) || "4".equals(type))) throw new StubServer.Fail("该手机号尚未注册");
        String code = String.format("%06d", s.random.nextInt(1000000));
        s.codes.put(mobile + "#" + type, code);
        s.lastSmsCode.put(mobile, code);
        s.sms(mobile, "您的验证码是" + code + "，请勿告诉他人。");
        return "验证码已发送";
    }

    private void checkCode(String mobile, String type, String code) {
        if (code == null || !code.equals(s.codes.get(mobile + "#" + type))) throw new StubServer.Fail("验证码错误");
        s.codes.remove(mobile + "#" + type);
    }

    private JSONObject known(String mobile) {
        JSONObject m = s.memberByPhone(mobile);
        if (m == null) throw new StubServer.Fail("该手机号尚未注册");
        return m;
    }

    private Object registerMember(StubServer.Req q) {
        String mobile = q.get("mobile");
        if (s.memberByPhone(mobile) != null) throw new StubServer.Fail("该手机号已注册");
        checkCode(mobile, "1", q.get("verifyCode"));
        JSONObject m = new JSONObject().fluentPut("userId", s.id("member")).fluentPut("phone_number", mobile)
                .fluentPut("name", "旅友" + mobile.substring(Math.max(0, mobile.length() - 4)))
                .fluentPut("password", q.get("password")).fluentPut("user_header_url", "")
                .fluentPut("balance", s.data.getDoubleValue("openingBalance"));
        s.members.add(m);
        return login(m, q.get("password"));
    }

    /** 登录应答：member（id、name、mobile、photo）与令牌。 */
    private Object login(JSONObject m, String password) {
        if (!m.getString("password").equals(password)) throw new StubServer.Fail("密码错误");
        String token = UUID.randomUUID().toString().replace("-", "");
        s.tokens.put(token, m.getString("userId"));
        return new JSONObject().fluentPut("member", new JSONObject().fluentPut("id", m.get("userId")).fluentPut("name", m.get("name"))
                .fluentPut("mobile", m.get("phone_number")).fluentPut("photo", m.get("user_header_url")))
                .fluentPut("access_token", token).fluentPut("refresh_token", UUID.randomUUID().toString().replace("-", ""))
                .fluentPut("expires_in", 7200L);
    }

    private Object newPassword(StubServer.Req q, String type) {
        JSONObject m = known(q.get("mobile"));
        checkCode(q.get("mobile"), type, q.get("verifyCode"));
        m.put("password", q.get("newPassword"));
        return null;
    }

    private Object changeMobile(StubServer.Req q) {
        JSONObject m = s.member(q.get("memberId"));
        if (s.memberByPhone(q.get("mobile")) != null) throw new StubServer.Fail("该手机号已被其他账号使用");
        checkCode(q.get("mobile"), "3", q.get("verifyCode"));
        m.put("phone_number", q.get("mobile"));
        return null;
    }

    private Object updatePhoto(StubServer.Req q) {
        JSONObject m = s.member(q.get("memberId"));
        byte[] file = q.files.get("file");
        if (file == null || file.length == 0) throw new StubServer.Fail("请选择头像图片");
        String name = q.fileNames.get("file");
        String path = "/upload/avatar/" + m.getString("userId") + "_" + s.id("file") + (name.toLowerCase().endsWith(".png") ? ".png" : ".jpg");
        s.files.put(path, file);
        m.put("user_header_url", path);
        return new JSONObject().fluentPut("url", path);
    }
}
