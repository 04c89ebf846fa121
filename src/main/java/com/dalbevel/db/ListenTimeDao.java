/*
 * Maps ListenTime entities to the LISTEN_TIME table for greenDAO, with the same column-order rule
 * as ListenStepDao: the property with ordinal n is bind position n + 1 and cursor column offset +
 * n. Unlike ListenStepDao, the creating readEntity builds an empty ListenTime and delegates to the
 * refresh overload, so the mapping from row to fields lives in one method.
 */
package com.dalbevel.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalbevel.model.video.ListenTime;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "LISTEN_TIME".
*/
public class ListenTimeDao extends AbstractDao<ListenTime, Long> {

    public static final String TABLENAME = "LISTEN_TIME";

    /**
     * Properties of entity ListenTime.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * Nine columns, ordinals 0 to 8; Id is the only primary-key property and maps to _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SectionId = new Property(1, String.class, "sectionId", false, "SECTION_ID");
        public final static Property TotalTime = new Property(2, int.class, "totalTime", false, "TOTAL_TIME");
        public final static Property ListenTime = new Property(3, int.class, "listenTime", false, "LISTEN_TIME");
        public final static Property TopicTime = new Property(4, int.class, "topicTime", false, "TOPIC_TIME");
        public final static Property TriggerTime = new Property(5, String.class, "triggerTime", false, "TRIGGER_TIME");
        public final static Property ReviewTime = new Property(6, int.class, "reviewTime", false, "REVIEW_TIME");
        /**
         * LessonRand is the only long among the non-key fields, so it is bound and read as a full
         * 64-bit value.
         */
        public final static Property LessonRand = new Property(7, long.class, "lessonRand", false, "LESSON_RAND");
        public final static Property UserId = new Property(8, int.class, "userId", false, "USER_ID");
    }


    public ListenTimeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when ifNotExists is true; every int and long column is NOT
        // NULL, while the id and both String columns are nullable.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"LISTEN_TIME\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SECTION_ID\" TEXT," + // 1: sectionId
                "\"TOTAL_TIME\" INTEGER NOT NULL ," + // 2: totalTime
                "\"LISTEN_TIME\" INTEGER NOT NULL ," + // 3: listenTime
                "\"TOPIC_TIME\" INTEGER NOT NULL ," + // 4: topicTime
                "\"TRIGGER_TIME\" TEXT," + // 5: triggerTime
                "\"REVIEW_TIME\" INTEGER NOT NULL ," + // 6: reviewTime
                "\"LESSON_RAND\" INTEGER NOT NULL ," + // 7: lessonRand
                "\"USER_ID\" INTEGER NOT NULL );"); // 8: userId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LISTEN_TIME\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ListenTime entity) {
        // Clearing first keeps a reused statement from carrying the previous entity's values into
        // positions skipped below, such as a null sectionId or triggerTime.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String sectionId = entity.getSectionId();
        if (sectionId != null) {
            stmt.bindString(2, sectionId);
        }
        // Primitive fields are always bound; ints widen to long.
        stmt.bindLong(3, entity.getTotalTime());
        stmt.bindLong(4, entity.getListenTime());
        stmt.bindLong(5, entity.getTopicTime());
 
        String triggerTime = entity.getTriggerTime();
        if (triggerTime != null) {
            stmt.bindString(6, triggerTime);
        }
        stmt.bindLong(7, entity.getReviewTime());
        stmt.bindLong(8, entity.getLessonRand());
        // Position 9 is ordinal 8, the last column.
        stmt.bindLong(9, entity.getUserId());
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ListenTime entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String sectionId = entity.getSectionId();
        if (sectionId != null) {
            stmt.bindString(2, sectionId);
        }
        stmt.bindLong(3, entity.getTotalTime());
        stmt.bindLong(4, entity.getListenTime());
        stmt.bindLong(5, entity.getTopicTime());
 
        String triggerTime = entity.getTriggerTime();
        if (triggerTime != null) {
            stmt.bindString(6, triggerTime);
        }
        stmt.bindLong(7, entity.getReviewTime());
        stmt.bindLong(8, entity.getLessonRand());
        stmt.bindLong(9, entity.getUserId());
    }

    @Override
    public Long getKey(ListenTime entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public ListenTime readEntity(Cursor cursor, int offset) {
        // The no-argument constructor leaves fields at their defaults until the refresh overload
        // fills all nine from the row.
        ListenTime entity = new ListenTime();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    public void readEntity(Cursor cursor, ListenTime entity, int offset) {
        // Reads each field from offset plus its ordinal, so with offset 3 userId comes from column
        // 11; only the id and the two Strings can come back null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSectionId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTotalTime(cursor.getInt(offset + 2));
        entity.setListenTime(cursor.getInt(offset + 3));
        entity.setTopicTime(cursor.getInt(offset + 4));
        entity.setTriggerTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setReviewTime(cursor.getInt(offset + 6));
        entity.setLessonRand(cursor.getLong(offset + 7));
        entity.setUserId(cursor.getInt(offset + 8));
     }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the id column, returning null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

     
    @Override
    protected final Long updateKeyAfterInsert(ListenTime entity, long rowId) {
        // Copies the new row id into the entity after an insert, so hasKey is true afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public boolean hasKey(ListenTime entity) {
        // greenDAO's save inserts when this is false and updates otherwise.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
