/*
 * Maps Alarm entities to rows of the ALARM SQLite table for greenDAO's AbstractDao, which calls
 * these hooks when inserting, updating and loading. Each property's ordinal in Properties is also
 * its column position. bindValues binds ordinal plus one, because statement parameters are
 * 1-based, while the readers add the ordinal to a cursor offset. Nullable object fields map to
 * nullable columns, Boolean values are stored as 0 or 1, and the primitive userId and
 * alarmDifficulty map to NOT NULL columns. Adding a column means changing createTable, Properties,
 * both bindValues methods and both readEntity methods in the same order.
 */
package com.zenvaro.dalbevel.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zenvaro.dalbevel.bean.Alarm;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class AlarmDao extends AbstractDao<Alarm, Long> {

    public static final String TABLENAME = "ALARM";

    /**
     * Properties of entity Alarm.<br/>
     */
    public static class Properties {
        /**
         * The fourth argument true marks id as the primary key, stored in a column named _id
         * rather than ID. Using Long lets an alarm have no id before it is saved.
         */
        public final static Property ID = new Property(0, Long.class, "id", true, "_id");
        /**
         * userId and alarmDifficulty are primitive int, so they can never be null, which matches
         * their NOT NULL columns.
         */
        public final static Property USER_ID = new Property(1, int.class, "userId", false, "USER_ID");
        public final static Property ALARM_ACTIVE = new Property(2, Boolean.class, "alarmActive", false, "ALARM_ACTIVE");
        public final static Property ALARM_TONE_PATH = new Property(3, String.class, "alarmTonePath", false, "ALARM_TONE_PATH");
        public final static Property ALARM_VIBRATE = new Property(4, Boolean.class, "alarmVibrate", false, "ALARM_VIBRATE");
        public final static Property ALARM_TIME_STR = new Property(5, String.class, "alarmTimeStr", false, "ALARM_TIME_STR");
        public final static Property ALARM_NAME = new Property(6, String.class, "alarmName", false, "ALARM_NAME");
        public final static Property ALARM_DIFFICULTY = new Property(7, int.class, "alarmDifficulty", false, "ALARM_DIFFICULTY");
        public final static Property ALARM_DAYS = new Property(8, String.class, "alarmDays", false, "ALARM_DAYS");
    }


    public AlarmDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the SQL starts CREATE TABLE IF NOT EXISTS "ALARM", so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here must match the Properties ordinals. AUTOINCREMENT on _id makes SQLite
        // hand out ids that are not reused after rows are deleted.
        db.execSQL("CREATE TABLE " + constraint + "\"ALARM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" INTEGER NOT NULL ," + // 1: userId
                "\"ALARM_ACTIVE\" INTEGER," + // 2: alarmActive
                "\"ALARM_TONE_PATH\" TEXT," + // 3: alarmTonePath
                "\"ALARM_VIBRATE\" INTEGER," + // 4: alarmVibrate
                "\"ALARM_TIME_STR\" TEXT," + // 5: alarmTimeStr
                "\"ALARM_NAME\" TEXT," + // 6: alarmName
                "\"ALARM_DIFFICULTY\" INTEGER NOT NULL ," + // 7: alarmDifficulty
                "\"ALARM_DAYS\" TEXT);"); // 8: alarmDays
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ALARM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Alarm entity) {
        // Clearing first matters if the statement is reused: a nullable value skipped below would
        // otherwise keep the previous entity's binding instead of becoming NULL.
        stmt.clearBindings();

        // A null id is left unbound, so the insert writes NULL to _id and SQLite assigns the next
        // row id, which updateKeyAfterInsert copies back.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUserId());

        // TRUE is stored as 1 and FALSE as 0, while a null Boolean leaves the column NULL, so all
        // three states survive a round trip.
        Boolean alarmActive = entity.getAlarmActive();
        if (alarmActive != null) {
            stmt.bindLong(3, alarmActive ? 1L : 0L);
        }

        String alarmTonePath = entity.getAlarmTonePath();
        if (alarmTonePath != null) {
            stmt.bindString(4, alarmTonePath);
        }

        Boolean alarmVibrate = entity.getAlarmVibrate();
        if (alarmVibrate != null) {
            stmt.bindLong(5, alarmVibrate ? 1L : 0L);
        }

        String alarmTimeStr = entity.getAlarmTimeStr();
        if (alarmTimeStr != null) {
            stmt.bindString(6, alarmTimeStr);
        }

        String alarmName = entity.getAlarmName();
        if (alarmName != null) {
            stmt.bindString(7, alarmName);
        }
        stmt.bindLong(8, entity.getAlarmDifficulty());

        String alarmDays = entity.getAlarmDays();
        if (alarmDays != null) {
            stmt.bindString(9, alarmDays);
        }
    }

    /**
     * Same bindings as the Database version, but for a raw Android SQLiteStatement. Both must
     * change together, or rows will differ depending on which path wrote them.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Alarm entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUserId());

        Boolean alarmActive = entity.getAlarmActive();
        if (alarmActive != null) {
            stmt.bindLong(3, alarmActive ? 1L : 0L);
        }

        String alarmTonePath = entity.getAlarmTonePath();
        if (alarmTonePath != null) {
            stmt.bindString(4, alarmTonePath);
        }

        Boolean alarmVibrate = entity.getAlarmVibrate();
        if (alarmVibrate != null) {
            stmt.bindLong(5, alarmVibrate ? 1L : 0L);
        }

        String alarmTimeStr = entity.getAlarmTimeStr();
        if (alarmTimeStr != null) {
            stmt.bindString(6, alarmTimeStr);
        }

        String alarmName = entity.getAlarmName();
        if (alarmName != null) {
            stmt.bindString(7, alarmName);
        }
        stmt.bindLong(8, entity.getAlarmDifficulty());

        String alarmDays = entity.getAlarmDays();
        if (alarmDays != null) {
            stmt.bindString(9, alarmDays);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin, so the same reader works
        // when they do not start at column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Alarm readEntity(Cursor cursor, int offset) {
        // Arguments follow the Alarm constructor's parameter order, which must match this column
        // order. Any stored integer other than 0 reads back as true, for example 2 gives true.
        Alarm entity = new Alarm( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // userId
                cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // alarmActive
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // alarmTonePath
                cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // alarmVibrate
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // alarmTimeStr
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // alarmName
                cursor.getInt(offset + 7), // alarmDifficulty
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // alarmDays
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Alarm entity, int offset) {
        // Fills an existing entity instead of creating one. Each setter gets the same value the
        // constructor path would pass, so the two readers must stay aligned.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.getInt(offset + 1));
        entity.setAlarmActive(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setAlarmTonePath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAlarmVibrate(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setAlarmTimeStr(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAlarmName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAlarmDifficulty(cursor.getInt(offset + 7));
        entity.setAlarmDays(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(Alarm entity, long rowId) {
        // Copies the SQLite row id into the entity, so after an insert with a null id the object
        // holds its new key, for example 42 if row 42 was assigned.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Alarm entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Alarm entity) {
        // Unlike getKey, this dereferences entity, so a null argument throws NullPointerException.
        // A false result means the alarm has no id yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
