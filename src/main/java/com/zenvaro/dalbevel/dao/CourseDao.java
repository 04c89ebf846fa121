/*
 * Maps Course objects to rows of the SQLite table COURSE through greenDAO's AbstractDao, with a
 * Long row id in column _id as the key. Properties gives each of the 31 columns an ordinal, and
 * that ordinal drives every other step: createTable declares the columns in ordinal order, both
 * bindValues overloads write field values to statement slot ordinal + 1, and both readEntity
 * methods read cursor column offset + ordinal. Two converter objects, one pair per DAO instance,
 * turn the teaching-level and lesson-reminder objects into text for the last two columns and back
 * again. After an insert the generated row id is written back into the entity, so later updates
 * and deletes can find the row.
 */
package com.zenvaro.dalbevel.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zenvaro.dalbevel.bean.Course;
import com.zenvaro.dalbevel.bean.CourseRemind;
import com.zenvaro.dalbevel.bean.UpdataedTeachingLevels;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
* DAO for table "COURSE".
*/
public class CourseDao extends AbstractDao<Course, Long> {

    /**
     * Kept equal to the quoted table name used in the createTable and dropTable SQL strings.
     */
    public static final String TABLENAME = "COURSE";
    /**
     * Turns an UpdataedTeachingLevels value into the text stored in UPDATAED_TEACHING_LEVELS and
     * back; this one instance serves every bind and read made through this DAO.
     */
    private final Course.Level_Converter levelConverter = new Course.Level_Converter();
    /**
     * Same role for CourseRemind values and the UPDATE_LESSON_INFO column.
     */
    private final Course.Course_Converter courseRemindConverter = new Course.Course_Converter();

    /**
     * Properties of entity Course.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the only property flagged as primary key (fourth argument true); its Long
         * type allows null before insert so SQLite can assign the id.
         */
        public final static Property rowId = new Property(0, Long.class, "_id", true, "_id");
        /**
         * Despite the entity getter name getId, this TEXT column is an ordinary nullable field,
         * not the table key.
         */
        public final static Property courseId = new Property(1, String.class, "id", false, "ID");
        /**
         * Primitive-typed properties such as this one are the ones declared INTEGER NOT NULL in
         * createTable and bound without a null check.
         */
        public final static Property userId = new Property(2, int.class, "userId", false, "USER_ID");
        public final static Property realguid = new Property(3, String.class, "realguid", false, "REALGUID");
        public final static Property subject = new Property(4, String.class, "subject", false, "SUBJECT");
        public final static Property grades = new Property(5, String.class, "grades", false, "GRADES");
        public final static Property year = new Property(6, String.class, "year", false, "YEAR");
        public final static Property openTime = new Property(7, String.class, "openTime", false, "OPEN_TIME");
        public final static Property closeTime = new Property(8, String.class, "closeTime", false, "CLOSE_TIME");
        public final static Property publishState = new Property(9, String.class, "publishState", false, "PUBLISH_STATE");
        public final static Property name = new Property(10, String.class, "name", false, "NAME");
        public final static Property teacherName = new Property(11, String.class, "teacherName", false, "TEACHER_NAME");
        public final static Property description = new Property(12, String.class, "description", false, "DESCRIPTION");
        public final static Property directid = new Property(13, String.class, "directid", false, "DIRECTID");
        public final static Property lessonCount = new Property(14, int.class, "lessonCount", false, "LESSON_COUNT");
        public final static Property publishedCount = new Property(15, int.class, "publishedCount", false, "PUBLISHED_COUNT");
        public final static Property structType = new Property(16, int.class, "structType", false, "STRUCT_TYPE");
        /**
         * The only long-typed property besides the key; its column is still INTEGER, since SQLite
         * integers hold 64 bits.
         */
        public final static Property lastPlayTime = new Property(17, long.class, "lastPlayTime", false, "LAST_PLAY_TIME");
        public final static Property lastModifyTime = new Property(18, String.class, "lastModifyTime", false, "LAST_MODIFY_TIME");
        public final static Property coverImage = new Property(19, String.class, "coverImage", false, "COVER_IMAGE");
        public final static Property courseType = new Property(20, int.class, "courseType", false, "COURSE_TYPE");
        public final static Property activecode = new Property(21, String.class, "activecode", false, "ACTIVECODE");
        public final static Property firstListen = new Property(22, int.class, "firstListen", false, "FIRST_LISTEN");
        public final static Property deviceAllow = new Property(23, int.class, "deviceAllow", false, "DEVICE_ALLOW");
        public final static Property weakCourseAllow = new Property(24, int.class, "weakCourseAllow", false, "WEAK_COURSE_ALLOW");
        public final static Property listenCount = new Property(25, int.class, "listenCount", false, "LISTEN_COUNT");
        public final static Property playLessonOrder = new Property(26, int.class, "playLessonOrder", false, "PLAY_LESSON_ORDER");

