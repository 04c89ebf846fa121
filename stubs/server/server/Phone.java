/*
 * The old phone service (service.*.example/cgi-bin/phone/): one URL, the call named by
 * REQUESTTYPE (a header on the advert call, a query or form field on the older screens' calls of
 * com.zenvaro.dalbevel.http.ApiClient and net.HttpClient). Its answers are bare:
 * {"success":true,...} or {"success":false,"errorNo":n,"failDesc":".."}, errorNo 1 meaning no
 * signed-in session (ActivitySupport.validateToken leads it to login again). A call that names no
 * user is the session's: the device's latest sign-in (State.sessionUser).
 */
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static server.Routes.objects;
import static server.State.id;
import static server.State.map;

final class Phone {
    static final int NOT_SIGNED_IN = 1;
    static final int REFUSED = 2;

    private Phone() {}

    static void install(LessonServer s) {
        State st = s.state;
        s.open("/cgi-bin/phone/", r -> {
            String type = r.str("REQUESTTYPE", r.header("REQUESTTYPE"));
            switch (type == null ? "" : type) {
                case "UR_AdvertLogon": {
                    JsonObject ad = st.db.getAsJsonObject("adverts").getAsJsonObject(r.str("usertype", ""));
                    return map("success", ad != null, "data", ad == null ? map("isvalid", false) : ad);
                }
                case "UR_ApplyActiveCodeHistory": {
                    // the user's applied activation codes, newest first, a page of count
                    JsonObject user = st.sessionUser();
                    if (user == null) return fail(NOT_SIGNED_IN, "登录已失效，请重新登录");
                    List<JsonObject> all = activations(user);
                    int count = Math.max(1, number(r, "count", 15));
                    int from = Math.min(all.size(), (Math.max(1, number(r, "page", 1)) - 1) * count);
                    return map("success", true, "total", all.size(), "data", all.subList(from, Math.min(all.size(), from + count)));
                }
                case "UR_CheckModuleActivation": {
                    JsonObject user = st.find("users", "userID", r.str("userId", ""));
                    if (user == null) return fail(NOT_SIGNED_IN, "登录已失效，请重新登录");
                    if (activations(user).isEmpty()) return fail(REFUSED, "您还没有激活课程，请先激活");
                    return map("success", true, "total", activations(user).size());
                }
                case "UR_SubmitReward": {
                    JsonObject user = st.find("users", "userID", r.str("userId", ""));
                    if (user == null) return fail(NOT_SIGNED_IN, "登录已失效，请重新登录");
                    for (String k : new String[]{"name", "phone", "contactTime"}) {
                        if (r.str(k, "").isEmpty()) return fail(REFUSED, "缺少参数: " + k);
                    }
                    int rewardId = st.newId();
                    st.record("reward", Routes.json(map("rewardId", rewardId, "userID", id(user), "name", r.str("name"),
                            "phone", r.str("phone"), "contactTime", r.str("contactTime"), "at", System.currentTimeMillis())));
                    return map("success", true, "rewardId", rewardId);
                }
                case "UR_GetTimeAddressPromptbox": {
                    JsonObject box = st.db.getAsJsonObject("promptboxes").getAsJsonObject(r.str("type", ""));
                    if (box == null) return fail(REFUSED, "暂无上课时间和地点提示");
                    return map("success", true, "data", box);
                }
                default:
                    LessonServer.log("phone service: no call " + type);
                    return fail(REFUSED, "不支持的请求: " + type);
            }
        });
    }

    private static Object fail(int errorNo, String desc) { return map("success", false, "errorNo", errorNo, "failDesc", desc); }

    private static int number(LessonServer.Req r, String k, int dflt) { return r.optInt(k) == null ? dflt : r.optInt(k); }

    private static List<JsonObject> activations(JsonObject user) {
        return user.has("_activations") ? objects(user.getAsJsonArray("_activations")) : new ArrayList<>();
    }
}
