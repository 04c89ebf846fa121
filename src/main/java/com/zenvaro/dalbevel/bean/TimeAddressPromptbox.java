/*
 * Wraps a response that holds a success flag and a data object. The data gives a jump URL and a
 * popup time for the prompt about the teacher's class time and place.
 */
package com.zenvaro.dalbevel.bean;

/**
 * 老师上课时间和地点提示框
 */

public class TimeAddressPromptbox {
    private boolean success;
    /**
     * Stays null until setData is called, so check it before reading the jump URL or popup time.
     */
    private TimeAddressBean data;

    public TimeAddressBean getData() {
        return data;
    }

    public void setData(TimeAddressBean data) {
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * TimeAddressBean is an inner, non-static class, so creating it directly needs an enclosing
     * TimeAddressPromptbox instance.
     */
    public class TimeAddressBean {
        private String jumpurl;
        private int popuptime;

        public String getJumpurl() {
            return jumpurl;
        }

        public void setJumpurl(String jumpurl) {
            this.jumpurl = jumpurl;
        }

        public int getPopuptime() {
            return popuptime;
        }

        public void setPopuptime(int popuptime) {
            this.popuptime = popuptime;
        }
    }
}
