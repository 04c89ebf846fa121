/*
 * The course side of the replacement server (stands in for the istudy services): course lists,
 * levels, segments, lessons, sections and their video sources, play keys, listen records,
 * questions and replies, course comments. Courses come from seed.json ("courses"); a course is
 * open when it is free ("_free") or a test marked it paid (State.markPaid).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static server.LessonServer.ApiError;
import static server.LessonServer.Codes;
import static server.Routes.json;
import static server.Routes.objects;
import static server.State.id;
import static server.State.map;
import static server.State.md5;
import static server.State.strip;

final class Courses {
    /** The authTypes of plan lessons (their playId is a training's id). */
    private static final List<String> PLAN_AUTH_TYPES = List.of("30", "31", "32", "33", "34", "35");

    private Courses() {}

    static void install(LessonServer s) {
        State st = s.state;

        s.on("/pub/v1/getStudyYear", r -> st.db.get("studyYear"));
        s.on("/istudy/v1/course/getCourseFilter", r -> {
            JsonArray grades = new JsonArray(), subjects = new JsonArray(), years = new JsonArray();
            for (JsonObject c : objects(st.arr("courses"))) {
                addOnce(grades, c.get("grade"));
                addOnce(subjects, c.get("subjectName"));
                addOnce(years, c.get("studyYear"));
            }
            return map("authTypes", st.db.get("authTypes"), "grades", grades, "subjects", subjects, "years", years);
        });
        s.on("/istudy/v3/course/getCourseList", r -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject c : objects(st.arr("courses"))) {
                if (matches(c, "grade", r.str("grade")) && matches(c, "subjectName", r.str("subjectName"))
                        && matches(c, "studyYear", r.str("studyYear")) && matches(c, "authType", r.str("authType"))) {
                    all.add(listItem(st, r.user, c));
                }
            }
            int size = Math.max(1, r.needInt("pageSize"));
            int page = r.optInt("pageNum") == null ? 1 : Math.max(1, r.optInt("pageNum"));
            List<JsonObject> pageList = all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size));
            return map("list", pageList, "pageNum", page, "count", pageList.size(), "total", all.size());
        });
        s.on("/istudy/v3/course/getTopList", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : tops(st, r.user)) list.add(listItem(st, r.user, course(st, e.getAsString())));
            return map("list", list, "pageNum", 1, "count", list.size(), "total", list.size());
        });
        s.on("/istudy/v1/course/setTop", r -> {
            String cid = String.valueOf(course(st, r.need("authCourseId")).get("authCourseId").getAsInt());
            JsonArray tops = tops(st, r.user);
            if (!tops.contains(new com.google.gson.JsonPrimitive(cid))) tops.add(cid);
            return new JsonObject();
        });
        s.on("/istudy/v1/course/cancelTop", r -> {
            tops(st, r.user).remove(new com.google.gson.JsonPrimitive(r.need("authCourseId")));
            return new JsonObject();
        });
        s.on("/istudy/v2/course/getCourseLevel", r -> {
            JsonObject c = course(st, r.need("authCourseId"));
            JsonArray levels = new JsonArray();
            for (JsonObject l : objects(c.getAsJsonArray("_levels"))) {
                JsonObject o = strip(l).getAsJsonObject();
                o.addProperty("salesCourseGuid", c.get("salesCourseGuid").getAsString());
                // a level offers its textbook tab when it has segments, its special tab when it has lessons
                o.addProperty("hasTextbook", l.has("_segments") && l.getAsJsonArray("_segments").size() > 0);
                o.addProperty("hasSpecial", !lessonsOf(c, l).isEmpty());
                levels.add(o);
            }
            JsonElement last = st.data(r.user).get("last" + c.get("authCourseId").getAsString());
            return map("courseName", c.get("courseName"), "levelList", levels, "lastCourseLevel", last);
        });
        s.on("/istudy/v2/course/lastChoiceCourse", r -> {
            JsonObject c = course(st, r.need("authCourseId"));
            Integer level = r.optInt("level");
            JsonObject l = level == null ? null : levelOf(c, level);
            // the app sends the course's guid for a lesson (playType 1) only: the course names it otherwise
            st.data(r.user).add("last" + c.get("authCourseId").getAsString(), json(map("salesCourseGuid", r.str("salesCourseGuid", c.get("salesCourseGuid").getAsString()),
                    "level", level, "textbookId", l == null ? r.optInt("textbookId") : l.get("textbookId").getAsInt(),
                    "courseCode", l == null ? r.str("courseCode") : l.get("courseCode").getAsString(),
                    "playId", r.str("playId"))));
            return new JsonObject();
        });
        s.on("/istudy/v3/course/getSegmentList", r -> {
            JsonObject[] cl = byCode(st, r.need("courseCode"));
            JsonObject c = cl[0], l = cl[1];
            checkLevelOpen(st, r.user, c);
            JsonArray segs = new JsonArray();
            for (JsonObject seg : objects(l.getAsJsonArray("_segments"))) segs.add(segment(st, r.user, seg, l.get("textbookId").getAsInt()));
            return map("courseDesc", c.get("courseDesc"), "courseName", c.get("courseName"), "fileName", c.get("courseName"),
                    "learningRate", rate(st, r.user, lessonsOf(c, l)), "salesCourseGuid", c.get("salesCourseGuid"),
                    "listenAuthType", st.entitled(r.user, c) ? 1 : 0, "fileList", c.get("_files"),
                    "segmentList", segs, "teacherList", c.get("_teachers"));
        });
        s.on("/istudy/v3/course/getLessonList", r -> {
            JsonObject[] cl = byCode(st, r.need("courseCode"));
            return lessonList(st, r.user, cl[0], cl[1]);
        });
        s.on("/istudy/v2/course/getLessonListByGuid", r -> {
            JsonObject c = st.find("courses", "salesCourseGuid", r.need("salesCourseGuid"));
            if (c == null) throw new ApiError(Codes.NOT_FOUND, "课程不存在");
            JsonElement last = st.data(r.user).get("last" + c.get("authCourseId").getAsString());
            JsonObject l = last != null && last.getAsJsonObject().get("level").isJsonPrimitive()
                    ? levelOf(c, last.getAsJsonObject().get("level").getAsInt()) : null;
            return lessonList(st, r.user, c, l != null ? l : c.getAsJsonArray("_levels").get(0).getAsJsonObject());
        });
        s.on("/istudy/v2/course/getSectionList", r -> {
            if (List.of("3", "4", "5").contains(r.str("playType", ""))) return Plans.sectionList(st, r);
            Play play = play(st, r.need("playId"));
            checkPaid(st, r.user, play.course());
            JsonArray sections = new JsonArray();
            String token = r.token();
            for (JsonObject lesson : play.lessons()) {
                for (JsonObject sec : objects(lesson.getAsJsonArray("_sections"))) sections.add(section(sec, token));
            }
            return List.of(map("playId", r.need("playId"), "name", play.name(),
                    "lastLearn", lastSection(st, r.user, play.lessons()), "textbookId", play.level().get("textbookId").getAsInt(),
                    "order", play.order(), "levelName", play.level().get("name").getAsString(), "parentCatalogs", List.of(), "sectionList", sections));
        });
        s.on("/istudy/v3/getPlayAuth", r -> {
            if (PLAN_AUTH_TYPES.contains(r.str("authType", ""))) return Plans.playAuth(st, r);
            Play play = play(st, r.need("playId"));
            checkPaid(st, r.user, play.course());
            String hd = r.need("deviceHd");
            List<Object> keys = new ArrayList<>();
            for (JsonObject lesson : play.lessons()) {
                for (JsonObject sec : objects(lesson.getAsJsonArray("_sections"))) {
                    String sid = sec.get("sectionId").getAsString();
                    keys.add(map("guid", sid, "key", md5((r.token() + sid + hd).getBytes()).substring(0, 16)));
                }
            }
            return keys;
        });
        s.on("/istudy/v1/course/getSectionLevelByCode", r -> {
            String code = r.need("code");
            for (JsonObject c : objects(st.arr("courses"))) {
                List<Object> levels = new ArrayList<>();
                JsonObject found = null;
                for (JsonObject l : objects(c.getAsJsonArray("_levels"))) {
                    for (JsonObject seg : objects(l.getAsJsonArray("_segments"))) {
                        if (!seg.get("segmentId").getAsString().equals(code)) continue;
                        found = seg;
                        JsonArray sections = new JsonArray();
                        for (JsonObject leaf : objects(seg.getAsJsonArray("children"))) {
                            for (JsonObject sec : objects(lesson(st, leaf.get("segmentId").getAsString())[1].getAsJsonArray("_sections"))) {
                                sections.add(section(sec, r.token()));
                            }
                        }
                        levels.add(map("level", l.get("level"), "name", l.get("name"), "salesCourseGuid", c.get("salesCourseGuid"),
                                "textbookId", l.get("textbookId"), "sectionList", sections));
                    }
                }
                if (found != null) {
                    return map("segmentId", code, "segmentName", found.get("segmentName"), "authCourseId", c.get("authCourseId"),
                            "subjectId", c.get("subjectId"), "levelList", levels);
                }
            }
            throw new ApiError(Codes.NOT_FOUND, "未找到对应课程");
        });
        s.on("/uc/v1/getBaseUrl", r -> st.db.get("videoHosts"));

        // ---- listen records ----
        s.on("/istudy/v1/startListenRec", r -> {
            if (PLAN_AUTH_TYPES.contains(r.str("authType", ""))) Plans.leaves(st, r.user, Plans.training(st, r.needInt("playId")));
            else checkPaid(st, r.user, play(st, r.need("playId")).course());
            JsonObject rec = json(r.params);
            rec.addProperty("userID", id(r.user));
            rec.addProperty("lessonRand", r.need("lessonRand"));
            rec.addProperty("startedAt", System.currentTimeMillis());
            st.record("listenStart", rec);
            return map("currentTime", System.currentTimeMillis(), "lessonRand", r.need("lessonRand"));
        });
        s.on("/istudy/v1/updateListenRec", r -> {
            sectionOwner(st, r.need("sectionId"));
            JsonObject rec = json(map("userID", id(r.user), "sectionId", r.need("sectionId"), "lessonRand", r.need("lessonRand"),
                    "triggerTime", r.need("triggerTime"), "totalTime", r.needInt("totalTime"), "listenTime", r.needInt("listenTime"),
                    "reviewTime", r.optInt("reviewTime"), "topicTime", r.optInt("topicTime"), "at", System.currentTimeMillis()));
            st.record("listen", rec);
            return new JsonObject();
        });
        s.on("/istudy/v1/reportOfflineListenRec", r -> {
            JsonObject body = r.bodyObject();
            JsonArray list = body.has("items") && body.get("items").isJsonArray() ? body.getAsJsonArray("items") : null;
            if (list == null) throw new ApiError(Codes.MISSING_FIELD, "缺少参数: items");
            for (JsonObject rec : objects(list)) {
                JsonObject copy = rec.deepCopy();
                copy.addProperty("userID", id(r.user));
                copy.addProperty("offline", true);
                copy.addProperty("at", System.currentTimeMillis());
                st.record("listen", copy);
            }
            return new JsonObject();
        });
        s.on("/istudy/v1/getInvalidSale", r -> {
            JsonArray list = r.bodyObject().getAsJsonArray("data");
            List<String> invalid = new ArrayList<>();
            for (JsonObject p : objects(list == null ? new JsonArray() : list)) {
                String guid = p.get("salesCourseGuid").getAsString();
                JsonObject c = st.find("courses", "salesCourseGuid", guid);
                if ((c == null || !st.entitled(r.user, c)) && !invalid.contains(guid)) invalid.add(guid);
            }
            return invalid;
        });
        s.on("/istudy/v1/course/recentListenRec", r -> {
            Map<String, JsonObject> latest = new java.util.LinkedHashMap<>();
            for (JsonObject rec : st.received("listen")) {
                if (rec.get("userID").getAsInt() != id(r.user) || !rec.has("sectionId")) continue;
                JsonObject[] owner = sectionOwner(st, rec.get("sectionId").getAsString());
                latest.remove(owner[1].get("lessonId").getAsString());
                // in the app's LatestListenLesson form: a course lesson (playType 1), startTime in seconds,
                // listenProgress in percent of the lesson's length (playTime, ms; listenTime is in seconds)
                int total = owner[1].get("playTime").getAsInt() / 1000;
                int heard = rec.has("listenTime") && !rec.get("listenTime").isJsonNull() ? rec.get("listenTime").getAsInt() : 0;
                latest.put(owner[1].get("lessonId").getAsString(), json(map("playId", owner[1].get("lessonId").getAsString(),
                        "playName", owner[1].get("lessonName").getAsString(), "description", owner[0].get("courseName").getAsString(),
                        "salesCourseGuid", owner[0].get("salesCourseGuid").getAsString(), "realCourseGuid", owner[0].get("salesCourseGuid").getAsString(),
                        "authCourseId", owner[0].get("authCourseId").getAsInt(), "subjectId", owner[0].get("subjectId").getAsInt(),
                        "authType", owner[0].get("authType").getAsInt(), "level", owner[1].get("level").getAsInt(), "playType", 1,
                        "sectionId", rec.get("sectionId").getAsString(), "startTime", rec.get("at").getAsLong() / 1000,
                        "listenProgress", total > 0 ? Math.min(100, heard * 100 / total) : 0)));
            }
            List<JsonObject> out = new ArrayList<>(latest.values());
            java.util.Collections.reverse(out);
            return out;
        });
        s.on("/istudy/v1/playStatus", r -> {
            boolean all = true;
            for (String sid : r.need("cellChildRefs").split(",")) all &= done(st, r.user, sid.trim());
            return map("isFinished", all);
        });

        // ---- questions and replies ----
        s.on("/istudy/v1/ask/getUserPlanSet", r -> map("timeSet", quickAnswerTimes(r.user), "isCenterPc", 0, "subject",
                Plans.saleOfSection(st, r.need("sectionId")) != null ? Plans.saleOfSection(st, r.need("sectionId")).get("subject").getAsString()
                        : sectionOwner(st, r.need("sectionId"))[0].get("subjectName").getAsString(),
                "userAskQaRec", Math.max(0, 3 - myQuestions(st, r.user).size()), "centerId", 0, "isQuickAnswerTime", 0));
        s.on("/istudy/v1/ask/addAsk", r -> {
            JsonObject body = r.bodyObject();
            for (String k : new String[]{"sectionId", "content"}) {
                if (!body.has(k) || body.get(k).getAsString().isEmpty()) throw new ApiError(Codes.MISSING_FIELD, "缺少参数: " + k);
            }
            JsonObject q = body.deepCopy();
            int qid = st.newId();
            q.addProperty("id", qid);
            q.addProperty("qid", qid);
            q.addProperty("_userID", id(r.user));
            q.addProperty("username", r.user.get("username").getAsString());
            q.addProperty("userImg", r.user.has("userImg") ? r.user.get("userImg").getAsString() : "");
            if (!q.has("title")) q.addProperty("title", body.get("content").getAsString());
            q.addProperty("insertTime", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
            q.addProperty("replyCount", 0);
            q.addProperty("praiseCount", 0);
            q.addProperty("isExcellent", 0);
            q.add("reply", new JsonArray());
            st.record("question", q);
            return map("plantype", 0, "qaReccount", myQuestions(st, r.user).size(), "questionId", qid);
        });
        s.on("/istudy/v1/ask/getSectionAsk", r -> {
            String sid = r.need("sectionId");
            List<JsonElement> list = new ArrayList<>();
            for (JsonObject q : st.received("question")) if (q.get("sectionId").getAsString().equals(sid)) list.add(strip(q));
            if (list.isEmpty()) throw new ApiError(Codes.NO_QUESTIONS, "暂无提问");
            if ("2".equals(r.str("order", "2"))) java.util.Collections.reverse(list);
            int from = Math.min(list.size(), r.optInt("index") == null ? 0 : r.optInt("index"));
            int size = r.optInt("size") == null ? 50 : r.optInt("size");
            return map("questions", list.subList(from, Math.min(list.size(), from + size)), "count", list.size());
        });
        s.on("/istudy-v2/user/v1/ask/getMyAsk", r -> {
            int start = r.optInt("startId") == null ? 0 : r.optInt("startId");
            int limit = r.optInt("limit") == null ? 50 : r.optInt("limit");
            List<JsonElement> out = new ArrayList<>();
            Integer next = null;
            for (JsonObject q : myQuestions(st, r.user)) {
                if (start != 0 && q.get("id").getAsInt() <= start) continue;
                if (out.size() == limit) { next = out.isEmpty() ? null : ((JsonObject) out.get(out.size() - 1)).get("id").getAsInt(); break; }
                out.add(strip(q));
            }
            return map("questions", out, "nextId", next);
        });
        s.on("/istudy/v1/ask/getNewReply", r -> {
            List<Integer> qids = new ArrayList<>();
            List<Object> news = new ArrayList<>();
            for (JsonObject q : myQuestions(st, r.user)) {
                if (q.has("_unread") && q.get("_unread").getAsInt() > 0) {
                    qids.add(q.get("id").getAsInt());
                    news.add(map("qid", q.get("id").getAsString(), "id", q.get("id").getAsString(), "replyCount", q.get("_unread").getAsString(),
                            "businessType", r.need("businessType"), "userId", String.valueOf(id(r.user)), "insertTime", q.get("insertTime").getAsString()));
                }
            }
            return map("qids", qids, "questionNewReply", news);
        });
        s.on("/istudy/v1/ask/delNewReply", r -> {
            List<String> ids = List.of(r.need("qids").split(","));
            for (JsonObject q : myQuestions(st, r.user)) if (ids.contains(q.get("id").getAsString())) q.addProperty("_unread", 0);
            return new JsonObject();
        });

        // ---- course comments ----
        s.on("/istudy/v1/course/checkCourseComment", r -> {
            String key = r.need("salesCourseGuid") + "/" + r.need("lessonguid");
            for (JsonObject c : st.received("comment")) {
                if (c.get("userID").getAsInt() == id(r.user) && c.get("key").getAsString().equals(key)) {
                    throw new ApiError(Codes.REFUSED, "已评价");
                }
            }
            return new JsonObject();
        });
        s.on("/istudy/v1/course/addCourseComment", r -> {
            JsonObject c = json(r.params);
            r.need("content");
            c.addProperty("userID", id(r.user));
            c.addProperty("key", r.need("salesCourseGuid") + "/" + r.need("lessonguid"));
            st.record("comment", c);
            return new JsonObject();
        });
        s.on("/istudy/v1/course/getCourseCommentTimes", r -> map("times", st.data(r.user).has("commentTimes") ? st.data(r.user).get("commentTimes").getAsInt() : 0));
        s.on("/istudy/v1/course/addCourseCommentTimes", r -> {
            JsonObject d = st.data(r.user);
            d.addProperty("commentTimes", d.has("commentTimes") ? d.get("commentTimes").getAsInt() + 1 : 1);
            return null;
        });
    }

    /** A teacher's reply to a question (for tests and the start command). */
    static void reply(State st, int questionId, String teacher, String content) {
        for (JsonObject q : st.received("question")) {
            if (q.get("id").getAsInt() != questionId) continue;
            q.getAsJsonArray("reply").add(json(map("username", teacher, "content", content, "userImg", "", "isTeacher", "1", "hasAttachmentData", false)));
            q.addProperty("replyCount", q.getAsJsonArray("reply").size());
            q.addProperty("_unread", (q.has("_unread") ? q.get("_unread").getAsInt() : 0) + 1);
            return;
        }
        throw new IllegalArgumentException("no question " + questionId);
    }

    static List<JsonObject> myQuestions(State st, JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject q : st.received("question")) if (q.get("_userID").getAsInt() == id(user)) out.add(q);
        return out;
    }

    private static void addOnce(JsonArray a, JsonElement e) { if (e != null && !a.contains(e)) a.add(e); }

    private static boolean matches(JsonObject c, String key, String want) {
        return want == null || want.isEmpty() || want.equals("-1") || want.equals("全部") || c.get(key).getAsString().equals(want);
    }

    static JsonObject course(State st, String authCourseId) {
        JsonObject c = st.find("courses", "authCourseId", authCourseId);
        if (c == null) throw new ApiError(Codes.NOT_FOUND, "课程不存在");
        return c;
    }

    private static JsonArray tops(State st, JsonObject user) {
        JsonObject d = st.data(user);
        if (!d.has("tops")) d.add("tops", new JsonArray());
        return d.getAsJsonArray("tops");
    }

    private static JsonObject listItem(State st, JsonObject user, JsonObject c) {
        JsonObject o = strip(c).getAsJsonObject();
        o.addProperty("hasTop", tops(st, user).contains(new com.google.gson.JsonPrimitive(c.get("authCourseId").getAsString())));
        o.addProperty("isLocked", !st.entitled(user, c));
        o.add("lastCourseLevel", st.data(user).get("last" + c.get("authCourseId").getAsString()));
        return o;
    }

    static JsonObject levelOf(JsonObject c, int level) {
        for (JsonObject l : objects(c.getAsJsonArray("_levels"))) if (l.get("level").getAsInt() == level) return l;
        throw new ApiError(Codes.NOT_FOUND, "课程层级不存在");
    }

    private static JsonObject[] byCode(State st, String code) {
        for (JsonObject c : objects(st.arr("courses"))) {
            for (JsonObject l : objects(c.getAsJsonArray("_levels"))) if (l.get("courseCode").getAsString().equals(code)) return new JsonObject[]{c, l};
        }
        throw new ApiError(Codes.NOT_FOUND, "课程不存在");
    }

    /** The course and the lesson with this play id. */
    static JsonObject[] lesson(State st, String playId) {
        for (JsonObject c : objects(st.arr("courses"))) {
            for (JsonObject l : objects(c.getAsJsonArray("_lessons"))) if (l.get("lessonId").getAsString().equals(playId)) return new JsonObject[]{c, l};
        }
        throw new ApiError(Codes.NOT_FOUND, "课程不存在");
    }

    /** What a play id names: a lesson, or a segment (a scanned code, playType 2) with the lessons under it. */
    record Play(JsonObject course, JsonObject level, String name, int order, List<JsonObject> lessons) {}

    static Play play(State st, String playId) {
        for (JsonObject c : objects(st.arr("courses"))) {
            for (JsonObject l : objects(c.getAsJsonArray("_lessons"))) {
                if (l.get("lessonId").getAsString().equals(playId)) {
                    return new Play(c, levelOf(c, l.get("level").getAsInt()), l.get("lessonName").getAsString(),
                            l.has("lessonOrder") ? l.get("lessonOrder").getAsInt() : 0, List.of(l));
                }
            }
            for (JsonObject level : objects(c.getAsJsonArray("_levels"))) {
                for (JsonObject seg : objects(level.getAsJsonArray("_segments"))) {
                    if (!seg.get("segmentId").getAsString().equals(playId)) continue;
                    List<JsonObject> lessons = new ArrayList<>();
                    for (JsonObject leaf : objects(seg.getAsJsonArray("children"))) lessons.add(lesson(st, leaf.get("segmentId").getAsString())[1]);
                    return new Play(c, level, seg.get("segmentName").getAsString(), 0, lessons);
                }
            }
        }
        throw new ApiError(Codes.NOT_FOUND, "课程不存在");
    }

    /** The course, lesson and section of a section id. */
    static JsonObject[] sectionOwner(State st, String sectionId) {
        for (JsonObject c : objects(st.arr("courses"))) {
            for (JsonObject l : objects(c.getAsJsonArray("_lessons"))) {
                for (JsonObject s : objects(l.getAsJsonArray("_sections"))) {
                    if (s.get("sectionId").getAsString().equals(sectionId)) return new JsonObject[]{c, l, s};
                }
            }
        }
        throw new ApiError(Codes.NOT_FOUND, "小节不存在: " + sectionId);
    }

    private static List<JsonObject> lessonsOf(JsonObject c, JsonObject level) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject l : objects(c.getAsJsonArray("_lessons"))) if (l.get("level").getAsInt() == level.get("level").getAsInt()) out.add(l);
        return out;
    }

    private static void checkPaid(State st, JsonObject user, JsonObject c) {
        if (!st.entitled(user, c)) throw new ApiError(Codes.NOT_PAID, "购买后才能听课");
    }

    /** A course not open to the user shows its levels as locked (LessonFragment/SegmentViewModel read the data). */
    private static void checkLevelOpen(State st, JsonObject user, JsonObject c) {
        if (st.entitled(user, c)) return;
        List<Object> locked = new ArrayList<>();
        for (JsonObject l : objects(c.getAsJsonArray("_levels"))) locked.add(map("name", l.get("name").getAsString()));
        throw new ApiError(Codes.LEVEL_LOCKED, "该课程尚未解锁", json(map("locked", locked, "unlocked", List.of())));
    }

    private static Object lessonList(State st, JsonObject user, JsonObject c, JsonObject level) {
        checkLevelOpen(st, user, c);
        JsonArray lessons = new JsonArray();
        String last = lastLesson(st, user, c);
        for (JsonObject l : lessonsOf(c, level)) {
            JsonObject o = strip(l).getAsJsonObject();
            String lid = l.get("lessonId").getAsString();
            o.addProperty("salesCourseGuid", c.get("salesCourseGuid").getAsString());
            o.addProperty("realCourseGuid", c.get("salesCourseGuid").getAsString());
            o.addProperty("combineLessonId", lid);
            o.addProperty("combineCourseId", c.get("salesCourseGuid").getAsString());
            o.addProperty("courseName", c.get("courseName").getAsString());
            o.addProperty("levelName", level.get("name").getAsString());
            o.addProperty("authType", c.get("authType").getAsInt());
            o.addProperty("subjectId", c.get("subjectId").getAsInt());
            o.addProperty("hasVideo", true);
            o.addProperty("rate", rate(st, user, List.of(l)));
            o.addProperty("lastListen", lid.equals(last) ? 1 : 0);
            lessons.add(o);
        }
        return map("courseDesc", c.get("courseDesc"), "courseName", c.get("courseName"), "fileName", c.get("courseName"),
                "learningRate", rate(st, user, lessonsOf(c, level)), "listenAuthType", st.entitled(user, c) ? 1 : 0,
                "lessonList", lessons, "level", level.get("level").getAsDouble(), "realCourseGuid", c.get("salesCourseGuid"),
                "salesCourseGuid", c.get("salesCourseGuid"), "teacherList", c.get("_teachers"), "textbookId", level.get("textbookId").getAsInt());
    }

    /** A textbook-tab segment with its subtree; each carries its level's textbookId (the app labels it 按教材听 by it). */
    private static JsonObject segment(State st, JsonObject user, JsonObject seg, int textbookId) {
        JsonObject o = strip(seg).getAsJsonObject();
        o.addProperty("textbookId", textbookId);
        if (seg.has("children")) {
            JsonArray kids = new JsonArray();
            for (JsonObject k : objects(seg.getAsJsonArray("children"))) kids.add(segment(st, user, k, textbookId));
            o.add("children", kids);
        } else {
            JsonObject[] cl = lesson(st, seg.get("segmentId").getAsString());
            o.addProperty("rate", rate(st, user, List.of(cl[1])));
            o.addProperty("lastListen", seg.get("segmentId").getAsString().equals(lastLesson(st, user, cl[0])) ? 1 : 0);
            o.addProperty("playTime", cl[1].get("playTime").getAsInt());
            o.addProperty("hasVideo", true);
        }
        return o;
    }

    /** The user's daily quick-answer slots ("HH:mm:ss" in the seed), dated today as the app reads them. */
    private static List<Object> quickAnswerTimes(JsonObject user) {
        List<Object> out = new ArrayList<>();
        if (!user.has("_quickAnswerTimes")) return out;
        String today = java.time.LocalDate.now() + " ";
        for (JsonObject t : objects(user.getAsJsonArray("_quickAnswerTimes"))) {
            out.add(map("startTime", today + t.get("startTime").getAsString(), "endTime", today + t.get("endTime").getAsString(),
                    "centerId", 0, "isQuickAnswerTime", 1, "subject", t.get("subject")));
        }
        return out;
    }

    static JsonObject section(JsonObject sec, String token) {
        JsonObject o = strip(sec).getAsJsonObject();
        String sid = sec.get("sectionId").getAsString();
        o.addProperty("indent", 0);
        if (!o.has("examples")) o.add("examples", new JsonArray());
        if (!o.has("sames")) o.add("sames", new JsonArray());
        o.add("video", json(map("playTime", sec.get("playTime").getAsInt(), "mobileUrl", "video/" + sid + ".mp4",
                "cellChildId", sid, "cellChildType", 1, "cellChildRef", sid, "cellChildRefType", 1, "sectionRef", sid, "speed", 1.0,
                "videoKey", md5((token + sid).getBytes()).substring(0, 16), "pointTest", List.of())));
        return o;
    }

    /** A section counts as done once 90% of it was heard (listenTime in seconds; the section's playTime in ms). */
    private static boolean done(State st, JsonObject user, String sectionId) {
        long length = sectionOwner(st, sectionId)[2].get("playTime").getAsLong();
        for (JsonObject rec : st.received("listen")) {
            if (rec.get("userID").getAsInt() == id(user) && rec.has("sectionId") && rec.get("sectionId").getAsString().equals(sectionId)
                    && rec.has("listenTime") && rec.get("listenTime").getAsLong() * 10_000 >= length * 9) return true;
        }
        return false;
    }

    private static float rate(State st, JsonObject user, List<JsonObject> lessons) {
        int all = 0, done = 0;
        for (JsonObject l : lessons) {
            for (JsonObject s : objects(l.getAsJsonArray("_sections"))) {
                all++;
                if (done(st, user, s.get("sectionId").getAsString())) done++;
            }
        }
        return all == 0 ? 0f : Math.round(done * 1000f / all) / 10f;
    }

    private static String lastSection(State st, JsonObject user, List<JsonObject> lessons) {
        String last = null;
        Map<String, Boolean> mine = new HashMap<>();
        for (JsonObject lesson : lessons) {
            for (JsonObject s : objects(lesson.getAsJsonArray("_sections"))) mine.put(s.get("sectionId").getAsString(), true);
        }
        for (JsonObject rec : st.received("listen")) {
            if (rec.get("userID").getAsInt() == id(user) && rec.has("sectionId") && mine.containsKey(rec.get("sectionId").getAsString())) {
                last = rec.get("sectionId").getAsString();
            }
        }
        return last;
    }

    private static String lastLesson(State st, JsonObject user, JsonObject c) {
        String last = null;
        for (JsonObject rec : st.received("listen")) {
            if (rec.get("userID").getAsInt() != id(user) || !rec.has("sectionId")) continue;
            try {
                JsonObject[] owner = sectionOwner(st, rec.get("sectionId").getAsString());
                if (owner[0] == c) last = owner[1].get("lessonId").getAsString();
            } catch (ApiError ignored) {
                // a record for a section no longer served
            }
        }
        return last;
    }
}
