/*
 * Maps DBPinList entities to the DBPINLIST table for greenDAO: a text primary key objectId and a
 * PINLIST column that holds the entity's list of Pin objects as JSON text through one shared Gson.
 * bindValues serializes the list into slot 2 only when it is non-null, so a null list is stored as
 * NULL, and readPinList turns NULL back into null and JSON back into a List of Pin. The pinlist is
 * always read and written through the public field, never a getter or setter.
 */
package com.jaldedex.msign.dao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaldedex.msign.dao.DaoSession;
import com.jaldedex.msign.dao.entity.DBPinList;
import com.jaldedex.msign.model.Pin;

import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DBPINLIST".
 */
public class DBPinListDao extends AbstractDao<DBPinList, String> {

    public static final String TABLENAME = "DBPINLIST";

    /**
     * Properties of entity DBPinList.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the key column; it must match the column order in createTable and the
         * cursor offsets in readEntity.
         */
        public final static Property objectId = new Property(0, String.class, "objectId", true, "OBJECT_ID");
        /**
         * The public pinlist field, stored as a JSON array of Pin; NULL when the field is null.
         */
        public final static Property pinlist = new Property(1, String.class, "pinlist", false, "PINLIST");
    };

    private static final Gson GSON = new Gson();
    /**
     * Gson's default binding maps each Pin field to a JSON key by field name, so renaming a Pin
     * field leaves that field unfilled when older stored rows are read.
     */
    private static final Type PIN_LIST = new TypeToken<List<Pin>>() {}.getType();

    private DaoSession daoSession;


    public DBPinListDao(DaoConfig config) {
        super(config);
    }

    public DBPinListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DBPINLIST\" (" + //
                "\"OBJECT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: objectId
                "\"PINLIST\" TEXT);"); // 1: pinlist
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBPINLIST\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(DatabaseStatement stmt, DBPinList entity) {
        // Clearing stops a null pinlist from keeping the JSON bound for the previous entity on a
        // reused statement.
        stmt.clearBindings();

        String objectId = entity.getObjectId();
        if (objectId != null) {
            stmt.bindString(1, objectId);
        }

        List<Pin> pinlist = entity.pinlist;
        if (pinlist != null) {
            // An empty list is written as "[]" and reads back as an empty list, not null.
            stmt.bindString(2, GSON.toJson(pinlist));
        }
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DBPinList entity) {
        // Same bindings as the DatabaseStatement overload; both must change together.
        stmt.clearBindings();

        String objectId = entity.getObjectId();
        if (objectId != null) {
            stmt.bindString(1, objectId);
        }

        List<Pin> pinlist = entity.pinlist;
        if (pinlist != null) {
            stmt.bindString(2, GSON.toJson(pinlist));
        }
    }

    @Override
    protected String updateKeyAfterInsert(DBPinList entity, long rowId) {
        // The string objectId is the key, so the rowId from the insert is discarded.
        return entity.getObjectId();
    }

    /** @inheritdoc */
    @Override
    protected String getKey(DBPinList entity) {
        if(entity != null) {
            return entity.getObjectId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean hasKey(DBPinList entity) {
        // A null objectId counts as no key.
        return entity.getObjectId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /** @inheritdoc */
    @Override
    protected DBPinList readEntity(Cursor cursor, int offset) {
        // The constructor takes only the id, so the list is filled in after construction.
        DBPinList entity = new DBPinList( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0) // objectId
        );
        // pinlist has no setter, so the public field is assigned.
        entity.pinlist = readPinList(cursor, offset + 1);
        return entity;
    }

    /** @inheritdoc */
    @Override
    protected void readEntity(Cursor cursor, DBPinList entity, int offset) {
        entity.setObjectId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        // Overwrites the existing list with the stored value, null included.
        entity.pinlist = readPinList(cursor, offset + 1);
     }

    /** @inheritdoc */
    @Override
    protected String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** Parses the JSON list column at index, or returns null when it is NULL. */
    private static List<Pin> readPinList(Cursor cursor, int index) {
        if (cursor.isNull(index)) {
            return null;
        }
        // Returns Pin objects built by Gson from the stored JSON array.
        return GSON.fromJson(cursor.getString(index), PIN_LIST);
    }

}
