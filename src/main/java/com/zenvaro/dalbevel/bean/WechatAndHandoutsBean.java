/*
 * Maps a response whose data part says whether the course-closed page can be shown and what it is
 * called, whether WeChat is bound, and the binding prompt's countdown, skip and image settings. It
 * also carries the lecture-handout limits. The top level holds a success flag and a Data object.
 * Data holds the other values and two nested holders, Wecharbind and Handouts, and each nested
 * holder is a non-static inner class. All values are read and written through plain getters and
 * setters.
 */
package com.zenvaro.dalbevel.bean;

/**
 * 绑定微信和获取讲义条件的bean
 */

public class WechatAndHandoutsBean {

    /**
     * data : {"courseClosedInfo":["true","暑期课程"],"isBindWechat":0,"wecharbind":{"residue_days":"2","isShowCountDown":1,
     * "isSkip":1,"baseImg":"...","qrCodeImg":"..."}},"msg":"文案","success":true}
     *
     * courseClosedInfo: courseClosedInfo[0]：true：可以展示关闭页 false：不可以展示关闭页
     *                   courseClosedInfo[1]：关闭页面名称
     */

    private Data data;
    /**
     * Stays false until setSuccess is called.
     */
    private boolean success;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Data is an inner, non-static class, so each instance belongs to an enclosing
     * WechatAndHandoutsBean.
     */
    public class Data {

        /**
         * Index 0 holds the text "true" or "false", not a boolean, and index 1 holds the page
         * name. The array length is not checked, so confirm it has at least 2 entries before
         * reading index 1.
         */
        private String[] courseClosedInfo;

        /**
         * An int flag, not a boolean. The sample gives 0.
         */
        private int isBindWechat;
        private Wecharbind wecharbind;
        /**
         * Handouts does not appear in the sample payload above. It stays null until setHandouts is
         * called, so check it before reading its limits.
         */
        private Handouts handouts;

        /**
         * Returns the stored array itself, so changes made by a caller show up in this object.
         */
        public String[] getCourseClosedInfo() {
            return courseClosedInfo;
        }

        public void setCourseClosedInfo(String[] courseClosedInfo) {
            this.courseClosedInfo = courseClosedInfo;
        }

        public int getIsBindWechat() {
            return isBindWechat;
        }

        public void setIsBindWechat(int isBindWechat) {
            this.isBindWechat = isBindWechat;
        }

        public Wecharbind getWecharbind() {
            return wecharbind;
        }

        public void setWecharbind(Wecharbind wecharbind) {
            this.wecharbind = wecharbind;
        }

        public Handouts getHandouts() {
            return handouts;
        }

        public void setHandouts(Handouts handouts) {
            this.handouts = handouts;
        }

        /**
         * Handouts is an inner class of Data, so each instance needs an enclosing Data object.
         */
        public class Handouts {
            /**
             * lectureLimit : 4
             * listenCourseTimeLimit : 1
             */

            private int lectureLimit;
            private int listenCourseTimeLimit;

            public int getLectureLimit() {
                return lectureLimit;
            }

            public void setLectureLimit(int lectureLimit) {
                this.lectureLimit = lectureLimit;
            }

            public int getListenCourseTimeLimit() {
                return listenCourseTimeLimit;
            }

            public void setListenCourseTimeLimit(int listenCourseTimeLimit) {
                this.listenCourseTimeLimit = listenCourseTimeLimit;
            }
        }

        /**
         * Wecharbind is an inner class of Data, and it stays null until setWecharbind is called.
         */
        public class Wecharbind {
            /**
             * residue_days : 2
             * isShowCountDown : 1
             * isSkip : 1
             * baseImg : 图片地址
             * qrCodeImg : 二维码图片地址
             */

            private int residue_days;
            private int isShowCountDown;
            private int isSkip;
            /**
             * Holds the image address as a String, with no format check.
             */
            private String baseImg;
            private String qrCodeImg;

            public int getResidue_days() {
                return residue_days;
            }

            public void setResidue_days(int residue_days) {
                this.residue_days = residue_days;
            }

            public int getIsShowCountDown() {
                return isShowCountDown;
            }

            public void setIsShowCountDown(int isShowCountDown) {
                this.isShowCountDown = isShowCountDown;
            }

            public int getIsSkip() {
                return isSkip;
            }

            public void setIsSkip(int isSkip) {
                this.isSkip = isSkip;
            }

            public String getBaseImg() {
                return baseImg;
            }

            public void setBaseImg(String baseImg) {
                this.baseImg = baseImg;
            }

            public String getQrCodeImg() {
                return qrCodeImg;
            }

            public void setQrCodeImg(String qrCodeImg) {
                this.qrCodeImg = qrCodeImg;
            }
        }
    }
}
