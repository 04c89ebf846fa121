/*
 * Represents one file or lesson entry in a list, with names, IDs, media metadata, timestamps and
 * UI flags such as selected, expanded and playing, plus a DownloadState for its download display.
 * It is Parcelable, with writeToParcel and readFromParcel stepping through the same field order,
 * and it is also Serializable. Equality depends only on name. The Comparable ordering is
 * compareNatural, which sorts names so that aligned digit runs compare by numeric value, putting
 * "lesson2" before "lesson10", and otherwise falls back to plain string order.
 */
package com.zenvaro.dalbevel.dl.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileListItem implements Parcelable, Serializable, Comparable {

    /**
     * 所有可能的下载状态
     */
    public enum DownloadState {
        /**
         * 正常状态
         */
        NORMAL,

        /**
         * 选择状态
         */
        SELECTED,

        /**
         * 正在下载状态
         */
        DOWNLOADING,

        /**
         * 下载完成状态
         */
        DOWN,

        /**
         * 等待下载
         */
        WAITING;
    }

    private static final long serialVersionUID = 2164503829571775962L;
    /**
     * Declared protected, unlike the other instance fields, so subclasses can set it directly.
     */
    protected String uri;
    private long timeStamp;

    private String pyName;

    /**
     * 文件名
     */
    private String name;

    /**
     * 音频标题
     */
    private String audioTitle;

    /**
     * 文件大小
     */
    private long fileSize;

    private String path;
    private String fileId;
    private String parentId;
    private boolean isDirectory;
    // 是否为隐藏文件
    private boolean isHidden = false;
    private boolean isVisible;
    private boolean isFavorite;
    private String remark = "";
    private String tag;
    private boolean isDownloaded;
    private String lessonId;
    private String courseId;
    private String courseName;
    private String lessonName;
    private String sectionName;
    private int sortIndex = 0;
    private long lastPlayTime = 0L;
    private String extraData;
    private boolean isCached;

    private int playCount = 0;

    private String teacher;
    private String grade;
    private String subject;

    /**
     * Not written to the parcel, so a copy rebuilt from a Parcel is always NORMAL.
     */
    private DownloadState state = DownloadState.NORMAL;

    private String md5;

    /** 缩略图 */
    private String thumbnail;

    private String author;
    private String language;
    private String description;
    private String coverUrl;
    private String videoUrl;
    private String category;
    private String kind;
    private String format;
    private String publisher;
    private String source;
    private String extension;
    private String extraInfo;
    private long createTime;
    private long modifyTime;

    private int bitrate;
    private int duration;

    private boolean isChecked = false;

    private boolean isExpanded = false;

    private boolean isPlaying;

    private boolean isSelected;
    private boolean isDeleted;
    private boolean isLocked;

    /**
     * Any argument that is not a FileListItem makes the cast throw ClassCastException.
     */
    public int compareTo(Object another) {
        return compareNatural((FileListItem) another);
    }

    public FileListItem() {

    }

    public FileListItem(Parcel parcel) {
        readFromParcel(parcel);
    }

    @Override
    public String toString() {

        return "FileListItem [timeStamp=" + timeStamp + ", pyName=" + pyName + ", name=" + name
                + ", audioTitle=" + audioTitle + ", fileSize=" + fileSize + ", path=" + path + "]";
    }

    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order and types must match readFromParcel entry for entry. Booleans go as 1 or 0
        // ints, and isDownloaded fills two slots, each paired with one read.
        dest.writeString(fileId);
        dest.writeString(parentId);
        dest.writeString(lessonId);
        dest.writeString(courseId);
        dest.writeString(courseName);
        dest.writeString(lessonName);
        dest.writeString(sectionName);
        dest.writeString(teacher);
        dest.writeString(grade);
        dest.writeString(subject);
        dest.writeString(tag);

        dest.writeString(extension);
        dest.writeString(md5);
        dest.writeString(pyName);
        dest.writeString(name);
        dest.writeString(audioTitle);
        dest.writeString(uri);
        dest.writeString(path);
        dest.writeString(thumbnail);
        dest.writeString(author);
        dest.writeString(language);
        dest.writeString(description);
        dest.writeString(coverUrl);
        dest.writeString(videoUrl);
        dest.writeString(category);
        dest.writeString(kind);
        dest.writeString(format);
        dest.writeString(publisher);
        dest.writeString(source);
        dest.writeString(extraInfo);
        dest.writeInt(isDownloaded ? 1 : 0);
        dest.writeInt(isDirectory ? 1 : 0);
        dest.writeInt(isHidden ? 1 : 0);
        dest.writeInt(isCached ? 1 : 0);
        dest.writeInt(isVisible ? 1 : 0);
        dest.writeInt(isFavorite ? 1 : 0);
        dest.writeInt(isDownloaded ? 1 : 0);
        dest.writeInt(isPlaying ? 1 : 0);
        dest.writeInt(isSelected ? 1 : 0);
        dest.writeInt(isExpanded ? 1 : 0);
        dest.writeInt(isLocked ? 1 : 0);
        dest.writeInt(isDeleted ? 1 : 0);
        dest.writeInt(isChecked ? 1 : 0);
        dest.writeInt(bitrate);
        dest.writeInt(duration);
        dest.writeInt(playCount);
        dest.writeLong(timeStamp);
        dest.writeLong(createTime);
        dest.writeLong(modifyTime);
        dest.writeLong(fileSize);
        dest.writeString(remark);
        dest.writeInt(sortIndex);
        dest.writeLong(lastPlayTime);
        dest.writeString(extraData);
    }

    private void readFromParcel(Parcel source) {
        fileId = source.readString();
        parentId = source.readString();
        lessonId = source.readString();
        courseId = source.readString();
        courseName = source.readString();
        lessonName = source.readString();
        sectionName = source.readString();
        teacher = source.readString();
        grade = source.readString();
        subject = source.readString();
        tag = source.readString();
        extension = source.readString();
        md5 = source.readString();
        pyName = source.readString();
        name = source.readString();
        audioTitle = source.readString();
        uri = source.readString();
        path = source.readString();
        thumbnail = source.readString();
        author = source.readString();
        language = source.readString();
        description = source.readString();
        coverUrl = source.readString();
        videoUrl = source.readString();
        category = source.readString();
        kind = source.readString();
        format = source.readString();
        publisher = source.readString();
        // The this prefix is needed because the Parcel parameter shadows the field named source.
        this.source = source.readString();
        extraInfo = source.readString();
        // Any int other than 1 reads back as false.
        isDownloaded = source.readInt() == 1;
        isDirectory = source.readInt() == 1;
        isHidden = source.readInt() == 1;
        isCached = source.readInt() == 1;
        isVisible = source.readInt() == 1;
        isFavorite = source.readInt() == 1;
        isDownloaded = source.readInt() == 1;
        isPlaying = source.readInt() == 1;
        isSelected = source.readInt() == 1;
        isExpanded = source.readInt() == 1;
        isLocked = source.readInt() == 1;
        isDeleted = source.readInt() == 1;
        isChecked = source.readInt() == 1;
        bitrate = source.readInt();
        duration = source.readInt();
        playCount = source.readInt();
        timeStamp = source.readLong();
        createTime = source.readLong();
        modifyTime = source.readLong();
        fileSize = source.readLong();
        remark = source.readString();
        sortIndex = source.readInt();
        lastPlayTime = source.readLong();
        extraData = source.readString();
    }

    public static final Parcelable.Creator<FileListItem> CREATOR = new Parcelable.Creator<FileListItem>() {

        @Override
        public FileListItem createFromParcel(Parcel source) {
            return readFromParcel(source);
        }

        @Override
        public FileListItem[] newArray(int size) {
            return createArray(size);
        }

        public FileListItem readFromParcel(Parcel in) {
            return new FileListItem(in);
        }

        public FileListItem[] createArray(int size) {
            return new FileListItem[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        if (o instanceof FileListItem) {
            FileListItem fi = (FileListItem) o;
            if (name == null) {
                return false;
            }
            return name.equals(fi.name);
        } else {
            return false;
        }
    }

    /**
     * 自然排序
     */
    public int compareNatural(FileListItem that) {
        if (that == null) {
            return 1; // 被排序对象在任何时候都比null大
        }

        // Equal names return 0 here, before any digit parsing.
        if (this == that || this.equals(that)) {
            return 0;
        }

        // 包含空的情况
        String a = this.name;
        String b = that.name;

        // Two distinct items with null names reach this point because equals returned false for
        // them.
        if (a == null) {
            if (b == null) {
                return 0; // ambiguous, but...
            }
            return -1; // null is less
        } else if (b == null) {
            // a will never be null
            return 1; // a is greater
        }

        // 匹配数字的正则
        Pattern m = Pattern.compile("\\D*(\\d+)\\D*");
        Matcher ma = m.matcher(a);
        Matcher mb = m.matcher(b);

        // Start index of the current run in each name, used for the prefix check.
        int spa = 0, spb = 0;
        while (ma.find()) {
            String digitsA = ma.group(1);
            String digitsB;
            // When b runs out of digit runs first, or the loop ends because a has no more, the
            // result comes from plain string order.
            if (mb.find()) {
                digitsB = mb.group(1);
            } else {
                break;
            }

            // Each run's position is taken from its own match. The runs are compared
            // as numbers only if they start at the same index with identical text before them.
            // Example: "a2b" and "a10b" both start at index 1 after "a", while "a10" and "b10"
            // fall back because "a" differs from "b".
            spa = ma.start(1);
            spb = mb.start(1);
            // Because the whole prefix must match, a later run is compared only when everything
            // before it, earlier runs included, is identical: "v1-2" and "v1-10" reach their
            // second runs at index 3 and return 2 - 10 = -8.
            if ((spa != spb) || (!a.substring(0, spa).equals(b.substring(0, spb)))) {
                break;
            }
            // Runs of at most five digits are at most 99999, so la - lb fits in an int and the
            // cast below keeps its sign; longer runs use string order instead.
            if (digitsA.length() > 5 || digitsB.length() > 5) {
                break;
            }
            try {
                long la = Long.parseLong(digitsA);
                long lb = Long.parseLong(digitsB);
                // Equal values move on to the next pair of runs: "a01x" and "a1y" have equal first
                // runs and, with no further runs, end in string order, which puts "a01x" first.
                if (la == lb) {
                    continue; // match exactly, try again
                }
                // For "a2b" and "a10b" this returns 2 - 10 = -8, placing "a2b" first, where plain
                // string order would put "a10b" first because '1' precedes '2'.
                return (int) (la - lb);
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
                break;
            }
        }

        // 数字部分无法比较时，直接返回原字符串的比较结果
        return this.name.compareTo(that.name);
    }

}
