package com.zenvaro.dalbevel.bean;

/**
 * 极光推送的key—value键值对的bean
 */

public class JpushBean {

    /**
     * Both fields are public and stay null until assigned.
     */
    public String pushValue;
    public String pushCode;

}
