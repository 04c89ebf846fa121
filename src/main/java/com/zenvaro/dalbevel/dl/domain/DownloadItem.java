/*
 * Describes a lesson download made of several child files, carrying lesson and album IDs, titles,
 * sizes, progress, priority, retry and error data alongside the state inherited from
 * BaseDownloadItem. It moves between components as a Parcelable: writeToParcel and readFromParcel
 * walk one shared field sequence, covering the base class's label, state, mode and kind through
 * its accessors and the nested ChildDownloadItem and Section lists through their CREATORs.
 * isDownloadable returns true for download states 2 and 4, and both equals and toString depend on
 * that same check.
 */
package com.zenvaro.dalbevel.dl.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenvaro.dalbevel.bean.Section;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载Item，此Item包含多个子下载任务
 */
public class DownloadItem extends BaseDownloadItem implements Parcelable, Serializable {

	private String url;

	/** lessonId */
	private String lessonId;

	/** 文件存储位置 */
	private String filePath;

	/**
	 * Per-file tasks; after unparcelling this is a new ArrayList filled through
	 * ChildDownloadItem.CREATOR.
	 */
	private List<ChildDownloadItem> children;

	private List<Section> sections;

	private String lessonUrl;

	private String courseGuid;

	private int sectionCount;

	private int sectionTotal;

	private String localDir;

	private long downloadedSize;

	private int progress;

	private static final long serialVersionUID = 1;

	public DownloadItem() {
	}

