/*
 * Records a user's listening and assessment results for one section of a lesson: times, topic
 * outcomes, review values, and trigger and upload timestamps. The lesson-and-section constructor
 * gives each new record a random UUID string as its id. The full constructor instead takes the id
 * from the caller, so a record keeps the id it was given. The ver field starts at 1 and is set
 * only through setVer.
 */
package com.zenvaro.dalbevel.bean;

import java.util.UUID;

/**
 * Section课件听课记录
 */
public class SectionListenRecord {

    /**
     * Starts at 1 on every construction path, and no constructor argument changes it.
     */
    private int         ver         = 1;

    /**
     * Filled only by the two-argument constructor's random UUID, the full constructor's argument,
     * or setId. It is null after the no-arg constructor.
     */
    private String      id;

    private String      lessonrid;

    private String      sectionid;

    /**
     * Not set by either argument-taking constructor, so it is 0 unless setTopicdelayed is called.
     */
    private int         topicdelayed;

    private int         topicpassed;

    private int         totaltime;

    private int         listentime;

    private int         topictime;

    private int         userId;

    private int         reviewtype;

    /**
     * Like topicdelayed, no constructor sets this, so it stays 0 until setReviewidea is called.
     */
    private int         reviewidea;

    private long        triggertime;

    private int         reviewtime;

    /**
     * Stored as a long alongside triggertime. The other durations here are ints.
     */
    private long        uploadtime;

    /**
     * Leaves id, lessonrid and sectionid null and every number 0, except ver, which is 1.
     */
    public SectionListenRecord(){}

    /**
     * Each call creates a fresh random UUID string, so two records built for the same lesson and
     * section still get different ids.
     */
    public SectionListenRecord(String lessonrid, String sectionid) {
        this.lessonrid = lessonrid;
        this.sectionid = sectionid;
        this.id = UUID.randomUUID().toString();
    }

    /**
     * Takes the id as given, with no UUID generated. topicdelayed and reviewidea are not
     * parameters and stay 0. The parameter userid, in lower case, fills the field userId. Many of
     * the parameters are ints, so getting their order wrong still compiles.
     */
    public SectionListenRecord(String id, String lessonrid, int userid, String sectionid, int topicpassed, int totaltime,
                               int listentime, int topictime, int reviewtype, long triggertime, long uploadtime, int reviewtime) {

        this.id = id;
        this.lessonrid = lessonrid;
        this.userId = userid;
        this.sectionid = sectionid;
        this.topicpassed = topicpassed;
        this.totaltime = totaltime;
        this.listentime = listentime;
        this.topictime = topictime;
        this.reviewtype = reviewtype;
        this.triggertime = triggertime;
        this.uploadtime = uploadtime;
        this.reviewtime = reviewtime;
    }

    public int getVer() {
        return ver;
    }

    public void setVer(int ver) {
        this.ver = ver;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getUploadtime() {
        return uploadtime;
    }

    public void setUploadtime(long uploadtime) {
        this.uploadtime = uploadtime;
    }

    public String getLessonrid() {
        return lessonrid;
    }

    public void setLessonrid(String lessonrid) {
        this.lessonrid = lessonrid;
    }

    public String getSectionid() {
        return sectionid;
    }

    public void setSectionid(String sectionid) {
        this.sectionid = sectionid;
    }

    public int getTopicdelayed() {
        return topicdelayed;
    }

    public void setTopicdelayed(int topicdelayed) {
        this.topicdelayed = topicdelayed;
    }

    public int getTopicpassed() {
        return topicpassed;
    }

    public void setTopicpassed(int topicpassed) {
        this.topicpassed = topicpassed;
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

    public int getReviewtime(){return reviewtime; }

    public void setReviewtime(int reviewtime){this.reviewtime = reviewtime;}

    public int getReviewtype() {
        return reviewtype;
    }

    public void setReviewtype(int reviewtype) {
        this.reviewtype = reviewtype;
    }

    public int getReviewidea() {
        return reviewidea;
    }

    public void setReviewidea(int reviewidea) {
        this.reviewidea = reviewidea;
    }

    public long getTriggertime() {
        return triggertime;
    }

    public void setTriggertime(long triggertime) {
        this.triggertime = triggertime;
    }

    public int getUserId() {
        return userId;
    }

    /**
     * The parameter name is in lower case, but it sets the field userId.
     */
    public void setUserId(int userid) {
        this.userId = userid;
    }
}
