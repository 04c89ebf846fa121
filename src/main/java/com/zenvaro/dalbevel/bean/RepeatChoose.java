/*
 * Pairs a day label with whether that day is selected. The pair is set in the constructor and
 * changed through setters.
 */
package com.zenvaro.dalbevel.bean;

/**
 * 重复日期选择的Bean类
 */

public class RepeatChoose {

    public String day;
    public boolean isdaySelect;

    public RepeatChoose(String day, boolean isSelect) {
        this.day = day;
        this.isdaySelect = isSelect;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    /**
     * The getter and setter names differ in case (isdaySelect versus setISdaySelect), so callers
     * must use these exact names.
     */
    public boolean isdaySelect() {
        return isdaySelect;
    }

    public void setISdaySelect(boolean isSelect) {
        this.isdaySelect = isSelect;
    }

    @Override
    public String toString() {
        // The label here reads ISdaySelect, not the field name isdaySelect.
        return "RepeatChoose{" +
                "day='" + day + '\'' +
                ", ISdaySelect=" + isdaySelect +
                '}';
    }
}
