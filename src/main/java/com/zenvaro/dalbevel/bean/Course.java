/*
 * Persists a user's course as a greenDAO entity: plain columns for identity, schedule, publish
 * state, lesson counts and playback progress, plus two nested objects stored as JSON text. The
 * nested-object columns go through the static converters Level_Converter and Course_Converter,
 * which run Gson on every read and write. The all-fields constructor sets every persisted field in
 * one call, while the no-argument constructor plus setters builds instances field by field. The
 * class also implements Serializable, so a whole instance can be written with Java serialization.
 */
package com.zenvaro.dalbevel.bean;

import com.google.gson.Gson;

import java.io.Serializable;

import org.greenrobot.greendao.annotation.Convert;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.NotNull;
import org.greenrobot.greendao.converter.PropertyConverter;

@Entity()
public class Course implements Serializable{
    /**
     * Java serialization version; changing it breaks reading instances written with the old value.
     */
    private static final long serialVersionUID = 5855411632184564487L;
    /**
     * Local row key; a null _id lets greenDAO assign the next autoincrement value on insert, while
     * a set value targets that row.
     */
    @Id(autoincrement = true)
    private Long _id; // primary key

    /**
     * Course id as a string, separate from the local _id key; nothing here makes it unique, so the
     * same id may occur in more than one row.
     */
    private String id;
    @NotNull
    private int userId;
    private String realguid;
    private String subject;
    private String grades;
    private String year;
    /**
     * Open and close times are kept as strings; nothing in this class parses or compares them.
     */
    private String openTime;
    private String closeTime;
    private String publishState;
    private String name;
    /**
     * Required column: a Course whose teacherName is null is rejected by the NOT NULL constraint
     * when it is inserted.
     */
    @NotNull
    private String teacherName;
    private String description;
    /**
     * Set by the all-fields constructor and its setter, but left out of toString.
     */
    private String directid;
    //课程的课时数
    private int lessonCount;
    //完成的课时数
    private int publishedCount;
    //课程结构类型
    private int structType;

    //上次播放时间
    private long lastPlayTime;
    //课程信息修改时间
    private String lastModifyTime;
    private String coverImage;

    //课程类型
    private int courseType;

     //激活码
    private String activecode;

    private int firstListen;

    //允许设备数
    private int deviceAllow;

    private int weakCourseAllow;

    // 收听次数
    private int listenCount;

    //播放的课时序号
    private int playLessonOrder;

    /**
     * Stored as one String column: Course_Converter turns the CourseRemind into JSON on write and
     * parses it back on each read, so every load builds a new CourseRemind object.
     */
    @Convert(columnType = String.class, converter = Course_Converter.class)
    private CourseRemind updateLessonInfo;
    /**
     * 正在发布的课程是否有更新
     */
    private int isCourseUpdated;
    /**
     * 正在播放的课程是否有更新
     */
    private int isLessonUpdated;

    //分层教学中有更新的课时信息
    @Convert(columnType = String.class, converter = Level_Converter.class)
    private UpdataedTeachingLevels updataedTeachingLevels;


    /**
     * Returns the object Level_Converter decoded when the row was loaded; changes made to it reach
     * the database only when the entity is saved again.
     */
    public UpdataedTeachingLevels getUpdataedTeachingLevels() {
        return updataedTeachingLevels;
    }

    public void setUpdataedTeachingLevels(UpdataedTeachingLevels updataedTeachingLevels) {
        this.updataedTeachingLevels = updataedTeachingLevels;
    }

    public int getIsLessonUpdated() {
        return isLessonUpdated;
    }

    public void setIsLessonUpdated(int isLessonUpdated) {
        this.isLessonUpdated = isLessonUpdated;
    }

    public int getIsCourseUpdated() {
        return isCourseUpdated;
    }

    public void setIsCourseUpdated(int isCourseUpdated) {
        this.isCourseUpdated = isCourseUpdated;
    }

    public CourseRemind getUpdateLessonInfo() {
        return updateLessonInfo;
    }

    public void setUpdateLessonInfo(CourseRemind updateLessonInfo) {
        this.updateLessonInfo = updateLessonInfo;
    }


    public int getListenCount() {
        return listenCount;
    }

    public void setListenCount(int listenCount) {
        this.listenCount = listenCount;
    }


    public int getWeakCourseAllow() {
        return weakCourseAllow;
    }

    public void setWeakCourseAllow(int weakCourseAllow) {
        this.weakCourseAllow = weakCourseAllow;
    }

    public int getFirstListen() {
        return firstListen;
    }

    public void setFirstListen(int firstListen) {
        this.firstListen = firstListen;
    }

    public int getDeviceAllow() {
        return deviceAllow;
    }

