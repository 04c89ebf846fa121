/*
 * The endpoint table of the replacement server (stands in for the app servers' handlers): one line
 * per path of com.dalbevel.api.JdApiService that the jobs call, each doing its work on State.
 * Field names follow the models in com/dalbevel/model/**. An area adds its endpoints here in the
 * same form: on(path, handler) needs a valid token (r.user), open(...) does not.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static server.LessonServer.ApiError;
import static server.LessonServer.Codes;
import static server.State.id;
import static server.State.map;
import static server.State.strip;

/**
 * Registers the replacement server's endpoints on a LessonServer. Handlers added with open run
 * without a token check, while those added with on get the caller as r.user. Each handler reads or
 * changes the one shared State: its seeded db arrays, the per-user settings from st.data, and the
 * lists kept by st.record. Refusals are thrown as ApiError with a code and a message. The static
 * helpers below hold the longer logic: the newest version above a given code (with its file size
 * and MD5), agent password checks, daily sign-in points, and a grade name worked out from the
 * grade string and today's date. Phone, Courses and Plans add their own endpoints from inside
 * install, and the /_admin paths let a test or a person confirm a QR ticket, answer messages,
 * raise versions and read the last SMS code.
 */
final class Routes {
    static final int NO_UPDATE = 120000001;

    private Routes() {}

