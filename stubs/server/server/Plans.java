/*
 * The study-plan side of the replacement server (stands in for the planclass services): plan
 * sales, the user's reservations (a plan service made by createService once the sale is paid),
 * trainings with their catalogs, catalog choices, completed sections, give-up marks, papers and
 * rankings. Sales come from seed.json ("planSales"); a sale counts as paid only after a test's
 * State.markPaid(user, sale "_guid"). Where the app's model class is missing from the tree the
 * field names follow what its callers read.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static server.LessonServer.ApiError;
import static server.LessonServer.Codes;
import static server.Routes.flag;
import static server.Routes.json;
import static server.Routes.objects;
import static server.State.id;
import static server.State.map;
import static server.State.strip;

final class Plans {
    private Plans() {}

    static void install(LessonServer s) {
        State st = s.state;

        s.on("/planclass/v2/user/sale/check", r -> {
            int open = 0;
            JsonObject first = null;
            for (JsonObject sale : objects(st.arr("planSales"))) {
                if (st.entitled(r.user, sale) && reservationOf(st, r.user, sale) == null) {
                    open++;
                    if (first == null) first = sale;
                }
            }
            return map("applyStatus", open, "saleId", first == null ? null : first.get("saleId"),
                    "seasonId", first == null ? r.str("seasonId") : first.get("seasonId"));
        });
        s.on("/planclass/v1/user/getApplyInfo", r -> {
            List<Object> out = new ArrayList<>();
            for (JsonObject res : mine(st, r.user)) {
                out.add(map("reservationId", res.get("reservationId").getAsInt(), "subject", res.get("subject").getAsString(),
                        "seasonId", res.get("seasonId").getAsInt()));
            }
            return out;
        });
        s.on("/planclass/v3/user/classList", r -> {
            JsonArray active = new JsonArray(), canEnter = new JsonArray();
            for (JsonObject sale : objects(st.arr("planSales"))) {
                JsonObject res = reservationOf(st, r.user, sale);
                if (res == null) {
                    // not applied for yet: to arrange (locked until bought)
                    JsonObject bean = json(map("subject", sale.get("subject").getAsString(), "subjectId", sale.get("subjectId").getAsInt(),
                            "saleMode", sale.get("saleMode").getAsString(), "gradeType", sale.get("gradeType").getAsInt(), "gradeTypeCh", sale.get("gradeTypeCh").getAsString(),
                            "grade", sale.get("grade").getAsInt(), "gradeCh", sale.get("gradeCh").getAsString(),
                            "courseName", sale.get("courseName").getAsString(), "startDay", sale.get("startDay").getAsString(),
                            "endDay", sale.get("endDay").getAsString(), "uniStr", sale.get("_guid").getAsString(),
                            "serviceNum", sale.getAsJsonArray("_trainings").size()));
                    canEnter.add(json(map("season", map("seasonId", sale.get("seasonId").getAsInt(), "seasonName", sale.get("seasonName").getAsString(),
                            "seasonType", sale.get("seasonType").getAsString()), "lock", !st.entitled(r.user, sale), "list", List.of(bean))));
                    continue;
                }
                if (flag(res, "beCanceled")) continue;
                JsonObject bean = strip(res).getAsJsonObject();
                JsonObject next = nextTraining(st, r.user, sale);
                bean.add("nextTrainingId", next == null ? null : next.get("trainingId"));
                bean.addProperty("doneNum", doneTrainings(st, r.user, sale));
                bean.addProperty("currentNum", Math.min(doneTrainings(st, r.user, sale) + 1, sale.getAsJsonArray("_trainings").size()));
                bean.addProperty("periodNum", sale.getAsJsonArray("_trainings").size() - doneTrainings(st, r.user, sale));
                bean.addProperty("courseState", next == null ? 1 : 0);
                active.add(json(map("season", map("seasonId", sale.get("seasonId").getAsInt(), "seasonName", sale.get("seasonName").getAsString(),
                        "seasonType", sale.get("seasonType").getAsString()), "lock", false, "list", List.of(bean))));
            }
            return map("activeClasses", active, "canEnterClasses", canEnter);
        });
        s.on("/planclass/v1/user/service", r -> {
            JsonObject sale = st.find("planSales", "saleId", r.need("saleId"));
            if (sale == null) throw new ApiError(Codes.NOT_FOUND, "课程不存在");
            if (!st.entitled(r.user, sale)) throw new ApiError(Codes.NOT_PAID, "请先购买学习计划");
            if (reservationOf(st, r.user, sale) != null) throw new ApiError(Codes.REFUSED, "已报名该学习计划");
            String levelKey = r.need("levelKey");
            JsonObject level = level(sale, levelKey);
            JsonObject res = json(map("reservationId", st.newId() + 9000, "_userID", id(r.user), "_saleId", sale.get("saleId").getAsInt(),
                    "subject", sale.get("subject").getAsString(), "subjectId", sale.get("subjectId").getAsInt(),
                    "saleMode", sale.get("saleMode").getAsString(), "gradeType", sale.get("gradeType").getAsInt(), "gradeTypeCh", sale.get("gradeTypeCh").getAsString(),
                    "grade", sale.get("grade").getAsInt(), "gradeCh", sale.get("gradeCh").getAsString(), "edition", r.need("edition"), "editionCh", r.need("edition"),
                    "levelKey", levelKey, "levelName", level.get("levelName").getAsString(), "seasonId", sale.get("seasonId").getAsInt(),
                    "courseName", sale.get("courseName").getAsString(), "startDay", sale.get("startDay").getAsString(),
                    "endDay", sale.get("endDay").getAsString(), "startTime", "18:00", "endTime", "19:00", "isGiveUp", false,
                    "beCanceled", false, "uniStr", sale.get("_guid").getAsString(), "_startTrainingId", r.needInt("startTrainingId")));
            st.arr("reservations").add(res);
            return new JsonObject();
        });
        s.on("/planclass/v1/user/giveUpService", r -> mark(st, r.user, r.needInt("reservationId"), "isGiveUp", true));
        s.on("/planclass/v1/user/resetMark", r -> mark(st, r.user, r.needInt("reservationId"), "isGiveUp", false));
        s.on("/planclass/v1/user/confirmGiveUpClass", r -> {
            JsonObject res = reservation(st, r.user, r.needInt("reservationId"));
            if (!flag(res, "isGiveUp")) throw new ApiError(Codes.REFUSED, "该课程未申请放弃");
            res.addProperty("beCanceled", true);
            return new JsonObject();
        });
        s.on("/planclass/v1/user/getStudentIsExistMarkClass", r -> {
            List<JsonElement> out = new ArrayList<>();
            // in the app's StudentMarkedCoursePlanClass form: the reservation's id and the plan's name
            for (JsonObject res : mine(st, r.user)) if (flag(res, "isGiveUp") && !flag(res, "beCanceled"))
                out.add(json(map("id", res.get("reservationId").getAsInt(), "name", res.get("courseName").getAsString())));
            return out;
        });
        s.on("/planclass/v1/user/firstClassState", r -> {
            JsonObject res = reservation(st, r.user, r.needInt("reservationId"));
            return doneTrainings(st, r.user, sale(st, res)) > 0 ? 1 : 0;
        });
        s.on("/planclass/v1/user/getCatalog", r -> {
            JsonObject t = training(st, r.needInt("trainingId"));
            JsonElement chosen = st.data(r.user).get("catalog" + t.get("trainingId").getAsInt());
            return List.of(map("type", 1, "baseTime", t.get("baseTime").getAsLong(), "maxTime", t.get("maxTime").getAsLong(),
                    "startId", t.getAsJsonArray("catalogs").get(0).getAsJsonObject().get("id").getAsInt(),
                    "lastSelected", chosen == null ? new JsonArray() : chosen, "catalogs", t.get("catalogs")));
        });
        s.on("/planclass/v1/user/selectCatalogs", r -> {
            JsonObject body = r.bodyObject();
            Integer trainingId = null;
            JsonArray ids = null;
            for (var e : body.entrySet()) {
                if (e.getValue().isJsonArray()) ids = e.getValue().getAsJsonArray();
                else if (e.getValue().isJsonPrimitive() && e.getValue().getAsJsonPrimitive().isNumber()) trainingId = e.getValue().getAsInt();
            }
            if (trainingId == null || ids == null || ids.size() == 0) throw new ApiError(Codes.MISSING_FIELD, "缺少参数: catalogs");
            training(st, trainingId);
            st.data(r.user).add("catalog" + trainingId, ids);
            return new JsonObject();
        });
        s.on("/planclass/v1/user/completeSection", r -> {
            training(st, r.needInt("trainingId"));
            st.record("planSection", json(map("userID", id(r.user), "trainingId", r.needInt("trainingId"), "sectionId", r.needInt("sectionId"))));
            return new JsonObject();
        });
        s.on("/planclass/v1/user/createPaper", r -> {
            JsonObject t = training(st, r.needInt("trainingId"));
            String paperId = "P" + st.newId();
            JsonObject p = json(map("userID", id(r.user), "trainingId", t.get("trainingId").getAsInt(), "paperId", paperId,
                    "paperUrl", "https://exam.lessons.example/paper/" + paperId, "number", t.get("number").getAsInt(), "state", "未完成",
                    "exerciseTime", 0, "score", 0, "allNum", 5, "rightAnswerNo", "", "finishNum", 0));
            st.record("paper", p);
            return map("paper", strip(p));
        });
        // the paper page's site (roomData's baseURL): the student left the paper
        s.on("/paper/api/leavePaper", r -> {
            for (JsonObject p : st.received("paper")) {
                if (p.get("userID").getAsInt() == id(r.user) && p.get("paperId").getAsString().equals(r.need("paperId"))
                        && r.need("username").equals(r.user.get("username").getAsString())) {
                    st.record("paperLeave", json(map("userID", id(r.user), "paperId", r.need("paperId"), "at", System.currentTimeMillis())));
                    return new JsonObject();
                }
            }
            throw new ApiError(Codes.NOT_FOUND, "试卷不存在");
        });
        s.on("/planclass/v1/user/papers", r -> {
            JsonObject res = reservation(st, r.user, r.needInt("reservationId"));
            List<JsonElement> out = new ArrayList<>();
            JsonObject sale = sale(st, res);
            for (JsonObject p : st.received("paper")) {
                if (p.get("userID").getAsInt() == id(r.user) && trainingIn(sale, p.get("trainingId").getAsInt())) out.add(strip(p));
            }
            return map("papers", out);
        });
        s.on("/planclass/v1/user/rankingList", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject u : objects(st.arr("users"))) {
                int count = 0;
                for (JsonObject rec : st.received("planSection")) if (rec.get("userID").getAsInt() == id(u)) count++;
                rows.add(json(map("userId", id(u), "username", u.get("nickname").getAsString(), "faceData", "", "isSelf", id(u) == id(r.user),
                        "questionCount", count, "sameQuestionCount", 0, "pointQuestionRate", 0, "learningTime", count * 300,
                        "learningTimeStr", (count * 5) + "分钟")));
            }
            rows.sort((a, b) -> b.get("questionCount").getAsInt() - a.get("questionCount").getAsInt());
            JsonObject self = null;
            for (int i = 0; i < rows.size(); i++) {
                rows.get(i).addProperty("order", i + 1);
                if (rows.get(i).get("isSelf").getAsBoolean()) self = rows.get(i);
            }
            // the app reads one list and takes its first entry out as the user's own ranking
            List<JsonObject> list = new ArrayList<>();
            if (self != null) list.add(self.deepCopy());
            list.addAll(rows);
            return map("list", list);
        });
        s.on("/planclass/v1/getTeachers", r -> map("preparationTeacher", st.db.get("planTeachers"),
                "videoProviderTeacher", st.db.get("planTeachers"), "answerTeacher", st.db.get("planTeachers")));
        s.on("/planclass/v1/user/getProgressCase", r -> st.db.get("planCases"));
        s.on("/planclass/v1/user/student/protector", r -> map("name", r.user.get("realname").getAsString(), "faceData", "", "studentName", r.user.get("realname").getAsString(),
                "protectorPhone", r.user.get("mobile").getAsString(), "hasQuestionnaire", flag(st.data(r.user), "planQuestionnaire")));
        s.on("/planclass/v1/user/saveQuestionnaire", r -> {
            st.data(r.user).addProperty("planQuestionnaire", true);
            return new JsonObject();
        });
        s.on("/planclass/v1/user/hasQuestionnaire", r -> map("hasQuestionnaire", flag(st.data(r.user), "planQuestionnaire")));
        s.on("/planclass/v1/user/checkUserRates", r -> flag(st.data(r.user), "planQuestionnaire"));
        s.on("/planclass/v1/user/checkUserPermission", r -> map("show", false, "hasPermission", false));
        s.on("/planclass/v1/user/getJdHappyCourse", r -> {
            st.record("jdHappyCourse", json(map("userID", id(r.user))));
            return null;
        });
        s.on("/istudy-v2/user/v1/checkUserQuiz", r -> flag(st.data(r.user), "planQuestionnaire"));
        s.on("/planclass/v1/user/getUserPayCourseList", r -> {
            List<Object> out = new ArrayList<>();
            for (JsonObject sale : objects(st.arr("planSales"))) {
                out.add(map("name", sale.get("courseName").getAsString(), "courseValidity", sale.get("startDay").getAsString() + "至" + sale.get("endDay").getAsString(),
                        "price", sale.get("price").getAsInt(), "payPrice", sale.get("price").getAsInt(), "courseTypeAndCourseCode", sale.get("_guid").getAsString(),
                        "status", st.entitled(r.user, sale) ? 1 : 0, "isShow", true, "couponId", "", "seasons", sale.get("seasonName").getAsString()));
            }
            return out;
        });
        s.on("/planclass/v1/user/sendApplyInfoNotion", r -> {
            st.record("applyNotice", json(map("userID", id(r.user), "subjectName", r.need("subjectName"), "seasonId", r.needInt("seasonId"))));
            return new JsonObject();
        });
        s.on("/planclassv2/v1/user/saveRecords", r -> {
            st.record("planChoice", json(map("userID", id(r.user), "firstDuration", r.need("firstDuration"),
                    "secondDuration", r.need("secondDuration"), "finalOption", r.needInt("finalOption"))));
            return new JsonObject();
        });
    }

    /** Applying, changing a plan, the video room and its interactive area. */
    static void installMore(LessonServer s) {
        State st = s.state;

        s.on("/planclass/v2/levels", r -> levels(sale(st, r.need("subject"), r.needInt("seasonId"))));
        s.on("/planclass/v1/user/sale", r -> {
            JsonObject sale = sale(st, r.need("subject"), r.needInt("seasonId"));
            return map("saleId", sale.get("saleId"), "subject", sale.get("subject"), "seasonId", sale.get("seasonId"),
                    "price", sale.get("price"), "saleMode", sale.get("saleMode"), "levels", levels(sale), "paid", st.entitled(r.user, sale));
        });
        s.on("/planclass/v2/user/applyInfo", r -> {
            JsonObject sale = sale(st, r.need("subject"), r.needInt("seasonId"));
            return List.of(map("saleId", sale.get("saleId"), "subjectName", sale.get("subject"), "seasonId", sale.get("seasonId"),
                    "seasonType", sale.get("seasonType"), "grade", sale.get("grade"), "gradeCh", sale.get("gradeCh"),
                    "levels", levels(sale), "editions", sale.get("editions"), "cycles", sale.get("cycles"), "periods", sale.get("periods"),
                    "trainings", trainings(sale)));
        });
        s.on("/planclass/v1/user/getCanApplyTrainings", r -> {
            JsonObject sale = sale(st, r.need("subject"), r.needInt("seasonId"));
            r.needInt("cycleDay");
            return map("trainings", trainings(sale), "startTime", r.need("startTime"), "endTime", r.need("endTime"));
        });
        s.on("/planclass/v1/user/studentApplyInfo", r -> {
            List<Object> out = new ArrayList<>();
            for (JsonObject sale : objects(st.arr("planSales"))) {
                if (!st.entitled(r.user, sale) || reservationOf(st, r.user, sale) != null) continue;
                out.add(map("grade", sale.get("grade"), "gradeCh", sale.get("gradeCh"), "groups", List.of(map("subjectName", sale.get("subject"),
                        "cycles", sale.get("cycles"), "levels", levels(sale), "saleModes", List.of(sale.get("saleMode").getAsString())))));
            }
            return out;
        });
        s.on("/planclass/v1/user/commitApplyInfo", r -> {
            JsonArray infos = r.bodyObject().getAsJsonArray("infos");
            if (infos == null || infos.size() == 0) throw new ApiError(Codes.MISSING_FIELD, "缺少参数: infos");
            for (JsonObject info : objects(infos)) {
                JsonObject sale = null;
                for (JsonObject x : objects(st.arr("planSales"))) {
                    if (x.get("subject").getAsString().equals(str(info, "subjectName"))) sale = x;
                }
                if (sale == null || !st.entitled(r.user, sale)) throw new ApiError(Codes.NOT_PAID, "请先购买学习计划");
                if (str(info, "levelKey") == null || str(info, "startTraining") == null) throw new ApiError(Codes.MISSING_FIELD, "缺少参数: levelKey");
                JsonObject rec = info.deepCopy();
                rec.addProperty("userID", id(r.user));
                st.record("applyInfo", rec);
            }
            return new JsonObject();
        });
        s.on("/planclass/v1/user/trainingList", r -> {
            JsonObject res = reservation(st, r.user, r.needInt("reservationId"));
            JsonObject sale = sale(st, res);
            JsonObject next = nextTraining(st, r.user, sale);
            List<Object> out = new ArrayList<>();
            for (JsonObject t : objects(sale.getAsJsonArray("_trainings"))) {
                boolean done = trainingDone(st, r.user, t);
                // the plan info screen's states: 5 played back, 6 to learn now, 8 not started
                int status = done ? 5 : t == next ? 6 : 8;
                out.add(map("trainingId", t.get("trainingId"), "number", t.get("number"), "name", t.get("name"), "done", done,
                        "studyContent", t.get("name"), "serviceStatus", status, "isClassEnd", done, "isActiveClass", true,
                        "levelKey", res.get("levelKey"), "levelName", res.get("levelName"), "cycleDayCh", res.has("cycleDayCh") ? res.get("cycleDayCh") : null,
                        "timePeriod", res.get("startTime").getAsString() + "-" + res.get("endTime").getAsString(),
                        "startTime", t == next ? session(res)[0] : null, "endTime", t == next ? session(res)[1] : null));
            }
            // planType 0: a training plays at once (no content to choose first)
            return map("trainings", out, "planType", 0);
        });
        s.on("/planclass/v1/user/roomData", r -> {
            JsonObject t = training(st, r.needInt("trainingId"));
            String paperId = null;
            for (JsonObject p : st.received("paper")) {
                if (p.get("userID").getAsInt() == id(r.user) && p.get("trainingId").getAsInt() == t.get("trainingId").getAsInt()) paperId = p.get("paperId").getAsString();
            }
            Integer lastJie = null;
            for (JsonObject rec : st.received("planSection")) {
                if (rec.get("userID").getAsInt() == id(r.user) && rec.get("trainingId").getAsInt() == t.get("trainingId").getAsInt()) lastJie = rec.get("sectionId").getAsInt();
            }
            return map("hasStudy", lastJie != null, "lastStudy", lastJie == null ? null : map("lastJieId", lastJie),
                    "paperComplete", false, "paperId", paperId, "baseURL", "https://exam.lessons.example/paper",
                    "training", map("trainingId", t.get("trainingId"), "name", t.get("name"), "number", t.get("number"),
                            "saleId", saleOf(st, t).get("saleId"), "subjectName", saleOf(st, t).get("subject"), "gradeCh", saleOf(st, t).get("gradeCh")));
        });
        s.on("/planclass/v1/user/roomTime", r -> {
            JsonObject t = training(st, r.needInt("trainingId"));
            String action = r.need("action");
            long total = 0, enteredAt = -1;
            st.record("roomTime", json(map("userID", id(r.user), "trainingId", t.get("trainingId"), "action", action, "at", System.currentTimeMillis())));
            for (JsonObject rec : st.received("roomTime")) {
                if (rec.get("userID").getAsInt() != id(r.user) || rec.get("trainingId").getAsInt() != t.get("trainingId").getAsInt()) continue;
                if (rec.get("action").getAsString().equals("enter")) enteredAt = rec.get("at").getAsLong();
                else if (enteredAt >= 0) { total += rec.get("at").getAsLong() - enteredAt; enteredAt = -1; }
            }
            return map("roomTime", map("action", action, "totalTime", total / 1000, "serverTime", System.currentTimeMillis()));
        });
        s.on("/planclass/v1/user/interactiveArea/addMessage", r -> {
            training(st, r.needInt("trainingId"));
            if (r.need("title").isBlank() && r.str("studentDesc", "").isBlank()) throw new ApiError(Codes.MISSING_FIELD, "缺少参数: title");
            JsonObject m = json(map("id", st.newId(), "_userID", id(r.user), "trainingId", r.needInt("trainingId"), "messageType", r.needInt("messageType"),
                    "title", r.need("title"), "studentDesc", r.str("studentDesc", ""), "teacherDesc", r.str("teacherDesc", ""),
                    "pictureUrl", r.str("pictureUrl", ""), "questionId", r.optInt("questionId"), "createdAt", System.currentTimeMillis(), "_unread", 0));
            st.record("message", m);
            return strip(m);
        });
        s.on("/planclass/v1/user/interactiveArea/getMessages", r -> messages(st, r.user, r.needInt("trainingId"), false));
        s.on("/planclass/v2/user/interactiveArea/getMessages", r -> {
            List<Object> out = new ArrayList<>();
            for (JsonObject m : messages(st, r.user, r.needInt("trainingId"), false)) {
                out.add(map("id", m.get("id"), "title", m.get("title"), "username", r.user.get("username"), "userImg", "", "imgUrl", m.get("pictureUrl"),
                        "insertTime", java.time.LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(m.get("createdAt").getAsLong()),
                                java.time.ZoneId.systemDefault()).withNano(0).toString().replace('T', ' '), "replyCount", m.get("teacherDesc").getAsString().isEmpty() ? 0 : 1, "praiseCount", 0, "isExcellent", 0,
                        "reply", m.get("teacherDesc").getAsString().isEmpty() ? List.of() : List.of(map("username", "老师", "content", m.get("teacherDesc"),
                                "userImg", "", "isTeacher", "1", "hasAttachmentData", false))));
            }
            return out;
        });
        s.on("/planclass/v1/user/getNewReply", r -> newReplies(st, r));
        s.on("/planclass/v2/user/getNewReply", r -> newReplies(st, r));
        s.on("/planclass/v1/user/interactiveArea/getClassicQuestion", r -> {
            training(st, r.needInt("trainingId"));
            JsonObject q = st.find("classicQuestions", "sectionId", r.need("sectionId"));
            if (q == null) throw new ApiError(Codes.NOT_FOUND, "暂无经典问题");
            return strip(q);
        });
        s.on("/planclass/v1/user/getAnswerTeacherInfo", r -> {
            r.need("subjectName");
            return st.db.get("planTeachers");
        });
        s.on("/planclass/v1/user/changeServiceSaleInfo", r -> {
            JsonObject res = reservation(st, r.user, r.needInt("reservationId"));
            JsonObject sale = sale(st, res);
            // the change screens read the editions as book (by bookName), the levels as studyLevel and count as the edition changes used
            List<Object> books = new ArrayList<>();
            for (var e : sale.getAsJsonArray("editions")) books.add(map("bookName", e.getAsString()));
            return map("editions", sale.get("editions"), "levels", levels(sale), "currentEdition", res.get("edition"), "currentLevelKey", res.get("levelKey"),
                    "book", books, "studyLevel", levels(sale), "count", res.has("_editionChanges") ? res.get("_editionChanges").getAsInt() : 0);
        });
        s.on("/planclass/v1/user/changeStudentServiceSale", r -> {
            JsonObject res = reservation(st, r.user, r.needInt("reservationId"));
            JsonObject level = level(sale(st, res), r.need("levelKey"));
            if (!r.need("edition").equals(res.get("edition").getAsString())) {
                res.addProperty("_editionChanges", res.has("_editionChanges") ? res.get("_editionChanges").getAsInt() + 1 : 1);
            }
            res.addProperty("edition", r.need("edition"));
            res.addProperty("editionCh", r.need("edition"));
            res.addProperty("levelKey", level.get("levelKey").getAsString());
            res.addProperty("levelName", level.get("levelName").getAsString());
            return map("status", 1, "title", "调整成功", "message", res.get("edition").getAsString() + " " + res.get("levelName").getAsString());
        });
        s.on("/planclass/v1/user/changeServicePeriodInfo", r -> {
            JsonObject res = reservation(st, r.user, r.needInt("reservationId"));
            JsonObject sale = sale(st, res);
            // the period screen reads each week day as a cycle with its period times ("HH:mm:ss"; status 1: the one chosen now),
            // nextPeriods for the next training and allPeriods for all left, trainingCount and count (changes left)
            List<Object> cycles = new ArrayList<>();
            for (JsonObject c : objects(sale.getAsJsonArray("cycles"))) {
                List<Object> times = new ArrayList<>();
                for (JsonObject p : objects(sale.getAsJsonArray("periods"))) {
                    boolean now = c.get("cycleDay").equals(res.get("cycleDay")) && hms(p.get("startTime")).equals(hms(res.get("startTime")));
                    times.add(map("startTime", hms(p.get("startTime")), "endTime", hms(p.get("endTime")), "status", now ? 1 : 0));
                }
                cycles.add(map("cycleDay", c.get("cycleDay"), "cycleDayCh", c.get("cycleDayCh"), "periods", times));
            }
            return map("cycleDay", res.has("cycleDay") ? res.get("cycleDay") : sale.getAsJsonArray("cycles").get(0).getAsJsonObject().get("cycleDay"),
                    "startTime", res.get("startTime"), "endTime", res.get("endTime"), "periods", sale.get("periods"), "allPeriods", cycles,
                    "nextPeriods", cycles, "trainingCount", sale.getAsJsonArray("_trainings").size() - doneTrainings(st, r.user, sale), "count", 3);
        });
        s.on("/planclass/v1/user/changeStudentServicePeriod", r -> {
            JsonObject res = reservation(st, r.user, r.needInt("reservationId"));
            res.addProperty("cycleDay", r.needInt("cycleDay"));
            res.addProperty("startTime", r.need("startTime"));
            res.addProperty("endTime", r.need("endTime"));
            return map("status", 1, "title", "调整成功", "message", res.get("startTime").getAsString() + "-" + res.get("endTime").getAsString());
        });
        s.on("/planclass/v1/user/changeStudentStudyInfo", r -> {
            JsonObject rec = r.bodyObject().deepCopy();
            rec.addProperty("userID", id(r.user));
            st.record("studyContent", rec);
            return new JsonObject();
        });
        s.on("/planclass/v1/user/getMakeUpClassPeriod", r -> {
            JsonObject res = reservation(st, r.user, r.needInt("reservationId"));
            JsonObject sale = sale(st, res);
            training(st, r.needInt("trainingId"));
            List<Object> out = new ArrayList<>(), period = new ArrayList<>();
            for (JsonObject t : objects(sale.getAsJsonArray("_trainings"))) {
                if (!trainingDone(st, r.user, t)) {
                    out.add(map("trainingId", t.get("trainingId"), "name", t.get("name")));
                    // the make-up screen reads each open training as a cycle (named by the training) with its period time
                    period.add(map("cycleDay", res.has("cycleDay") ? res.get("cycleDay") : 1, "cycleDayCh", t.get("name"), "periods",
                            List.of(map("trainingId", t.get("trainingId"), "startTime", hms(res.get("startTime")), "endTime", hms(res.get("endTime")), "status", 0))));
                }
            }
            int used = 0;
            for (JsonObject m : st.received("makeUp")) if (m.get("userID").getAsInt() == id(r.user)) used++;
            return map("periods", out, "period", period, "totalNum", 3, "leftNum", 3 - used);
        });
        s.on("/planclass/v1/user/changeStudentTraining", r -> {
            training(st, r.needInt("currentTrainingId"));
            training(st, r.needInt("featureTrainingId"));
            st.record("makeUp", json(map("userID", id(r.user), "from", r.needInt("currentTrainingId"), "to", r.needInt("featureTrainingId"))));
            return new JsonObject();
        });
        s.on("/pubv2/v1/addInterceptRecords", r -> {
            st.record("intercept", json(map("userID", id(r.user), "url", r.need("url"))));
            return null;
        });
    }

    /** A teacher's answer to a plan message (for tests and the start command). */
    static void answer(State st, int messageId, String text) {
        for (JsonObject m : st.received("message")) {
            if (m.get("id").getAsInt() == messageId) {
                m.addProperty("teacherDesc", text);
                m.addProperty("_unread", 1);
                return;
            }
        }
        throw new IllegalArgumentException("no message " + messageId);
    }

    private static List<JsonObject> messages(State st, JsonObject user, int trainingId, boolean unreadOnly) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : st.received("message")) {
            if (m.get("_userID").getAsInt() == id(user) && (trainingId < 0 || m.get("trainingId").getAsInt() == trainingId)
                    && (!unreadOnly || m.get("_unread").getAsInt() > 0)) out.add(unreadOnly ? m : strip(m).getAsJsonObject());
        }
        return out;
    }

    private static Object newReplies(State st, LessonServer.Req r) {
        r.needInt("businessType");
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject m : messages(st, r.user, -1, true)) {
            out.add(strip(m));
            m.addProperty("_unread", 0);
        }
        return out;
    }

    private static JsonObject sale(State st, String subject, int seasonId) {
        for (JsonObject sale : objects(st.arr("planSales"))) {
            if (sale.get("subject").getAsString().equals(subject) && sale.get("seasonId").getAsInt() == seasonId) return sale;
        }
        throw new ApiError(Codes.NOT_FOUND, "暂无可报名的学习计划");
    }

    private static JsonObject level(JsonObject sale, String levelKey) {
        for (JsonObject l : objects(sale.getAsJsonArray("levels"))) if (l.get("levelKey").getAsString().equals(levelKey)) return l;
        throw new ApiError(Codes.MISSING_FIELD, "参数错误: levelKey");
    }

    private static List<Object> levels(JsonObject sale) {
        List<Object> out = new ArrayList<>();
        for (JsonObject l : objects(sale.getAsJsonArray("levels"))) {
            out.add(map("levelKey", l.get("levelKey"), "levelName", l.get("levelName"), "key", l.get("levelKey"), "name", l.get("levelName")));
        }
        return out;
    }

    private static List<Object> trainings(JsonObject sale) {
        List<Object> out = new ArrayList<>();
        for (JsonObject t : objects(sale.getAsJsonArray("_trainings"))) out.add(map("trainingId", t.get("trainingId"), "number", t.get("number"), "name", t.get("name")));
        return out;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static List<JsonObject> mine(State st, JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject res : objects(st.arr("reservations"))) if (res.get("_userID").getAsInt() == id(user)) out.add(res);
        return out;
    }

    private static JsonObject reservationOf(State st, JsonObject user, JsonObject sale) {
        for (JsonObject res : mine(st, user)) if (res.get("_saleId").getAsInt() == sale.get("saleId").getAsInt()) return res;
        return null;
    }

    private static JsonObject reservation(State st, JsonObject user, int reservationId) {
        for (JsonObject res : mine(st, user)) if (res.get("reservationId").getAsInt() == reservationId) return res;
        throw new ApiError(Codes.NOT_FOUND, "学习计划不存在");
    }

    private static JsonObject sale(State st, JsonObject res) {
        return st.find("planSales", "saleId", res.get("_saleId").getAsString());
    }

    private static Object mark(State st, JsonObject user, int reservationId, String key, boolean value) {
        reservation(st, user, reservationId).addProperty(key, value);
        return new JsonObject();
    }

    /** getSectionList of a plan lesson (playType 3, 4, 5; playId is the trainingId): the training's chosen catalog leaves, else all of them. */
    static Object sectionList(State st, LessonServer.Req r) {
        JsonObject t = training(st, r.needInt("playId"));
        JsonArray sections = new JsonArray();
        for (JsonObject leaf : leaves(st, r.user, t)) {
            sections.add(Courses.section(json(map("sectionId", leaf.get("id").getAsString(), "sectionName", leaf.get("name"),
                    "playTime", leaf.get("playTime"), "suggestTime", leaf.get("playTime").getAsInt() / 60000, "topicType", 0)), r.token()));
        }
        return List.of(map("playId", t.get("trainingId").getAsString(), "name", t.get("name").getAsString(), "lastLearn", null, "textbookId", 0,
                "order", t.get("number").getAsInt(), "levelName", "", "parentCatalogs", List.of(), "sectionList", sections));
    }

    /** getPlayAuth of a plan lesson (authType 30 to 35): a key for each section sectionList gives. */
    static Object playAuth(State st, LessonServer.Req r) {
        List<Object> keys = new ArrayList<>();
        for (JsonObject leaf : leaves(st, r.user, training(st, r.needInt("playId")))) {
            String sid = leaf.get("id").getAsString();
            keys.add(map("guid", sid, "key", State.md5((r.token() + sid + r.need("deviceHd")).getBytes()).substring(0, 16)));
        }
        return keys;
    }

    /** The catalog leaves of a training of a paid sale that the user chose, else all of them. */
    static List<JsonObject> leaves(State st, JsonObject user, JsonObject t) {
        int trainingId = t.get("trainingId").getAsInt();
        for (JsonObject sale : objects(st.arr("planSales"))) {
            if (trainingIn(sale, trainingId) && !st.entitled(user, sale)) throw new ApiError(Codes.NOT_PAID, "请先购买学习计划");
        }
        JsonElement chosen = st.data(user).get("catalog" + trainingId);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : objects(t.getAsJsonArray("catalogs"))) {
            for (JsonObject leaf : objects(c.has("children") ? c.getAsJsonArray("children") : new JsonArray())) {
                if (chosen == null || chosen.getAsJsonArray().contains(c.get("id")) || chosen.getAsJsonArray().contains(leaf.get("id"))) out.add(leaf);
            }
        }
        return out;
    }

    static JsonObject training(State st, int trainingId) {
        for (JsonObject sale : objects(st.arr("planSales"))) {
            for (JsonObject t : objects(sale.getAsJsonArray("_trainings"))) if (t.get("trainingId").getAsInt() == trainingId) return t;
        }
        throw new ApiError(Codes.NOT_FOUND, "训练不存在");
    }

    static JsonObject saleOf(State st, JsonObject t) {
        for (JsonObject sale : objects(st.arr("planSales"))) if (trainingIn(sale, t.get("trainingId").getAsInt())) return sale;
        throw new ApiError(Codes.NOT_FOUND, "学习计划不存在");
    }

    /** The sale of the training whose catalog holds this section (a plan lesson's sectionId), or null. */
    static JsonObject saleOfSection(State st, String sectionId) {
        for (JsonObject sale : objects(st.arr("planSales"))) {
            for (JsonObject t : objects(sale.getAsJsonArray("_trainings"))) {
                for (JsonObject c : objects(t.getAsJsonArray("catalogs"))) {
                    for (JsonObject leaf : objects(c.has("children") ? c.getAsJsonArray("children") : new JsonArray())) {
                        if (leaf.get("id").getAsString().equals(sectionId)) return sale;
                    }
                }
            }
        }
        return null;
    }

    /**
     * The reservation's study period ("HH:mm") as the session now running or next to run, in epoch ms:
     * today's, ending the next day when it passes midnight, or yesterday's while that one still runs.
     */
    private static long[] session(JsonObject res) {
        java.time.ZonedDateTime now = java.time.ZonedDateTime.now();
        java.time.ZonedDateTime start = now.with(java.time.LocalTime.parse(hms(res.get("startTime")))),
                end = now.with(java.time.LocalTime.parse(hms(res.get("endTime"))));
        if (!end.isAfter(start)) end = end.plusDays(1);
        if (start.isAfter(now) && end.minusDays(1).isAfter(now)) { start = start.minusDays(1); end = end.minusDays(1); }
        return new long[]{start.toInstant().toEpochMilli(), end.toInstant().toEpochMilli()};
    }

    private static boolean trainingIn(JsonObject sale, int trainingId) {
        for (JsonObject t : objects(sale.getAsJsonArray("_trainings"))) if (t.get("trainingId").getAsInt() == trainingId) return true;
        return false;
    }

    /** A training is done when every catalog leaf of it was completed by the user. */
    private static boolean trainingDone(State st, JsonObject user, JsonObject t) {
        for (JsonObject c : objects(t.getAsJsonArray("catalogs"))) {
            for (JsonObject leaf : objects(c.has("children") ? c.getAsJsonArray("children") : new JsonArray())) {
                boolean found = false;
                for (JsonObject rec : st.received("planSection")) {
                    found |= rec.get("userID").getAsInt() == id(user) && rec.get("sectionId").getAsInt() == leaf.get("id").getAsInt()
                            && rec.get("trainingId").getAsInt() == t.get("trainingId").getAsInt();
                }
                if (!found) return false;
            }
        }
        return true;
    }

    /** A time as the change screens read it: "HH:mm:ss". */
    private static String hms(JsonElement time) {
        return time.getAsString().length() == 5 ? time.getAsString() + ":00" : time.getAsString();
    }

    private static int doneTrainings(State st, JsonObject user, JsonObject sale) {
        int n = 0;
        for (JsonObject t : objects(sale.getAsJsonArray("_trainings"))) if (trainingDone(st, user, t)) n++;
        return n;
    }

    private static JsonObject nextTraining(State st, JsonObject user, JsonObject sale) {
        for (JsonObject t : objects(sale.getAsJsonArray("_trainings"))) if (!trainingDone(st, user, t)) return t;
        return null;
    }
}
