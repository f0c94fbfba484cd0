// 替身后端（stand-in backend）：基础与公共数据（基础信息、版本、广告、城市、地点、热门景点）。
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

class BaseApi {
    private final State s;

    BaseApi(State s) {
        this.s = s;
    }

    void register(Map<String, StubServer.Api> r) {
        r.put("/base/baseInfo", q -> new JSONObject().fluentPut("picturePath", s.url)
                .fluentPut("shareUrl", s.url + "/h5/share").fluentPut("aboutus", s.url + "/h5/aboutus.html"));
        r.put("/appVersion", this::appVersion);
        r.put("/ads/getAdsList", this::ads);
        r.put("/public/getCity", q -> {
            JSONArray list = new JSONArray();
            for (Object c : s.array("cities")) list.add(new JSONObject().fluentPut("name", ((JSONObject) c).get("name")));
            return new JSONObject().fluentPut("city", list);
        });
        r.put("/public/getPlace", q -> {
            JSONObject c = s.city(q.get("city"));
            return new JSONObject().fluentPut("getOnPlaceItem", c == null ? new JSONArray() : c.get("getOn"))
                    .fluentPut("getOffPlaceItem", c == null ? new JSONArray() : c.get("getOff"));
        });
        r.put("/public/defaultTourist", q -> {
            JSONArray list = new JSONArray();
            for (Object c : s.array("cities"))
                list.add(new JSONObject().fluentPut("city", ((JSONObject) c).get("name")).fluentPut("touris", ((JSONObject) c).get("hot")));
            return list;
        });
    }

    static String apkPath(State s) {
        return "/download/travel-" + s.data.getJSONObject("appVersion").getString("versionName") + ".apk";
    }

    private Object appVersion(StubServer.Req q) {
        JSONObject v = s.data.getJSONObject("appVersion");
        boolean isNew = compare(v.getString("versionName"), q.get("appCurVersionNum")) > 0;
        JSONObject res = new JSONObject().fluentPut("isNew", isNew);
        if (isNew) res.fluentPut("newVersionName", v.get("versionName")).fluentPut("content", v.get("content"))
                .fluentPut("downloadAddress", s.url + apkPath(s));
        return res;
    }

    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.parseInt(i < x.length ? x[i] : "0") - Integer.parseInt(i < y.length ? y[i] : "0");
            if (d != 0) return d;
        }
        return 0;
    }

    private Object ads(StubServer.Req q) {
        JSONArray list = new JSONArray();
        for (Object o : s.array("ads")) {
            JSONObject ad = (JSONObject) ((JSONObject) o).clone();
            ad.put("h5url", s.abs(ad.getString("h5url")));
            list.add(ad);
        }
        return new JSONObject().fluentPut("adsList", list);
    }
}