    static void install(LessonServer s) {
        State st = s.state;

        // ---- start: clocks, versions, white list, adverts ----
        s.open("/pub/v1/getSvcTime", r -> map("time", System.currentTimeMillis()));
        s.open("/rest/api3.do", r -> map("api", "mtop.common.getTimestamp", "v", "*",
                "ret", List.of("SUCCESS::接口调用成功"), "data", map("t", String.valueOf(System.currentTimeMillis()))));
        s.open("/appmgr/v1/appVersion/latest", r -> latestVersion(st, r.need("packageName"), r.needInt("currentVersionCode")));
        s.open("/pubv2/v1/getDomainWhiteList", r -> {
            r.needInt("platform");
            return st.arr("domainWhiteList");
        });
        Phone.install(s);
        s.open("/st", r -> {
            st.record("stat", LessonServer.GSON.toJsonTree(r.params).getAsJsonObject());
            return null;
        });
        s.on("/pub/v1/app/pushLog", r -> {
            st.record("log", r.bodyObject());
            return new JsonObject();
        });
        s.on("/pub/v2/user/getAdvert", r -> {
            JsonObject b = st.db.getAsJsonObject("banners").getAsJsonObject(r.need("bannerId"));
            if (b == null) throw new ApiError(Codes.NOT_FOUND, "暂无广告");
            return b;
        });
        s.on("/pubv2/v1/questionnaire/getOne", r -> st.db.get("questionnaire"));
        s.on("/ucv2/v1/isAlertDonwloadApp", r -> map("alert", st.db.get("downloadAppAlert").getAsBoolean()));

        // ---- account ----
        s.open("/uc/v2/getSMSCode", r -> {
            String phone = r.need("account");
            if (r.needInt("use_type") != 1 && st.userByAccount(phone) == null) {
                throw new ApiError(Codes.UNREGISTERED, "该手机号未注册");
            }
            // an account name gets its code on the account's phone
            JsonObject known = st.userByAccount(phone);
            st.sendSms(known != null ? known.get("mobile").getAsString() : phone);
            return new JsonObject();
        });
        s.open("/uc/v1/login", r -> {
            String account = r.need("account");
            JsonObject user = st.userByAccount(account);
            if ("2".equals(r.need("login_type"))) {
                String code = r.str("verify_code_sms");
                // an unregistered phone keeps its code for the registration page the app opens next
                st.checkSms(account, code == null || code.isEmpty() ? r.need("user_pwd") : code, user != null);
                if (user == null) throw new ApiError(Codes.UNREGISTERED, "该手机号未注册");
            } else {
                // after three wrong passwords for an account, a captcha result (verify_code_img) is required
                if (st.failedLogins(account, 0) >= 3 && r.str("verify_code_img", "").isEmpty()) {
                    throw new ApiError(Codes.CAPTCHA_NEEDED, "请完成安全验证");
                }
                if (user == null || !user.get("_password").getAsString().equals(r.need("user_pwd"))) {
                    st.failedLogins(account, 1);
                    throw new ApiError(Codes.WRONG_PASSWORD, "账号或密码错误");
                }
                st.failedLogins(account, -1);
            }
            return st.publicUser(user, st.issueToken(user));
        });
        s.open("/uc/v1/retrievepwd", r -> {
            JsonObject user = st.userByAccount(r.need("account"));
            if (user == null) throw new ApiError(Codes.UNREGISTERED, "该手机号未注册");
            st.checkSms(user.get("mobile").getAsString(), r.need("verify_code_sms"));
            user.addProperty("_password", r.need("password"));
            user.addProperty("isdefaultpassword", 0);
            return new JsonObject();
        });
        s.open("/wechatapi/v1/getQrCode", r -> {
            String ticket = st.newQrTicket();
            return map("url", "https://www.lessons.example/qrlogin?ticket=" + ticket, "qrcodeSecret", ticket);
        });
        s.open("/uc/v1/qrCodeLogin", r -> {
            JsonObject user = st.qrUser(r.need("qrcode_secret"));
            return user == null ? new JsonObject() : st.publicUser(user, st.issueToken(user));
        });
        s.open("/uc/v1/appPhoneLogin", r -> {
            JsonObject user = st.find("users", "mobile", st.carrierPhone(r.need("access_token")));
            if (user == null) throw new ApiError(Codes.UNREGISTERED, "该手机号未注册");
            return st.publicUser(user, st.issueToken(user));
        });
        s.on("/ucv2/v1/jointLogin", r -> {
            r.need("origin_source_type");
            return st.publicUser(r.user, st.issueToken(r.user));
        });
        s.on("/uc/v1/checkLoginLimit", r -> {
            st.checkDevice(r.user, r.need("hid"), r.str("oldHid"));
            return map("deviceType", r.user.has("_deviceType") ? r.user.get("_deviceType").getAsInt() : 0);
        });
        s.on("/uc/v1/getUserInfo", r -> st.publicUser(r.user, r.token()));
        s.on("/uc/v1/logout", r -> {
            st.revoke(r.token());
            return new JsonObject();
        });
        s.on("/uc/v1/getTmpTokenForClient", r -> map("tmpToken", st.issueToken(r.user)));
        s.on("/istudy-v2/user/v1/checkUserOffline", r -> r.user.has("_canOffline") && r.user.get("_canOffline").getAsBoolean());
        s.on("/istudy/v1/getUserPerm", r -> map("user_id", String.valueOf(id(r.user)), "perm_screen", 0));

        // ---- profile ----
        // Sent by UpdatePersonalInfoActivity (sex, realname, nickname, facedata) and ChooseAreaActivity
        // (school, grade, grade_type, area_info "province_city_district"); school and area change
        // three times a school year ("每学年可修改三次", counted in hasright).
        s.on("/uc/v1/updateUserInfo", r -> {
            JsonObject body = r.bodyObject();
            if (body.size() == 0) throw new ApiError(Codes.MISSING_FIELD, "缺少参数");
            JsonObject u = r.user;
            if (body.has("area_info") || body.has("school") || body.has("grade")) {
                int used = u.has("hasright") ? u.get("hasright").getAsInt() : 0;
                if (used >= 3) throw new ApiError(Codes.REFUSED, "每学年只能修改三次");
                for (String k : new String[]{"area_info", "school", "grade", "grade_type"}) {
                    if (!body.has(k) || body.get(k).getAsString().isEmpty()) throw new ApiError(Codes.MISSING_FIELD, "缺少参数: " + k);
                }
                String[] area = (body.get("area_info").getAsString() + "__").split("_", -1);
                u.addProperty("province", area[0]);
                u.addProperty("districtname", area[1]);
                u.addProperty("subdistrictname", area[2]);
                u.addProperty("school", body.get("school").getAsString());
                u.addProperty("grade", body.get("grade").getAsString());
                u.addProperty("gradeType", body.get("grade_type").getAsInt());
                u.addProperty("gradeName", gradeName(body.get("grade").getAsString(), body.get("grade_type").getAsInt()));
                u.addProperty("hasright", used + 1);
            }
            for (String k : new String[]{"sex", "realname", "nickname", "facedata"}) if (body.has(k)) u.add(k, body.get(k));
            if (!u.get("realname").getAsString().isEmpty() && !u.get("school").getAsString().isEmpty()) {
                u.addProperty("isneedperfect", 0);
                u.addProperty("perfectinfoflag", 1);
            }
            return new JsonObject();
        });
        s.open("/pub/v1/getAreaList", r -> {
            int parent = r.optInt("parent") == null ? 0 : r.optInt("parent");
            JsonArray list = new JsonArray();
            st.arr("areas").forEach(a -> { if (a.getAsJsonObject().get("parent").getAsInt() == parent) list.add(a); });
            return map("list", list);
        });
        s.open("/uc/v1/getSchoolInfo", r -> {
            JsonArray list = new JsonArray();
            String p = r.need("province"), d = r.need("district"), sub = r.str("subdistrict", "");
            st.arr("schools").forEach(e -> {
                JsonObject o = e.getAsJsonObject();
                if (o.get("_province").getAsString().equals(p) && o.get("_district").getAsString().equals(d)
                        && (sub.isEmpty() || o.get("_subdistrict").getAsString().equals(sub))) list.add(strip(o));
            });
            return list;
        });
        s.open("/uc/v2/getSchoolYear", r -> {
            LocalDate now = LocalDate.now();
            return map("studyYear", studyYear(),
                    "newYearFlag", now.getMonthValue() >= 7 && now.getMonthValue() <= 9 ? 1 : 0);
        });
        // Unlike a real STS service, which issues a temporary key pair, this stub returns the
        // fixed key and secret "local" and uses an ordinary session token from issueToken as the
        // security token, with an expiry one hour from now.
        s.on("/kxb/v1/user/getSTS", r -> map("RequestId", "sts-" + st.newId(),
                "Credentials", map("AccessKeyId", "local", "AccessKeySecret", "local", "SecurityToken", st.issueToken(r.user),
                        "Expiration", java.time.Instant.now().plusSeconds(3600).toString())));
        s.on("/uc/v1/getWechatBindState", r -> map("bindState", flag(r.user, "_wechatBound") ? 1 : 0));
        s.on("/uc/v1/weChat/pushWrongBookUrl", r -> {
            if (!flag(r.user, "_wechatBound")) throw new ApiError(Codes.NOT_FOUND, "未绑定服务号");
            st.record("wechatPush", json(map("user", id(r.user), "url", r.need("url"), "taskName", r.str("taskName"))));
            return new JsonObject();
        });

        // ---- settings, sign-in, feedback, gifts ----
        s.on("/pubv2/v1/visit/getOne", r -> map("visitStatus", userFlag(st, r, "visit" + r.need("typeId"), true)));
        s.on("/pubv2/v1/visit/update", r -> {
            st.data(r.user).addProperty("visit" + r.need("typeId"), Boolean.parseBoolean(r.need("visitStatus")));
            return new JsonObject();
        });
        s.on("/istudy/v1/wrongBook/getUserSetting", r -> map("userSetting", userFlag(st, r, "autoWrongBook", false)));
        s.on("/istudy/v1/wrongBook/updateUserSetting", r -> {
            st.data(r.user).addProperty("autoWrongBook", r.needInt("state") == 1);
            return new JsonObject();
        });
        s.on("/mall/v1/user/getInfo", r -> signState(st, r.user));
        s.on("/mall/v1/user/checkIn", r -> checkIn(st, r.user));
        s.on("/istudy/v1/addFeedBack", r -> {
            JsonObject f = json(r.params);
            r.need("content");
            r.need("type");
            int fid = st.newId();
            f.addProperty("id", fid);
            f.addProperty("userID", id(r.user));
            st.record("feedback", f);
            return String.valueOf(fid);
        });
        s.on("/ucv2/user/v1/setTokenKey", r -> map("tokenKey", st.issueToken(r.user)));
        s.on("/marketingv2/user/v1/checkHasIntroduce", r -> {
            // an introduced user who has not yet thanked (不再提示) is offered the gift course while places are left
            int places = r.user.has("_giftPlaces") ? r.user.get("_giftPlaces").getAsInt() : 0;
            int received = r.user.has("_giftReceived") ? r.user.get("_giftReceived").getAsInt() : 0;
            return map("hasIntroduce", flag(r.user, "_introduced") && !userFlag(st, r, "thanked", false),
                    "tmpLimit", received >= places, "totalNum", places, "receiveNum", received);
        });
        s.on("/marketingv2/user/v1/recordThanks", r -> {
            st.data(r.user).addProperty("thanked", true);
            st.record("thanks", json(map("user", id(r.user))));
            return new JsonObject();
        });
        s.on("/istudy/v1/course/getShareCode", r -> map("code", "S" + Integer.toString(id(r.user) * 7919, 36).toUpperCase()));
        s.on("/short/v1/short/createLink", r -> {
            String url = r.bodyObject().has("url") ? r.bodyObject().get("url").getAsString() : r.need("url");
            int lid = st.newId();
            st.record("shortLink", json(map("id", lid, "url", url)));
            return map("url", "https://s.lessons.example/" + lid);
        });
        s.open("/api/checkCustomizedExam", r -> map("exists", st.find("users", "userID", r.need("userId")) == null ? 0 : 1));

        // ---- agency devices (AgencyCenterViewModel): an agent account registers this device ----
        s.open("/crm-bk/v1/agentDevice/out/check", r -> device(st, agent(st, r), r.need("deviceNo")));
        s.open("/crm-bk/v1/agentDevice/out/add", r -> {
            JsonObject agent = agent(st, r);
            String no = r.need("deviceNo");
            if (st.find("agentDevices", "deviceNo", no) != null) throw new ApiError(Codes.REFUSED, "该设备已登记");
            JsonObject d = json(map("id", st.newId(), "deviceNo", no, "remark", r.str("remark", ""), "deviceInfo", r.str("deviceInfo", ""),
                    "agentId", agent.get("agentId").getAsString(), "expireTime", LocalDate.now().plusYears(1).toString()));
            st.arr("agentDevices").add(d);
            return d;
        });
        s.open("/crm-bk/v1/agentDevice/out/extend", r -> {
            agent(st, r);
            JsonObject d = st.find("agentDevices", "id", r.need("agentDeviceId"));
            if (d == null) throw new ApiError(Codes.NOT_FOUND, "该设备未登记");
            d.addProperty("expireTime", LocalDate.parse(d.get("expireTime").getAsString()).plusYears(1).toString());
            return new JsonObject();
        });
        s.open("/crm-bk/v1/agentDevice/out/delete", r -> {
            agent(st, r);
            JsonObject d = st.find("agentDevices", "id", r.need("agentDeviceId"));
            if (d == null) throw new ApiError(Codes.NOT_FOUND, "该设备未登记");
            st.arr("agentDevices").remove(d);
            return new JsonObject();
        });

        Courses.install(s);
        Plans.install(s);
        Plans.installMore(s);

        // ---- for the start command and a person checking by hand (the app never calls these) ----
        s.open("/_admin/confirmQr", r -> {
            st.confirmQr(r.need("ticket"), r.need("user"));
            return new JsonObject();
        });
        s.open("/_admin/answer", r -> {
            Plans.answer(st, r.needInt("messageId"), r.need("content"));
            return new JsonObject();
        });
        s.open("/_admin/version", r -> {
            setVersion(st, r.needInt("versionCode"), r.need("versionName"));
            return new JsonObject();
        });
        s.open("/_admin/lastSms", r -> map("code", st.lastSms(r.need("phone"))));
        s.open("/_admin/reply", r -> {
            Courses.reply(st, r.needInt("questionId"), r.str("teacher", "老师"), r.need("content"));
            return new JsonObject();
        });
    }

