/*
 * Maps DBSchedule objects to rows of the DBSCHEDULE SQLite table through greenDAO's AbstractDao,
 * keyed by a String primary key. The Properties ordinals, the column order in createTable, the
 * bind indexes in both bindValues overloads and the cursor offsets in both readEntity methods all
 * follow one order: ordinal n, bind index n + 1, cursor column offset + n. Adding or moving a
 * column therefore means changing every one of them together. The key comes from getObjectId and
 * is stored in CARE_SCHEDULE_ID, and the SQLite row id is never used as the key.
 */
package com.jaldedex.msign.dao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jaldedex.msign.dao.DaoSession;
import com.jaldedex.msign.dao.entity.DBSchedule;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DBSCHEDULE".
 */
public class DBScheduleDao extends AbstractDao<DBSchedule, String> {

    /**
     * Bare table name; createTable and dropTable write the same name in quotes inside their SQL.
     */
    public static final String TABLENAME = "DBSCHEDULE";

    /**
     * Properties of entity DBSchedule.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the only primary-key property (the true flag), and each ordinal must equal
         * the column's position in createTable, e.g. siteName at ordinal 20 is bound at index 21
         * and read at offset + 20.
         */
        public final static Property careScheduleId = new Property(0, String.class, "careScheduleId", true, "CARE_SCHEDULE_ID");
        public final static Property calendarType = new Property(1, String.class, "calendarType", false, "CALENDAR_TYPE");
        /**
         * Each weekday has an In and Out pair, Monday at ordinals 2 and 3 through Sunday at 14 and
         * 15, all held as opaque strings that this class never parses.
         */
        public final static Property monIn = new Property(2, String.class, "monIn", false, "MON_IN");
        public final static Property monOut = new Property(3, String.class, "monOut", false, "MON_OUT");
        public final static Property tueIn = new Property(4, String.class, "tueIn", false, "TUE_IN");
        public final static Property tueOut = new Property(5, String.class, "tueOut", false, "TUE_OUT");
        public final static Property wedIn = new Property(6, String.class, "wedIn", false, "WED_IN");
        public final static Property wedOut = new Property(7, String.class, "wedOut", false, "WED_OUT");
        public final static Property thuIn = new Property(8, String.class, "thuIn", false, "THU_IN");
        public final static Property thuOut = new Property(9, String.class, "thuOut", false, "THU_OUT");
        public final static Property friIn = new Property(10, String.class, "friIn", false, "FRI_IN");
        public final static Property friOut = new Property(11, String.class, "friOut", false, "FRI_OUT");
        public final static Property satIn = new Property(12, String.class, "satIn", false, "SAT_IN");
        public final static Property satOut = new Property(13, String.class, "satOut", false, "SAT_OUT");
        public final static Property sunIn = new Property(14, String.class, "sunIn", false, "SUN_IN");
        public final static Property sunOut = new Property(15, String.class, "sunOut", false, "SUN_OUT");
        public final static Property careId = new Property(16, String.class, "careId", false, "CARE_ID");
        public final static Property scheduleClassName = new Property(17, String.class, "scheduleClassName", false, "SCHEDULE_CLASS_NAME");
        /**
         * startDate and endDate are plain TEXT here, so their format is whatever the entity holds;
         * nothing in this class parses or compares them.
         */
        public final static Property startDate = new Property(18, String.class, "startDate", false, "START_DATE");
        public final static Property endDate = new Property(19, String.class, "endDate", false, "END_DATE");
        public final static Property siteName = new Property(20, String.class, "siteName", false, "SITE_NAME");
    };

    /**
     * Session given to the two-argument constructor; it stays null when the one-argument
     * constructor is used.
     */
    private DaoSession daoSession;


    /**
     * Builds the DAO without a session, so daoSession remains null.
     */
    public DBScheduleDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Hands the session to AbstractDao and also keeps it in daoSession.
     */
    public DBScheduleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL becomes CREATE TABLE IF NOT EXISTS "DBSCHEDULE" (...), so
        // calling it when the table exists does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only CARE_SCHEDULE_ID is NOT NULL, so a row with a null key cannot be inserted; the
        // other twenty TEXT columns accept NULL, which is what the null checks in bindValues rely
        // on.
        db.execSQL("CREATE TABLE " + constraint + "\"DBSCHEDULE\" (" + //
                "\"CARE_SCHEDULE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: careScheduleId
                "\"CALENDAR_TYPE\" TEXT," + // 1: calendarType
                "\"MON_IN\" TEXT," + // 2: monIn
                "\"MON_OUT\" TEXT ," + // 3: monOut
                "\"TUE_IN\" TEXT," + // 4: tueIn
                "\"TUE_OUT\" TEXT," + // 5: tueOut
                "\"WED_IN\" TEXT," + // 6: wedIn
                "\"WED_OUT\" TEXT," + // 7: wedOut
                "\"THU_IN\" TEXT," + // 8: thuIn
                "\"THU_OUT\" TEXT ," + // 9: thuOut
                "\"FRI_IN\" TEXT," + // 10: friIn
                "\"FRI_OUT\" TEXT," + // 11: friOut
                "\"SAT_IN\" TEXT," + // 12: satIn
                "\"SAT_OUT\" TEXT," + // 13: satOut
                "\"SUN_IN\" TEXT," + // 14: sunIn
                "\"SUN_OUT\" TEXT ," + // 15: sunOut
                "\"CARE_ID\" TEXT," + // 16: careId
                "\"SCHEDULE_CLASS_NAME\" TEXT," + // 17: scheduleClassName
                "\"START_DATE\" TEXT ," + // 18: startDate
                "\"END_DATE\" TEXT," + // 19: endDate
                "\"SITE_NAME\" TEXT);"); // 20: siteName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true yields DROP TABLE IF EXISTS "DBSCHEDULE", which succeeds when the table is
        // absent; with false, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBSCHEDULE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(DatabaseStatement stmt, DBSchedule entity) {
        // Clearing first is what makes a skipped bind mean NULL: a prepared statement can be
        // reused across entities, and without this a null field would keep the previous entity's
        // value. Example: monIn null and monOut set leaves index 3 NULL and binds index 4.
        stmt.clearBindings();
 
        // Index 1 is CARE_SCHEDULE_ID, filled from getObjectId; every later field is bound at its
        // Properties ordinal plus one.
        String careScheduleId = entity.getObjectId();
        if (careScheduleId != null) {
            stmt.bindString(1, careScheduleId);
        }
 
        String calendarType = entity.getCalendarType();
        if (calendarType != null) {
            stmt.bindString(2, calendarType);
        }
 
        String monIn = entity.getMonIn();
        if (monIn != null) {
            stmt.bindString(3, monIn);
        }
 
        String monOut = entity.getMonOut();
        if (monOut != null) {
            stmt.bindString(4, monOut);
        }
 
        String tueIn = entity.getTueIn();
        if (tueIn != null) {
            stmt.bindString(5, tueIn);
        }
 
        String tueOut = entity.getTueOut();
        if (tueOut != null) {
            stmt.bindString(6, tueOut);
        }
 
        String wedIn = entity.getWedIn();
        if (wedIn != null) {
            stmt.bindString(7, wedIn);
        }
 
        String wedOut = entity.getWedOut();
        if (wedOut != null) {
            stmt.bindString(8, wedOut);
        }
 
        String thuIn = entity.getThuIn();
        if (thuIn != null) {
            stmt.bindString(9, thuIn);
        }
 
        String thuOut = entity.getThuOut();
        if (thuOut != null) {
            stmt.bindString(10, thuOut);
        }
 
        String friIn = entity.getFriIn();
        if (friIn != null) {
            stmt.bindString(11, friIn);
        }
 
        String friOut = entity.getFriOut();
        if (friOut != null) {
            stmt.bindString(12, friOut);
        }
 
        String satIn = entity.getSatIn();
        if (satIn != null) {
            stmt.bindString(13, satIn);
        }
 
        String satOut = entity.getSatOut();
        if (satOut != null) {
            stmt.bindString(14, satOut);
        }
 
        String sunIn = entity.getSunIn();
        if (sunIn != null) {
            stmt.bindString(15, sunIn);
        }
 
        String sunOut = entity.getSunOut();
        if (sunOut != null) {
            stmt.bindString(16, sunOut);
        }
 
        String careId = entity.getCareId();
        if (careId != null) {
            stmt.bindString(17, careId);
        }
 
        String scheduleClassName = entity.getScheduleClassName();
        if (scheduleClassName != null) {
            stmt.bindString(18, scheduleClassName);
        }
 
        String startDate = entity.getStartDate();
        if (startDate != null) {
            stmt.bindString(19, startDate);
        }
 
        String endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindString(20, endDate);
        }
 
        String siteName = entity.getSiteName();
        if (siteName != null) {
            stmt.bindString(21, siteName);
        }
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DBSchedule entity) {
        // Same bindings as the DatabaseStatement overload, written against Android's
        // SQLiteStatement; both overloads must keep the same indexes when columns change.
        stmt.clearBindings();
 
        String careScheduleId = entity.getObjectId();
        if (careScheduleId != null) {
            stmt.bindString(1, careScheduleId);
        }
 
        String calendarType = entity.getCalendarType();
        if (calendarType != null) {
            stmt.bindString(2, calendarType);
        }
 
        String monIn = entity.getMonIn();
        if (monIn != null) {
            stmt.bindString(3, monIn);
        }
 
        String monOut = entity.getMonOut();
        if (monOut != null) {
            stmt.bindString(4, monOut);
        }
 
        String tueIn = entity.getTueIn();
        if (tueIn != null) {
            stmt.bindString(5, tueIn);
        }
 
        String tueOut = entity.getTueOut();
        if (tueOut != null) {
            stmt.bindString(6, tueOut);
        }
 
        String wedIn = entity.getWedIn();
        if (wedIn != null) {
            stmt.bindString(7, wedIn);
        }
 
        String wedOut = entity.getWedOut();
        if (wedOut != null) {
            stmt.bindString(8, wedOut);
        }
 
        String thuIn = entity.getThuIn();
        if (thuIn != null) {
            stmt.bindString(9, thuIn);
        }
 
        String thuOut = entity.getThuOut();
        if (thuOut != null) {
            stmt.bindString(10, thuOut);
        }
 
        String friIn = entity.getFriIn();
        if (friIn != null) {
            stmt.bindString(11, friIn);
        }
 
        String friOut = entity.getFriOut();
        if (friOut != null) {
            stmt.bindString(12, friOut);
        }
 
        String satIn = entity.getSatIn();
        if (satIn != null) {
            stmt.bindString(13, satIn);
        }
 
        String satOut = entity.getSatOut();
        if (satOut != null) {
            stmt.bindString(14, satOut);
        }
 
        String sunIn = entity.getSunIn();
        if (sunIn != null) {
            stmt.bindString(15, sunIn);
        }
 
        String sunOut = entity.getSunOut();
        if (sunOut != null) {
            stmt.bindString(16, sunOut);
        }
 
        String careId = entity.getCareId();
        if (careId != null) {
            stmt.bindString(17, careId);
        }
 
        String scheduleClassName = entity.getScheduleClassName();
        if (scheduleClassName != null) {
            stmt.bindString(18, scheduleClassName);
        }
 
        String startDate = entity.getStartDate();
        if (startDate != null) {
            stmt.bindString(19, startDate);
        }
 
        String endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindString(20, endDate);
        }
 
        String siteName = entity.getSiteName();
        if (siteName != null) {
            stmt.bindString(21, siteName);
        }
    }

    /**
     * The key is the String object id, so the SQLite row id returned by the insert is ignored and
     * the entity's existing id is returned unchanged.
     */
    @Override
    protected String updateKeyAfterInsert(DBSchedule entity, long rowId) {
        return entity.getObjectId();
    }
    
    /** @inheritdoc */
    @Override
    protected String getKey(DBSchedule entity) {
        // entity must be non-null; a null entity throws NullPointerException at getObjectId.
        return entity.getObjectId();
    }

    /** @inheritdoc */
    @Override
    protected boolean hasKey(DBSchedule entity) {
        // An entity whose object id is null counts as having no key.
        return entity.getObjectId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** @inheritdoc */
    @Override
    protected DBSchedule readEntity(Cursor cursor, int offset) {
        // Builds a new entity from twenty-one consecutive columns starting at offset, which is
        // non-zero when these columns follow other columns in the same row. For example, offset 5
        // reads careScheduleId from column 5 and siteName from column 25. Each SQL NULL becomes
        // Java null, and the constructor argument order must follow the column order.
        DBSchedule entity = new DBSchedule( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // careScheduleId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // calendarType
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // monIn
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // monOut
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // tueIn
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // tueOut
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // wedIn
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // wedOut
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // thuIn
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // thuOut
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // friIn
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // friOut
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // satIn
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // satOut
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // sunIn
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // sunOut
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // careId
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // scheduleClassName
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // startDate
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // endDate
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20) // siteName
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    protected void readEntity(Cursor cursor, DBSchedule entity, int offset) {
        // Overwrites every field of an existing entity in place from the same columns, setting a
        // field to null where the row holds NULL, so no earlier value survives.
        entity.setObjectId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCalendarType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMonIn(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMonOut(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTueIn(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTueOut(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setWedIn(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setWedOut(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setThuIn(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setThuOut(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setFriIn(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setFriOut(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSatIn(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setSatOut(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setSunIn(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setSunOut(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setCareId(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setScheduleClassName(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setStartDate(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setEndDate(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setSiteName(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
     }
    
    /** @inheritdoc */
    @Override
    protected String readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset + 0; a NULL there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

}
