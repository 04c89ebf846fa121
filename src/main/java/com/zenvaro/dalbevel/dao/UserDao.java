/*
 * Stores User objects as rows of a SQLite table named USER through greenDAO's AbstractDao, using
 * the int userid column as the key. The static createTable and dropTable methods build and remove
 * the table, and Properties describes its 42 columns by ordinal, Java type and column name. Saving
 * goes through the two bindValues overloads, which copy fields into 1-based statement parameters.
 * Loading goes through the two readEntity overloads, which read the same fields back from 0-based
 * cursor columns. Every column list here (Properties, createTable, both bindValues, both
 * readEntity) uses one shared order, and a column added to one must be added to all at the same
 * position.
 */
package com.zenvaro.dalbevel.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zenvaro.dalbevel.bean.User;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "USER".
*/
public class UserDao extends AbstractDao<User, Integer> {

    /**
     * The createTable and dropTable methods below repeat this name as a quoted literal rather than
     * reading this constant, so a rename has to be made in all three places.
     */
    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes the ordinal, Java type, field name, primary-key flag and column
         * name, in that order. The ordinal equals the cursor column read in readEntity and is one
         * less than the parameter index used in bindValues. Userid is the only property flagged as
         * primary key.
         */
        public final static Property Userid = new Property(0, int.class, "userid", true, "USERID");
        public final static Property Username = new Property(1, String.class, "username", false, "USERNAME");
        public final static Property Mobile = new Property(2, String.class, "mobile", false, "MOBILE");
        public final static Property Realname = new Property(3, String.class, "realname", false, "REALNAME");
        public final static Property Sex = new Property(4, int.class, "sex", false, "SEX");
        public final static Property Usertype = new Property(5, int.class, "usertype", false, "USERTYPE");
        public final static Property Ischargeaccount = new Property(6, int.class, "ischargeaccount", false, "ISCHARGEACCOUNT");
        public final static Property Gradecode = new Property(7, String.class, "gradecode", false, "GRADECODE");
        public final static Property Grades = new Property(8, String.class, "grades", false, "GRADES");
        public final static Property SchoolSystem = new Property(9, String.class, "schoolSystem", false, "SCHOOL_SYSTEM");
        public final static Property Province = new Property(10, String.class, "province", false, "PROVINCE");
        public final static Property District = new Property(11, String.class, "district", false, "DISTRICT");
        public final static Property Subdistrictname = new Property(12, String.class, "subdistrictname", false, "SUBDISTRICTNAME");
        public final static Property Schoolname = new Property(13, String.class, "schoolname", false, "SCHOOLNAME");
        public final static Property Face = new Property(14, String.class, "face", false, "FACE");
        public final static Property Time = new Property(15, String.class, "time", false, "TIME");
        public final static Property Sessionid = new Property(16, String.class, "sessionid", false, "SESSIONID");
        public final static Property InviteCode = new Property(17, String.class, "inviteCode", false, "INVITE_CODE");
        public final static Property Password = new Property(18, String.class, "password", false, "PASSWORD");
        /**
         * The column name I_OSSUBMIT_AUDIT must match the literal in createTable character for
         * character, since queries built from this Property use this string as the column name.
         */
        public final static Property IOSSubmitAudit = new Property(19, int.class, "iOSSubmitAudit", false, "I_OSSUBMIT_AUDIT");
        public final static Property Isipuser = new Property(20, int.class, "isipuser", false, "ISIPUSER");
        public final static Property LearnCurrency = new Property(21, int.class, "learnCurrency", false, "LEARN_CURRENCY");
        public final static Property CartQuantity = new Property(22, int.class, "cartQuantity", false, "CART_QUANTITY");
        public final static Property Merger = new Property(23, int.class, "merger", false, "MERGER");
        public final static Property WeakCourse = new Property(24, int.class, "weakCourse", false, "WEAK_COURSE");
        public final static Property StudyCardCourse = new Property(25, int.class, "studyCardCourse", false, "STUDY_CARD_COURSE");
        /**
         * This boolean has no SQLite type of its own: it is stored in an INTEGER column as 1 or 0
         * and read back by testing for non-zero.
         */
        public final static Property ExperienceLimit = new Property(26, boolean.class, "experienceLimit", false, "EXPERIENCE_LIMIT");
        public final static Property ExperienceCourse = new Property(27, int.class, "experienceCourse", false, "EXPERIENCE_COURSE");
        public final static Property LectureLimit = new Property(28, int.class, "lectureLimit", false, "LECTURE_LIMIT");
        public final static Property IsTwoStepUser = new Property(29, int.class, "isTwoStepUser", false, "IS_TWO_STEP_USER");
        public final static Property ListenCourseTimeLimit = new Property(30, int.class, "listenCourseTimeLimit", false, "LISTEN_COURSE_TIME_LIMIT");
        /**
         * This is stored the same way as ExperienceLimit: written as 1L or 0L by bindValues and
         * decoded with getShort != 0 by readEntity.
         */
        public final static Property Logout = new Property(31, boolean.class, "logout", false, "LOGOUT");
        public final static Property CheckIpInterval = new Property(32, int.class, "checkIpInterval", false, "CHECK_IP_INTERVAL");
        public final static Property IsCourseChoice = new Property(33, int.class, "isCourseChoice", false, "IS_COURSE_CHOICE");
        public final static Property Isnowcharge = new Property(34, int.class, "isnowcharge", false, "ISNOWCHARGE");
        public final static Property Directlecture = new Property(35, int.class, "directlecture", false, "DIRECTLECTURE");
        public final static Property IsCheckUserAggrement = new Property(36, int.class, "isCheckUserAggrement", false, "IS_CHECK_USER_AGGREMENT");
        public final static Property Hasunaggrement = new Property(37, int.class, "hasunaggrement", false, "HASUNAGGREMENT");
        /**
         * TempToken and Token are the last two String properties. Like the other Strings they map
         * to nullable TEXT columns, so a null value makes the round trip as SQL NULL.
         */
        public final static Property TempToken = new Property(38, String.class, "tempToken", false, "TEMP_TOKEN");
        public final static Property Token = new Property(39, String.class, "token", false, "TOKEN");
        public final static Property Gradetype = new Property(40, int.class, "gradetype", false, "GRADETYPE");
        public final static Property Logintype = new Property(41, int.class, "logintype", false, "LOGINTYPE");
    }


    /**
     * Passes the generated config and the owning session to AbstractDao, which uses them for its
     * statements and identity handling. This class keeps no state of its own beyond what the
     * superclass holds.
     */
    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the SQL starts "CREATE TABLE IF NOT EXISTS "USER" (" and does
        // nothing when the table already exists. With false it is a plain CREATE TABLE, which
        // SQLite rejects with an error if the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every int and boolean field gets INTEGER NOT NULL, and every String gets a plain TEXT
        // column that may hold NULL. This matches bindValues, which always binds the primitives
        // but leaves null strings unbound. USERID as INTEGER PRIMARY KEY makes it the alias of
        // SQLite's rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" +
                "\"USERID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: userid
                "\"USERNAME\" TEXT," + // 1: username
                "\"MOBILE\" TEXT," + // 2: mobile
                "\"REALNAME\" TEXT," + // 3: realname
                "\"SEX\" INTEGER NOT NULL ," + // 4: sex
                "\"USERTYPE\" INTEGER NOT NULL ," + // 5: usertype
                "\"ISCHARGEACCOUNT\" INTEGER NOT NULL ," + // 6: ischargeaccount
                "\"GRADECODE\" TEXT," + // 7: gradecode
                "\"GRADES\" TEXT," + // 8: grades
                "\"SCHOOL_SYSTEM\" TEXT," + // 9: schoolSystem
                "\"PROVINCE\" TEXT," + // 10: province
                "\"DISTRICT\" TEXT," + // 11: district
                "\"SUBDISTRICTNAME\" TEXT," + // 12: subdistrictname
                "\"SCHOOLNAME\" TEXT," + // 13: schoolname
                "\"FACE\" TEXT," + // 14: face
                "\"TIME\" TEXT," + // 15: time
                "\"SESSIONID\" TEXT," + // 16: sessionid
                "\"INVITE_CODE\" TEXT," + // 17: inviteCode
                "\"PASSWORD\" TEXT," + // 18: password
                "\"I_OSSUBMIT_AUDIT\" INTEGER NOT NULL ," + // 19: iOSSubmitAudit
                "\"ISIPUSER\" INTEGER NOT NULL ," + // 20: isipuser
                "\"LEARN_CURRENCY\" INTEGER NOT NULL ," + // 21: learnCurrency
                "\"CART_QUANTITY\" INTEGER NOT NULL ," + // 22: cartQuantity
                "\"MERGER\" INTEGER NOT NULL ," + // 23: merger
                "\"WEAK_COURSE\" INTEGER NOT NULL ," + // 24: weakCourse
                "\"STUDY_CARD_COURSE\" INTEGER NOT NULL ," + // 25: studyCardCourse
                "\"EXPERIENCE_LIMIT\" INTEGER NOT NULL ," + // 26: experienceLimit
                "\"EXPERIENCE_COURSE\" INTEGER NOT NULL ," + // 27: experienceCourse
                "\"LECTURE_LIMIT\" INTEGER NOT NULL ," + // 28: lectureLimit
                "\"IS_TWO_STEP_USER\" INTEGER NOT NULL ," + // 29: isTwoStepUser
                "\"LISTEN_COURSE_TIME_LIMIT\" INTEGER NOT NULL ," + // 30: listenCourseTimeLimit
                "\"LOGOUT\" INTEGER NOT NULL ," + // 31: logout
                "\"CHECK_IP_INTERVAL\" INTEGER NOT NULL ," + // 32: checkIpInterval
                "\"IS_COURSE_CHOICE\" INTEGER NOT NULL ," + // 33: isCourseChoice
                "\"ISNOWCHARGE\" INTEGER NOT NULL ," + // 34: isnowcharge
                "\"DIRECTLECTURE\" INTEGER NOT NULL ," + // 35: directlecture
                "\"IS_CHECK_USER_AGGREMENT\" INTEGER NOT NULL ," + // 36: isCheckUserAggrement
                "\"HASUNAGGREMENT\" INTEGER NOT NULL ," + // 37: hasunaggrement
                "\"TEMP_TOKEN\" TEXT," + // 38: tempToken
                "\"TOKEN\" TEXT," + // 39: token
                "\"GRADETYPE\" INTEGER NOT NULL ," + // 40: gradetype
                "\"LOGINTYPE\" INTEGER NOT NULL );"); // 41: logintype
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true this yields DROP TABLE IF EXISTS "USER", which is harmless on a
        // missing table. With false it yields DROP TABLE "USER", which fails if the table is
        // absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        // Statements are reused across rows, so clearing first is what makes an unbound parameter
        // mean NULL. Without it, a User with a null mobile would be saved with the previous row's
        // mobile.
        stmt.clearBindings();
        // The int userid is widened to long for bindLong. This value becomes the row's primary
        // key, so two Users with the same userid write to the same row.
        stmt.bindLong(1, entity.getUserid());
 
        String username = entity.getUsername();
        // A null String is skipped rather than bound, which leaves the parameter NULL after
        // clearBindings. An empty string is not null and is stored as empty TEXT.
        if (username != null) {
            stmt.bindString(2, username);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(3, mobile);
        }
 
        String realname = entity.getRealname();
        if (realname != null) {
            stmt.bindString(4, realname);
        }
        // The primitive int columns are bound unconditionally because they have no null state,
        // which satisfies the NOT NULL constraints in createTable.
        stmt.bindLong(5, entity.getSex());
        stmt.bindLong(6, entity.getUsertype());
        stmt.bindLong(7, entity.getIschargeaccount());
 
        String gradecode = entity.getGradecode();
        if (gradecode != null) {
            stmt.bindString(8, gradecode);
        }
 
        String grades = entity.getGrades();
        if (grades != null) {
            stmt.bindString(9, grades);
        }
 
        String schoolSystem = entity.getSchoolSystem();
        if (schoolSystem != null) {
            stmt.bindString(10, schoolSystem);
        }
 
        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(11, province);
        }
 
        String district = entity.getDistrict();
        if (district != null) {
            stmt.bindString(12, district);
        }
 
        String subdistrictname = entity.getSubdistrictname();
        if (subdistrictname != null) {
            stmt.bindString(13, subdistrictname);
        }
 
        String schoolname = entity.getSchoolname();
        if (schoolname != null) {
            stmt.bindString(14, schoolname);
        }
 
        String face = entity.getFace();
        if (face != null) {
            stmt.bindString(15, face);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(16, time);
        }
 
        String sessionid = entity.getSessionid();
        if (sessionid != null) {
            stmt.bindString(17, sessionid);
        }
 
        String inviteCode = entity.getInviteCode();
        if (inviteCode != null) {
            stmt.bindString(18, inviteCode);
        }
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(19, password);
        }
        // Indices 20 to 38 run in one unbroken block of primitive bindings, matching ordinals 19
        // to 37 in Properties.
        stmt.bindLong(20, entity.getIOSSubmitAudit());
        stmt.bindLong(21, entity.getIsipuser());
        stmt.bindLong(22, entity.getLearnCurrency());
        stmt.bindLong(23, entity.getCartQuantity());
        stmt.bindLong(24, entity.getMerger());
        stmt.bindLong(25, entity.getWeakCourse());
        stmt.bindLong(26, entity.getStudyCardCourse());
        // Converts the boolean to 1L for true and 0L for false. readEntity turns it back with
        // getShort(...) != 0, so any non-zero stored value reads as true.
        stmt.bindLong(27, entity.getExperienceLimit() ? 1L: 0L);
        stmt.bindLong(28, entity.getExperienceCourse());
        stmt.bindLong(29, entity.getLectureLimit());
        stmt.bindLong(30, entity.getIsTwoStepUser());
        stmt.bindLong(31, entity.getListenCourseTimeLimit());
        // Logout is stored by the same 1L/0L rule as experienceLimit, at parameter 32 for ordinal
        // 31.
        stmt.bindLong(32, entity.getLogout() ? 1L: 0L);
        stmt.bindLong(33, entity.getCheckIpInterval());
        stmt.bindLong(34, entity.getIsCourseChoice());
        stmt.bindLong(35, entity.getIsnowcharge());
        stmt.bindLong(36, entity.getDirectlecture());
        stmt.bindLong(37, entity.getIsCheckUserAggrement());
        stmt.bindLong(38, entity.getHasunaggrement());
 
        // tempToken and token are nullable like the earlier Strings: a null leaves parameters 39
        // and 40 as SQL NULL.
        String tempToken = entity.getTempToken();
        if (tempToken != null) {
            stmt.bindString(39, tempToken);
        }
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(40, token);
        }
        stmt.bindLong(41, entity.getGradetype());
        // Index 42 is the last parameter, which matches the 42 columns in createTable. A new
        // column has to be bound here at the next index, and in the same position in the
        // SQLiteStatement overload.
        stmt.bindLong(42, entity.getLogintype());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        // Clearing here serves the same purpose as in the other overload: a skipped null String
        // becomes NULL instead of the last row's leftover binding.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getUserid());
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(2, username);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(3, mobile);
        }
 
        String realname = entity.getRealname();
        if (realname != null) {
            stmt.bindString(4, realname);
        }
        stmt.bindLong(5, entity.getSex());
        stmt.bindLong(6, entity.getUsertype());
        stmt.bindLong(7, entity.getIschargeaccount());
 
        String gradecode = entity.getGradecode();
        if (gradecode != null) {
            stmt.bindString(8, gradecode);
        }
 
        String grades = entity.getGrades();
        if (grades != null) {
            stmt.bindString(9, grades);
        }
 
        String schoolSystem = entity.getSchoolSystem();
        if (schoolSystem != null) {
            stmt.bindString(10, schoolSystem);
        }
 
        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(11, province);
        }
 
        String district = entity.getDistrict();
        if (district != null) {
            stmt.bindString(12, district);
        }
 
        String subdistrictname = entity.getSubdistrictname();
        if (subdistrictname != null) {
            stmt.bindString(13, subdistrictname);
        }
 
        String schoolname = entity.getSchoolname();
        if (schoolname != null) {
            stmt.bindString(14, schoolname);
        }
 
        String face = entity.getFace();
        if (face != null) {
            stmt.bindString(15, face);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(16, time);
        }
 
        String sessionid = entity.getSessionid();
        if (sessionid != null) {
            stmt.bindString(17, sessionid);
        }
 
        String inviteCode = entity.getInviteCode();
        if (inviteCode != null) {
            stmt.bindString(18, inviteCode);
        }
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(19, password);
        }
        stmt.bindLong(20, entity.getIOSSubmitAudit());
        stmt.bindLong(21, entity.getIsipuser());
        stmt.bindLong(22, entity.getLearnCurrency());
        stmt.bindLong(23, entity.getCartQuantity());
        stmt.bindLong(24, entity.getMerger());
        stmt.bindLong(25, entity.getWeakCourse());
        stmt.bindLong(26, entity.getStudyCardCourse());
        // The boolean fields are encoded as 1L/0L here exactly as in the other overload, so both
        // write paths produce the same stored values.
        stmt.bindLong(27, entity.getExperienceLimit() ? 1L: 0L);
        stmt.bindLong(28, entity.getExperienceCourse());
        stmt.bindLong(29, entity.getLectureLimit());
        stmt.bindLong(30, entity.getIsTwoStepUser());
        stmt.bindLong(31, entity.getListenCourseTimeLimit());
        stmt.bindLong(32, entity.getLogout() ? 1L: 0L);
        stmt.bindLong(33, entity.getCheckIpInterval());
        stmt.bindLong(34, entity.getIsCourseChoice());
        stmt.bindLong(35, entity.getIsnowcharge());
        stmt.bindLong(36, entity.getDirectlecture());
        stmt.bindLong(37, entity.getIsCheckUserAggrement());
        stmt.bindLong(38, entity.getHasunaggrement());
 
        String tempToken = entity.getTempToken();
        if (tempToken != null) {
            stmt.bindString(39, tempToken);
        }
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(40, token);
        }
        stmt.bindLong(41, entity.getGradetype());
        stmt.bindLong(42, entity.getLogintype());
    }

    @Override
    public Integer readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of this entity's block, which starts at offset. The
        // int is boxed to Integer to match the DAO's key type.
        return cursor.getInt(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public User readEntity(Cursor cursor, int offset) {
        // Builds a new User by passing every column positionally, in column order, to its
        // constructor. The offset lets this entity's columns start partway through a wider row:
        // with offset 5, userid comes from column 5 and logintype from column 46. String columns
        // check isNull first so that SQL NULL becomes Java null, while the primitive columns are
        // read directly. The two booleans use getShort(...) != 0.
        User entity = new User(
            cursor.getInt(offset + 0), // userid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // username
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mobile
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // realname
            cursor.getInt(offset + 4), // sex
            cursor.getInt(offset + 5), // usertype
            cursor.getInt(offset + 6), // ischargeaccount
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // gradecode
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // grades
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // schoolSystem
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // province
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // district
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // subdistrictname
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // schoolname
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // face
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // time
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // sessionid
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // inviteCode
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // password
            cursor.getInt(offset + 19), // iOSSubmitAudit
            cursor.getInt(offset + 20), // isipuser
            cursor.getInt(offset + 21), // learnCurrency
            cursor.getInt(offset + 22), // cartQuantity
            cursor.getInt(offset + 23), // merger
            cursor.getInt(offset + 24), // weakCourse
            cursor.getInt(offset + 25), // studyCardCourse
            cursor.getShort(offset + 26) != 0, // experienceLimit
            cursor.getInt(offset + 27), // experienceCourse
            cursor.getInt(offset + 28), // lectureLimit
            cursor.getInt(offset + 29), // isTwoStepUser
            cursor.getInt(offset + 30), // listenCourseTimeLimit
            cursor.getShort(offset + 31) != 0, // logout
            cursor.getInt(offset + 32), // checkIpInterval
            cursor.getInt(offset + 33), // isCourseChoice
            cursor.getInt(offset + 34), // isnowcharge
            cursor.getInt(offset + 35), // directlecture
            cursor.getInt(offset + 36), // isCheckUserAggrement
            cursor.getInt(offset + 37), // hasunaggrement
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // tempToken
            cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), // token
            cursor.getInt(offset + 40), // gradetype
            cursor.getInt(offset + 41) // logintype
        );
        // The returned object is newly built. The in-place refresh is handled by the
        // three-argument readEntity overload.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Overwrites every field of an existing User from the cursor, using the same offsets as
        // the constructor-based overload. The two overloads must stay in step so that a loaded
        // entity and a refreshed entity come out the same.
        entity.setUserid(cursor.getInt(offset + 0));
        // isNull is checked before getString so that a NULL column sets the field to null.
        entity.setUsername(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMobile(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRealname(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSex(cursor.getInt(offset + 4));
        entity.setUsertype(cursor.getInt(offset + 5));
        entity.setIschargeaccount(cursor.getInt(offset + 6));
        entity.setGradecode(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setGrades(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSchoolSystem(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setProvince(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDistrict(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSubdistrictname(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setSchoolname(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setFace(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setTime(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setSessionid(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setInviteCode(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setPassword(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setIOSSubmitAudit(cursor.getInt(offset + 19));
        entity.setIsipuser(cursor.getInt(offset + 20));
        entity.setLearnCurrency(cursor.getInt(offset + 21));
        entity.setCartQuantity(cursor.getInt(offset + 22));
        entity.setMerger(cursor.getInt(offset + 23));
        entity.setWeakCourse(cursor.getInt(offset + 24));
        entity.setStudyCardCourse(cursor.getInt(offset + 25));
        // Decodes the 1/0 column written by bindValues: 0 gives false and any other value gives
        // true.
        entity.setExperienceLimit(cursor.getShort(offset + 26) != 0);
        entity.setExperienceCourse(cursor.getInt(offset + 27));
        entity.setLectureLimit(cursor.getInt(offset + 28));
        entity.setIsTwoStepUser(cursor.getInt(offset + 29));
        entity.setListenCourseTimeLimit(cursor.getInt(offset + 30));
        // Logout is decoded the same way from column offset + 31.
        entity.setLogout(cursor.getShort(offset + 31) != 0);
        entity.setCheckIpInterval(cursor.getInt(offset + 32));
        entity.setIsCourseChoice(cursor.getInt(offset + 33));
        entity.setIsnowcharge(cursor.getInt(offset + 34));
        entity.setDirectlecture(cursor.getInt(offset + 35));
        entity.setIsCheckUserAggrement(cursor.getInt(offset + 36));
        entity.setHasunaggrement(cursor.getInt(offset + 37));
        entity.setTempToken(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setToken(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        entity.setGradetype(cursor.getInt(offset + 40));
        // Reaching offset + 41 reads the 42nd and last column. Any new column must be added here
        // and in the constructor call above at the matching offset.
        entity.setLogintype(cursor.getInt(offset + 41));
     }
    
    /** @inheritdoc */
    @Override
    protected final Integer updateKeyAfterInsert(User entity, long rowId) {
        // Ignores the rowId from the insert and returns the userid the entity already carries.
        // Because USERID is INTEGER PRIMARY KEY, the two are the same value, so the key must be
        // set on the User before it is inserted.
        return entity.getUserid();
    }
    
    /** @inheritdoc */
    @Override
    public Integer getKey(User entity) {
        // A null entity gives a null key. Otherwise the primitive userid is boxed, so any non-null
        // User yields a key, including 0 when userid is 0.
        if(entity != null) {
            return entity.getUserid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(User entity) {
        // Every call throws UnsupportedOperationException, whatever the entity, so nothing in this
        // code path can use hasKey to tell whether a User has a key.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true allows AbstractDao's update operations to run for User rows, using
        // bindValues to refill the statement.
        return true;
    }
    
}
