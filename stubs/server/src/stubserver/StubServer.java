// 替身后端（stand-in backend）：HTTP 接入、参数解析、应答信封、图片与文件服务。
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class StubServer {
    interface Api {
        Object call(Req r) throws Exception;
    }

    /** 业务拒绝：status 1 加 msg。 */
    static class Fail extends RuntimeException {
        Fail(String msg) {
            super(msg);
        }
    }

    /** 非 0 状态的应答（仅报名的 40206）。 */
    static class Reply {
        final int status;
        final String msg;
        final Object result;

        Reply(int status, String msg, Object result) {
            this.status = status;
            this.msg = msg;
            this.result = result;
        }
    }

    static class Req {
        final Map<String, List<String>> params = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final Map<String, String> fileNames = new HashMap<>();

        void add(String k, String v) {
            params.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }

        /** 重复的参数取最后一个值。 */
        String get(String k) {
            List<String> v = params.get(k);
            return v == null ? null : v.get(v.size() - 1);
        }

        JSONObject json() {
            String s = get("JSON_CLASS");
            return s == null ? new JSONObject() : JSON.parseObject(s);
        }
    }

    private final HttpServer http;
    private final State state;
    private final Map<String, Api> routes = new HashMap<>();

    private StubServer(int port) throws Exception {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        state = new State("http://127.0.0.1:" + http.getAddress().getPort());
        new AccountApi(state).register(routes);
        new BaseApi(state).register(routes);
        new CarpoolApi(state).register(routes);
        new OrderApi(state).register(routes);
        new MessageApi(state).register(routes);
        http.createContext("/", x -> {
            try {
                handle(x);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                x.close();
            }
        });
        http.start();
    }

    public static StubServer start(int port) throws Exception {
        return new StubServer(port);
    }

    public static void main(String[] args) throws Exception {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("替身后端已启动：" + s.url() + "（应用的 travel.server 设为此地址）");
    }

    public String url() {
        return state.url;
    }

    public void stop() {
        http.stop(0);
    }

    /** 最后发给该手机的验证码。 */
    public String lastSmsCode(String phone) {
        return state.lastSmsCode.get(phone);
    }

    /** 最后发给该手机的短信全文。 */
    public String lastSms(String phone) {
        return state.lastSms.get(phone);
    }

    /** 该成员最后一条意见反馈的内容。 */
    public String lastFeedback(String memberId) {
        synchronized (state) {
            JSONObject f = null;
            for (JSONObject o : State.where(state.feedback, "memberId", memberId)) f = o;
            return f == null ? null : f.getString("content");
        }
    }

    /** 该成员的消息，即服务器存的记录本身（测试可改动，如 createTime）。 */
    public List<JSONObject> messages(String memberId) {
        synchronized (state) {
            return State.where(state.messages, "memberId", memberId);
        }
    }

    /** 参考数据（data.json），可在测试中改动。 */
    public JSONObject data() {
        return state.data;
    }

    private void handle(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath();
        if (path.startsWith("/gapi/")) {
            send(x, 200, "application/json;charset=utf-8", JSON.toJSONString(api(x, path.substring(5))).getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] body;
        synchronized (state) {
            body = state.files.get(path);
        }
        if (body != null) {
            send(x, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", body);
        } else if (path.startsWith("/h5/") || path.startsWith("/abird/")) {
            send(x, 200, "text/html;charset=utf-8", page(path).getBytes(StandardCharsets.UTF_8));
        } else if (path.endsWith(".apk")) {
            boolean current = path.equals(BaseApi.apkPath(state));
            send(x, current ? 200 : 404, "application/vnd.android.package-archive", current ? appPackage() : new byte[0]);
        } else {
            send(x, 200, "image/png", png(path.hashCode() & 0xFFFFFF));
        }
    }

    private JSONObject api(HttpExchange x, String path) throws IOException {
        Req r = new Req();
        form(x.getRequestURI().getRawQuery(), r);
        byte[] body = readAll(x.getRequestBody());
        String type = x.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) multipart(body, type.substring(type.indexOf("boundary=") + 9), r);
        else form(new String(body, StandardCharsets.UTF_8), r);
        JSONObject env = new JSONObject();
        try {
            Api a = routes.get(path);
            if (a == null) throw new Fail("接口不存在");
            Object res;
            synchronized (state) {
                res = a.call(r);
            }
            Reply rep = res instanceof Reply ? (Reply) res : new Reply(0, "", res);
            env.fluentPut("status", rep.status).fluentPut("msg", rep.msg).put("result", rep.result);
        } catch (Fail f) {
            env.fluentPut("status", 1).put("msg", f.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            env.fluentPut("status", 1).put("msg", "服务器繁忙，请稍后再试");
        }
        return env;
    }

    private String page(String path) {
        synchronized (state) {
            String body = path.startsWith("/h5/aboutus") ? state.data.getString("aboutus")
                    : path.endsWith("/user-agreement.html") ? state.data.getString("agreement")
                    : path.endsWith("/charge-standard.html") ? rateRules() : "欢迎一起拼车出游！";
            return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>旅行</title></head><body><p>" + body + "</p></body></html>";
        }
    }

    /** 收费标准：与订单计价相同，车型日价 × 天数 + 每个景点的价格。 */
    private String rateRules() {
        StringBuilder b = new StringBuilder("包车费用 = 车型日价 × 天数 + 景点数 × " + state.data.getIntValue("sightPrice") + " 元");
        for (Object o : state.array("carTypes")) {
            JSONObject car = (JSONObject) o;
            b.append("</p><p>").append(car.getString("whatCarName")).append("（").append(car.getIntValue("cnt")).append(" 座）：")
                    .append(car.getIntValue("dayPrice")).append(" 元/天");
        }
        return b.toString();
    }

    private static void send(HttpExchange x, int code, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.getResponseHeaders().set("Cache-Control", "no-store");
        x.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(body);
        }
    }

    /** The update package: the app's own package as the build links it, named in the test config that Robolectric reads. */
    private static byte[] appPackage() throws IOException {
        Properties config = new Properties();
        try (InputStream in = StubServer.class.getResourceAsStream("/com/android/tools/test_config.properties")) {
            config.load(in);
        }
        return Files.readAllBytes(Paths.get(config.getProperty("android_resource_apk")));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void form(String s, Req r) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) r.add(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    private static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]*)\""), FILE = Pattern.compile("filename=\"([^\"]*)\"");

    private static void multipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0 && pos + delim.length + 2 <= body.length && body[pos + delim.length] != '-') {
            int head = pos + delim.length + 2, start = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), head) + 4;
            int next = indexOf(body, delim, start);
            String h = new String(body, head, start - head, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, start, next - 2);
            Matcher name = NAME.matcher(h), file = FILE.matcher(h);
            if (name.find()) {
                if (file.find()) {
                    r.files.put(name.group(1), content);
                    r.fileNames.put(name.group(1), file.group(1));
                } else {
                    r.add(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** 纯色占位 PNG，颜色由路径决定。 */
    static byte[] png(int rgb) throws IOException {
        int w = 64, h = 48;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < h; y++) {
                z.write(0);
                for (int x = 0; x < w; x++) z.write(new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }
}