    /** Raises (or sets) the version of every seeded package, as a new release on the server would. */
    static void setVersion(State st, int code, String name) {
        for (JsonElement e : st.arr("versions")) {
            e.getAsJsonObject().addProperty("versionCode", code);
            e.getAsJsonObject().addProperty("versionName", name);
        }
    }

    static Object latestVersion(State st, String pkg, int current) {
        JsonObject best = null;
        for (JsonElement e : st.arr("versions")) {
            JsonObject v = e.getAsJsonObject();
            if (v.get("_packageName").getAsString().equals(pkg) && v.get("versionCode").getAsInt() > current
                    && (best == null || v.get("versionCode").getAsInt() > best.get("versionCode").getAsInt())) best = v;
        }
        if (best == null) throw new ApiError(NO_UPDATE, "您已是最新版本");
        JsonObject out = strip(best).getAsJsonObject();
        String file = best.get("_file").getAsString();
        byte[] apk = Downloads.get(st, file);
        out.addProperty("apkUrl", "https://download.lessons.example/files/" + file);
        out.addProperty("apkSize", apk.length);
        out.addProperty("md5", State.md5(apk));
        return out;
    }

    static JsonObject agent(State st, LessonServer.Req r) {
        JsonObject a = st.find("agents", "account", r.need("account"));
        if (a == null || !a.get("_pwd").getAsString().equals(r.need("pwd"))) throw new ApiError(Codes.WRONG_PASSWORD, "账号或密码错误");
        return a;
    }

