/*
 * Maps ListenRecord objects to rows of the LISTEN_RECORD SQLite table for greenDAO's AbstractDao,
 * using the lesson id string as the key. createTable and dropTable manage the schema. The two
 * bindValues overloads write an entity's fields into a prepared statement in column order, and
 * readRecord and readRecordFields read them back from a cursor starting at a given offset. The key
 * hooks the base class calls are forwarded to helpers that each derive the key from lessonId.
 * Column order must stay the same in Properties, the CREATE statement, the binders and the
 * readers.
 */
package com.zenvaro.dalbevel.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zenvaro.dalbevel.bean.ListenRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "LISTEN_RECORD".
*/
public class ListenRecordDao extends AbstractDao<ListenRecord, String> {

    /**
     * Must match the quoted table name written into the createTable and dropTable SQL.
     */
    public static final String TABLENAME = "LISTEN_RECORD";

    /**
     * Properties of entity ListenRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property ordinal equals its cursor offset in the readers, and the statement bind
         * index is that ordinal plus one, so lessonId is read at offset 0 and bound at index 1.
         * Only this property is flagged as the primary key.
         */
        public final static Property lessonId = new Property(0, String.class, "lessonId", true, "LESSON_ID");
        public final static Property userId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property courseId = new Property(2, String.class, "courseId", false, "COURSE_ID");
        public final static Property courseRealGuid = new Property(3, String.class, "courseRealGuid", false, "COURSE_REAL_GUID");
        public final static Property lessonName = new Property(4, String.class, "lessonName", false, "LESSON_NAME");
        public final static Property courseName = new Property(5, String.class, "courseName", false, "COURSE_NAME");
        /**
         * The int-typed properties at ordinals 6 to 12 map to INTEGER NOT NULL columns, which lets
         * the readers use getInt without a null check.
         */
        public final static Property type = new Property(6, int.class, "type", false, "TYPE");
        public final static Property lessonOrder = new Property(7, int.class, "lessonOrder", false, "LESSON_ORDER");
        public final static Property sectionCount = new Property(8, int.class, "sectionCount", false, "SECTION_COUNT");
        public final static Property playingSectionIndex = new Property(9, int.class, "playingSectionIndex", false, "PLAYING_SECTION_INDEX");
        public final static Property totalTime = new Property(10, int.class, "totalTime", false, "TOTAL_TIME");
        public final static Property hasHD = new Property(11, int.class, "hasHD", false, "HAS_HD");
        public final static Property isPublish = new Property(12, int.class, "isPublish", false, "IS_PUBLISH");
        public final static Property teacherName = new Property(13, String.class, "teacherName", false, "TEACHER_NAME");
        public final static Property coverImage = new Property(14, String.class, "coverImage", false, "COVER_IMAGE");
    }


    public ListenRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL starts "CREATE TABLE IF NOT EXISTS", so a repeated call is
        // a no-op. With false, calling it while the table already exists makes SQLite raise an
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The text columns are nullable except LESSON_ID, which is the NOT NULL primary key. The
        // seven integer columns are all NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"LISTEN_RECORD\" (" +
                "\"LESSON_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: lessonId
                "\"USER_ID\" TEXT," + // 1: userId
                "\"COURSE_ID\" TEXT," + // 2: courseId
                "\"COURSE_REAL_GUID\" TEXT," + // 3: courseRealGuid
                "\"LESSON_NAME\" TEXT," + // 4: lessonName
                "\"COURSE_NAME\" TEXT," + // 5: courseName
                "\"TYPE\" INTEGER NOT NULL ," + // 6: type
                "\"LESSON_ORDER\" INTEGER NOT NULL ," + // 7: lessonOrder
                "\"SECTION_COUNT\" INTEGER NOT NULL ," + // 8: sectionCount
                "\"PLAYING_SECTION_INDEX\" INTEGER NOT NULL ," + // 9: playingSectionIndex
                "\"TOTAL_TIME\" INTEGER NOT NULL ," + // 10: totalTime
                "\"HAS_HD\" INTEGER NOT NULL ," + // 11: hasHD
                "\"IS_PUBLISH\" INTEGER NOT NULL ," + // 12: isPublish
                "\"TEACHER_NAME\" TEXT," + // 13: teacherName
                "\"COVER_IMAGE\" TEXT);"); // 14: coverImage
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // For example, ifExists true yields DROP TABLE IF EXISTS "LISTEN_RECORD", which succeeds
        // even when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LISTEN_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ListenRecord entity) {
        // Clearing first matters because a null String field is skipped rather than bound. Without
        // it, a reused statement would keep the previous entity's value in that slot instead of
        // NULL.
        stmt.clearBindings();
 
        // If lessonId is null its slot stays NULL, which the NOT NULL primary key constraint
        // rejects when the statement runs.
        String lessonId = entity.getLessonId();
        if (lessonId != null) {
            stmt.bindString(1, lessonId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String courseId = entity.getCourseId();
        if (courseId != null) {
            stmt.bindString(3, courseId);
        }
 
        String courseRealGuid = entity.getCourseRealGuid();
        if (courseRealGuid != null) {
            stmt.bindString(4, courseRealGuid);
        }
 
        String lessonName = entity.getLessonName();
        if (lessonName != null) {
            stmt.bindString(5, lessonName);
        }
 
        String courseName = entity.getCourseName();
        if (courseName != null) {
            stmt.bindString(6, courseName);
        }
        // The primitive int fields are always bound, widened to long, so they never produce NULL.
        stmt.bindLong(7, entity.getType());
        stmt.bindLong(8, entity.getLessonOrder());
        stmt.bindLong(9, entity.getSectionCount());
        stmt.bindLong(10, entity.getPlayingSectionIndex());
        stmt.bindLong(11, entity.getTotalTime());
        stmt.bindLong(12, entity.getHasHD());
        stmt.bindLong(13, entity.getIsPublish());
 
        String teacherName = entity.getTeacherName();
        if (teacherName != null) {
            stmt.bindString(14, teacherName);
        }
 
        String coverImage = entity.getCoverImage();
        if (coverImage != null) {
            stmt.bindString(15, coverImage);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload but for Android's SQLiteStatement. Any column
     * change must be made in both overloads.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ListenRecord entity) {
        stmt.clearBindings();
 
        String lessonId = entity.getLessonId();
        if (lessonId != null) {
            stmt.bindString(1, lessonId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String courseId = entity.getCourseId();
        if (courseId != null) {
            stmt.bindString(3, courseId);
        }
 
        String courseRealGuid = entity.getCourseRealGuid();
        if (courseRealGuid != null) {
            stmt.bindString(4, courseRealGuid);
        }
 
        String lessonName = entity.getLessonName();
        if (lessonName != null) {
            stmt.bindString(5, lessonName);
        }
 
        String courseName = entity.getCourseName();
        if (courseName != null) {
            stmt.bindString(6, courseName);
        }
        stmt.bindLong(7, entity.getType());
        stmt.bindLong(8, entity.getLessonOrder());
        stmt.bindLong(9, entity.getSectionCount());
        stmt.bindLong(10, entity.getPlayingSectionIndex());
        stmt.bindLong(11, entity.getTotalTime());
        stmt.bindLong(12, entity.getHasHD());
        stmt.bindLong(13, entity.getIsPublish());
 
        String teacherName = entity.getTeacherName();
        if (teacherName != null) {
            stmt.bindString(14, teacherName);
        }
 
        String coverImage = entity.getCoverImage();
        if (coverImage != null) {
            stmt.bindString(15, coverImage);
        }
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class that existing rows of this entity may be updated in
        // place.
        return true;
    }
    
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column, at the same offset convention as the full readers.
        return readLessonId(cursor, offset);
    }    
    
    /** @inheritdoc */
    @Override
    public ListenRecord readEntity(Cursor cursor, int offset) {
        // Builds a fresh entity from the row; the column-to-field mapping lives in readRecord.
        return readRecord(cursor, offset);
    }     
    
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ListenRecord entity, int offset) {
        // Overwrites an existing instance instead of allocating one; see readRecordFields.
        readRecordFields(cursor, entity, offset);
     }    
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(ListenRecord entity, long rowId) {
        // Called by the base class after an insert, but the row id plays no part in the key; see
        // keyAfterInsert.
        return keyAfterInsert(entity, rowId);
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(ListenRecord entity) {
        return keyOf(entity);
    }
    
    @Override
    public boolean hasKey(ListenRecord entity) {
        // The base class uses this to tell whether the entity already carries a key; here that
        // means a non-null lessonId.
        return hasLessonId(entity);
    }
    

 public String readLessonId(Cursor cursor, int offset) {
        // The offset lets this reader work when the entity's columns do not begin at column 0. For
        // example, offset 3 reads lessonId from column 3. A NULL value yields null rather than an
        // empty string.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }
    
 public ListenRecord readRecord(Cursor cursor, int offset) {
        // Arguments follow column order 0 to 14. String columns are null-checked, while the
        // integer columns go straight to getInt because the schema declares them NOT NULL.
        ListenRecord entity = new ListenRecord(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // lessonId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // courseId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // courseRealGuid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // lessonName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // courseName
            cursor.getInt(offset + 6), // type
            cursor.getInt(offset + 7), // lessonOrder
            cursor.getInt(offset + 8), // sectionCount
            cursor.getInt(offset + 9), // playingSectionIndex
            cursor.getInt(offset + 10), // totalTime
            cursor.getInt(offset + 11), // hasHD
            cursor.getInt(offset + 12), // isPublish
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // teacherName
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // coverImage
        );
        return entity;
    }
     
 public void readRecordFields(Cursor cursor, ListenRecord entity, int offset) {
        // Sets all fifteen fields, including nulls, so no value from the entity's earlier state
        // survives the refresh.
        entity.setLessonId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCourseId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCourseRealGuid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLessonName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCourseName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setType(cursor.getInt(offset + 6));
        entity.setLessonOrder(cursor.getInt(offset + 7));
        entity.setSectionCount(cursor.getInt(offset + 8));
        entity.setPlayingSectionIndex(cursor.getInt(offset + 9));
        entity.setTotalTime(cursor.getInt(offset + 10));
        entity.setHasHD(cursor.getInt(offset + 11));
        entity.setIsPublish(cursor.getInt(offset + 12));
        entity.setTeacherName(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setCoverImage(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14)); 
     }
     
     protected final String keyAfterInsert(ListenRecord entity, long rowId) {
        // The rowId SQLite assigned is ignored, because the string key is already set on the
        // entity before the insert.
        return entity.getLessonId();
    }
    
    public String keyOf(ListenRecord entity) {
        // A null entity yields a null key instead of an exception.
        return entity!=null?entity.getLessonId():null;
    }
    
    public boolean hasLessonId(ListenRecord entity) {
        // Unlike keyOf, this dereferences entity directly, so passing null throws a
        // NullPointerException.
        return entity.getLessonId() != null;
    }
  
}