    public void setDeviceAllow(int deviceAllow) {
        this.deviceAllow = deviceAllow;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRealguid() {
        return realguid;
    }

    public void setRealguid(String realguid) {
        this.realguid = realguid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getGrades() {
        return grades;
    }

    public void setGrades(String grades) {
        this.grades = grades;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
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

    public String getLastModifyTime() {
        return lastModifyTime;
    }

    public void setLastModifyTime(String lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public int getStructType() {
        return structType;
    }

    public void setStructType(int structType) {
        this.structType = structType;
    }

    public int getCourseType() {
        return courseType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }


    /**
     * Sets every persisted field in one call; the last two parameters come in the order
     * updataedTeachingLevels then updateLessonInfo, the reverse of their field order, so
     * positional callers must follow this signature. Nested objects are stored by reference, not
     * copied.
     */
    public Course(Long _id, String id, int userId, String realguid, String subject, String grades, String year, String openTime, String closeTime, String publishState, String name, String teacherName, String description, String directid, int lessonCount, int publishedCount, int structType, long lastPlayTime, String lastModifyTime, String coverImage, int courseType, String activecode, int firstListen, int deviceAllow, int weakCourseAllow, int listenCount, int playLessonOrder, int isCourseUpdated, int isLessonUpdated, UpdataedTeachingLevels updataedTeachingLevels, CourseRemind updateLessonInfo) {
        this._id = _id;
        this.id = id;
        this.userId = userId;
        this.realguid = realguid;
        this.subject = subject;
        this.grades = grades;
        this.year = year;
        this.openTime = openTime;
        this.closeTime = closeTime;
        this.publishState = publishState;
        this.name = name;
        this.teacherName = teacherName;
        this.description = description;
        this.directid = directid;
        this.lessonCount = lessonCount;
        this.publishedCount = publishedCount;
        this.structType = structType;
        this.lastPlayTime = lastPlayTime;
        this.lastModifyTime = lastModifyTime;
        this.coverImage = coverImage;
        this.courseType = courseType;
        this.activecode = activecode;
        this.firstListen = firstListen;
        this.deviceAllow = deviceAllow;
        this.weakCourseAllow = weakCourseAllow;
        this.listenCount = listenCount;
        this.playLessonOrder = playLessonOrder;
        this.isCourseUpdated = isCourseUpdated;
        this.isLessonUpdated = isLessonUpdated;
        this.updataedTeachingLevels = updataedTeachingLevels;
        this.updateLessonInfo = updateLessonInfo;
    }

    /**
     * Leaves every int and lastPlayTime at 0 and every reference, including _id, at null; fields
     * are then filled through setters.
     */
    public Course() {
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    /**
     * Lesson order number stored as given; nothing checks it against lessonCount.
     */
    public int getPlayLessonOrder() {
        return playLessonOrder;
    }

    public void setPlayLessonOrder(int playLessonOrder) {
        this.playLessonOrder = playLessonOrder;
    }

    public long getLastPlayTime() {
        return lastPlayTime;
    }

    public void setLastPlayTime(long lastPlayTime) {
        this.lastPlayTime = lastPlayTime;
    }

    public String getActivecode() {
        return activecode;
    }

    public void setActivecode(String activecode) {
        this.activecode = activecode;
    }

    /**
     * Stores UpdataedTeachingLevels as JSON text; it is static, so it can be created as new
     * Course.Level_Converter() without an enclosing Course.
     */
    public static class Level_Converter implements PropertyConverter<UpdataedTeachingLevels, String>{

        @Override
        public UpdataedTeachingLevels convertToEntityProperty(String databaseValue) {
            // Builds a new Gson per call; Gson returns null for a null column value, and malformed
            // JSON throws JsonSyntaxException while the row is being loaded.
            return new Gson().fromJson(databaseValue,UpdataedTeachingLevels.class);
        }

        @Override
        public String convertToDatabaseValue(UpdataedTeachingLevels entityProperty) {
            // Gson names JSON keys after the Java fields by default, so renaming a field of the
            // stored class leaves that value unread in rows written before the rename.
            return new Gson().toJson(entityProperty);
        }
    }

    /**
     * Same JSON round trip as Level_Converter, applied to the CourseRemind held in
     * updateLessonInfo.
     */
    public static class Course_Converter implements PropertyConverter<CourseRemind,String>{
        @Override
        public CourseRemind convertToEntityProperty(String databaseValue) {
            return new Gson().fromJson(databaseValue, CourseRemind.class);
        }

        @Override
        public String convertToDatabaseValue(CourseRemind entityProperty) {
            return new Gson().toJson(entityProperty);
        }
    }

    /**
     * Lists most columns but omits directid, updateLessonInfo, isCourseUpdated, isLessonUpdated
     * and updataedTeachingLevels, so those values never show in output built from it.
     */
    @Override
    public String toString() {
        return "Course{" +
                "_id=" + _id +
                ", id='" + id + '\'' +
                ", userId=" + userId +
                ", realguid='" + realguid + '\'' +
                ", subject='" + subject + '\'' +
                ", grades='" + grades + '\'' +
                ", year='" + year + '\'' +
                ", openTime='" + openTime + '\'' +
                ", closeTime='" + closeTime + '\'' +
                ", publishState='" + publishState + '\'' +
                ", name='" + name + '\'' +
                ", teacherName='" + teacherName + '\'' +
                ", description='" + description + '\'' +
                ", lessonCount=" + lessonCount +
                ", publishedCount=" + publishedCount +
                ", structType=" + structType +
                ", lastPlayTime=" + lastPlayTime +
                ", lastModifyTime='" + lastModifyTime + '\'' +
                ", coverImage='" + coverImage + '\'' +
                ", courseType=" + courseType +
                ", activecode='" + activecode + '\'' +
                ", firstListen=" + firstListen +
                ", deviceAllow=" + deviceAllow +
                ", weakCourseAllow=" + weakCourseAllow +
                ", listenCount=" + listenCount +
                ", playLessonOrder=" + playLessonOrder +
                '}';
    }

    public String getDirectid() {
        return directid;
    }

    public void setDirectid(String directid) {
        this.directid = directid;
    }
}
