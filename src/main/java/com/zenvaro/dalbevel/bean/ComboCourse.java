/*
 * Describes a course as a serializable value object: identity (id, realguid), name, teacher, price
 * and sale flag, publish state and code, lesson counts, classification ids and cover image. Values
 * go in through setters and come out through getters, and toString renders every field for
 * logging. Unlike Course, it carries no persistence annotations, so it lives in memory or in Java
 * serialization streams only.
 */
package com.zenvaro.dalbevel.bean;

import java.io.Serializable;
import java.util.Arrays;

/**
 * 课程基本信息
 */
public class ComboCourse implements Serializable {
    /**
     * Fixed stream version for Java serialization; changing it makes instances serialized under
     * the old value fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 5855411632184564486L;

    private String id;
    private String name;
    private String realguid;
    private String closeTime;
    private String publishState;
    /**
     * Classification ids as a raw array; getClassifyIds returns this same array and setClassifyIds
     * stores the caller's array without copying, so changes on either side show up in this object.
     */
    private int[] classifyIds;
    /**
     * Price as a float, so decimal amounts such as 0.1 are held only approximately.
     */
    private float price;
    /**
     * Total lessons; nothing in this class checks publishedCount against this value, so either
     * count can be set independently.
     */
    private int lessonCount;
    private int publishedCount;
    private String lessonScope;
    private String coverImage;
    private int structType;
    //是否在售
    private int isForSale;
    //老师名称
    private String teacherName;
    //发布码
    private int publishCode;

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public int getIsForSale() {
        return isForSale;
    }

    public void setIsForSale(int isForSale) {
        this.isForSale = isForSale;
    }

    public int getPublishCode() {
        return publishCode;
    }

    public void setPublishCode(int publishCode) {
        this.publishCode = publishCode;
    }

    public int getStructType() {
        return structType;
    }

    public void setStructType(int structType) {
        this.structType = structType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRealguid() {
        return realguid;
    }

    public void setRealguid(String realguid) {
        this.realguid = realguid;
    }

    public String getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(String closeTime) {
        this.closeTime = closeTime;
    }

    public String getPublishState() {
        return publishState;
    }

    public void setPublishState(String publishState) {
        this.publishState = publishState;
    }

    public int[] getClassifyIds() {
        return classifyIds;
    }

    public void setClassifyIds(int[] classifyIds) {
        this.classifyIds = classifyIds;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getLessonCount() {
        return lessonCount;
    }

    public void setLessonCount(int lessonCount) {
        this.lessonCount = lessonCount;
    }

    public int getPublishedCount() {
        return publishedCount;
    }

    public void setPublishedCount(int publishedCount) {
        this.publishedCount = publishedCount;
    }

    public String getLessonScope() {
        return lessonScope;
    }

    public void setLessonScope(String lessonScope) {
        this.lessonScope = lessonScope;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    @Override
    public String toString() {
        // Prints classifyIds through Arrays.toString so the ids themselves appear, e.g. [3, 7],
        // instead of an array identity hash; string fields are quoted and null fields print as
        // null.
        return "ComboCourse{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", realguid='" + realguid + '\'' +
                ", closeTime='" + closeTime + '\'' +
                ", publishState='" + publishState + '\'' +
                ", classifyIds=" + Arrays.toString(classifyIds) +
                ", price=" + price +
                ", lessonCount=" + lessonCount +
                ", publishedCount=" + publishedCount +
                ", lessonScope='" + lessonScope + '\'' +
                ", coverImage='" + coverImage + '\'' +
                ", structType=" + structType +
                ", isForSale=" + isForSale +
                ", teacherName='" + teacherName + '\'' +
                ", publishCode=" + publishCode +
                '}';
    }
}