        /**
         * Ordinals 27 and 28 continue the sequence directly after playLessonOrder; a new property
         * would need ordinal 31 plus a matching column, bind slot and cursor index.
         */
        public final static Property isCourseUpdated = new Property(27, int.class, "isCourseUpdated", false, "IS_COURSE_UPDATED");
        public final static Property isLessonUpdated = new Property(28, int.class, "isLessonUpdated", false, "IS_LESSON_UPDATED");
        /**
         * Declared String because the column stores the converter's text; the entity itself holds
         * an UpdataedTeachingLevels object.
         */
        public final static Property updataedTeachingLevels = new Property(29, String.class, "updataedTeachingLevels", false, "UPDATAED_TEACHING_LEVELS");
        /**
         * Holds the converter text for CourseRemind, written to slot 31 and read from cursor index
         * offset + 30 through courseRemindConverter.
         */
        public final static Property updateLessonInfo = new Property(30, String.class, "updateLessonInfo", false, "UPDATE_LESSON_INFO");
    }


    public CourseDao(DaoConfig config, DaoSession daoSession) {
        // The base class takes the table and column information from config; daoSession links this
        // DAO to the session that created it.
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement starts CREATE TABLE IF NOT EXISTS "COURSE", so a
        // call on an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are listed in Properties ordinal order; AUTOINCREMENT on _id keeps SQLite from
        // reusing ids of deleted rows, and NOT NULL appears exactly on the columns whose Java
        // fields are primitives.
        db.execSQL("CREATE TABLE " + constraint + "\"COURSE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: rowId
                "\"ID\" TEXT," + // 1: courseId
                "\"USER_ID\" INTEGER NOT NULL ," + // 2: userId
                "\"REALGUID\" TEXT," + // 3: realguid
                "\"SUBJECT\" TEXT," + // 4: subject
                "\"GRADES\" TEXT," + // 5: grades
                "\"YEAR\" TEXT," + // 6: year
                "\"OPEN_TIME\" TEXT," + // 7: openTime
                "\"CLOSE_TIME\" TEXT," + // 8: closeTime
                "\"PUBLISH_STATE\" TEXT," + // 9: publishState
                "\"NAME\" TEXT," + // 10: name
                "\"TEACHER_NAME\" TEXT," + // 11: teacherName
                "\"DESCRIPTION\" TEXT," + // 12: description
                "\"DIRECTID\" TEXT," + // 13: directid
                "\"LESSON_COUNT\" INTEGER NOT NULL ," + // 14: lessonCount
                "\"PUBLISHED_COUNT\" INTEGER NOT NULL ," + // 15: publishedCount
                "\"STRUCT_TYPE\" INTEGER NOT NULL ," + // 16: structType
                "\"LAST_PLAY_TIME\" INTEGER NOT NULL ," + // 17: lastPlayTime
                "\"LAST_MODIFY_TIME\" TEXT," + // 18: lastModifyTime
                "\"COVER_IMAGE\" TEXT," + // 19: coverImage
                "\"COURSE_TYPE\" INTEGER NOT NULL ," + // 20: courseType
                "\"ACTIVECODE\" TEXT," + // 21: activecode
                "\"FIRST_LISTEN\" INTEGER NOT NULL ," + // 22: firstListen
                "\"DEVICE_ALLOW\" INTEGER NOT NULL ," + // 23: deviceAllow
                "\"WEAK_COURSE_ALLOW\" INTEGER NOT NULL ," + // 24: weakCourseAllow
                "\"LISTEN_COUNT\" INTEGER NOT NULL ," + // 25: listenCount
                "\"PLAY_LESSON_ORDER\" INTEGER NOT NULL ," + // 26: playLessonOrder
                "\"IS_COURSE_UPDATED\" INTEGER NOT NULL ," + // 27: isCourseUpdated
                "\"IS_LESSON_UPDATED\" INTEGER NOT NULL ," + // 28: isLessonUpdated
                "\"UPDATAED_TEACHING_LEVELS\" TEXT," + // 29: updataedTeachingLevels
                "\"UPDATE_LESSON_INFO\" TEXT);"); // 30: updateLessonInfo
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, SQLite raises an error when the table is absent; with it the call is
        // a no-op in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COURSE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Course entity) {
        // The statement may be reused across entities; clearing first sets every slot to NULL so a
        // null field here never inherits the previous entity's value.
        stmt.clearBindings();
 
        // A null id leaves slot 1 NULL, and SQLite then picks a new id for the INTEGER PRIMARY KEY
        // column on insert.
        Long rowId = entity.get_id();
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }
 
        String primary = entity.getId();
        if (primary != null) {
            // Slots are 1-based, so property ordinal n goes to slot n + 1: courseId, ordinal 1,
            // binds to slot 2.
            stmt.bindString(2, primary);
        }
        // The int is widened to long for binding; primitive fields cannot be null, so these are
        // always bound.
        stmt.bindLong(3, entity.getUserId());
 
        String realguid = entity.getRealguid();
        if (realguid != null) {
            stmt.bindString(4, realguid);
        }
 
        String subject = entity.getSubject();
        if (subject != null) {
            stmt.bindString(5, subject);
        }
 
        String grades = entity.getGrades();
        if (grades != null) {
            stmt.bindString(6, grades);
        }
 
        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(7, year);
        }
 
        String openTime = entity.getOpenTime();
        if (openTime != null) {
            stmt.bindString(8, openTime);
        }
 
        String closeTime = entity.getCloseTime();
        if (closeTime != null) {
            stmt.bindString(9, closeTime);
        }
 
        String publishState = entity.getPublishState();
        if (publishState != null) {
            stmt.bindString(10, publishState);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(11, name);
        }
 
        String teacherName = entity.getTeacherName();
        if (teacherName != null) {
            stmt.bindString(12, teacherName);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(13, description);
        }
 
        String directid = entity.getDirectid();
        if (directid != null) {
            stmt.bindString(14, directid);
        }
        // These four columns come from primitives and are NOT NULL in the schema, so they need no
        // null check: lessonCount, ordinal 14, lands in slot 15.
        stmt.bindLong(15, entity.getLessonCount());
        stmt.bindLong(16, entity.getPublishedCount());
        stmt.bindLong(17, entity.getStructType());
        // lastPlayTime is already a long and goes to slot 18 unchanged.
        stmt.bindLong(18, entity.getLastPlayTime());
 
        String lastModifyTime = entity.getLastModifyTime();
        if (lastModifyTime != null) {
            stmt.bindString(19, lastModifyTime);
        }
 
        String coverImage = entity.getCoverImage();
        if (coverImage != null) {
            stmt.bindString(20, coverImage);
        }
        // courseType sits between two nullable strings, so slot numbers must be followed per
        // ordinal rather than grouped by type.
        stmt.bindLong(21, entity.getCourseType());
 
        String activecode = entity.getActivecode();
        if (activecode != null) {
            stmt.bindString(22, activecode);
        }
        // Slots 23 to 29 are all primitive-backed NOT NULL columns and are bound without checks.
        stmt.bindLong(23, entity.getFirstListen());
        stmt.bindLong(24, entity.getDeviceAllow());
        stmt.bindLong(25, entity.getWeakCourseAllow());
        stmt.bindLong(26, entity.getListenCount());
        stmt.bindLong(27, entity.getPlayLessonOrder());
        stmt.bindLong(28, entity.getIsCourseUpdated());
        stmt.bindLong(29, entity.getIsLessonUpdated());

        // Objects are stored as converter text; a null object leaves slot 30 NULL and is never
        // passed to the converter.
        UpdataedTeachingLevels updataedTeachingLevels = entity.getUpdataedTeachingLevels();
        if (updataedTeachingLevels != null) {
            stmt.bindString(30, levelConverter.convertToDatabaseValue(updataedTeachingLevels));
        }

        CourseRemind updateLessonInfo = entity.getUpdateLessonInfo();
        if (updateLessonInfo != null) {
            // Slot 31 is the last one, matching ordinal 30, the final column in createTable.
            stmt.bindString(31, courseRemindConverter.convertToDatabaseValue(updateLessonInfo));
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Course entity) {
        // Same slot layout as the DatabaseStatement overload above, but for Android's
        // SQLiteStatement; a change to any column has to be made in both overloads as well as in
        // Properties, createTable and both readEntity methods.
        stmt.clearBindings();
 
        Long rowId = entity.get_id();
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }
 
        String primary = entity.getId();
        if (primary != null) {
            stmt.bindString(2, primary);
        }
        stmt.bindLong(3, entity.getUserId());
 
        String realguid = entity.getRealguid();
        if (realguid != null) {
            stmt.bindString(4, realguid);
        }
 
        String subject = entity.getSubject();
        if (subject != null) {
            stmt.bindString(5, subject);
        }
 
        String grades = entity.getGrades();
        if (grades != null) {
            stmt.bindString(6, grades);
        }
 
        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(7, year);
        }
 
        String openTime = entity.getOpenTime();
        if (openTime != null) {
            stmt.bindString(8, openTime);
        }
 
        String closeTime = entity.getCloseTime();
        if (closeTime != null) {
            stmt.bindString(9, closeTime);
        }
 
        String publishState = entity.getPublishState();
        if (publishState != null) {
            stmt.bindString(10, publishState);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(11, name);
        }
 
        String teacherName = entity.getTeacherName();
        if (teacherName != null) {
            stmt.bindString(12, teacherName);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(13, description);
        }
 
        String directid = entity.getDirectid();
        if (directid != null) {
            stmt.bindString(14, directid);
        }
        stmt.bindLong(15, entity.getLessonCount());
        stmt.bindLong(16, entity.getPublishedCount());
        stmt.bindLong(17, entity.getStructType());
        stmt.bindLong(18, entity.getLastPlayTime());
 
        String lastModifyTime = entity.getLastModifyTime();
        if (lastModifyTime != null) {
            stmt.bindString(19, lastModifyTime);
        }
 
        String coverImage = entity.getCoverImage();
        if (coverImage != null) {
            stmt.bindString(20, coverImage);
        }
        stmt.bindLong(21, entity.getCourseType());
 
        String activecode = entity.getActivecode();
        if (activecode != null) {
            stmt.bindString(22, activecode);
        }
        stmt.bindLong(23, entity.getFirstListen());
        stmt.bindLong(24, entity.getDeviceAllow());
        stmt.bindLong(25, entity.getWeakCourseAllow());
        stmt.bindLong(26, entity.getListenCount());
        stmt.bindLong(27, entity.getPlayLessonOrder());
        stmt.bindLong(28, entity.getIsCourseUpdated());
        stmt.bindLong(29, entity.getIsLessonUpdated());

        UpdataedTeachingLevels updataedTeachingLevels = entity.getUpdataedTeachingLevels();
        if (updataedTeachingLevels != null) {
            stmt.bindString(30, levelConverter.convertToDatabaseValue(updataedTeachingLevels));
        }

        CourseRemind updateLessonInfo = entity.getUpdateLessonInfo();
        if (updateLessonInfo != null) {
            stmt.bindString(31, courseRemindConverter.convertToDatabaseValue(updateLessonInfo));
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so the key is at offset +
        // 0; a NULL id yields a null key instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Course readEntity(Cursor cursor, int offset) {
        // Arguments follow the Course constructor's parameter order, which matches column order;
        // nullable columns are checked with isNull so SQL NULL becomes Java null, while NOT NULL
        // columns are read directly. With offset 5, for example, lessonCount comes from cursor
        // column 19.
        Course entity = new Course( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // rowId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // courseId
            cursor.getInt(offset + 2), // userId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // realguid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // subject
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // grades
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // year
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // openTime
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // closeTime
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // publishState
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // name
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // teacherName
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // description
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // directid
            cursor.getInt(offset + 14), // lessonCount
            cursor.getInt(offset + 15), // publishedCount
            cursor.getInt(offset + 16), // structType
            cursor.getLong(offset + 17), // lastPlayTime
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // lastModifyTime
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // coverImage
            cursor.getInt(offset + 20), // courseType
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // activecode
            cursor.getInt(offset + 22), // firstListen
            cursor.getInt(offset + 23), // deviceAllow
            cursor.getInt(offset + 24), // weakCourseAllow
            cursor.getInt(offset + 25), // listenCount
            cursor.getInt(offset + 26), // playLessonOrder
            cursor.getInt(offset + 27), // isCourseUpdated
            cursor.getInt(offset + 28), // isLessonUpdated
            cursor.isNull(offset + 29) ? null : levelConverter.convertToEntityProperty(cursor.getString(offset + 29)), // updataedTeachingLevels
            cursor.isNull(offset + 30) ? null : courseRemindConverter.convertToEntityProperty(cursor.getString(offset + 30)) // updateLessonInfo
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Course entity, int offset) {
        // Fills an existing Course from the row instead of allocating one, using the same
        // column-to-field mapping as the constructor-based readEntity above; each setter
        // overwrites its field, including setting nullable ones back to null.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.getInt(offset + 2));
        entity.setRealguid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSubject(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setGrades(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setYear(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setOpenTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCloseTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPublishState(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTeacherName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setDescription(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setDirectid(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setLessonCount(cursor.getInt(offset + 14));
        entity.setPublishedCount(cursor.getInt(offset + 15));
        entity.setStructType(cursor.getInt(offset + 16));
        // getLong here matches the long field; getInt would truncate large values.
        entity.setLastPlayTime(cursor.getLong(offset + 17));
        entity.setLastModifyTime(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setCoverImage(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setCourseType(cursor.getInt(offset + 20));
        entity.setActivecode(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setFirstListen(cursor.getInt(offset + 22));
        entity.setDeviceAllow(cursor.getInt(offset + 23));
        entity.setWeakCourseAllow(cursor.getInt(offset + 24));
        entity.setListenCount(cursor.getInt(offset + 25));
        entity.setPlayLessonOrder(cursor.getInt(offset + 26));
        entity.setIsCourseUpdated(cursor.getInt(offset + 27));
        entity.setIsLessonUpdated(cursor.getInt(offset + 28));
        // The converter only ever receives non-null text; a NULL column sets the field to null
        // without calling it.
        entity.setUpdataedTeachingLevels(cursor.isNull(offset + 29) ? null : levelConverter.convertToEntityProperty(cursor.getString(offset + 29)));
        entity.setUpdateLessonInfo(cursor.isNull(offset + 30) ? null : courseRemindConverter.convertToEntityProperty(cursor.getString(offset + 30)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Course entity, long rowId) {
        // Called with the id SQLite generated on insert; storing it in the entity lets hasKey and
        // getKey report it, so later updates and deletes target this row.
        entity.set_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Course entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Course entity) {
        // Unlike getKey this dereferences entity, so it needs a non-null argument; an entity read
        // from the table, or one that has gone through updateKeyAfterInsert, has a key.
        return entity.get_id() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returns true, reporting to the base DAO that Course entities are mutable, which fits the
        // setters used by the in-place readEntity and by updateKeyAfterInsert.
        return true;
    }
    
}