    static JsonObject device(State st, JsonObject agent, String deviceNo) {
        JsonObject d = st.find("agentDevices", "deviceNo", deviceNo);
        if (d == null) throw new ApiError(Codes.NOT_FOUND, "该设备未登记");
        return d;
    }

    static JsonObject signState(State st, JsonObject user) {
        JsonObject d = st.data(user);
        return json(map("userid", String.valueOf(id(user)), "totalPoint", points(user, d),
                "alreadyObtained", d.has("today") && d.get("today").getAsString().equals(LocalDate.now().toString()) ? 5 : 0,
                "isCheckIn", d.has("today") && d.get("today").getAsString().equals(LocalDate.now().toString()),
                "defaultAddr", 0, "tmpToken", st.issueToken(user), "nickName", user.get("nickname").getAsString()));
    }

    /** One sign-in a day, 5 points each; a second one the same day is refused. */
    static synchronized Object checkIn(State st, JsonObject user) {
        if (!flag(user, "_canSignIn")) throw new ApiError(211002001, "暂无签到权限");
        JsonObject d = st.data(user);
        String today = LocalDate.now().toString();
        if (d.has("today") && d.get("today").getAsString().equals(today)) throw new ApiError(Codes.ALREADY_SIGNED, "今日已签到");
        boolean first = !d.has("today");
        d.addProperty("today", today);
        d.addProperty("days", d.has("days") ? d.get("days").getAsInt() + 1 : 1);
        d.addProperty("points", points(user, d) + 5);
        return map("userid", String.valueOf(id(user)), "thisAcquisition", 5, "platformAlreadyObtained", 5,
                "totalPoint", points(user, d), "isFirstArrival", first, "isMaxLimit", false);
    }

