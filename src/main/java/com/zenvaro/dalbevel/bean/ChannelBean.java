/*
 * Holds a channel's display name together with two channel codes, one for blue and one for red,
 * which are set together by the only constructor and can be read or replaced through getters and
 * setters.
 */
package com.zenvaro.dalbevel.bean;

public class ChannelBean {
    private String channelName; // 名称
    private String blueChannelCode; // 蓝色
    private String redChannelCode; // 红色

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getBlueChannelCode() {
        return blueChannelCode;
    }

    public void setBlueChannelCode(String blueChannelCode) {
        this.blueChannelCode = blueChannelCode;
    }

    public String getRedChannelCode() {
        return redChannelCode;
    }

    public void setRedChannelCode(String redChannelCode) {
        this.redChannelCode = redChannelCode;
    }

    /**
     * The only constructor, so every instance starts with all three values; there is no
     * no-argument form, and null arguments are stored as given.
     */
    public ChannelBean(String channelName, String blueChannelCode, String redChannelCode) {
        this.channelName = channelName;
        this.blueChannelCode = blueChannelCode;
        this.redChannelCode = redChannelCode;
    }
}
