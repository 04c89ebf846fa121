/*
 * Describes one section: its string ids, name, play time, order, an example entry and a list of
 * related entries of the inner type SameSectionInfo. Every accessor is a plain get or set. Object
 * and list fields stay null until set, and lists are stored and returned as the same reference,
 * not copied.
 */
package com.zenvaro.dalbevel.bean;

import java.util.List;

public class Subject {
	private String guid;
	private String lessonId;
	private String name;
	private int playTime;
	/**
	 * An int, unlike the String ids guid and lessonId above.
	 */
	private int realCourseGuid;	
	private int sectionOrder;

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getGuid() {
		return guid;
	}

	public void setLessonId(String lessonId) {
		this.lessonId = lessonId;
	}

	public String getLessonId() {
		return lessonId;
	}

	public void setSectionOrder(int sectionOrder) {
		this.sectionOrder = sectionOrder;
	}

	public int getSectionOrder() {
		return sectionOrder;
	}

	public void setRealCourseGuid(int realCourseGuid) {
		this.realCourseGuid = realCourseGuid;
	}

	public int getRealCourseGuid() {
		return realCourseGuid;
	}

	public void setPlayTime(int playTime) {
		this.playTime = playTime;
	}

	public int getPlayTime() {
		return playTime;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * Both fields are null until their setters are called. The list is kept by reference, so
	 * callers that add to the returned list change this Subject's data.
	 */
	private SameSectionInfo exampleSectionInfo;
	private List<SameSectionInfo> sameSectionInfo;

	public void setExampleSectionInfo(SameSectionInfo exampleSectionInfo) {
		this.exampleSectionInfo = exampleSectionInfo;
	}

	public SameSectionInfo getExampleSectionInfo() {
		return this.exampleSectionInfo;
	}

	public void setSameSectionInfo(List<SameSectionInfo> sameSectionInfo) {
		this.sameSectionInfo = sameSectionInfo;
	}

	public List<SameSectionInfo> getSameSectionInfo() {
		return this.sameSectionInfo;
	}

	/**
	 * Not static, so each instance belongs to an enclosing Subject and has to be created through
	 * one, as in subject.new SameSectionInfo().
	 */
	public class SameSectionInfo {
		/**
		 * Kept as a String and never parsed here, so any numeric meaning is left to the code that
		 * reads it.
		 */
		private String accuracy;

		private String imagePathKey;

		private String imagePathTitle;

		private int questionType;

		private int sameSectionId;
		/**
		 * Null until setAnswer is called; the same list reference is stored and returned.
		 */
		private List<Answer> answer;
		public List<Answer> getAnswer() {
			return answer;
		}

		public void setAnswer(List<Answer> answer) {
			this.answer = answer;
		}

		public int getQuestionType() {
			return questionType;
		}

		public void setQuestionType(int questionType) {
			this.questionType = questionType;
		}

		public String getAccuracy() {
			return accuracy;
		}

		public void setAccuracy(String accuracy) {
			this.accuracy = accuracy;
		}

		public void setImagePathTitle(String imagePathTitle) {
			this.imagePathTitle = imagePathTitle;
		}

		public String getImagePathTitle() {
			return imagePathTitle;
		}

		public void setImagePathKey(String imagePathKey) {
			this.imagePathKey = imagePathKey;
		}

		public String getImagePathKey() {
			return imagePathKey;
		}

		public void setSameSectionId(int sameSectionId) {
			this.sameSectionId = sameSectionId;
		}

		public int getSameSectionId() {
			return sameSectionId;
		}
	}
}
