/*
 * Holds one timeline entry: an id, the grade it applies to, a listen time, the related course ids,
 * a course price and display copy. It is a plain holder with getters and setters and no logic of
 * its own.
 */
package com.zenvaro.dalbevel.bean;

/**
 * 时间轴实体类
 */

public class TimeLine {

    /**
     * id : 1
     * applyGrade : 一年级
     * listenTime : 89
     * courseIds : 1470
     * coursePrice : 3200
     * copywriter : 文案
     */

    private int id;
    private String applyGrade;
    /**
     * This is an int with no unit shown. The sample above gives 89.
     */
    private int listenTime;
    /**
     * Kept as a String even though the sample value 1470 is numeric, so callers compare or parse
     * it as text.
     */
    private String courseIds;
    /**
     * This is an int with no unit shown. The sample above gives 3200.
     */
    private int coursePrice;
    private String copywriter;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getApplyGrade() {
        return applyGrade;
    }

    public void setApplyGrade(String applyGrade) {
        this.applyGrade = applyGrade;
    }

    public int getListenTime() {
        return listenTime;
    }

    public void setListenTime(int listenTime) {
        this.listenTime = listenTime;
    }

    public String getCourseIds() {
        return courseIds;
    }

    public void setCourseIds(String courseIds) {
        this.courseIds = courseIds;
    }

    public int getCoursePrice() {
        return coursePrice;
    }

    public void setCoursePrice(int coursePrice) {
        this.coursePrice = coursePrice;
    }

    public String getCopywriter() {
        return copywriter;
    }

    public void setCopywriter(String copywriter) {
        this.copywriter = copywriter;
    }
}
