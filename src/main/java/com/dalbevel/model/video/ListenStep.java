package com.dalbevel.model.video;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

import java.util.HashMap;
import java.util.Map;

/**
 * One step of listening to a lesson (begin, video, example, exit, ...), reported to the server as a stat and kept until it is sent.
 */
@Entity(nameInDb = "LISTEN_STEP")
public class ListenStep {

    @Id(autoincrement = true)
    private Long id;
    private String sType;
    private String listenRand;
    private String userName;
    private int userId;
    private int businessType;
    private long time;
    private int courseType;
    private int subjectId;
    private int authType;
    private String sGuid;
    private String cGuid;
    private String lGuid;
    private String cellId;
    private int isBack;
    private int step;
    private String stepName;
    private String cellChildId;
    private int cellChildType;
    private String cellChildRef;
    private int cellChildRefType;
    private int level;
    private int useTime;
    private int trainingId;
    private int textbookOrder;
    private int isOfflineStudy;

    @Generated
    public ListenStep(Long id, String sType, String listenRand, String userName, int userId, int businessType, long time, int courseType, int subjectId, int authType, String sGuid, String cGuid, String lGuid, String cellId, int isBack, int step, String stepName, String cellChildId, int cellChildType, String cellChildRef, int cellChildRefType, int level, int useTime, int trainingId, int textbookOrder, int isOfflineStudy) {
        this.id = id;
        this.sType = sType;
        this.listenRand = listenRand;
        this.userName = userName;
        this.userId = userId;
        this.businessType = businessType;
        this.time = time;
        this.courseType = courseType;
        this.subjectId = subjectId;
        this.authType = authType;
        this.sGuid = sGuid;
        this.cGuid = cGuid;
        this.lGuid = lGuid;
        this.cellId = cellId;
        this.isBack = isBack;
        this.step = step;
        this.stepName = stepName;
        this.cellChildId = cellChildId;
        this.cellChildType = cellChildType;
        this.cellChildRef = cellChildRef;
        this.cellChildRefType = cellChildRefType;
        this.level = level;
        this.useTime = useTime;
        this.trainingId = trainingId;
        this.textbookOrder = textbookOrder;
        this.isOfflineStudy = isOfflineStudy;
    }

    @Generated
    public ListenStep() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSType() {
        return this.sType;
    }

    public void setSType(String sType) {
        this.sType = sType;
    }

    public String getListenRand() {
        return this.listenRand;
    }

    public void setListenRand(String listenRand) {
        this.listenRand = listenRand;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getUserId() {
        return this.userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getBusinessType() {
        return this.businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public long getTime() {
        return this.time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getCourseType() {
        return this.courseType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public int getSubjectId() {
        return this.subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public int getAuthType() {
        return this.authType;
    }

    public void setAuthType(int authType) {
        this.authType = authType;
    }

    public String getSGuid() {
        return this.sGuid;
    }

    public void setSGuid(String sGuid) {
        this.sGuid = sGuid;
    }

    public String getCGuid() {
        return this.cGuid;
    }

    public void setCGuid(String cGuid) {
        this.cGuid = cGuid;
    }

    public String getLGuid() {
        return this.lGuid;
    }

    public void setLGuid(String lGuid) {
        this.lGuid = lGuid;
    }

    public String getCellId() {
        return this.cellId;
    }

    public void setCellId(String cellId) {
        this.cellId = cellId;
    }

    public int getIsBack() {
        return this.isBack;
    }

    public void setIsBack(int isBack) {
        this.isBack = isBack;
    }

    public int getStep() {
        return this.step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public String getStepName() {
        return this.stepName;
    }

    public void setStepName(String stepName) {
        this.stepName = stepName;
    }

    public String getCellChildId() {
        return this.cellChildId;
    }

    public void setCellChildId(String cellChildId) {
        this.cellChildId = cellChildId;
    }

    public int getCellChildType() {
        return this.cellChildType;
    }

    public void setCellChildType(int cellChildType) {
        this.cellChildType = cellChildType;
    }

    public String getCellChildRef() {
        return this.cellChildRef;
    }

    public void setCellChildRef(String cellChildRef) {
        this.cellChildRef = cellChildRef;
    }

    public int getCellChildRefType() {
        return this.cellChildRefType;
    }

    public void setCellChildRefType(int cellChildRefType) {
        this.cellChildRefType = cellChildRefType;
    }

    public int getLevel() {
        return this.level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getUseTime() {
        return this.useTime;
    }

    public void setUseTime(int useTime) {
        this.useTime = useTime;
    }

    public int getTrainingId() {
        return this.trainingId;
    }

    public void setTrainingId(int trainingId) {
        this.trainingId = trainingId;
    }

    public int getTextbookOrder() {
        return this.textbookOrder;
    }

    public void setTextbookOrder(int textbookOrder) {
        this.textbookOrder = textbookOrder;
    }

    public int getIsOfflineStudy() {
        return this.isOfflineStudy;
    }

    public void setIsOfflineStudy(int isOfflineStudy) {
        this.isOfflineStudy = isOfflineStudy;
    }

    /**
     * The step as the query parameters of a stat report: every field but the row id, under its
     * own name; null texts are left out.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        if (sType != null) {
            map.put("sType", sType);
        }
        if (listenRand != null) {
            map.put("listenRand", listenRand);
        }
        if (userName != null) {
            map.put("userName", userName);
        }
        map.put("userId", userId);
        map.put("businessType", businessType);
        map.put("time", time);
        map.put("courseType", courseType);
        map.put("subjectId", subjectId);
        map.put("authType", authType);
        if (sGuid != null) {
            map.put("sGuid", sGuid);
        }
        if (cGuid != null) {
            map.put("cGuid", cGuid);
        }
        if (lGuid != null) {
            map.put("lGuid", lGuid);
        }
        if (cellId != null) {
            map.put("cellId", cellId);
        }
        map.put("isBack", isBack);
        map.put("step", step);
        if (stepName != null) {
            map.put("stepName", stepName);
        }
        if (cellChildId != null) {
            map.put("cellChildId", cellChildId);
        }
        map.put("cellChildType", cellChildType);
        if (cellChildRef != null) {
            map.put("cellChildRef", cellChildRef);
        }
        map.put("cellChildRefType", cellChildRefType);
        map.put("level", level);
        map.put("useTime", useTime);
        map.put("trainingId", trainingId);
        map.put("textbookOrder", textbookOrder);
        map.put("isOfflineStudy", isOfflineStudy);
        return map;
    }

}
