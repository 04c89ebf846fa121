/*
 * Mutable holder for one set of listening statistics: a version, a state value, a topic type and
 * four time counters. Each is an int set and read through its own getter and setter with no
 * checks, so any value, including zero or a negative, is kept exactly as given.
 */
package com.zenvaro.dalbevel.bean;

public class LessonListenRecode {
		/**
		 * Starts at 1, as does topictype; every other counter starts at 0 until its setter is
		 * called.
		 */
		private int ver=1;
		private int listentypestat;
		private int topictype=1;
		private int totaltime;
		private int listentime;
		private int topictime;
		private int reviewtime;
		public int getVer() {
			return ver;
		}
		public void setVer(int ver) {
			this.ver = ver;
		}
		public int getListentypestat() {
			return listentypestat;
		}
		public void setListentypestat(int listentypestat) {
			this.listentypestat = listentypestat;
		}
		public int getTopictype() {
			return topictype;
		}
		public void setTopictype(int topictype) {
			this.topictype = topictype;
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
		
	}
