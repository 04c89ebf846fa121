/*
 * Wraps a parsed time response whose data field holds a nested Time object carrying a single long
 * value t.
 */
package com.zenvaro.dalbevel.bean;

/**
 * 网络时间解析bean
 * */

public class BeiJingTime {
    private Time data;

    public Time getData() {
        return data;
    }

    public void setData(Time data) {
        this.data = data;
    }

    public class Time{
        private long t;

        public long getT() {
            return t;
        }

        public void setT(long t) {
            this.t = t;
        }
    }
}
