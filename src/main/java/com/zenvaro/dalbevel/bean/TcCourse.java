/*
 * Holds one course's listing data as a plain serializable value object: each field is set and read
 * only through its matching getter and setter, with no validation, no derived values and only
 * Java's default zero or null values until set.
 */
package com.zenvaro.dalbevel.bean;

import java.io.Serializable;

public class TcCourse implements Serializable{

	/**
	 * Fixed version id for Java serialization; changing it makes instances serialized under the
	 * old value fail to deserialize with an InvalidClassException.
	 */
	private static final long	serialVersionUID	= 5855411632184564486L;

	private String	id;
	private String	name;
	private String	realguid;
	private String	closeTime;
	private String	publishState;
	/**
	 * The setter stores the caller's array and the getter returns that same reference, so a change
	 * made through either side shows up in this object.
	 */
	private int[]	classifyIds;
	/**
	 * Held as a float, so decimal amounts may not be represented exactly.
	 */
	private float	price;
	/**
	 * lessonCount and publishedCount are set independently; nothing here keeps publishedCount at
	 * or below lessonCount.
	 */
	private int	lessonCount;
	private int	publishedCount;
	private String	lessonScope;
	private String	coverImage;
	private int	structType;
	private int       publishCode;
	private int isForSale;

	public int getIsForSale() {
		return isForSale;
	}

	public void setIsForSale(int isForSale) {
		this.isForSale = isForSale;
	}

	public int getPublishCode() {
		return publishCode;
	}

	public void setPublishCode(int publishCode) {
		this.publishCode = publishCode;
	}

	public int getStructType() {
		return structType;
	}

	public void setStructType(int structType) {
		this.structType = structType;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRealguid() {
		return realguid;
	}

	public void setRealguid(String realguid) {
		this.realguid = realguid;
	}

	public String getCloseTime() {
		return closeTime;
	}

	public void setCloseTime(String closeTime) {
		this.closeTime = closeTime;
	}

	public String getPublishState() {
		return publishState;
	}

	public void setPublishState(String publishState) {
		this.publishState = publishState;
	}

	public int[] getClassifyIds() {
		return classifyIds;
	}

	public void setClassifyIds(int[] classifyIds) {
		this.classifyIds = classifyIds;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public int getLessonCount() {
		return lessonCount;
	}

	public void setLessonCount(int lessonCount) {
		this.lessonCount = lessonCount;
	}

	public int getPublishedCount() {
		return publishedCount;
	}

	public void setPublishedCount(int publishedCount) {
		this.publishedCount = publishedCount;
	}

	public String getLessonScope() {
		return lessonScope;
	}

	public void setLessonScope(String lessonScope) {
		this.lessonScope = lessonScope;
	}

	public String getCoverImage() {
		return coverImage;
	}

	public void setCoverImage(String coverImage) {
		this.coverImage = coverImage;
	}

}
