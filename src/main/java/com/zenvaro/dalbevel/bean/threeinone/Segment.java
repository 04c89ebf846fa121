/*
 * Describes one segment entry, extending BaseLesson with its own ids, ordering, indentation, play
 * state, listen type and course-level fields. NewCourse.Data delivers these in its segmentInfo
 * list. The inherited field node is exposed here as an ArrayList of Node. Every field is read and
 * written through plain accessors with no validation, and toString prints this class's fields
 * followed by the inherited ones.
 */
package com.zenvaro.dalbevel.bean.threeinone;

import com.zenvaro.dalbevel.bean.BaseLesson;

import java.io.Serializable;
import java.util.ArrayList;

public class Segment extends BaseLesson implements Serializable {

    private String segmentId;
    private String showCode;
    private String parentId;
    /**
     * Five ints share one declaration and all default to 0. For example, a segment never given an
     * indent or order reports indent 0 and order 0.
     */
    private int type, childOrder, order, indent, playState;
    private String textBookId;
    /**
     * courseLevel and listenType also read 0 until set, and segemtNew reads false.
     */
    private int courseLevel, listenType;
    private boolean segemtNew;

    public int getIndent() {
        return indent;
    }

    public void setIndent(int indent) {
        this.indent = indent;
    }

    public boolean isSegemtNew() {
        return segemtNew;
    }

    public void setSegemtNew(boolean segemtNew) {
        this.segemtNew = segemtNew;
    }

    public int getListenType() {
        return listenType;
    }

    public void setListenType(int listenType) {
        this.listenType = listenType;
    }

    public String getTextBookId() {
        return textBookId;
    }

    public String getSegmentId() {
        return segmentId;
    }

    public String getShowCode() {
        return showCode;
    }

    public String getParentId() {
        return parentId;
    }

    public int getType() {
        return type;
    }

    public int getChildOrder() {
        return childOrder;
    }

    /**
     * node is not declared in this class; it is the inherited field. getNode hands out that list
     * reference itself, and setNode replaces the reference rather than copying elements.
     */
    public ArrayList<Node> getNode() {
        return node;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getPlayState() {
        return playState;
    }

    public void setPlayState(int playState) {
        this.playState = playState;
    }

    public int getCourseLevel() {
        return courseLevel;
    }

    public void setNode(ArrayList<Node> node) {
        this.node = node;
    }

    public void setCourseLevel(int courseLevel) {
        this.courseLevel = courseLevel;
    }

    public void setSegmentId(String segmentId) {
        this.segmentId = segmentId;
    }

    public void setShowCode(String showCode) {
        this.showCode = showCode;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setChildOrder(int childOrder) {
        this.childOrder = childOrder;
    }

    public void setTextBookId(String textBookId) {
        this.textBookId = textBookId;
    }


    @Override
    public String toString() {
        // Builds one line from every field, own and inherited, and null fields print as null. node
        // prints through ArrayList.toString, which calls toString on each Node, so a long node
        // list makes a long string.
        return "Segment{" +
                "segmentId='" + segmentId + '\'' +
                ", showCode='" + showCode + '\'' +
                ", parentId='" + parentId + '\'' +
                ", type=" + type +
                ", childOrder=" + childOrder +
                ", order=" + order +
                ", indent=" + indent +
                ", playState=" + playState +
                ", textBookId='" + textBookId + '\'' +
                ", courseLevel=" + courseLevel +
                ", listenType=" + listenType +
                ", section=" + section +
                ", node=" + node +
                ", level='" + level + '\'' +
                ", lastestTime=" + lastestTime +
                ", id='" + id + '\'' +
                ", courseId='" + courseId + '\'' +
                ", courseRealGuid='" + courseRealGuid + '\'' +
                ", name='" + name + '\'' +
                ", structType=" + structType +
                ", sectionCount=" + sectionCount +
                ", playingSectionIndex=" + playingSectionIndex +
                ", offsetDurationInSection=" + offsetDurationInSection +
                ", isFree=" + isFree +
                ", totalTime=" + totalTime +
                ", lessonOrder=" + lessonOrder +
                ", teacherName='" + teacherName + '\'' +
                ", courseName='" + courseName + '\'' +
                ", coverImage='" + coverImage + '\'' +
                ", segmentName='" + segmentName + '\'' +
                '}';
    }
}
