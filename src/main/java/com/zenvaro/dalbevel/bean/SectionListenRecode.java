/*
 * Mutable holder for section-level listening statistics with its own version, topic counters, four
 * time counters and review values. It also carries a nested LessonListenRecode, so one object
 * holds both the section's figures and a lesson-level record. Every accessor is a plain get or set
 * with no checks.
 */
package com.zenvaro.dalbevel.bean;

public class SectionListenRecode {
		/**
		 * Starts at 1; every other int field starts at 0 until its setter is called.
		 */
		private int ver=1;
		private int topicdelayed;
		private int topicpassed;
		private int totaltime;
		private int listentime;
		private int topictime;
		private int reviewtime;
		private int reviewtype;
		private int reviewidea;
		/**
		 * Null until setListendata is called. The setter stores the given reference and the getter
		 * returns that same object, so a change made through either one also shows up here.
		 */
		private LessonListenRecode listendata;
		
		public int getVer() {
			return ver;
		}
		public void setVer(int ver) {
			this.ver = ver;
		}
		public int getTopicdelayed() {
			return topicdelayed;
		}
		public void setTopicdelayed(int topicdelayed) {
			this.topicdelayed = topicdelayed;
		}
		public int getTopicpassed() {
			return topicpassed;
		}
		public void setTopicpassed(int topicpassed) {
			this.topicpassed = topicpassed;
		}
		public int getTotaltime() {
			return totaltime;
		}
		public void setTotaltime(int totaltime) {
			this.totaltime = totaltime;
		}
		public int getListentime() {
			return listentime;
		}
		public void setListentime(int listentime) {
			this.listentime = listentime;
		}
		public int getTopictime() {
			return topictime;
		}
		public void setTopictime(int topictime) {
			this.topictime = topictime;
		}
		public int getReviewtime() {
			return reviewtime;
		}
		public void setReviewtime(int reviewtime) {
			this.reviewtime = reviewtime;
		}
		public int getReviewtype() {
			return reviewtype;
		}
		public void setReviewtype(int reviewtype) {
			this.reviewtype = reviewtype;
		}

		public int getReviewidea() {
			return reviewidea;
		}
		public void setReviewidea(int reviewidea) {
			this.reviewidea = reviewidea;
		}

		public LessonListenRecode getListendata() {
			return listendata;
		}
		public void setListendata(LessonListenRecode listendata) {
			this.listendata = listendata;
		}
	
}
