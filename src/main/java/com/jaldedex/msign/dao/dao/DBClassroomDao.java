/*
 * Maps classroom records, a text objectId key plus an optional name, to and from a two-column
 * SQLite table for greenDAO. createTable and dropTable build the schema, and the bindValues
 * overloads copy an entity into a prepared statement. readEntity and readKey rebuild values from a
 * cursor row. Column position is the shared contract: Property ordinal n, SQL column n, bind index
 * n + 1 and cursor index offset + n must all agree.
 */
package com.jaldedex.msign.dao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jaldedex.msign.dao.DaoSession;
import com.jaldedex.msign.dao.entity.DBClassroom;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DBCLASSROOM".
 */
public class DBClassroomDao extends AbstractDao<DBClassroom, String> {

    /**
     * Must equal the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "DBCLASSROOM";

    /**
     * Properties of entity DBClassroom.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set to true; its column is OBJECT_ID.
         */
        public final static Property objectId = new Property(0, String.class, "objectId", true, "OBJECT_ID");
        public final static Property classroomname = new Property(1, String.class, "classroomname", false, "CLASSROOMNAME");
    };

    private DaoSession daoSession;


    public DBClassroomDao(DaoConfig config) {
        super(config);
    }

    public DBClassroomDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space lets the clause sit straight before the table name: true gives CREATE
        // TABLE IF NOT EXISTS "DBCLASSROOM" (...), false gives CREATE TABLE "DBCLASSROOM" (...).
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DBCLASSROOM\" (" + //
                "\"OBJECT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: objectId
                "\"CLASSROOMNAME\" TEXT);"); // 1: classroomname
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBCLASSROOM\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(DatabaseStatement stmt, DBClassroom entity) {
        // A prepared statement keeps earlier bindings, so without this a null name would leave the
        // previous entity's name bound instead of NULL.
        stmt.clearBindings();

        String objectId = entity.getObjectId();
        if (objectId != null) {
            // Bind indices are 1-based, so ordinal 0 goes to index 1 and ordinal 1 to index 2.
            stmt.bindString(1, objectId);
        }

        String classroomname = entity.getClassroomname();
        if (classroomname != null) {
            stmt.bindString(2, classroomname);
        }
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DBClassroom entity) {
        stmt.clearBindings();

        String objectId = entity.getObjectId();
        if (objectId != null) {
            stmt.bindString(1, objectId);
        }

        String classroomname = entity.getClassroomname();
        if (classroomname != null) {
            stmt.bindString(2, classroomname);
        }
    }

    /**
     * SQLite's rowId is ignored because the key is the caller-supplied text objectId, which is
     * returned unchanged.
     */
    @Override
    protected String updateKeyAfterInsert(DBClassroom entity, long rowId) {
        return entity.getObjectId();
    }

    /** @inheritdoc */
    @Override
    protected String getKey(DBClassroom entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getObjectId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean hasKey(DBClassroom entity) {
        // Unlike getKey, this dereferences entity, so it must be non-null; a null objectId counts
        // as no key.
        return entity.getObjectId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /** @inheritdoc */
    @Override
    protected DBClassroom readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, so rows whose DBCLASSROOM
        // columns start later still read correctly; with offset 3, objectId comes from index 3 and
        // the name from index 4.
        DBClassroom entity = new DBClassroom( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // objectId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1)  // classroomname
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    protected void readEntity(Cursor cursor, DBClassroom entity, int offset) {
        // Overwrites both fields in place, so a NULL column clears the field instead of keeping
        // its old value.
        entity.setObjectId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setClassroomname(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }

    /** @inheritdoc */
    @Override
    protected String readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset + 0, without building an entity.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

}
