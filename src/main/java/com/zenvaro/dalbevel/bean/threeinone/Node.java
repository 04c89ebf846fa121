/*
 * Holds one node's data on top of the fields it inherits from Section. The data covers ids that
 * tie it to a course level, textbook, segment, course and section, plus teacher and lesson data.
 * Result.SegmentInfo carries lists of these nodes, and Segment exposes a list of them through
 * getNode. Getters and setters read and write the fields without checks. isTitle and checked start
 * false, so a new node is an unchecked, non-title entry until set.
 */
package com.zenvaro.dalbevel.bean.threeinone;

import com.zenvaro.dalbevel.bean.Section;

/**
 * 节点数据
 */

public class Node extends Section {


    // 所属课程级别
    private int courseLevel;
    // 所属的教材
    private String textBookId;
    /**
     * segmentId and segmentName are the same kind of identifiers that Result.SegmentInfo and
     * Segment carry, and they stay null until set.
     */
    private String segmentId;
    private String    segmentName;

    private String nodeId;
    // 节点name
    private  String nodeName;
    private  String levelName;
    // 目录时候标识
    private boolean isTitle = false;
    // 勾选标识
    private boolean checked = false;
    // 课程id
    private String   courseId;
    /**
     * courseRealGuid is kept apart from courseId; neither is checked for being set.
     */
    private String courseRealGuid;
    private String sectionguid;
    /**
     * topicType and recordType are ints, so an unset value reads as 0 rather than null.
     */
    private int topicType;
    //教师ID
    private String teacherId;
    /**
     * 讲次hash
     */
    private String lessonSha1;

    private int recordType;
    // 教师name
    private String teacherName;

    public String getTextBookId() {
        return textBookId;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    /**
     * The boolean is exposed as the bean property title. setTitle writes the isTitle field and
     * isTitle() reads it, so JavaBeans-style naming sees title, not isTitle.
     */
    public void setTitle(boolean title) {
        isTitle = title;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getNodeName() {
        return nodeName;
    }

    public boolean isTitle() {
        return isTitle;
    }

    public boolean isChecked() {
        return checked;
    }


    public String getNodeId() {
        return nodeId;
    }

    public String getSegmentId() {
        return segmentId;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCourseRealGuid() {
        return courseRealGuid;
    }

    public String getSectionguid() {
        return sectionguid;
    }

    public int getCourseLevel() {
        return courseLevel;
    }

    public void setCourseLevel(int courseLevel) {
        this.courseLevel = courseLevel;
    }

    public void setTextBookId(String textBookId) {
        this.textBookId = textBookId;
    }

    public String getSegmentName() {
        return segmentName;
    }

    public void setSegmentName(String segmentName) {
        this.segmentName = segmentName;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public void setSegmentId(String segmentId) {
        this.segmentId = segmentId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCourseRealGuid(String courseRealGuid) {
        this.courseRealGuid = courseRealGuid;
    }

    public void setSectionguid(String sectionguid) {
        this.sectionguid = sectionguid;
    }

    public int getTopicType() {
        return topicType;
    }

    public void setTopicType(int topicType) {
        this.topicType = topicType;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public String getLessonSha1() {
        return lessonSha1;
    }

    public void setLessonSha1(String lessonSha1) {
        this.lessonSha1 = lessonSha1;
    }

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }
}
