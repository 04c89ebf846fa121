/*
 * Holds one file inside a multi-file download: its URL, storage name and path, size, order, play
 * time and task state. It crosses component boundaries as a Parcelable, where CREATOR and the
 * Parcel constructor both rebuild it through readFromParcel, and it can also travel through Java
 * serialization. getDirectory derives the folder from filePath and caches it when no directory was
 * set.
 */
package com.zenvaro.dalbevel.dl.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenvaro.dalbevel.dl.util.DownloadPaths;

import java.io.File;
import java.io.Serializable;

/**
 * 单个子下载文件的信息
 */
public class ChildDownloadItem implements Parcelable,Serializable {

	/** 显示名 */
	private String displayName;

	private String subtitle;

	private String title;

	/** 序列号 */
	private int order;

	/**
	 * Starts at -1 and has no accessor here; it changes only through the parcel.
	 */
	private int rowId = -1;

	private String url;

	private int taskState;

	/** 文件存储名称 */
	private String fileName;

	/** 是否启用 */
	private boolean enabled = true;

	/** 文件存储路径 */
	private String filePath;

	/** 总大小 */
	private int totalSize;

	private String directory;

	private int playTime;
	private int resumeFlag;
	
	private static final long serialVersionUID = 4501073546148522226l;
	
	public ChildDownloadItem(){}
	
	public ChildDownloadItem(Parcel parcel) {
		readFromParcel(parcel);
	}
	
	/** 默认显示地址 */
	public String getDisplayName() {
		// Returns the url field rather than displayName; the stored display name is read with
		// getDisplayNameAlt.
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public int getTaskState() {
		return taskState;
	}

	public void setTaskState(int taskState) {
		this.taskState = taskState;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getDisplayNameAlt() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public int getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(int totalSize) {
		this.totalSize = totalSize;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public int getPlayTime() {
		return playTime;
	}

	public void setPlayTime(int playTime) {
		this.playTime = playTime;
	}

	public void setResumeFlag(int resumeFlag) {
		this.resumeFlag = resumeFlag;
	}

	/** 未设置时取文件路径所在目录，没有文件路径时返回默认目录 */
	public String getDirectory() {
		// The derived folder is cached, so a later setFilePath does not change it, but the default
		// directory is not cached. filePath must contain File.separator: "/sdcard/dl/a.mp4" gives
		// "/sdcard/dl", while a path without one makes lastIndexOf return -1 and substring throw.
		if (directory == null) {
			if (filePath == null) {
				 return DownloadPaths.getDefaultDirectory();
			}
			directory = filePath.substring(0,
					filePath.lastIndexOf(File.separator));
		}
		return directory;
	}

	public void setDirectory(String directory) {
		this.directory = directory;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order and types here must match readFromParcel one for one; fileName fills two
		// slots, and each stays paired with one of the two reads.
		dest.writeInt(rowId);
		dest.writeString(displayName);
		dest.writeInt(totalSize);
		dest.writeString(directory);
		dest.writeString(title);
		dest.writeInt(order);
		dest.writeInt(playTime);
		dest.writeInt(resumeFlag);
		dest.writeString(subtitle);
		dest.writeString(fileName);
		dest.writeString(filePath);
		dest.writeInt(taskState);
		dest.writeString(fileName);
		dest.writeString(url);
	}

	/**
	 * The public interface methods delegate to helpers that call the Parcel constructor.
	 */
	public static final Parcelable.Creator<ChildDownloadItem> CREATOR = new Parcelable.Creator<ChildDownloadItem>(){

		@Override
		public ChildDownloadItem createFromParcel(Parcel source) {
			return readFromParcel(source);
		}

		@Override
		public ChildDownloadItem[] newArray(int size) {
			return createArray(size);
		}
		
		public ChildDownloadItem readFromParcel(Parcel in){
			return new ChildDownloadItem(in);
		}
		
		public ChildDownloadItem[] createArray(int size){
			return new ChildDownloadItem[size];
		}
	};
	
	/**
	 * Reads in exactly the order writeToParcel writes; the second fileName read overwrites the
	 * first with the same value.
	 */
	private void readFromParcel(Parcel source){
		rowId = source.readInt();
		displayName = source.readString();
		totalSize = source.readInt();
		directory = source.readString();
		title = source.readString();
		order = source.readInt();
		playTime = source.readInt();
		resumeFlag = source.readInt();
		subtitle = source.readString();
		fileName = source.readString();
		filePath = source.readString();
		taskState = source.readInt();
		fileName = source.readString();
		url = source.readString();
	}
}
