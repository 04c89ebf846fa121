package com.dalbevel.model.video;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * Time listened to a lesson (seconds), kept until the server has it; one row a lesson visit (lessonRand).
 */
@Entity(nameInDb = "LISTEN_TIME")
public class ListenTime {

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

    @Generated
    public ListenTime(Long id, String sectionId, int totalTime, int listenTime, int topicTime, String triggerTime, int reviewTime, long lessonRand, int userId) {
        this.id = id;
        this.sectionId = sectionId;
        this.totalTime = totalTime;
        this.listenTime = listenTime;
        this.topicTime = topicTime;
        this.triggerTime = triggerTime;
        this.reviewTime = reviewTime;
        this.lessonRand = lessonRand;
        this.userId = userId;
    }

    @Generated
    public ListenTime() {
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


}
