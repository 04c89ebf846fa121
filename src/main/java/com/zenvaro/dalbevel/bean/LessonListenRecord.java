/*
 * Records a user's listening progress for one lesson within a course: total, listened, assessment
 * and client-side times, the last heard time, and whether the lesson counts as finished. Records
 * can be built empty, from just the lesson and course ids, or from the full set of values. After
 * that, fields change only through setters.
 */
package com.zenvaro.dalbevel.bean;

/**
 * 课程反馈记录
 */
public class LessonListenRecord {

    private String lessonrid;//课程编号
    private String courseid;//课程对应的大课编号
    /**
     * Starts at 1 on every construction path. No constructor argument sets it.
     */
    private int topictype = 1;
    private int totaltime;//课程总时长
    private int listentime;//课程听课时长
    private int topictime;//课程测评时长
    private int userId;
    private int reviewtime;//客户端听课时长
    /**
     * Unlike the other times here, this one is a long.
     */
    private long triggertime;//最后听到时间
    private int listentypestat;
    private int ver=0;

    /**
     * 是否已听课进度是否已达到听完课程的条件
     *
     * 0 并没有听完课程 1 已听完课程
     *
     */
    private int islistenlessonend;


    /**
     * Leaves both ids null and all numbers 0, so islistenlessonend reads as not finished.
     */
    public LessonListenRecord(){}

    /**
     * Sets only the two ids. All times, userId and islistenlessonend stay 0, so the record starts
     * as not finished.
     */
    public LessonListenRecord(String lessonrid,String courseid){
        this.lessonrid = lessonrid;
        this.courseid = courseid;
    }

    /**
     * The arguments come in a different order from the fields: the three int times first, then
     * triggertime as a long, then islistenlessonend, userId and reviewtime. Swapping two int
     * arguments still compiles, so callers must match this order exactly.
     */
    public LessonListenRecord(String lessonrid, String courseid, int totaltime, int listentime, int topictime, long triggertime, int islistenlessonend, int userId, int reviewtime) {

        this.lessonrid          = lessonrid;
        this.courseid           = courseid;
        this.totaltime          = totaltime;
        this.listentime         = listentime;
        this.topictime          = topictime;
        this.triggertime        = triggertime;
        this.islistenlessonend  = islistenlessonend;
        this.userId             = userId;
        this.reviewtime         = reviewtime;
    }

    public String getCourseid() {
        return courseid;
    }

    public void setCourseid(String courseid) {
        this.courseid = courseid;
    }

    public int getTotaltime() {
        return totaltime;
    }

    public void setTotaltime(int totaltime) {
        this.totaltime = totaltime;
    }

    public int getListentime() {
        return listentime;
    }

    public void setListentime(int listentime) {
        this.listentime = listentime;
    }

    public int getTopictime() {
        return topictime;
    }

    public void setTopictime(int topictime) {
        this.topictime = topictime;
    }

    public long getTriggertime() {
        return triggertime;
    }

    public void setTriggertime(long triggertime) {
        this.triggertime = triggertime;
    }

    public int getIslistenlessonend() {
        return islistenlessonend;
    }

    public void setIslistenlessonend(int islistenlessonend) {
        this.islistenlessonend = islistenlessonend;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getLessonrid() {
        return lessonrid;
    }

    public void setLessonrid(String lessonrid) {
        this.lessonrid = lessonrid;
    }

    public int getReviewtime(){return reviewtime;}

    public void setReviewtime(int reviewtime){this.reviewtime = reviewtime;}
    
}
