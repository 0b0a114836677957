/*
 * Maps attendance records onto the DBATTENDANCE table for greenDAO. Each record holds customer,
 * site, classroom, child, date, absence flag, comment, absence type and user. Static createTable
 * and dropTable manage the schema. The two bindValues overloads write an entity's ten fields into
 * an insert or update statement, and the two readEntity methods build or refill an entity from a
 * cursor row. The schema, Properties, bind indices and cursor offsets must stay in step: ordinal n
 * is table column n, bind index n + 1 and cursor offset + n. The text ATTENDANCE_ID column is the
 * primary key and comes from the entity itself.
 */
package com.jaldedex.msign.dao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jaldedex.msign.dao.DaoSession;
import com.jaldedex.msign.dao.entity.DBAttendance;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;

public class DBAttendanceDao  extends AbstractDao<DBAttendance,String>{
    /**
     * Holds the session from the two-argument constructor; it stays null when the DAO is built
     * from the config alone.
     */
    private DaoSession daoSession;
    public DBAttendanceDao(DaoConfig config) {
        super(config);
    }

    public DBAttendanceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession=daoSession;
    }

    public static final String TABLENAME = "DBATTENDANCE";  //表名

    public static class Properties{
        /**
         * The key field is read and written through getObjectId and setObjectId, but its Property
         * is declared with the name attendancedateid and the column ATTENDANCE_ID; SQL built from
         * this constant uses the column name.
         */
        public final static Property objectId = new Property(0, String.class, "attendancedateid", true, "ATTENDANCE_ID");
        public final static Property customerId = new Property(1, String.class, "customerId", false, "CUSTOMER_ID");
        public final static Property siteId = new Property(2, String.class, "siteId", false, "SITE_ID");
        public final static Property classroomId = new Property(3, String.class, "classroomId", false, "CLASSROOM_ID");
        public final static Property childId = new Property(4, String.class, "childId", false, "CHILD_ID");
        public final static Property attendanceDate = new Property(5, String.class, "attendanceDate", false, "ATTENDANCE_DATE");
        /**
         * isAbsence is the only property that is not a String; it lives in an INTEGER column as 1
         * or 0.
         */
        public final static Property isAbsence = new Property(6, Boolean.class,"isAbsence", false, "IS_ABSENCE");
        public final static Property comment = new Property(7, String.class, "comment", false, "COMMENT");
        /**
         * Column names in Properties must match the ones in createTable character for character,
         * since both end up in SQL against the same table.
         */
        public final static Property absenceType = new Property(8, String.class, "absenceType", false, "ANSENCE_TYPE");
        public final static Property userId = new Property(9, String.class, "userId", false, "USER_ID");
    }

    private Query<DBAttendanceDao> dbAttendanceQuery;

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that already exists is a no-op rather than an
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // IS_ABSENCE is the only column besides the key declared NOT NULL, which is why bindValues
        // binds it without a null check.
        db.execSQL("CREATE TABLE " + constraint + "\"DBATTENDANCE\" (" +
                "\"ATTENDANCE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: objectid
                "\"CUSTOMER_ID\" TEXT," + // 1: customerid
                "\"SITE_ID\" TEXT," + // 2: siteid
                "\"CLASSROOM_ID\" TEXT," + // 3: classroomid
                "\"CHILD_ID\" TEXT," + // 4: childid
                "\"ATTENDANCE_DATE\" TEXT," + // 5: attendacedate
                "\"IS_ABSENCE\" INTEGER NOT NULL," + // 6: isAbsence
                "\"COMMENT\" TEXT," + // 7: comment
                "\"ANSENCE_TYPE\" TEXT," + // 8: absenceType
                "\"USER_ID\" TEXT);"); // 9: userId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, DBAttendance entity) {
        // Statements may be reused, and unbound SQLite parameters are NULL, so clearing first
        // stops a null field from inheriting the previous entity's bound value.
        stmt.clearBindings();

        String objectId = entity.getObjectId();
        if (objectId != null) {
            // Each parameter index is the Properties ordinal plus one, because statement
            // parameters start at 1.
            stmt.bindString(1, objectId);
        }

        String customerId = entity.getCustomerId();
        if (customerId != null) {
            stmt.bindString(2, customerId);
        }

        String siteId = entity.getSiteId();
        if (siteId != null) {
            stmt.bindString(3, siteId);
        }

        String classroomId = entity.getClassroomId();
        if (classroomId != null) {
            stmt.bindString(4, classroomId);
        }

        String childId = entity.getChildId();
        if (childId != null) {
            stmt.bindString(5, childId);
        }

        String attendacnedate = entity.getAttendanceDate();
        if (attendacnedate != null) {
            stmt.bindString(6, attendacnedate);
        }

        // The absence flag is always bound, true as 1L and false as 0L, so the NOT NULL IS_ABSENCE
        // column always receives a value.
        stmt.bindLong(7, entity.getAbsence() ? 1L: 0L);

        String comment = entity.getComment();
        if (comment != null) {
            stmt.bindString(8, comment);
        }
        String absenceType = entity.getAbsenceType();
        if (absenceType != null) {
            stmt.bindString(9, absenceType);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            // userId has ordinal 9, so it binds to parameter 10, the last of the table's ten
            // columns.
            stmt.bindString(10, userId);
        }
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DBAttendance entity) {
        // Mirrors the DatabaseStatement overload field for field; both must use the same indices
        // and the same 1/0 encoding for the absence flag.
        stmt.clearBindings();

        String objectId = entity.getObjectId();
        if (objectId != null) {
            stmt.bindString(1, objectId);
        }

        String customerId = entity.getCustomerId();
        if (customerId != null) {
            stmt.bindString(2, customerId);
        }

        String siteId = entity.getSiteId();
        if (siteId != null) {
            stmt.bindString(3, siteId);
        }

        String classroomId = entity.getClassroomId();
        if (classroomId != null) {
            stmt.bindString(4, classroomId);
        }

        String childId = entity.getChildId();
        if (childId != null) {
            stmt.bindString(5, childId);
        }

        String attendacnedate = entity.getAttendanceDate();
        if (attendacnedate != null) {
            stmt.bindString(6, attendacnedate);
        }

        stmt.bindLong(7, entity.getAbsence() ? 1L: 0L);

        String comment = entity.getComment();
        if (comment != null) {
            stmt.bindString(8, comment);
        }

        String absenceType = entity.getAbsenceType();
        if (absenceType != null) {
            stmt.bindString(9, absenceType);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(10, userId);
        }
    }

    @Override
    protected String readKey(Cursor cursor, int offset) {
        // Reads only the key column, found at the position where this entity's columns begin in
        // the row.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    protected DBAttendance readEntity(Cursor cursor, int offset) {
        // offset marks where this entity's ten columns begin; with offset 0 they are columns 0
        // through 9, with offset 10 columns 10 through 19. The absence flag is read without a null
        // check because its column is NOT NULL; a stored 1 reads as true and 0 as false.
        DBAttendance entity = new DBAttendance(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // objectid
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // customerid
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // siteid
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // classroomid
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // childid
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // attendacnedate
                cursor.getShort(offset + 6) != 0, // isAbsence
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // comment
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),// absenceType
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // userId
        );
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, DBAttendance entity, int offset) {
        // Refills an existing instance in the same column order as the constructor-based
        // readEntity.
        entity.setObjectId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCustomerId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSiteId(cursor.isNull(offset + 2) ? null :cursor.getString(offset + 2));
        entity.setClassroomId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setChildId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAttendanceDate(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // Turns the stored 1 or 0 back into true or false, the inverse of the bindLong encoding.
        entity.setAbsence(cursor.getShort(offset + 6) != 0);
        entity.setComment(cursor.isNull(offset + 7)? null: cursor.getString(offset + 7));
        entity.setAbsenceType(cursor.isNull(offset + 8)? null: cursor.getString(offset + 8));
        entity.setUserId(cursor.isNull(offset + 9)? null: cursor.getString(offset + 9));
    }

    @Override
    protected String updateKeyAfterInsert(DBAttendance entity, long rowId) {
        // The key is the entity's own text id, so the SQLite rowId is not used.
        return entity.getObjectId();
    }

    @Override
    protected String getKey(DBAttendance entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getObjectId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean hasKey(DBAttendance entity) {
        // Expects a non-null entity; one without an ATTENDANCE_ID value counts as having no key.
        return entity.getObjectId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true allows greenDAO to update and refresh existing DBAttendance instances in
        // place.
        return true;
    }

}
