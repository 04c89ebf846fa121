/*
 * Maps ListenStep entities to the LISTEN_STEP table for greenDAO. createTable and dropTable manage
 * the schema, the bindValues overloads write an entity's fields into a statement, and the
 * readEntity overloads and readKey turn a cursor row back into fields. All of these share one
 * column order, given by the Properties ordinals: a field with ordinal n sits at bind position n +
 * 1 and at cursor column offset + n. Adding or moving a column means changing Properties, the
 * CREATE statement, both bindValues, both readEntity methods and, for existing databases, a
 * migration step.
 */
package com.dalbevel.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalbevel.model.video.ListenStep;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "LISTEN_STEP".
*/
public class ListenStepDao extends AbstractDao<ListenStep, Long> {

    /**
     * AppDatabaseHelper builds its ALTER TABLE statements from this name, so it must match the
     * quoted name in createTable and dropTable.
     */
    public static final String TABLENAME = "LISTEN_STEP";

    /**
     * Properties of entity ListenStep.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the ordinal used for bind positions and cursor offsets, the last
         * the SQL column name; Id is the only primary-key property and maps to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SType = new Property(1, String.class, "sType", false, "S_TYPE");
        public final static Property ListenRand = new Property(2, String.class, "listenRand", false, "LISTEN_RAND");
        public final static Property UserName = new Property(3, String.class, "userName", false, "USER_NAME");
        public final static Property UserId = new Property(4, int.class, "userId", false, "USER_ID");
        public final static Property BusinessType = new Property(5, int.class, "businessType", false, "BUSINESS_TYPE");
        /**
         * Time is the only long among the non-key fields, so it is read with getLong and bound
         * without narrowing.
         */
        public final static Property Time = new Property(6, long.class, "time", false, "TIME");
        public final static Property CourseType = new Property(7, int.class, "courseType", false, "COURSE_TYPE");
        public final static Property SubjectId = new Property(8, int.class, "subjectId", false, "SUBJECT_ID");
        public final static Property AuthType = new Property(9, int.class, "authType", false, "AUTH_TYPE");
        public final static Property SGuid = new Property(10, String.class, "sGuid", false, "S_GUID");
        public final static Property CGuid = new Property(11, String.class, "cGuid", false, "C_GUID");
        public final static Property LGuid = new Property(12, String.class, "lGuid", false, "L_GUID");
        public final static Property CellId = new Property(13, String.class, "cellId", false, "CELL_ID");
        public final static Property IsBack = new Property(14, int.class, "isBack", false, "IS_BACK");
        public final static Property Step = new Property(15, int.class, "step", false, "STEP");
        public final static Property StepName = new Property(16, String.class, "stepName", false, "STEP_NAME");
        public final static Property CellChildId = new Property(17, String.class, "cellChildId", false, "CELL_CHILD_ID");
        public final static Property CellChildType = new Property(18, int.class, "cellChildType", false, "CELL_CHILD_TYPE");
        public final static Property CellChildRef = new Property(19, String.class, "cellChildRef", false, "CELL_CHILD_REF");
        public final static Property CellChildRefType = new Property(20, int.class, "cellChildRefType", false, "CELL_CHILD_REF_TYPE");
        public final static Property Level = new Property(21, int.class, "level", false, "LEVEL");
        public final static Property UseTime = new Property(22, int.class, "useTime", false, "USE_TIME");
        /**
         * Ordinals 23 to 25 exist in older databases only after AppDatabaseHelper adds them in its
         * version 3 and 4 upgrade steps, without the NOT NULL that createTable declares.
         */
        public final static Property TrainingId = new Property(23, int.class, "trainingId", false, "TRAINING_ID");
        public final static Property TextbookOrder = new Property(24, int.class, "textbookOrder", false, "TEXTBOOK_ORDER");
        public final static Property IsOfflineStudy = new Property(25, int.class, "isOfflineStudy", false, "IS_OFFLINE_STUDY");
    }


    public ListenStepDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists adds IF NOT EXISTS, so calling this on a database that already has the table
        // is not an error; without it a second call fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every primitive field is declared NOT NULL, and every String and the id are nullable,
        // matching which fields bindValues binds unconditionally and which only when non-null.
        db.execSQL("CREATE TABLE " + constraint + "\"LISTEN_STEP\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"S_TYPE\" TEXT," + // 1: sType
                "\"LISTEN_RAND\" TEXT," + // 2: listenRand
                "\"USER_NAME\" TEXT," + // 3: userName
                "\"USER_ID\" INTEGER NOT NULL ," + // 4: userId
                "\"BUSINESS_TYPE\" INTEGER NOT NULL ," + // 5: businessType
                "\"TIME\" INTEGER NOT NULL ," + // 6: time
                "\"COURSE_TYPE\" INTEGER NOT NULL ," + // 7: courseType
                "\"SUBJECT_ID\" INTEGER NOT NULL ," + // 8: subjectId
                "\"AUTH_TYPE\" INTEGER NOT NULL ," + // 9: authType
                "\"S_GUID\" TEXT," + // 10: sGuid
                "\"C_GUID\" TEXT," + // 11: cGuid
                "\"L_GUID\" TEXT," + // 12: lGuid
                "\"CELL_ID\" TEXT," + // 13: cellId
                "\"IS_BACK\" INTEGER NOT NULL ," + // 14: isBack
                "\"STEP\" INTEGER NOT NULL ," + // 15: step
                "\"STEP_NAME\" TEXT," + // 16: stepName
                "\"CELL_CHILD_ID\" TEXT," + // 17: cellChildId
                "\"CELL_CHILD_TYPE\" INTEGER NOT NULL ," + // 18: cellChildType
                "\"CELL_CHILD_REF\" TEXT," + // 19: cellChildRef
                "\"CELL_CHILD_REF_TYPE\" INTEGER NOT NULL ," + // 20: cellChildRefType
                "\"LEVEL\" INTEGER NOT NULL ," + // 21: level
                "\"USE_TIME\" INTEGER NOT NULL ," + // 22: useTime
                "\"TRAINING_ID\" INTEGER NOT NULL ," + // 23: trainingId
                "\"TEXTBOOK_ORDER\" INTEGER NOT NULL ," + // 24: textbookOrder
                "\"IS_OFFLINE_STUDY\" INTEGER NOT NULL );"); // 25: isOfflineStudy
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LISTEN_STEP\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ListenStep entity) {
        // The statement may be reused across entities, so clearing first makes every field skipped
        // below bind as NULL instead of keeping the previous entity's value; a null id thus lets
        // AUTOINCREMENT pick the key.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Position 1 is the _id column; when it is bound on insert, SQLite uses that value as
            // the row id instead of generating one.
            stmt.bindLong(1, id);
        }
 
        // Strings are bound only when non-null; skipping one leaves its parameter NULL after
        // clearBindings, so a null stepName is stored as SQL NULL.
        String sType = entity.getSType();
        if (sType != null) {
            stmt.bindString(2, sType);
        }
 
        String listenRand = entity.getListenRand();
        if (listenRand != null) {
            stmt.bindString(3, listenRand);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(4, userName);
        }
        // Primitive fields are always bound, each int widened to long for bindLong; positions
        // continue with 5 for ordinal 4.
        stmt.bindLong(5, entity.getUserId());
        stmt.bindLong(6, entity.getBusinessType());
        stmt.bindLong(7, entity.getTime());
        stmt.bindLong(8, entity.getCourseType());
        stmt.bindLong(9, entity.getSubjectId());
        stmt.bindLong(10, entity.getAuthType());
 
        String sGuid = entity.getSGuid();
        if (sGuid != null) {
            stmt.bindString(11, sGuid);
        }
 
        String cGuid = entity.getCGuid();
        if (cGuid != null) {
            stmt.bindString(12, cGuid);
        }
 
        String lGuid = entity.getLGuid();
        if (lGuid != null) {
            stmt.bindString(13, lGuid);
        }
 
        String cellId = entity.getCellId();
        if (cellId != null) {
            stmt.bindString(14, cellId);
        }
        stmt.bindLong(15, entity.getIsBack());
        stmt.bindLong(16, entity.getStep());
 
        String stepName = entity.getStepName();
        if (stepName != null) {
            stmt.bindString(17, stepName);
        }
 
        String cellChildId = entity.getCellChildId();
        if (cellChildId != null) {
            stmt.bindString(18, cellChildId);
        }
        stmt.bindLong(19, entity.getCellChildType());
 
        String cellChildRef = entity.getCellChildRef();
        if (cellChildRef != null) {
            stmt.bindString(20, cellChildRef);
        }
        stmt.bindLong(21, entity.getCellChildRefType());
        stmt.bindLong(22, entity.getLevel());
        stmt.bindLong(23, entity.getUseTime());
        // trainingId, textbookOrder and isOfflineStudy are bound as plain ints, so an entity never
        // writes NULL into them, even where a migrated table would allow it.
        stmt.bindLong(24, entity.getTrainingId());
        stmt.bindLong(25, entity.getTextbookOrder());
        // Position 26 is ordinal 25, the last column; a new column would take position 27 here and
        // in the other overload.
        stmt.bindLong(26, entity.getIsOfflineStudy());
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ListenStep entity) {
        stmt.clearBindings();
 
        // As above, a null id leaves position 1 NULL, so the database assigns the key on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String sType = entity.getSType();
        if (sType != null) {
            stmt.bindString(2, sType);
        }
 
        String listenRand = entity.getListenRand();
        if (listenRand != null) {
            stmt.bindString(3, listenRand);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(4, userName);
        }
        stmt.bindLong(5, entity.getUserId());
        stmt.bindLong(6, entity.getBusinessType());
        stmt.bindLong(7, entity.getTime());
        stmt.bindLong(8, entity.getCourseType());
        stmt.bindLong(9, entity.getSubjectId());
        stmt.bindLong(10, entity.getAuthType());
 
        String sGuid = entity.getSGuid();
        if (sGuid != null) {
            stmt.bindString(11, sGuid);
        }
 
        String cGuid = entity.getCGuid();
        if (cGuid != null) {
            stmt.bindString(12, cGuid);
        }
 
        String lGuid = entity.getLGuid();
        if (lGuid != null) {
            stmt.bindString(13, lGuid);
        }
 
        String cellId = entity.getCellId();
        if (cellId != null) {
            stmt.bindString(14, cellId);
        }
        stmt.bindLong(15, entity.getIsBack());
        stmt.bindLong(16, entity.getStep());
 
        String stepName = entity.getStepName();
        if (stepName != null) {
            stmt.bindString(17, stepName);
        }
 
        String cellChildId = entity.getCellChildId();
        if (cellChildId != null) {
            stmt.bindString(18, cellChildId);
        }
        stmt.bindLong(19, entity.getCellChildType());
 
        String cellChildRef = entity.getCellChildRef();
        if (cellChildRef != null) {
            stmt.bindString(20, cellChildRef);
        }
        stmt.bindLong(21, entity.getCellChildRefType());
        stmt.bindLong(22, entity.getLevel());
        stmt.bindLong(23, entity.getUseTime());
        stmt.bindLong(24, entity.getTrainingId());
        stmt.bindLong(25, entity.getTextbookOrder());
        stmt.bindLong(26, entity.getIsOfflineStudy());
    }

    @Override
    public Long getKey(ListenStep entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public ListenStep readEntity(Cursor cursor, int offset) {
        // Arguments follow ordinal order, each read from offset plus its ordinal, so with offset 5
        // userId comes from cursor column 9; offset lets a row hold other columns before this
        // entity's.
        ListenStep entity = new ListenStep( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // sType
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // listenRand
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // userName
            cursor.getInt(offset + 4), // userId
            cursor.getInt(offset + 5), // businessType
            cursor.getLong(offset + 6), // time
            cursor.getInt(offset + 7), // courseType
            cursor.getInt(offset + 8), // subjectId
            cursor.getInt(offset + 9), // authType
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // sGuid
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // cGuid
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // lGuid
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // cellId
            cursor.getInt(offset + 14), // isBack
            cursor.getInt(offset + 15), // step
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // stepName
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // cellChildId
            cursor.getInt(offset + 18), // cellChildType
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // cellChildRef
            cursor.getInt(offset + 20), // cellChildRefType
            cursor.getInt(offset + 21), // level
            cursor.getInt(offset + 22), // useTime
            cursor.getInt(offset + 23), // trainingId
            cursor.getInt(offset + 24), // textbookOrder
            cursor.getInt(offset + 25) // isOfflineStudy
        );
        return entity;
    }
     
     
    @Override
    public void readEntity(Cursor cursor, ListenStep entity, int offset) {
        // Refresh variant: overwrites every field of an existing entity from the row, using the
        // same offsets as the constructor path above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setListenRand(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUserId(cursor.getInt(offset + 4));
        entity.setBusinessType(cursor.getInt(offset + 5));
        entity.setTime(cursor.getLong(offset + 6));
        entity.setCourseType(cursor.getInt(offset + 7));
        entity.setSubjectId(cursor.getInt(offset + 8));
        entity.setAuthType(cursor.getInt(offset + 9));
        entity.setSGuid(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCGuid(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLGuid(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCellId(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setIsBack(cursor.getInt(offset + 14));
        entity.setStep(cursor.getInt(offset + 15));
        entity.setStepName(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setCellChildId(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setCellChildType(cursor.getInt(offset + 18));
        entity.setCellChildRef(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setCellChildRefType(cursor.getInt(offset + 20));
        entity.setLevel(cursor.getInt(offset + 21));
        entity.setUseTime(cursor.getInt(offset + 22));
        // Primitive columns are read without a null check; rows from before the version 3 and 4
        // upgrades hold NULL in the added columns, and Android's CursorWindow returns 0 for a NULL
        // field read as a number.
        entity.setTrainingId(cursor.getInt(offset + 23));
        entity.setTextbookOrder(cursor.getInt(offset + 24));
        entity.setIsOfflineStudy(cursor.getInt(offset + 25));
     }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the id column, returning null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

     
    @Override
    protected final Long updateKeyAfterInsert(ListenStep entity, long rowId) {
        // Writes the SQLite row id back into the entity after an insert, so hasKey turns true and
        // the same object now refers to its stored row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public boolean hasKey(ListenStep entity) {
        // greenDAO's save inserts when this is false and updates when it is true, so a ListenStep
        // with no id is inserted by save.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
