/*
 * Maps attendance time entities onto the DBATTENDANCETIME table for greenDAO, which calls the
 * overridden hooks to write and read rows. Static createTable and dropTable manage the schema. The
 * two bindValues overloads copy an entity's three strings into an insert or update statement, and
 * the two readEntity methods build or refill an entity from a cursor row. The column order in
 * createTable, the Properties ordinals, the bind indices (ordinal plus one) and the cursor offsets
 * all have to stay aligned, so changing one means changing the others the same way. The text
 * OBJECT_ID column is the primary key and is supplied by the entity, not generated by SQLite.
 */
package com.jaldedex.msign.dao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jaldedex.msign.dao.DaoSession;
import com.jaldedex.msign.dao.entity.DBAttendanceTime;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;

public class DBAttendaceTimeDao  extends AbstractDao<DBAttendanceTime,String>{
    /**
     * Holds the session passed to the two-argument constructor; it stays null when the
     * one-argument constructor is used.
     */
    private DaoSession daoSession;
    public DBAttendaceTimeDao(DaoConfig config) {
        super(config);
    }

    public DBAttendaceTimeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession=daoSession;
    }

    public static final String TABLENAME = "DBATTENDANCETIME";  //表名

    public static class Properties{
        /**
         * Each Property gives the ordinal, Java type, property name, primary-key flag and column
         * name; the ordinal equals the column's position in the table, so objectId at ordinal 0 is
         * read at offset + 0.
         */
        public final static Property objectId = new Property(0, String.class, "objectId", true, "OBJECT_ID");
        public final static Property signIn = new Property(1, String.class, "signIn", false, "SIGN_IN_TIME");
        public final static Property signOut = new Property(2, String.class, "signOut", false, "SIGN_OUT_TIME");
    }

    private Query<DBAttendaceTimeDao> dbAttendanceTimeQuery;

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing schema does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DBATTENDANCETIME\" (" +
                "\"OBJECT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: objectid
                "\"SIGN_IN_TIME\" TEXT," + // 1: signIn
                "\"SIGN_OUT_TIME\" TEXT);"); // 2: signOut
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, DBAttendanceTime entity) {
        // A statement can be reused for several entities, and SQLite treats unbound parameters as
        // NULL, so clearing first makes a null field store NULL rather than the value bound for
        // the previous entity.
        stmt.clearBindings();

        String objectId = entity.getObjectId();
        if (objectId != null) {
            // Parameter indices start at 1, so each column's index is its Properties ordinal plus
            // one: objectId 1, signIn 2, signOut 3.
            stmt.bindString(1, objectId);
        }

        String signIn = entity.getSignIn();
        if (signIn != null) {
            stmt.bindString(2, signIn);
        }

        String signOut = entity.getSignOut();
        if (signOut != null) {
            stmt.bindString(3, signOut);
        }
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DBAttendanceTime entity) {
        // Binds exactly as the DatabaseStatement overload does; both must keep the same indices.
        stmt.clearBindings();

        String objectId = entity.getObjectId();
        if (objectId != null) {
            stmt.bindString(1, objectId);
        }

        String signIn = entity.getSignIn();
        if (signIn != null) {
            stmt.bindString(2, signIn);
        }

        String signOut = entity.getSignOut();
        if (signOut != null) {
            stmt.bindString(3, signOut);
        }
    }

    @Override
    protected String readKey(Cursor cursor, int offset) {
        // Reads only the key column, at the position where this entity's columns begin.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    protected DBAttendanceTime readEntity(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns start: with offset 0 the fields
        // come from columns 0, 1 and 2, and with offset 3 from columns 3, 4 and 5.
        DBAttendanceTime entity = new DBAttendanceTime(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // objectid
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // signIn
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // signOut
        );
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, DBAttendanceTime entity, int offset) {
        // Refills an existing instance using the same column order as the constructor-based
        // readEntity.
        entity.setObjectId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSignIn(cursor.isNull(offset + 1) ? null :cursor.getString(offset + 1));
        entity.setSignOut(cursor.isNull(offset + 2) ? null :cursor.getString(offset + 2));
    }

    @Override
    protected String updateKeyAfterInsert(DBAttendanceTime entity, long rowId) {
        // The key is the entity's own text id, so the SQLite rowId is not needed here.
        return entity.getObjectId();
    }

    @Override
    protected String getKey(DBAttendanceTime entity) {
        if(entity != null) {
            return entity.getObjectId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean hasKey(DBAttendanceTime entity) {
        // Expects a non-null entity, unlike getKey, which returns null for one.
        return entity.getObjectId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true allows greenDAO to update and refresh existing entity instances rather
        // than treating them as read-only.
        return true;
    }

}