	public DownloadItem(Parcel parcel) {
		readFromParcel(parcel);
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getLessonId() {
		return lessonId;
	}

	public void setLessonId(String lessonId) {
		this.lessonId = lessonId;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public List<Section> getSections() {
		return sections;
	}

	public void setSections(List<Section> sections) {
		this.sections = sections;
	}

	public String getLessonUrl() {
		return lessonUrl;
	}

	public void setLessonUrl(String lessonUrl) {
		this.lessonUrl = lessonUrl;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	/**
	 * Two distinct items are equal only when the argument's downloadState is 2 or 4 and both
	 * lessonId and albumId match, with null matching null; this object's own state is not checked.
	 * For example, items with lessonId "L1" and null albumId are equal if the argument is in state
	 * 4, but not if it is in state 3.
	 */
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof DownloadItem)) {
			return false;
		} else {
			DownloadItem downloadItem = (DownloadItem) obj;
			int downloadState = downloadItem.getDownloadState();
			if (downloadState == 2
					|| downloadState == 4) {
				if (idEquals(downloadItem.getLessonId(), getLessonId())
						&& idEquals(downloadItem.getAlbumId(), getAlbumId())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Null-safe comparison: two nulls are equal, one null against a value is not.
	 */
	private static boolean idEquals(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	public String getAlbumId() {
		return albumId;
	}

	public void setAlbumId(String albumId) {
		this.albumId = albumId;
	}

	private String albumId;

	/** 下载状态 */
	private int downloadState = 2;

	public int getDownloadState() {
		return downloadState;
	}

	/** 序号 */
	private int seq;

	public int getSeq() {
		if (seq == 0) {
			return 0;
		}
		return seq;
	}

	public void reset() {
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}

	private String title;

	public String getTitleAlt() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	private String courseName;

	/** 课程名称，为空时返回空串 */
	public String getCourseName() {
		if (courseName == null) {
			return "";
		}
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	/** 时间戳 */
	private long timestamp;

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public List<ChildDownloadItem> getChildren() {
		return children;
	}

	public void setChildren(List<ChildDownloadItem> children) {
		this.children = children;
	}

	/** 下载优先级 */
	private int priority = 3;

	/** 类型 */
	private int type = 1;

	/** 断点续传的标识位 */
	private int resumeFlag = -1;

	/** 获取优先级 */
	public int getPriority() {
		return priority;
	}

	/** 设置优先级 */
	public void setPriority(int priority) {
		this.priority = priority;
	}

	/** 获取类型 */
	public int getType() {
		return type;
	}

	/** 获取续传的标志位 */
	public int getResumeFlagValue() {
		return resumeFlag;
	}

	public void setResumeFlag(int resumeFlag) {
		this.resumeFlag = resumeFlag;
	}

	/** 下载错误码 */
	private int errorCode;

	/** 获取错误信息 */
	public int getErrorCode() {
		return errorCode;
	}

	/** 设置错误信息 */
	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	/** 重试次数 */
	private int retryCount = 0;

	public int getRetryCount() {
		return retryCount;
	}

	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	/** 实时下载速度 */
	private int speed = 0;

	/** 取得实时下载速度 */
	public int getSpeed() {
		return speed;
	}

	/** 设置下载速度 */
	public void setSpeed(int speed) {
		this.speed = speed;
	}

	/** 是否支持断点续传 */
	private boolean supportBreak = true;

	/** 判断是否支持断点续传 */
	public boolean isSupportBreak() {
		return supportBreak;
	}

	/** 设置是否支持断点 */
	public void setSupportBreak(boolean supportBreak) {
		this.supportBreak = supportBreak;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	private long startTime;

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order must match readFromParcel exactly; the base-class values leave through
		// getLabel, getState, getMode and getKind and come back through the matching setters.
		dest.writeInt(seq);
		dest.writeString(albumId);
		dest.writeString(title);
		dest.writeString(courseName);
		dest.writeString(getLabel());
		dest.writeString(courseGuid);
		dest.writeInt(getState());
		dest.writeInt(sectionCount);
		dest.writeInt(sectionTotal);
		dest.writeInt(priority);
		dest.writeInt(getMode());
		dest.writeInt(getKind());
		dest.writeInt(type);
		dest.writeLong(timestamp);
		dest.writeInt(resumeFlag);
		dest.writeInt(downloadState);
		dest.writeInt(errorCode);
		dest.writeInt(retryCount);
		dest.writeInt(speed);
		dest.writeInt(lessonType);
		dest.writeString(localDir);
		dest.writeLong(startTime);
		dest.writeString(lessonId);
		dest.writeLong(downloadedSize);
		dest.writeInt(progress);
		dest.writeString(lessonUrl);
		dest.writeTypedList(children);
		dest.writeTypedList(sections);
		dest.writeString(filePath);
		dest.writeString(url);
	}

	private void readFromParcel(Parcel source) {
		seq = source.readInt();
		albumId = source.readString();
		title = source.readString();
		courseName = source.readString();
		setLabel(source.readString());
		courseGuid = source.readString();
		setState(source.readInt());
		sectionCount = source.readInt();
		sectionTotal = source.readInt();
		priority = source.readInt();
		setMode(source.readInt());
		setKind(source.readInt());
		type = source.readInt();
		timestamp = source.readLong();
		resumeFlag = source.readInt();
		downloadState = source.readInt();
		errorCode = source.readInt();
		retryCount = source.readInt();
		speed = source.readInt();
		lessonType = source.readInt();
		localDir = source.readString();
		startTime = source.readLong();
		lessonId = source.readString();
		downloadedSize = source.readLong();
		progress = source.readInt();
		lessonUrl = source.readString();
		// The lists are created before reading, so children and sections are never null after
		// unparcelling.
		children = new ArrayList<ChildDownloadItem>();
		source.readTypedList(children, ChildDownloadItem.CREATOR);
		sections = new ArrayList<Section>();
		source.readTypedList(sections, Section.CREATOR);
		filePath = source.readString();
		url = source.readString();
	}

	public static final Parcelable.Creator<DownloadItem> CREATOR = new Parcelable.Creator<DownloadItem>() {

		@Override
		public DownloadItem createFromParcel(Parcel source) {
			return readFromParcel(source);
		}

		@Override
		public DownloadItem[] newArray(int size) {
			return createArray(size);
		}

		public DownloadItem readFromParcel(Parcel in) {
			return new DownloadItem(in);
		}

		public DownloadItem[] createArray(int size) {
			return new DownloadItem[size];
		}
	};

	public boolean isDownloadable() {
		// The same two states that equals requires; any other value makes toString fall back to
		// the base class's text.
		return downloadState == 2
				|| downloadState == 4;
	}

	private int lessonType = -1;

	public int getLessonType() {
		return lessonType;
	}

	public void setLessonType(int lessonType) {
		this.lessonType = lessonType;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	
	@Override
	public String toString() {
		if(isDownloadable()){
			// The downloadedSize label prints the inherited currentSize, not this class's
			// downloadedSize field.
			return "DownloadItem [title=" + title+ "aid=" + albumId + ", seq="
					+ seq + ",  downloadedSize=" + currentSize + ",downloadState="+getState() + "]";
		}
		else {
			return super.toString();
		}
	}

}
