package com.dalbevel.model.video;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * Time listened to a downloaded lesson offline, kept until it is reported with the other offline records.
 */
@Entity(nameInDb = "LISTEN_TIME_OFFLINE")
public class ListenTimeOffline {

    @Id(autoincrement = true)
    private Long id;
    private String sectionId;
    private int totalTime;
    private int listenTime;
    private int topicTime;
    private String triggerTime;
    private int reviewTime;
    private long lessonRand;
    private int userId;
    private String playId;
    private String courseId;
    private int level;
    private int trainingId;
    private int authType;
    private String startTime;

    @Generated
    public ListenTimeOffline(Long id, String sectionId, int totalTime, int listenTime, int topicTime, String triggerTime, int reviewTime, long lessonRand, int userId, String playId, String courseId, int level, int trainingId, int authType, String startTime) {
        this.id = id;
        this.sectionId = sectionId;
        this.totalTime = totalTime;
        this.listenTime = listenTime;
        this.topicTime = topicTime;
        this.triggerTime = triggerTime;
        this.reviewTime = reviewTime;
        this.lessonRand = lessonRand;
        this.userId = userId;
        this.playId = playId;
        this.courseId = courseId;
        this.level = level;
        this.trainingId = trainingId;
        this.authType = authType;
        this.startTime = startTime;
    }

    @Generated
    public ListenTimeOffline() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSectionId() {
        return this.sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public int getTotalTime() {
        return this.totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public int getListenTime() {
        return this.listenTime;
    }

    public void setListenTime(int listenTime) {
        this.listenTime = listenTime;
    }

    public int getTopicTime() {
        return this.topicTime;
    }

    public void setTopicTime(int topicTime) {
        this.topicTime = topicTime;
    }

    public String getTriggerTime() {
        return this.triggerTime;
    }

    public void setTriggerTime(String triggerTime) {
        this.triggerTime = triggerTime;
    }

    public int getReviewTime() {
        return this.reviewTime;
    }

    public void setReviewTime(int reviewTime) {
        this.reviewTime = reviewTime;
    }

    public long getLessonRand() {
        return this.lessonRand;
    }

    public void setLessonRand(long lessonRand) {
        this.lessonRand = lessonRand;
    }

    public int getUserId() {
        return this.userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getPlayId() {
        return this.playId;
    }

    public void setPlayId(String playId) {
        this.playId = playId;
    }

    public String getCourseId() {
        return this.courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public int getLevel() {
        return this.level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getTrainingId() {
        return this.trainingId;
    }

    public void setTrainingId(int trainingId) {
        this.trainingId = trainingId;
    }

    public int getAuthType() {
        return this.authType;
    }

    public void setAuthType(int authType) {
        this.authType = authType;
    }

    public String getStartTime() {
        return this.startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }


}
