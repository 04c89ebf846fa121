/*
 * Holds one activation record of a course for a user: the activation code used and the time it was
 * inserted, both kept as plain strings that are never parsed here.
 */
package com.zenvaro.dalbevel.bean;

/**
 * 用户激活课程历史记录
 */

public class ActivateHistory {

    private String activeCode;
    private String insertTime;

    public String getActiveCode() {
        return activeCode;
    }

    public void setActiveCode(String activeCode) {
        this.activeCode = activeCode;
    }

    public String getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(String insertTime) {
        this.insertTime = insertTime;
    }
}