    private static int points(JsonObject user, JsonObject d) {
        return d.has("points") ? d.get("points").getAsInt() : user.has("_points") ? user.get("_points").getAsInt() : 0;
    }

    /** The school year under way: it starts in September. */
    static int studyYear() {
        LocalDate now = LocalDate.now();
        return now.getMonthValue() >= 9 ? now.getYear() : now.getYear() - 1;
    }

    /**
     * The grade a user is in this school year, from the profile's grade "<stage>-<entrance year>"
     * (01 primary, 02 junior: grade_type 1 four years, else three; 03 senior), e.g. 02-2026 in
     * 2026 is 初一.
     */
    static String gradeName(String grade, int gradeType) {
        String[] p = grade.split("-");
        String[] names = switch (p[0]) {
            case "01" -> new String[]{"一年级", "二年级", "三年级", "四年级", "五年级", "六年级"};
            case "02" -> gradeType == 1 ? new String[]{"初一", "初二", "初三", "初四"} : new String[]{"初一", "初二", "初三"};
            default -> new String[]{"高一", "高二", "高三"};
        };
        int n = p.length < 2 ? 0 : studyYear() - Integer.parseInt(p[1]);
        return names[Math.max(0, Math.min(names.length - 1, n))];
    }

    static boolean flag(JsonObject o, String key) { return o.has(key) && o.get(key).getAsBoolean(); }

    static boolean userFlag(State st, LessonServer.Req r, String key, boolean dflt) {
        JsonObject d = st.data(r.user);
        return d.has(key) ? d.get(key).getAsBoolean() : dflt;
    }

    static JsonObject json(Object o) { return LessonServer.GSON.toJsonTree(o).getAsJsonObject(); }

    static List<JsonObject> objects(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        a.forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }
}
