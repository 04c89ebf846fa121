/*
 * Serializable message record whose public fields callers read and write directly; readState is an
 * Integer, so unlike typeId it can be null.
 */
package com.zenvaro.dalbevel.bean;

import java.io.Serializable;

public class MessageBean implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public int typeId;
	
	public String typeName;
	/**
	 * 消息Id
	 */
	public String msgId;
	/**
	 * 创建时间
	 */
	public String createdTime;
	/**
	 * 消息内容
	 */
	public String content;
	/**
	 * 消息主题
	 */
	public String title;
	
	public Integer readState;
	
	public String userId;
	
	public String url;

}
